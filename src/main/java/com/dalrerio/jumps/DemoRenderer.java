/*
 * Loads the game's bitmaps and a font asset into a native renderer, then drives its per-frame
 * drawing at a fixed frame pace. On surface creation it records display density into shared static
 * flags on DemoGLSurfaceView, copies 23 decoded bitmaps into native texture slots, and initialises
 * the native side. It then posts UI work to the main activity's handler to hide the loading page.
 * During drawing, flags raised elsewhere (changeHeroTexture, changeMapTexture, changeBarTexture)
 * make it re-upload slot 1, slots 3 to 5 or slot 0 on the GL thread. Only that thread ever calls
 * setTexture here.
 */
package com.dalrerio.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

////////////////////////////////////////////////////////////////////////////////////////////
class DemoRenderer implements GLSurfaceView.Renderer {
	/**
	 * Holds whether the home view was visible just before a texture reload forced it and the
	 * loading page on.
	 */
	public static boolean HomeViewVisible = true; 
	/**
	 * True only while onSurfaceCreated is uploading textures; the posted UI runnable reads it
	 * later on the main thread to decide whether to show the loading page.
	 */
	public static boolean loadingTexture = false; 
	/**
	 * Set once in the constructor from the default display and passed to nativeInit;
	 * onSurfaceChanged sends later sizes straight to native code without updating these.
	 */
	public   int window_width; 
	public   int window_height; 
	/**
	 * Timestamp taken after each frame's sleep, so the next dt covers one full frame from that
	 * point.
	 */
	private long startTime;
	private long endTime;
	private long dt;
	
	
	private Context mContext;

	////////////////////////////////////////////////////////////////////////
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		HomeViewVisible = true; 	
		
		// Density is read here and not in the constructor, so each recreated surface refreshes
		// islowDpi and scaledDensityDevice before textures are decoded with them.
		DisplayMetrics metrics = new DisplayMetrics();
	    AppObjects.getInstance().getMainActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics); 
	    
	    switch(metrics.densityDpi) {
	    case DisplayMetrics.DENSITY_LOW: 
	    	DemoGLSurfaceView.islowDpi=true; break; 
	    default: 
	    	DemoGLSurfaceView.islowDpi=false;
	    }
	    
	    DemoGLSurfaceView.scaledDensityDevice=metrics.scaledDensity; 
	    
	    // gameLoaded is already true only when the surface is recreated after the first load, for
	    // example after the GL context was lost.
	    if(DemoGLSurfaceView.gameLoaded)
	      {
				AppObjects.getInstance().getMainActivity().getHandler().postAtFrontOfQueue(new Runnable() {

					public void run() {
						// This runs on the main thread after being posted, so the loading page
						// appears only if the GL thread is still inside the upload when it gets
						// there.
						if(loadingTexture)
						{
							HomeViewVisible= AppObjects.getInstance().getHomeView().getVisibility() == View.VISIBLE; 
							AppObjects.getInstance().getHomeView().setVisibility(View.VISIBLE); 
							Home.getInstance().loadingPage.setVisibility(View.VISIBLE); 
							AppObjects.getInstance().getHomeView().bringChildToFront (Home.getInstance().loadingPage); 					
						}

					}
				});
	        	
	      }
	    
	    // Set after posting the runnable, but the runnable reads it only when it runs, which may
	    // be after this line.
	    loadingTexture = true; 
    
	    loadTextures(); 

	    // The game-loaded state goes to native code as 1 or 0 since the native signature takes an
	    // int.
	    nativeInit(window_width, window_height, DemoGLSurfaceView.gameLoaded ? 1 : 0,DemoGLSurfaceView.scaledDensityDevice);

		loadFont(); 

		startTime = System.currentTimeMillis();
		
		loadingTexture = false; 
		
		// First load: mark the game loaded and switch the UI to the home screen; on reload only
		// the loading page is hidden again.
		if(!DemoGLSurfaceView.gameLoaded)
		{
			DemoGLSurfaceView.gameLoaded=true; 
			
			AppObjects.getInstance().getMainActivity().getHandler().postAtFrontOfQueue(new Runnable() {

				public void run() {
					Home.getInstance().loadingPage.setVisibility(View.INVISIBLE); 
					AppObjects.getInstance().getmGLView().onDisplayScreen(Home.SCREEN_HOME);

					Home.getInstance().homeScreen.setVisibility(View.VISIBLE); 
					Home.getInstance().displayAds(); 
					AppObjects.getInstance().getMainActivity().afterStartUpPlz();
				}
			});
	     }
	 
	    else{
	    	AppObjects.getInstance().getMainActivity().getHandler().postAtFrontOfQueue(new Runnable() {

	    		public void run() {
	    			Home.getInstance().loadingPage.setVisibility(View.INVISIBLE); 

	    		}
	    	});
	     
	    }
	 }

	public DemoRenderer(Context context) {
	 // The context must be an Activity, or the cast throws ClassCastException.
	 Display display = ((Activity)context).getWindowManager().getDefaultDisplay(); 
	 window_width=display.getWidth();    
	 window_height=display.getHeight(); 
	 System.err.print("window_width "+window_width+" window_height"+window_height); 
	 mContext=context; 
	}

	private void loadFont()
	{  
		// Reads the font asset fully into a byte array and hands it to native code together with
		// the asset's length.
		AssetManager am = mContext.getAssets(); 

	    try {
	    	AssetFileDescriptor dr = am.openFd("rockfont.mp3"); 
	        int fileSize = (int)dr.getLength(); 
	        int offset = (int)dr.getStartOffset(); 
	        InputStream is = dr.createInputStream();  
            // The buffer is sized as length plus start offset, but only the first fileSize bytes
            // are declared to setFont.
            byte[] b = new byte[fileSize+offset];
            is.read(b,0, fileSize+offset); 
            DemoRenderer.setFont(b, fileSize); 
	        is.close(); 
	        is=null; 
	        b=null; 
	        // The references are cleared before the collection request so the array can be
	        // reclaimed right away.
	        System.gc();
	     } 
	     catch (IOException e) {
	            e.printStackTrace();
	     }	    
	    
	}
	
	
	/**
	 * Decodes each of the 23 drawables in a fixed order, so loop index i is the native texture
	 * slot; for example slot 3 is bg_1.
	 */
	private void loadTextures() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		
		int scaleFactor=1;


		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// On low-density screens each bitmap is decoded at half width and half height, so a
		// 512x512 image becomes 256x256.
		options.inSampleSize=DemoGLSurfaceView.islowDpi ? 2 :1; 
		// With scaling off and density zero, bitmaps keep their pixel size and are not rescaled
		// for the screen.
		options.inDensity=0; 
		options.inScaled=false; 
		options.inPurgeable=true; 

		for (int i = 0; i < 23; i++) {
			Bitmap bitmap = null;

			switch (i) {
			case 0:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bar,options);
				break;
			case 1:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lava_jump_anim,options);
				break;
			case 2:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lava,options);
				break;
			case 3:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bg_1,options);
				break;
			case 4:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bg_2,options);
				break;
			case 5:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bg_3,options);
				break;
			case 6:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.button_left_right,options);
				break;
			case 7:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.button_left_right_press,options);
				break;
			case 8:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.score_pannel,options);
				break;
			case 9:  
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.xround,options);
				break;
			case 10:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.home_package,options);
				break;
			case 11:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.line,options);
				break;
			case 12:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.xround_red,options);
				break;	
			case 13:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lava_box,options);
				break;
			case 14:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.hand,options);
				break;
			case 15:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lava_buble_1,options);
				break;
			case 16:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lava_buble,options);
				break;
			case 17:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bar_melting_lava,options);
				break;		
			case 18:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bar_breaking,options);
				break;
			case 19:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.stone_falling,options);
				break;
			case 20:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.timeover,options);
				break;
			case 21:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.gameover,options);
				break; 
			case 22:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.newbest,options);

				break;

			}

			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			ByteBuffer buf1; 
			try {
				// ARGB_8888 uses 4 bytes per pixel, so a 256x128 bitmap needs 131072 bytes.
				buf1= ByteBuffer.allocate(width * height * 4);
			} catch(Error e) {
				// out of memory: retry the same texture until the factor reaches 8
				scaleFactor*=2; 
				if(scaleFactor!=8)
					i--;
				else{ 
					  scaleFactor=1;
					}
				
				System.gc();
				continue; 
				
			}
			// copyPixelsToBuffer writes in the bitmap's own pixel layout; the order is set to
			// native order before the bytes reach native code.
			buf1.order(ByteOrder.nativeOrder());
			bitmap.copyPixelsToBuffer(buf1);
			buf1.position(0);
			bitmap.recycle();
			// init true marks these as the initial uploads; the switch methods pass false when
			// replacing a slot.
			DemoRenderer.setTexture(buf1.array(), width, height, i, true);
			buf1=null; 

			bitmap = null; 
			System.gc();
			
			// Resets the counter for the next texture so one failure does not shorten the retries
			// of later slots.
			scaleFactor=DemoGLSurfaceView.islowDpi ? 2 :1; 
		}

		// Character 1, map 0 and bar 0 are already in the default set. Any other selection
		// overwrites slot 1, slots 3 to 5 or slot 0.
		if (Home.currentCharacter != 1) {
			switchHeroTextureData();
		}
		
		if (Home.currentMap != 0) {
			switchMapTextureData();
		}

		if (Home.currentBar != 0) {
			switchBarTextureData();
		}

	}



	/**
	 * Re-decodes the sprite sheet for Home.currentCharacter (1 to 7) at full size, with no
	 * low-density sampling, and replaces native slot 1; any other value leaves the bitmap null.
	 */
	public void switchHeroTextureData() {
		BitmapFactory.Options options = new BitmapFactory.Options();


		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inDensity=0; 
		options.inScaled=false; 
		options.inPurgeable=true; 

		int i = 1;
		Bitmap bitmap = null;
		// The character is copied once so the flag below is cleared only if no new selection
		// arrived during the upload; otherwise the next frame swaps again.
		int charType = Home.currentCharacter;

		switch (charType) {
		case 1:
			bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lava_jump_anim,options);
			break;
		case 2:
			bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lava_jump_anim5,options);
			break;
		case 3:
			bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lava_jump_anim4,options);
			break;
		case 4:
			bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lava_jump_anim3,options);
			break;
		case 5:
			bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lava_jump_anim2,options);
			break;
		case 6:
			bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lava_jump_anim6,options);
			break;
		case 7:
			bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lava_jump_anim7,options);
			break;

		}

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		ByteBuffer buf1 = ByteBuffer.allocate(width * height * 4);
		buf1.order(ByteOrder.nativeOrder());
		bitmap.copyPixelsToBuffer(buf1);
		buf1.position(0);
		bitmap.recycle();
		DemoRenderer.setTexture(buf1.array(), width, height, i, false);
		buf1 = null;
		bitmap = null;
		System.gc();
		if (charType == Home.currentCharacter) {
			DemoGLSurfaceView.changeHeroTexture = false;
		}

	}

	
	/**
	 * Replaces the three background slots 3, 4 and 5 with the set chosen by Home.currentMap (0 to
	 * 6); map 1 loads bg_1_1, bg_2_1 and bg_3_1, one slot per pass.
	 */
	public void switchMapTextureData() {
		BitmapFactory.Options options = new BitmapFactory.Options();


		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inDensity=0; 
		options.inScaled=false; 
		options.inPurgeable=true; 

		int i = 3;
		Bitmap bitmap = null;
		int mapType = Home.currentMap;

		for(int j=0; j<3; j++)
		{
		// Each pass sets the target slot i first, then picks the image for that slot and map.
		switch (j) {
		case 0:
			i=3;
			switch (mapType) {
			case 0:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bg_1,options);
				break;
			case 1:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bg_1_1,options);
				break;
			case 2:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bg_1_2,options);
				break;
			case 3:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bg_1_3,options);
				break;
			case 4:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bg_1_4,options);
				break;
			case 5:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bg_1_5,options);
				break;
			case 6:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bg_1_6,options);
				break;
			}
			break;
		
		case 1:
			i=4;
			switch (mapType) {
			case 0:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bg_2,options);
				break;
			case 1:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bg_2_1,options);
				break;
			case 2:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bg_2_2,options);
				break;
			case 3:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bg_2_3,options);
				break;
			case 4:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bg_2_4,options);
				break;
			case 5:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bg_2_5,options);
				break;
			case 6:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bg_2_6,options);
				break;
			}
			break; 
			
		case 2:
			i=5;
			switch (mapType) {
			 
			case 0:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bg_3,options);
				break;
			case 1:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bg_3_1,options);
				break;
			case 2:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bg_3_2,options);
				break;
			case 3:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bg_3_3,options);
				break;
			case 4:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bg_3_4,options);
				break;
			case 5:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bg_3_5,options);
				break;
			case 6:
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bg_3_6,options);
				break;

			}
			break;  
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		ByteBuffer buf1 = ByteBuffer.allocate(width * height * 4);
		buf1.order(ByteOrder.nativeOrder());
		bitmap.copyPixelsToBuffer(buf1);
		buf1.position(0);
		bitmap.recycle();
		DemoRenderer.setTexture(buf1.array(), width, height, i, false);
		
		buf1 = null;
		bitmap = null;
		System.gc();
		
		}
		// As with the hero swap, a map changed mid-upload keeps changeMapTexture set so all three
		// slots reload on the next frame.
		if (mapType == Home.currentMap) {
			Home.changeMapTexture = false;
		}
	}

	
	
	
	/**
	 * Replaces slot 0 with the bar image for Home.currentBar (0 to 2), and clears the flag only if
	 * the selection did not change meanwhile.
	 */
	public void switchBarTextureData() {
		BitmapFactory.Options options = new BitmapFactory.Options();


		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inDensity=0; 
		options.inScaled=false; 
		options.inPurgeable=true; 

		int i = 0;
		Bitmap bitmap = null;
		int barType = Home.currentBar;

		switch (barType) {
		case 0:
			bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bar,options);
			break;
		case 1:
			bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bar_1,options);
			break;
		case 2:
			bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bar_2,options);
			break;
		}

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		ByteBuffer buf1 = ByteBuffer.allocate(width * height * 4);
		buf1.order(ByteOrder.nativeOrder());
		bitmap.copyPixelsToBuffer(buf1);
		buf1.position(0);
		bitmap.recycle();
		DemoRenderer.setTexture(buf1.array(), width, height, i, false);
		buf1 = null;
		bitmap = null;
		System.gc();
		if (barType == Home.currentBar) {
			Home.changeBarTexture = false;
		}

	}

	
	
	
	
	/**
	 * Opens the file twice, once to read only its dimensions and once to decode it; returns null
	 * when opening or reading throws IOException, which is swallowed.
	 */
	private Bitmap decodeFile(File f){
	    Bitmap b = null;
	    
	    //Decode image size
	    BitmapFactory.Options o = new BitmapFactory.Options();
	    o.inJustDecodeBounds = true;

	    FileInputStream fis;
		try {
			fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
		    fis.close();
		    
		    int scale = 1;
		    int IMAGE_MAX_SIZE=0; 
		    if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
		        scale = (int)Math.pow(2, (int) Math.round(Math.log(IMAGE_MAX_SIZE / 
		           (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
		    }

		    //Decode with inSampleSize
		    BitmapFactory.Options o2 = new BitmapFactory.Options();
		    o2.inSampleSize = scale;
		    fis = new FileInputStream(f);
		    b = BitmapFactory.decodeStream(fis, null, o2);
		    fis.close();
		    
		    
		    
		} catch (IOException e) {
			
			
			
		}
		
	    
	    return b;
	}
	  

	////////////////////////////////////////////////////////////////////////
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		// The native side gets every size change; window_width and window_height stay at their
		// constructor values.
		nativeResize(w, h);
	} 

	////////////////////////////////////////////////////////////////////////
	public void onDrawFrame(GL10 gl) {

		// Texture swaps run after rendering and on this GL thread, so a new selection shows from
		// the next frame onward.
		nativeRender();
		
		if(DemoGLSurfaceView.changeHeroTexture)
		{switchHeroTextureData(); 
		}
		if(Home.changeMapTexture)
		{
			switchMapTextureData(); 
		}
		if(Home.changeBarTexture)
		{
			switchBarTextureData(); 
		}

		endTime = System.currentTimeMillis();
		dt = endTime - startTime;
		// Frames are paced to at least 16 ms, or 18 ms on low density: if this frame took 10 ms
		// since startTime, the thread sleeps 6 ms.
		if(dt < (DemoGLSurfaceView.islowDpi ? 18: 16)) {
			try {
				Thread.sleep((DemoGLSurfaceView.islowDpi ? 18: 16) - dt);
			} catch( InterruptedException e ) {
				e.printStackTrace();
			}
		}
		startTime = System.currentTimeMillis();  

	}

	////////////////////////////////////////////////////////////////////////
	public void onStop() {
		// Not a Renderer callback, so native cleanup happens only when some caller invokes it.
		DemoRenderer.cleanup();
	}
	
	////////////////////////////////////////////////////////////////////////
	// Native Methods
	private static native void nativeInit(int winX, int winY, int is_gameLoaded, float scaledDensityDevice);
	private static native void nativeResize(int w, int h);
	private static native void nativeRender();
	private static native void nativeDone();
	/**
	 * index is the texture slot filled by loadTextures and the switch methods; init is true only
	 * from the initial load.
	 */
	private static native void setTexture(byte[] bytes, int width, int height, int index, boolean init);
	private static native void setFont(byte[] bytes, int length); 
	private static native void cleanup();
}
