/*
 * Holds one shared set of app-wide view references (the main activity, the GL surface view and the
 * home layout) and builds Android views laid out on a 480 by 320 design grid scaled to the real
 * window. setUpViewObjects must run first: it records the activity and measures the display into
 * the static window size, and every static factory reads the activity from the singleton and
 * scales sizes and margins by window size over the design size. Factories return detached views
 * positioned with RelativeLayout margins, so callers add them to a RelativeLayout parent. cleanup
 * drops the singleton, so a later getInstance starts empty until setUpViewObjects runs again.
 */
package com.dalrerio.jumps;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AppObjects
{
	/**
	 * Design-grid size in which callers give every size and position; each factory multiplies by
	 * window_width/std_width or window_height/std_height.
	 */
	public static final double std_width =480;
	public static final double std_height=320;
	public static int btnImage, btnSelImage;
	
	/**
	 * Orientation the measured window size is expressed in; setUpViewObjects swaps the measured
	 * sides when the device reports any other orientation.
	 */
	public static int orientationCurrentApp=Configuration.ORIENTATION_LANDSCAPE;
	/**
	 * Real window size in pixels, filled by setUpViewObjects; until then these stay at the design
	 * size, so scaling factors are 1.
	 */
	public static float window_width =480, window_height =320;
	private MainActivity mainActivity=null;

	private RelativeLayout homeView;
	private DemoGLSurfaceView mGLView;
	
	private AppObjects()
	{
	}
	
	public MainActivity getMainActivity()
	{
		return mainActivity;
	}
	public DemoGLSurfaceView getmGLView()
	{
		return mGLView;
	}
	public RelativeLayout getHomeView()
	{
		return homeView;
	}
	public void setHomeView(RelativeLayout HomeView)
	{
		homeView=HomeView;
	}

	private static AppObjects appObjectsInstance = null;
	
	/**
	 * Lazily creates the single instance; synchronized so two threads calling at once cannot each
	 * build their own.
	 */
	public static synchronized AppObjects getInstance()
	{
		if(appObjectsInstance == null)
		{
			appObjectsInstance = new AppObjects();
		}
		return appObjectsInstance;
	}
	
	/**
	 * Must be called before any static factory, which all read mainActivity through the singleton
	 * and would throw NullPointerException on a null instance or activity.
	 */
	public void setUpViewObjects(MainActivity activity,GLSurfaceView glview)
	{
		mainActivity=activity;
		//set up height and width as per current orientation
		final Display display = activity.getWindowManager().getDefaultDisplay();  
		DisplayMetrics outMetrics = new DisplayMetrics ();
		display.getMetrics(outMetrics);
		
		window_width=outMetrics.widthPixels;
		window_height=outMetrics.heightPixels;
	 	// If the device is not in landscape, width and height are swapped so the stored size still
	 	// reads as landscape, e.g. portrait metrics 720x1280 become window_width 1280 and
	 	// window_height 720.
	 	if(appObjectsInstance.mainActivity.getResources().getConfiguration().orientation != orientationCurrentApp)
	 	{
	 		window_width=outMetrics.heightPixels;
	 		window_height=outMetrics.widthPixels;
	 	}
		
		// The cast throws ClassCastException unless the passed view is a DemoGLSurfaceView.
		mGLView=(DemoGLSurfaceView)glview;
		homeView=Home.getInstance().getLayout();
		
		if(DemoGLSurfaceView.gameLoaded)
		{
			// homeView is read again after addNewGLview so it holds whatever layout Home returns
			// after that call, not the one fetched before it.
			Home.getInstance().addNewGLview();
			homeView=Home.getInstance().getLayout();
		}
		
		 // Make sure the MusicManager singleton exists
		MusicManager.getInstance();
	}

	public void setmGLView(DemoGLSurfaceView glView)
	{
		mGLView=glView;
	}
	/**
	 * Worked scaling shared by all factories: with a 960x640 window, sw=100 gives a width of
	 * 960*100/480=200 px and x=40 gives a left margin of 80 px; casts to int truncate fractions.
	 */
	public static Button createButton(float sw, float sh, double x, double y,int resid)
	{
		Activity localact=appObjectsInstance.mainActivity;
		Button imgButton=new Button(localact);
		Resources res= localact.getResources();
		imgButton.setBackgroundDrawable(res.getDrawable(resid));
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams((int)(AppObjects.window_width*sw/std_width), (int)(AppObjects.window_height*sh/std_height));
		params.leftMargin=(int)(AppObjects.window_width*x/std_width);
		params.topMargin=(int)(AppObjects.window_height*y/std_height);
		imgButton.setLayoutParams(params);
		return imgButton;
		
	}
	/**
	 * Same layout as the plain image button, but the view built is an smButton with resid as its
	 * background.
	 */
	public static Button createButton(float sw, float sh, double x, double y,int resid, int selresid)
	{
		Activity localact=appObjectsInstance.mainActivity;
		smButton imgButton=new smButton(localact);
		Resources res= localact.getResources();
		imgButton.setBackgroundDrawable(res.getDrawable(resid));
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams((int)(AppObjects.window_width*sw/std_width), (int)(AppObjects.window_height*sh/std_height));
		params.leftMargin=(int)(AppObjects.window_width*x/std_width);
		params.topMargin=(int)(AppObjects.window_height*y/std_height);
		imgButton.setLayoutParams(params);
		return imgButton;
		
	}
	/**
	 * Wraps the bitmap in a BitmapDrawable using the activity's resources so it is drawn against
	 * the display density.
	 */
	public static Button createButton(float sw, float sh, double x, double y,Bitmap image)
	{
		Activity localact=appObjectsInstance.mainActivity;
		Button imgButton=new Button(localact);
		Resources res= localact.getResources();
		imgButton.setBackgroundDrawable(new BitmapDrawable(res,image));
		
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams((int)(AppObjects.window_width*sw/std_width), (int)(AppObjects.window_height*sh/std_height));
		params.leftMargin=(int)(AppObjects.window_width*x/std_width);
		params.topMargin=(int)(AppObjects.window_height*y/std_height);
		imgButton.setLayoutParams(params);
		return imgButton;
		
	}
	/**
	 * Text size grows with window width: 10 at the 480 design width, e.g. 20 on a 960-wide window;
	 * setTextSize(float) takes scaled pixels.
	 */
	public static Button createTextButton(float sw, float sh, double x, double y,String text)
	{
		Activity localact=appObjectsInstance.mainActivity;
		Button imgButton=new Button(localact);
		imgButton.setText(text);
		imgButton.setBackgroundColor(android.R.color.transparent);
		imgButton.setTextSize((float)(10.0f*AppObjects.window_width/std_width));
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams((int)(AppObjects.window_width*sw/std_width), (int)(AppObjects.window_height*sh/std_height));
		params.leftMargin=(int)(AppObjects.window_width*x/std_width);
		params.topMargin=(int)(AppObjects.window_height*y/std_height);
		imgButton.setLayoutParams(params);
		return imgButton;
		
	}
	/**
	 * Max width and height equal the layout size, and single-line mode keeps longer text on one
	 * line within that box.
	 */
	public static TextView createText(float sw, float sh, double x, double y,String text)
	{
		Activity localact=appObjectsInstance.mainActivity;
		TextView textview=new TextView(localact);
		textview.setSingleLine();
		textview.setText(text);
		textview.setMaxWidth((int)(AppObjects.window_width*sw/std_width));
		textview.setMaxHeight((int)(AppObjects.window_height*sh/std_height));

		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams((int)(AppObjects.window_width*sw/std_width), (int)(AppObjects.window_height*sh/std_height));
		params.leftMargin=(int)(AppObjects.window_width*x/std_width);
		params.topMargin=(int)(AppObjects.window_height*y/std_height);
		textview.setLayoutParams(params);
		return textview;
		
	}
	/**
	 * Fills the parent's width with height wrapping the text; the scaled left and right margins
	 * set where the line starts and ends, while sh only caps the height.
	 */
	public static TextView createTextRightMargin(double rightmargin,float sh, double x, double y,String text)
	{
		Activity localact=appObjectsInstance.mainActivity;
		TextView textview=new TextView(localact);
		textview.setSingleLine();
		textview.setText(text);
		textview.setMaxHeight((int)(AppObjects.window_height*sh/std_height));

		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin=(int)(AppObjects.window_width*x/std_width);
		params.topMargin=(int)(AppObjects.window_height*y/std_height);
		params.rightMargin=(int)(AppObjects.window_width*rightmargin/std_width);
		textview.setLayoutParams(params);
		return textview;
		
	}
	/**
	 * Same result as the bitmap createButton; here the background is set after the layout params,
	 * which changes nothing in the outcome.
	 */
	public static Button createImageButton(float sw, float sh, double x, double y,Bitmap image)
	{
		Activity localact=appObjectsInstance.mainActivity;
		Button imgButton=new Button(localact);
		Resources res= localact.getResources();
		
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams((int)(AppObjects.window_width*sw/std_width), (int)(AppObjects.window_height*sh/std_height));
		params.leftMargin=(int)(AppObjects.window_width*x/std_width);
		params.topMargin=(int)(AppObjects.window_height*y/std_height);
		imgButton.setLayoutParams(params);
		imgButton.setBackgroundDrawable(new BitmapDrawable(res,image));
		return imgButton;
		
	}

	/**
	 * FIT_XY stretches the drawable to the exact scaled box, ignoring its aspect ratio.
	 */
	public static ImageView createImageView(float sw, float sh, double x, double y,int resid)
	{
		Activity localact=appObjectsInstance.mainActivity;
		ImageView imgView=new ImageView(localact);
		Resources res= localact.getResources();
		imgView.setScaleType(ImageView.ScaleType.FIT_XY);
		imgView.setBackgroundColor(android.R.color.transparent);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams((int)(AppObjects.window_width*sw/std_width), (int)(AppObjects.window_height*sh/std_height));
		params.leftMargin=(int)(AppObjects.window_width*x/std_width);
		params.topMargin=(int)(AppObjects.window_height*y/std_height);
		imgView.setLayoutParams(params);
		imgView.setImageDrawable(res.getDrawable(resid));
		return imgView;
		
	}
	/**
	 * Bitmap variant of the resource image view: same scaled box and stretching, image set
	 * directly from the bitmap.
	 */
	public static ImageView createImageView(float sw, float sh, double x, double y,Bitmap image)
	{
		Activity localact=appObjectsInstance.mainActivity;
		ImageView imgView=new ImageView(localact);
		Resources res= localact.getResources();
		imgView.setScaleType(ImageView.ScaleType.FIT_XY);
		imgView.setBackgroundColor(android.R.color.transparent);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams((int)(AppObjects.window_width*sw/std_width), (int)(AppObjects.window_height*sh/std_height));
		params.leftMargin=(int)(AppObjects.window_width*x/std_width);
		params.topMargin=(int)(AppObjects.window_height*y/std_height);
		imgView.setLayoutParams(params);
		imgView.setImageBitmap(image);
		return imgView;
		
	}
	/**
	 * Repositions an existing view with fresh scaled params, replacing any earlier params, rules
	 * included, that it had.
	 */
	public static void setNewLayout(View local_view,float sw, float sh, double x, double y)
	{
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams((int)(AppObjects.window_width*sw/std_width), (int)(AppObjects.window_height*sh/std_height));
		params.leftMargin=(int)(AppObjects.window_width*x/std_width);
		params.topMargin=(int)(AppObjects.window_height*y/std_height);
		local_view.setLayoutParams(params);
		
	}
	/**
	 * A resid of -1 means no background image, leaving a plain black scroll view with no child.
	 */
	public static ScrollView createVerticalScrollView(float sw, float sh, double x, double y,int resid)
	{
		Activity localact=appObjectsInstance.mainActivity;
		ScrollView imgScrollView=new ScrollView(localact);
		imgScrollView.setBackgroundColor(Color.BLACK);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams((int)(AppObjects.window_width*sw/std_width), (int)(AppObjects.window_height*sh/std_height));
		params.leftMargin=(int)(AppObjects.window_width*x/std_width);
		params.topMargin=(int)(AppObjects.window_height*y/std_height);
		imgScrollView.setLayoutParams(params);
		ImageView backGrdImage;
		RelativeLayout.LayoutParams  FullBackgroundContainer;
		if(resid!=-1)
		{
		Resources res= localact.getResources();
		Drawable image=res.getDrawable(resid);
		backGrdImage = new ImageView(localact);
		//Background image fills its container
		FullBackgroundContainer = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		FullBackgroundContainer.leftMargin =0;
		FullBackgroundContainer.topMargin = 0;
		backGrdImage.setLayoutParams(FullBackgroundContainer);   
		backGrdImage.setImageDrawable(image);
		backGrdImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// The stretched image becomes the scroll view's only child, so a caller cannot add another
		// child to this ScrollView.
		imgScrollView.addView(backGrdImage);
		}
		return imgScrollView;
		
	}
	/**
	 * Horizontal twin of createVerticalScrollView, with the same -1 rule for no background image.
	 */
	public static HorizontalScrollView createHorizontalScrollView(float sw, float sh, double x, double y,int resid)
	{
		Activity localact=appObjectsInstance.mainActivity;
		HorizontalScrollView imgScrollView=new HorizontalScrollView(localact);
		imgScrollView.setBackgroundColor(Color.BLACK);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams((int)(AppObjects.window_width*sw/std_width), (int)(AppObjects.window_height*sh/std_height));
		params.leftMargin=(int)(AppObjects.window_width*x/std_width);
		params.topMargin=(int)(AppObjects.window_height*y/std_height);
		imgScrollView.setLayoutParams(params);
		ImageView backGrdImage;
		RelativeLayout.LayoutParams  FullBackgroundContainer;
		if(resid!=-1)
		{
		Resources res= localact.getResources();
		Drawable image=res.getDrawable(resid);
		backGrdImage = new ImageView(localact);
		//Background image fills its container
		FullBackgroundContainer = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		FullBackgroundContainer.leftMargin =0;
		FullBackgroundContainer.topMargin = 0;
		backGrdImage.setLayoutParams(FullBackgroundContainer);   
		backGrdImage.setImageDrawable(image);
		backGrdImage.setScaleType(ImageView.ScaleType.FIT_XY);
		imgScrollView.addView(backGrdImage);
		}
		return imgScrollView;
		
	}
	/**
	 * Same scaled box as the other factories; with resid other than -1 a stretched full-size
	 * ImageView is added as the first child, so views added later draw on top of it.
	 */
	public static RelativeLayout createRelativeLayout(float sw, float sh, double x, double y,int resid)
	{
		Activity localact=appObjectsInstance.mainActivity;
		RelativeLayout imgRelativeLayout=new RelativeLayout(localact);
		imgRelativeLayout.setBackgroundColor(android.R.color.transparent);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams((int)(AppObjects.window_width*sw/std_width), (int)(AppObjects.window_height*sh/std_height));
		params.leftMargin=(int)(AppObjects.window_width*x/std_width);
		params.topMargin=(int)(AppObjects.window_height*y/std_height);
		imgRelativeLayout.setLayoutParams(params);
		ImageView backGrdImage;
		RelativeLayout.LayoutParams  FullBackgroundContainer;
		if(resid!=-1)
		{
		Resources res= localact.getResources();
		Drawable image=res.getDrawable(resid);
		backGrdImage = new ImageView(localact);
		//Background image fills its container
		FullBackgroundContainer = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		FullBackgroundContainer.leftMargin =0;
		FullBackgroundContainer.topMargin = 0;
		backGrdImage.setLayoutParams(FullBackgroundContainer);   
		backGrdImage.setImageDrawable(image);
		backGrdImage.setScaleType(ImageView.ScaleType.FIT_XY);
		imgRelativeLayout.addView(backGrdImage);
		}
		return imgRelativeLayout;
		
	}
	
	/**
	 * Unlike the static factories, this reads the activity through getInstance, which creates an
	 * empty instance if none exists.
	 */
	public AdView createAdView(double x, double y)
	{
		Activity localact= AppObjects.getInstance().getMainActivity();
	 	DisplayMetrics metrics = new DisplayMetrics();
	    AppObjects.getInstance().getMainActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    // Density converts the ad sizes, given in density-independent pixels, into pixels for
	    // comparison with window_width.
	    float scalingFactor = metrics.density;
		AdView newadview = new AdView(localact);
	    newadview.setAdUnitId(MainActivity.MY_AD_UNIT_ID);
	    // Pick the widest standard banner that fits the screen width
	    if(AppObjects.window_width<(468.0f * scalingFactor))
        {
        	newadview.setAdSize(AdSize.BANNER);
        }
	    else if(AppObjects.window_width>=(468*scalingFactor)&&AppObjects.window_width<(728*scalingFactor))
        {
        	newadview.setAdSize(AdSize.FULL_BANNER);
        }
	    else if(AppObjects.window_width>=(728*scalingFactor))
        {
        	newadview.setAdSize(AdSize.LEADERBOARD);
        }
		
	    // Width works out to the full window_width; height is 65 design units, e.g. 130 px on a
	    // 640-high window.
	    android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams((int)(std_width*(AppObjects.window_width/std_width)), (int)(65.0*(AppObjects.window_height/std_height)));
	    
	    params.leftMargin=(int)(AppObjects.window_width*x/std_width);
	    params.topMargin=(int)(AppObjects.window_height*y/std_height);
	    newadview.setLayoutParams(params);
	    return newadview;
	    
	    
	}
	/**
	 * Always a medium rectangle, whatever the screen width.
	 */
	public AdView createSkipAdView(double x, double y)
	{
		Activity localact= getMainActivity();
	 	
	 	AdView newadview = new AdView(localact);
	    newadview.setAdUnitId(MainActivity.MY_AD_UNIT_ID);	    
	    
	    newadview.setAdSize(AdSize.MEDIUM_RECTANGLE);
	    
	    // Width is the full window width and height is 250 design units scaled by window height.
	    android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams((int)(AppObjects.window_width/std_width*std_width), (int)(250.0*(AppObjects.window_height/std_height)));
	    
	    // Unlike the other factories, x and y are multiplied by the window size directly, so they
	    // act as fractions of the window, e.g. x=0.5 on a 1280-wide window gives 640 px.
	    params.leftMargin=(int)(AppObjects.window_width*x);
	    params.topMargin=(int)(AppObjects.window_height*y);
	    newadview.setLayoutParams(params);
	    return newadview;
	}
	/**
	 * Drops the instance's view and activity references but keeps the singleton and the static
	 * window size; static factories fail until setUpViewObjects runs again.
	 */
	public void cleanUpObjects()
	{
		mainActivity=null;
		mGLView=null;
		homeView=null;
		
	}
	/**
	 * Clears Home first, then discards the singleton so the next getInstance builds a fresh, empty
	 * AppObjects.
	 */
	public static void cleanup()
	{
		Home.cleanup();
		appObjectsInstance=null;
	}
	/**
	 * When image is null the layout keeps its transparent background; otherwise the bitmap,
	 * wrapped with the activity's resources, replaces it as the background.
	 */
	public static RelativeLayout createRelativeLayout(float sw, float sh, double x, double y,Bitmap image) {
		Activity localact=appObjectsInstance.mainActivity;
		RelativeLayout imgRelativeLayout=new RelativeLayout(localact);
		imgRelativeLayout.setBackgroundColor(android.R.color.transparent);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams((int)(AppObjects.window_width*sw/std_width), (int)(AppObjects.window_height*sh/std_height));
		params.leftMargin=(int)(AppObjects.window_width*x/std_width);
		params.topMargin=(int)(AppObjects.window_height*y/std_height);
		imgRelativeLayout.setLayoutParams(params);
		
		Resources res= localact.getResources();
		if(image!=null)
		{
			imgRelativeLayout.setBackgroundDrawable(new BitmapDrawable(res,image));
		}
		return imgRelativeLayout;
		
	}
}
