/*
 * Builds the game's menu overlays as Android views stacked over the rendering surface: home,
 * challenge, score, pause, options, shop, progress, loading and a skippable ad panel. It switches
 * between them by changing visibility. One instance is created lazily by getInstance, which runs
 * setHomeScreen to build every screen once; addNewGLview later rebuilds the root layout around a
 * new surface and reuses those screens. Play moves through startNewGame, showPause and resumeGame,
 * and end-of-game data arrives through updateStatsInternal and gameOverInternal, which post work
 * to the main activity's Handler before the score screen is shown. Much state is static and shared
 * with other classes, such as the current mode, character, map, bar, best scores and the mute and
 * full-version flags. Purchases, sign-in, matches and ad loading are handed to the main activity
 * and to the ad views it creates.
 */
package com.dalrerio.jumps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.SignInButton;

import java.util.Timer;
import java.util.Vector;

/**
 * Singleton holder of all menu views; the private constructor means every caller goes through
 * getInstance, so every screen field refers to the one view tree built there.
 */
@SuppressLint("ParserError")
public class Home {
	/**
	 * Root of the view tree: the rendering surface is its first child and each screen is stacked
	 * above it, so later children draw on top; addNewGLview replaces this object with a new
	 * layout.
	 */
	public RelativeLayout layout;
	public RelativeLayout shopScreen;
	public RelativeLayout homeScreen;
	public RelativeLayout challengeScreen;
	public RelativeLayout scoreScreen;
	public RelativeLayout pauseScreen;
	public RelativeLayout optionsScreen;
	public RelativeLayout progressScreen;
	/**
	 * Full-screen image shown while the screens are built; its touch listener consumes every event
	 * so nothing reaches the surface beneath while it is up.
	 */
	public RelativeLayout loadingPage;
	/**
	 * Panel shown after some games when the full version is not owned; its skip and remove buttons
	 * stay hidden until a delayed task in displayAdView reveals them.
	 */
	public RelativeLayout skipRemoveAdPanel;
	public Button sound;
	public Button skipButton;
	public Button removeButton;
	/**
	 * Message placed inside the rank list; it starts hidden with the no-scores text.
	 */
	public TextView ScoresMessage;
	public ImageView newImageHome, newImageChallenge;

	public boolean gameOverViewVisible;
	public boolean pauseViewVisible;
	private static Home homeInstance;
	/**
	 * Screen codes; SCREEN_HOME is the value passed to the surface's onDisplayScreen whenever the
	 * menus come back.
	 */
	public static final int SCREEN_NONE = 0;
	public static final int SCREEN_PLAY = 1;
	public static final int SCREEN_HOME = -1;
	public static final int SCREEN_HELP = -2;
	public static final int SCREEN_SHOP = -3;
	public static final int SCREEN_LEVELS = -4;
	
	public static int CurrentLevel;
	public static int score;

	/**
	 * Set in setHomeScreen before any screen is built; each text size in this class is a base size
	 * times fontsizeratio, truncated to an int.
	 */
	public static Typeface font;
	public static double fontsizeratio;
	
	public final static boolean isAdhubSupported = false;
	public final static boolean isAmazonMarket = false;
	public final static boolean isSamsumgMarket = false;
	public final static boolean isOtherMarket = false;
	
	public final static String samsungAdCode = "YOUR_SAMSUNG_AD_CODE";

	// Flag to check is the game is initialized or not
	public static boolean isInitialized = false;
	/**
	 * Flipped by toggleSound; createOptionsView reads it to give the sound button the icon that
	 * matches the current state.
	 */
	public static boolean isMuteMode = false;
	/**
	 * Read by displayAdView to choose how often the ad panel appears.
	 */
	public static int totalGamesPlayed = 0;
	/**
	 * Static, so the instance getter and setter below read and write one class-wide value;
	 * setHomeScreen loads it from the main activity, and when it is true the ad paths go straight
	 * to the score screen.
	 */
	public static boolean fullVersion = false;
	/**
	 * Raised by showGameOverFinal only when it picks a map or bar index that differs from the
	 * current one.
	 */
	public static boolean changeMapTexture = false;
	public static boolean changeBarTexture = false;
	public static long dailyRankLabel = 0, globalRankLabel = 0;
    private int numFriendsScore;

	public boolean isFullVersion() {
		return fullVersion;
	}

	public void setFullVersion(boolean fullVersion) {
		Home.fullVersion = fullVersion;
	}

	private String[][] inapppurchasenumbers = { { "100000102345",
			"000001000484", "000001011191",
			"000001011195", "000001011196",
			"000001011197", "000001011193",
			"000001011194", "000001011192" } };

	TextView globalRank;
	Button enableFriendsScoreButton = null;
	public String[] friendsScoresList = new String[10];
	private boolean dialogShown = false;

	public static boolean[] achievementArray = new boolean[10];

	/**
	 * The instance is assigned before setHomeScreen runs, so a nested getInstance call on the same
	 * thread during construction returns the partly built object instead of starting a second
	 * build. The synchronized lock stops two threads from building two view trees. The main
	 * activity must already be registered with AppObjects, because construction reads it.
	 */
	public static synchronized Home getInstance() {
		if (homeInstance == null) {
			homeInstance = new Home();
			homeInstance.setHomeScreen();
			isInitialized = true;
		}
		return homeInstance;
	}

	public static int MY_YELLOW_COLOR = 0xffffffff;
    public static int MY_WHITE_COLOR = 0xf1e6d8ff;
	/**
	 * Set to true just before sign-in is started from the challenge button and from the score
	 * screen's sign-in button, so each records which of these began the sign-in.
	 */
	public static boolean gotoChallengeScreen = false;
	public static boolean gotoSubmitScore = false;
	/**
	 * Created only when shouldDisplayAds is true at construction; addNewGLview checks the same
	 * condition before touching it.
	 */
	private RelativeLayout adViewContainer = null;
	/**
	 * Banner shown on menus; it is null when ads are not shown or after removeAllAds(true), and
	 * each use in this class checks for null first.
	 */
	public static AdView adView = null;
	public static AdView skipRemoveAdView = null;
	public static AdView pauseScreenAdView=null;
	/**
	 * Private so getInstance is the only way to create an instance.
	 */
	private Home() {
	}

	/**
	 * currentMode is 0 for endless and 1 for time trial, as set by the home buttons, and 2 for a
	 * challenge match, which the pause, back and stats paths treat specially; currentMap and
	 * currentBar are chosen at random in showGameOverFinal, in 0..6 and 0..2.
	 */
	public static int currentBar = 0, currentMap = 0, currentScore = 0,
			currentMode = 0, currentJumps = 0;
	/**
	 * One-based character number from 1 to 7, matching the shop panels' tags.
	 */
	public static int currentCharacter = 1;
	public static int bestScoreEndless = 0, bestScoreTimeTrial = 0;
	/**
	 * Zero-based: entry k covers character k+1, so character 3 is entry 2; only the first starts
	 * unlocked.
	 */
	public static boolean[] characterUnlocked = { true, false, false, false,
			false, false, false };
	/**
	 * One label per shop panel, using the same zero-based index as characterUnlocked.
	 */
	public TextView[] characterLabels = new TextView[7];
	public RelativeLayout shopScrollView;
	public SignInButton gPlusSignInButton;

	private TextView ScoreText, highestScoreText;
	
	private ScrollView weeklyScoreScrollView;
	
	/**
	 * Ten rows in the score screen's top-player list; setRank fills and shows them and
	 * setRankInvisible hides them.
	 */
	private Vector<RankBlock> rankBlockArray;
	private Timer freeCoinsTimer;

	/**
	 * Rebuilds the root layout around the current rendering surface and keeps the already built
	 * screens. Each screen is first detached from its old parent, because a view can have only one
	 * parent and addView throws IllegalStateException otherwise. Each detach casts the parent to
	 * RelativeLayout, so the screens must only ever be placed in RelativeLayouts.
	 */
	public void addNewGLview() {

		Activity context = AppObjects.getInstance().getMainActivity();
		layout = new RelativeLayout(context);
		android.view.ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(param);
		// The surface goes in first so it lies beneath every overlay.
		layout.addView(AppObjects.getInstance().getmGLView());
		// adViewContainer exists only if ads were shown when the screens were built, so the same
		// condition guards the detach and the later re-add.
		if (MainActivity.shouldDisplayAds()) {
			if (adViewContainer.getParent() != null) {
				((RelativeLayout) adViewContainer.getParent())
						.removeView(adViewContainer);
			}
		}
		if (loadingPage.getParent() != null) {
			((RelativeLayout) loadingPage.getParent()).removeView(loadingPage);
		}
		if (progressScreen.getParent() != null) {
			((RelativeLayout) progressScreen.getParent())
					.removeView(progressScreen);
		}
		if (homeScreen.getParent() != null) {
			((RelativeLayout) homeScreen.getParent()).removeView(homeScreen);
		}
		if (challengeScreen.getParent() != null) {
			((RelativeLayout) challengeScreen.getParent())
					.removeView(challengeScreen);
		}
		if (shopScreen.getParent() != null) {
			((RelativeLayout) shopScreen.getParent()).removeView(shopScreen);
		}
		if (optionsScreen.getParent() != null) {
			((RelativeLayout) optionsScreen.getParent())
					.removeView(optionsScreen);
		}
		if (pauseScreen.getParent() != null) {
			((RelativeLayout) pauseScreen.getParent()).removeView(pauseScreen);
		}
		if (scoreScreen.getParent() != null) {
			((RelativeLayout) scoreScreen.getParent()).removeView(scoreScreen);
		}
		if (skipRemoveAdPanel.getParent() != null) {
			((RelativeLayout) skipRemoveAdPanel.getParent())
					.removeView(skipRemoveAdPanel);
		}
		// Order of addView is drawing order: the screens, then the ad container, then the loading
		// page, then the progress screen on top of all.
		layout.addView(homeScreen);
		layout.addView(challengeScreen);
		layout.addView(shopScreen);
		layout.addView(optionsScreen);
		layout.addView(pauseScreen);
		layout.addView(scoreScreen);
		layout.addView(skipRemoveAdPanel);
		if (MainActivity.shouldDisplayAds()) {
			layout.addView(adViewContainer);
		}
		layout.addView(loadingPage);
		// The loading page is already the last child here, and the progress screen added next
		// still ends up above it.
		layout.bringChildToFront(loadingPage);
		layout.addView(progressScreen);
		layout.requestLayout();
	}

	public static boolean gameInProgress = false;

	/**
	 * Builds the whole view tree once. The font and fontsizeratio must be set before the create
	 * methods run, because every label reads them. Each create method adds its screen to layout
	 * itself, so the calls below also fix the stacking order.
	 */
	private void setHomeScreen() {
		Activity context = AppObjects.getInstance().getMainActivity();
		layout = new RelativeLayout(context);
		android.view.ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(param);
		// Copies the stored purchase state so that later ad decisions in this class use it.
		fullVersion=AppObjects.getInstance().getMainActivity().getFullVersion();
		layout.addView(AppObjects.getInstance().getmGLView());
		// Loads the typeface from an asset; Typeface.createFromAsset throws a RuntimeException if
		// the asset cannot be read as a font.
		font = Typeface.createFromAsset(context.getAssets(), "rockfont.mp3");
		// Get screen metrics
		DisplayMetrics metrics = new DisplayMetrics();
		AppObjects.getInstance().getMainActivity().getWindowManager()
				.getDefaultDisplay().getMetrics(metrics);
		// The smaller of the horizontal and vertical ratios is kept so text fits both ways. For
		// example, with a 1280x720 window, a 480x320 reference size and scaledDensity 2,
		// horizontal is 1280/960 ≈ 1.33 and vertical is 720/640 = 1.125, so 1.125 is used.
		fontsizeratio = AppObjects.window_width
				/ (AppObjects.std_width * metrics.scaledDensity);
		double verticalFontRatio = AppObjects.window_height
				/ (AppObjects.std_height * metrics.scaledDensity);
		if (verticalFontRatio < fontsizeratio) {
			fontsizeratio = verticalFontRatio;
		} 
		loadingPage = AppObjects.createRelativeLayout(480.0f, 320.0f, 0, 0,
				R.drawable.loading);
		layout.addView(loadingPage);

		// Returning true consumes each touch, so taps on the loading image never reach the surface
		// below.
		loadingPage.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});

		loadingPage.setVisibility(View.VISIBLE);
		createHomeScreen();
		createChallengeScreen();
		createScoreScreen();
		createSkipRemoveAdView();
		createPauseView();
		createShopView();
		createProgressScreen();
		createOptionsView();
		// The create calls above added six screens after the loading page, so it is moved back in
		// front of them.
		layout.bringChildToFront(loadingPage);

		// The banner band spans y 255 to 320 in the 480x320 frame used by the full-screen
		// overlays; it is added after the loading page was brought forward, so it sits above it.
		if (MainActivity.shouldDisplayAds()) {
			adViewContainer = AppObjects.createRelativeLayout(480.0f, 65.0f,
					0.0, 255.0, -1);
			layout.addView(adViewContainer);
			adView = AppObjects.getInstance().createAdView(0, 0);
			adViewContainer.addView(adView);
		}
	}

	/**
	 * Builds the score screen: the score and best score on the left, the top-player list or the
	 * sign-in button on the right, and home and play buttons along the bottom.
	 */
	private void createScoreScreen() {
		scoreScreen = AppObjects.createRelativeLayout(480.0f, 320.0f, 0, 0,
				-1);
		// Alpha 0x00 makes the background fully transparent so the surface shows through.
		scoreScreen.setBackgroundColor(0x00ffffff);
		scoreScreen.setVisibility(View.INVISIBLE);
		layout.addView(scoreScreen);

		TextView title = AppObjects.createText(84.0F, 38.0F, 185.0, 35.0,
				"Score");
		title.setTextColor(0xff666666);
		title.setTypeface(font);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * fontsizeratio));
		title.setGravity(Gravity.CENTER);
		scoreScreen.addView(title);
		// Both texts are replaced by updateStatsRunnable before the screen is shown after a game.
		highestScoreText = AppObjects.createText(190.0F, 30.0F, 50.0, 70.0,
				"Highest: 123");
		highestScoreText.setTextColor(0xff864646);
		highestScoreText.setTypeface(font);
		highestScoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (13 * fontsizeratio));
		highestScoreText.setGravity(Gravity.CENTER);
		scoreScreen.addView(highestScoreText);

		ScoreText = AppObjects.createText(190.0F, 50.0F, 50.0, 105.0, "222");
		ScoreText.setTextColor(0xff339900);
		ScoreText.setTypeface(font);
		ScoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (45 * fontsizeratio));
		ScoreText.setGravity(Gravity.CENTER);
		scoreScreen.addView(ScoreText);

		TextView ScoreLabel = AppObjects.createText(190.0F, 30.0F, 50.0, 145.0,
				"Score");
		ScoreLabel.setTextColor(0xff666666);
		ScoreLabel.setTypeface(font);
		ScoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (18 * fontsizeratio));
		ScoreLabel.setGravity(Gravity.CENTER);
		scoreScreen.addView(ScoreLabel);

		//ranktext
		dailyrankText = AppObjects.createText(190.0F, 30.0F, 50.0, 170.0,
				"Today's Rank: -");
		dailyrankText.setTextColor(0xffcc3300);
		dailyrankText.setTypeface(font);
		dailyrankText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (12 * fontsizeratio));
		dailyrankText.setGravity(Gravity.CENTER);
		scoreScreen.addView(dailyrankText);
		
		globalRankText = AppObjects.createText(190.0F, 30.0F, 50.0, 185.0,
				"Global Rank: -");
		globalRankText.setTextColor(0xff336600);
		globalRankText.setTypeface(font);
		globalRankText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (12 * fontsizeratio));
		globalRankText.setGravity(Gravity.CENTER);
		scoreScreen.addView(globalRankText);
		
		//ranklist
		TextView rankListlabel = AppObjects.createText(190.0F, 30.0F, 240.0, 70.0,
				"Todays Top Players");
		rankListlabel.setTextColor(0xffcc3300);
		rankListlabel.setTypeface(font);
		rankListlabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (14 * fontsizeratio));
		rankListlabel.setGravity(Gravity.CENTER);
		scoreScreen.addView(rankListlabel);
		
		// Row i sits at y = 22*i with height 20, so the tenth row spans 198 to 218 and fits the
		// 240-high inner layout; the scroll view is only 100 high, so the list scrolls.
		rankBlockArray = new Vector<RankBlock>();
		weeklyScoreScrollView = AppObjects.createVerticalScrollView(200.0f, 100.0f, 240.0,
				100.0, -1);
		scoreScreen.addView(weeklyScoreScrollView);
		RelativeLayout weeklyScoreList = AppObjects.createRelativeLayout(
				200.0f, 100+140.0f, 0, 0, -1);
		weeklyScoreScrollView.addView(weeklyScoreList);
		for (int i = 0; i < 10; i++) {
			RankBlock block = new RankBlock();
			block.initBlock(10, 22 * i, 200, 20);
			rankBlockArray.add(block);
			block.layout.setVisibility(View.INVISIBLE);
			weeklyScoreList.addView(block.layout);
		}
		// Placed at y 10 over the first rows and kept invisible.
		ScoresMessage = AppObjects.createText(190.0F, 80.0F, 0.0, 10.0, "0");
		ScoresMessage.setTextColor(0xff888888);
		ScoresMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * fontsizeratio));
		ScoresMessage.setGravity(Gravity.CENTER);
		ScoresMessage.setText("No Scores Submitted!");
		weeklyScoreList.addView(ScoresMessage);
		ScoresMessage.setVisibility(View.INVISIBLE);
		
		ImageView lineImage = AppObjects.createImageView(2.0f, 110.0f, 240.0,
				85.0, R.drawable.line);
		scoreScreen.addView(lineImage);
		
		gPlusSignInButton = new SignInButton(AppObjects.getInstance().getMainActivity());
		// Records that sign-in began from the score screen before asking the main activity to sign
		// in.
		gPlusSignInButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					gotoSubmitScore = true;
					MusicManager.getInstance().playButtonsSound();
					AppObjects.getInstance().getMainActivity().signIn();
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		RelativeLayout.LayoutParams parameter2 = new RelativeLayout.LayoutParams(
				 RelativeLayout.LayoutParams.WRAP_CONTENT,
				 RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Reference coordinates are scaled to the window and truncated, so x 290 on a window twice
		// the reference width becomes 580 pixels.
		parameter2.leftMargin = (int) (AppObjects.window_width * 290.0 / AppObjects.std_width);
		parameter2.topMargin = (int) (AppObjects.window_height * 120.0 / AppObjects.std_height);
		gPlusSignInButton.setLayoutParams(parameter2);
		// Hidden at build time; setRankInvisible chooses between this button and the rank list
		// from the sign-in state.
		gPlusSignInButton.setVisibility(View.INVISIBLE);
		scoreScreen.addView(gPlusSignInButton);
		
		Button home = AppObjects.createButton(90.0f, 30.0f, 50.0f, 220.0f,
				R.drawable.button_home);
		home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					backToHome();
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		scoreScreen.addView(home);

		Button play = AppObjects.createButton(90.0f, 30.0f, 340.0f, 220.0f,
				R.drawable.button_play);
		play.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					startNewGameWithMode();
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		scoreScreen.addView(play);
	}

	/**
	 * Starts another game in the last mode played; the score screen's play button and the pause
	 * screen's reset button use it.
	 */
	protected void startNewGameWithMode() {
		startNewGame(currentMode);
	}
	
	public TextView dailyrankText,globalRankText;
	
	/**
	 * Builds the home screen. The endless and time-trial buttons start mode 0 or 1 at once, the
	 * challenge button needs sign-in first, and the options and shop buttons switch screens.
	 */
	private void createHomeScreen() {
		homeScreen = AppObjects.createRelativeLayout(480.0f, 320.0f, 0.0f,
				0.0f, -1);
		homeScreen.setBackgroundColor(0x00ffffff);
		homeScreen.setVisibility(View.INVISIBLE);
		layout.addView(homeScreen);
		ImageView title = AppObjects.createImageView(120.0f, 57.0f, 180.0,
				24.0, R.drawable.jumps);
		homeScreen.addView(title);
		Button endlessMode = AppObjects.createButton(60.0f, 60.0f, 90.0f,
				102.0f, R.drawable.button_endless);
		endlessMode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					startNewGame(0);
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		homeScreen.addView(endlessMode);

		TextView endlessModeLabel = AppObjects.createText(70.0F, 20.0F, 85.0,
				163.0, "Endless");
		endlessModeLabel.setTextColor(0xff000000);
		endlessModeLabel.setTypeface(font);
		endlessModeLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (13 * fontsizeratio));
		endlessModeLabel.setGravity(Gravity.CENTER);
		homeScreen.addView(endlessModeLabel);

		ImageView lineImage = AppObjects.createImageView(2.0f, 110.0f, 180.0,
				85.0, R.drawable.line);
		homeScreen.addView(lineImage);

		Button timeTrialMode = AppObjects.createButton(60.0f, 60.0f, 210.0f,
				102.0f, R.drawable.button_timetrial);
		timeTrialMode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					startNewGame(1);
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		homeScreen.addView(timeTrialMode);

		TextView timeTrialModeLabel = AppObjects.createText(70.0F, 20.0F,
				205.0, 163.0, "Time Trial");
		timeTrialModeLabel.setTextColor(0xff000000);
		timeTrialModeLabel.setTypeface(font);
		timeTrialModeLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (13 * fontsizeratio));
		timeTrialModeLabel.setGravity(Gravity.CENTER);
		homeScreen.addView(timeTrialModeLabel);

		lineImage = AppObjects.createImageView(2.0f, 110.0f, 300.0, 85.0,
				R.drawable.line);
		homeScreen.addView(lineImage);

		Button challengeMode = AppObjects.createButton(60.0f, 60.0f, 330.0f,
				102.0f, R.drawable.button_challange);
		challengeMode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// GOTO challange screen
					if (!AppObjects.getInstance().getMainActivity()
							.playrSignedIn()) {
						gotoChallengeScreen = true;
						AppObjects.getInstance().getMainActivity().signIn();
						MusicManager.getInstance().playButtonsSound();
					} else {
						hideAllViews();
						challengeScreen.setVisibility(View.VISIBLE);
						MusicManager.getInstance().playButtonsSound();
					}
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		homeScreen.addView(challengeMode);

		// Badge that stays visible only while the stored invitation flag is set.
		newImageHome = AppObjects.createImageView(20.0f, 20.0f, 380.0, 92.0,
				R.drawable.new_notification);
		homeScreen.addView(newImageHome);
		if (!MainActivity.getEnableInvitation()) {
			newImageHome.setVisibility(View.INVISIBLE);
		}

		TextView challengeModeLabel = AppObjects.createText(70.0F, 20.0F, 325.0,
				163.0, "Challenge");
		challengeModeLabel.setTextColor(0xff000000);
		challengeModeLabel.setTypeface(font);
		challengeModeLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (13 * fontsizeratio));
		challengeModeLabel.setGravity(Gravity.CENTER);
		homeScreen.addView(challengeModeLabel);

		Button options = AppObjects.createButton(35.0f, 35.0f, 190.0f, 218.0f,
				R.drawable.button_option);
		options.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					showOptions();
					MusicManager.getInstance().playButtonsSound();
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		homeScreen.addView(options);

		Button shop = AppObjects.createButton(35.0f, 35.0f, 255.0f, 218.0f,
				R.drawable.button_shop);
		shop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					showShop();
					MusicManager.getInstance().playButtonsSound();
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		homeScreen.addView(shop);
	}

	/**
	 * Builds the challenge screen, whose match buttons hand off to the main activity's match
	 * handlers.
	 */
	private void createChallengeScreen() {
		challengeScreen = AppObjects.createRelativeLayout(480.0f, 320.0f, 0.0f,
				0.0f, -1);
		challengeScreen.setBackgroundColor(0x00ffffff);
		challengeScreen.setVisibility(View.INVISIBLE);
		layout.addView(challengeScreen);
		TextView title = AppObjects.createText(100.0F, 38.0F, 190.0f, 35.0,
				"1 on 1 Challenge");
		title.setTextColor(0xff666666);
		title.setTypeface(font);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * fontsizeratio));
		title.setGravity(Gravity.CENTER);
		challengeScreen.addView(title);
		Button choosePlayerButton = AppObjects.createButton(200.0F, 28.0F,
				140.0f, 84.0f, R.drawable.button_choose_players);
		choosePlayerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					AppObjects.getInstance().getMainActivity()
							.onStartMatchClicked();
					MusicManager.getInstance().playButtonsSound();
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		challengeScreen.addView(choosePlayerButton);

		Button checkMatchButton = AppObjects.createButton(200.0F, 28.0F,
				140.0f, 126.0f, R.drawable.button_check_match);
		checkMatchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					AppObjects.getInstance().getMainActivity()
							.onCheckGamesClicked();
					MusicManager.getInstance().playButtonsSound();
					// Hides the badge on both screens and clears the stored flag, so a rebuilt
					// screen also starts without it.
					newImageHome.setVisibility(View.INVISIBLE);
					newImageChallenge.setVisibility(View.INVISIBLE);
					MainActivity.saveEnableInvitation(false);
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		challengeScreen.addView(checkMatchButton);
		newImageChallenge = AppObjects.createImageView(20.0f, 20.0f, 330.0,
				116.0, R.drawable.new_notification);
		challengeScreen.addView(newImageChallenge);
		if (!MainActivity.getEnableInvitation()) {
			newImageChallenge.setVisibility(View.INVISIBLE);
		}
		Button quickMatchButton = AppObjects.createButton(200.0F, 28.0F,
				140.0f, 168.0f, R.drawable.button_quick_match);
		quickMatchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					AppObjects.getInstance().getMainActivity()
							.onQuickMatchClicked();
					MusicManager.getInstance().playButtonsSound();
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		challengeScreen.addView(quickMatchButton);
		Button homeButton = AppObjects.createButton(90.0f, 30.0f, 50.0f, 220.0f,
				R.drawable.button_home);
		homeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					backToHome();
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		challengeScreen.addView(homeButton);
	}

	/**
	 * Builds the ad panel shown between games; its 0xdd alpha lets the surface show faintly behind
	 * it.
	 */
	private void createSkipRemoveAdView() {
		skipRemoveAdPanel = AppObjects.createRelativeLayout(480.0f, 320.0f, 0.0f,
				0.0f, -1);
		skipRemoveAdPanel.setBackgroundColor(0xdddbd2cc);
		skipRemoveAdPanel.setVisibility(View.INVISIBLE);
		layout.addView(skipRemoveAdPanel);
		RelativeLayout skipAdViewContainer = AppObjects.createRelativeLayout(
				480.0f, 250.0f, 0, 0, -1);
		skipRemoveAdPanel.addView(skipAdViewContainer);
		// The ad view is added straight to the panel rather than to skipAdViewContainer.
		skipRemoveAdView = AppObjects.getInstance().createSkipAdView(0, 0);
		skipRemoveAdPanel.addView(skipRemoveAdView);
		skipButton = AppObjects.createButton(90.0f, 30.0f, 100.0f, 270.0f,
				R.drawable.button_skip);
		skipButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					skipAds();
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		skipRemoveAdPanel.addView(skipButton);
		skipButton.setVisibility(View.INVISIBLE);

		removeButton = AppObjects.createButton(90.0f, 30.0f, 290.0f, 270.0f,
				R.drawable.button_remove);
		removeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// Starts the remove-ads purchase and closes the panel at once; the purchase
					// result is handled through the main activity's listener.
					buyAction(1);
					skipAds();
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		skipRemoveAdPanel.addView(removeButton);
		removeButton.setVisibility(View.INVISIBLE);
		
	}

	/**
	 * Builds the pause screen. In challenge mode (2) its home button leaves the match and returns
	 * to the challenge screen, and reset is refused.
	 */
	private void createPauseView() {
		pauseScreen = AppObjects.createRelativeLayout(480.0f, 320.0f, 0.0f,
				0.0f, -1);
		pauseScreen.setBackgroundColor(0xdddbd2cc);
		pauseScreen.setVisibility(View.INVISIBLE);
		layout.addView(pauseScreen);
		RelativeLayout pausescreenViewContainer = AppObjects.createRelativeLayout(
				480.0f, 250.0f, 0, 0, -1);
		pauseScreen.addView(pausescreenViewContainer);
		pauseScreenAdView = AppObjects.getInstance().createSkipAdView(0, 0);
		pauseScreen.addView(pauseScreenAdView);
		pauseScreenAdView.setVisibility(View.INVISIBLE);
		Button home = AppObjects.createButton(90.0f, 30.0f, 50.0, 270.0,
				R.drawable.button_home);
		home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// Same steps as the challenge branch of handledBackButton, plus a button
					// sound.
					if (Home.currentMode != 2) {
						backToHome();
					} else {
						AppObjects.getInstance().getMainActivity()
								.onleaveMatchClicked();

						gameInProgress = false;
						pauseScreen.setVisibility(View.INVISIBLE);
						hideAllViews();
						displayAds();

						pauseViewVisible = false;
						gameOverViewVisible = false;
						AppObjects.getInstance().getmGLView()
								.onDisplayScreen(SCREEN_HOME);
						challengeScreen.setVisibility(View.VISIBLE);
						getInstance().layout.requestLayout();
						MusicManager.getInstance().playButtonsSound();
					}
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		pauseScreen.addView(home);
		Button reset = AppObjects.createButton(90.0f, 30.0f, 195.0, 270.0,
				R.drawable.button_reset);
		reset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if (Home.currentMode != 2) {
						startNewGameWithMode();
					} else {
						// The dialog only informs the player; its single button closes it.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								AppObjects.getInstance().getMainActivity());
						builder.setMessage("Reset Not allowed in Challenge Mode.")
								.setCancelable(true)
								.setPositiveButton("Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												MusicManager.getInstance()
														.playButtonsSound();
												dialog.cancel();
											}
										});
						AlertDialog shopConfirm = builder.create();
						shopConfirm.show();
					}
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		pauseScreen.addView(reset);
		Button play = AppObjects.createButton(90.0f, 30.0f, 325.0, 270.0,
				R.drawable.button_play);
		play.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					resumeGame();
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		pauseScreen.addView(play);
	}

	/**
	 * Builds the options screen with sound, like, more-games, rating and Google Play buttons.
	 */
	private void createOptionsView() {
		optionsScreen = AppObjects.createRelativeLayout(480.0f, 320.0f, 0.0f,
				0.0f, -1);
		layout.addView(optionsScreen);
		optionsScreen.setVisibility(View.INVISIBLE);
		TextView title = AppObjects.createText(84.0F, 38.0F, 185.0f, 35.0,
				"Options");
		title.setTextColor(0xff666666);
		title.setTypeface(font);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * fontsizeratio));
		title.setGravity(Gravity.CENTER);
		optionsScreen.addView(title);
		ImageView lineImage = AppObjects.createImageView(200.0f, 2.0f, 150.0,
				139.0, R.drawable.line);
		optionsScreen.addView(lineImage);
		lineImage = AppObjects.createImageView(2.0f, 40.0f, 239.0, 85.0,
				R.drawable.line);
		optionsScreen.addView(lineImage);
		// The starting icon follows isMuteMode so it matches the saved state.
		sound = AppObjects.createButton(40.0f, 40.0f, 175.0f, 75.0f,
				isMuteMode ? R.drawable.button_mute : R.drawable.button_sound);
		sound.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					toggleSound();
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		optionsScreen.addView(sound);
		TextView line1Text = AppObjects.createText(90.0F, 10.0F, 150.0, 115.0,
				"Turn On/Off");
		line1Text.setTextColor(0xff666666);
		line1Text.setTypeface(font);
		line1Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (8 * fontsizeratio));
		line1Text.setGravity(Gravity.CENTER);
		optionsScreen.addView(line1Text);
		line1Text = AppObjects.createText(90.0F, 10.0F, 150.0, 124.0, "Sound");
		line1Text.setTextColor(0xff666666);
		line1Text.setTypeface(font);
		line1Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (8 * fontsizeratio));
		line1Text.setGravity(Gravity.CENTER);
		optionsScreen.addView(line1Text);
		Button facebookButton = AppObjects.createButton(40.0f, 40.0f, 265.0f,
				75.0f, R.drawable.button_facebook_square);
		facebookButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					facebookLike();
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		optionsScreen.addView(facebookButton);
		line1Text = AppObjects.createText(90.0F, 10.0F, 240.0, 115.0,
				"Like Us");
		line1Text.setTextColor(0xff666666);
		line1Text.setTypeface(font);
		line1Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (8 * fontsizeratio));
		line1Text.setGravity(Gravity.CENTER);
		optionsScreen.addView(line1Text);
		line1Text = AppObjects.createText(90.0F, 10.0F, 240.0, 124.0,
				"on Facebook");
		line1Text.setTextColor(0xff666666);
		line1Text.setTypeface(font);
		line1Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (8 * fontsizeratio));
		line1Text.setGravity(Gravity.CENTER);
		optionsScreen.addView(line1Text);
		Button moreGamesButton = AppObjects.createButton(40.0f, 40.0f, 130.0f,
				150.0f, R.drawable.button_moregames);
		moreGamesButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					moreGames();
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		optionsScreen.addView(moreGamesButton);
		lineImage = AppObjects.createImageView(2.0f, 40.0f, 194.0, 155.0,
				R.drawable.line);
		optionsScreen.addView(lineImage);

		line1Text = AppObjects.createText(90.0F, 10.0F, 105.0, 190.0,
				"More Games");
		line1Text.setTextColor(0xff666666);
		line1Text.setTypeface(font);
		line1Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (8 * fontsizeratio));
		line1Text.setGravity(Gravity.CENTER);
		optionsScreen.addView(line1Text);
		Button rateUsButton = AppObjects.createButton(40.0f, 40.0f, 220.0f,
				150.0f, R.drawable.button_rateme);
		rateUsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					rateNow();
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		optionsScreen.addView(rateUsButton);
		lineImage = AppObjects.createImageView(2.0f, 40.0f, 284.0, 155.0,
				R.drawable.line);
		optionsScreen.addView(lineImage);

		line1Text = AppObjects.createText(90.0F, 10.0F, 195.0, 190.0,
				"Rate Us Plz");
		line1Text.setTextColor(0xff666666);
		line1Text.setTypeface(font);
		line1Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (8 * fontsizeratio));
		line1Text.setGravity(Gravity.CENTER);
		optionsScreen.addView(line1Text);

		Button gamecenterButton = AppObjects.createButton(40.0f, 40.0f, 310.0f,
				150.0f, R.drawable.google_play);
		gamecenterButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					showGooglePlayOptions();
					MusicManager.getInstance().playButtonsSound();
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		optionsScreen.addView(gamecenterButton);
		line1Text = AppObjects.createText(90.0F, 10.0F, 285.0, 190.0,
				"LeaderBoards &");
		line1Text.setTextColor(0xff666666);
		line1Text.setTypeface(font);
		line1Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (8 * fontsizeratio));
		line1Text.setGravity(Gravity.CENTER);
		optionsScreen.addView(line1Text);
		line1Text = AppObjects.createText(90.0F, 10.0F, 285.0, 199.0,
				"Achievements");
		line1Text.setTextColor(0xff666666);
		line1Text.setTypeface(font);
		line1Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (8 * fontsizeratio));
		line1Text.setGravity(Gravity.CENTER);
		optionsScreen.addView(line1Text);
		Button homeButton = AppObjects.createButton(90.0f, 30.0f, 50.0f, 220.0f,
				R.drawable.button_home);
		homeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					backToHome();
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		optionsScreen.addView(homeButton);
	}

	/**
	 * Builds a full-screen blocker with a spinner. hideAllViews never hides it, so its visibility
	 * is controlled separately.
	 */
	private void createProgressScreen() {
		progressScreen = AppObjects.createRelativeLayout(480.0f, 320.0f, 0.0f,
				0.0f, -1);
		layout.addView(progressScreen);
		progressScreen.setVisibility(View.INVISIBLE);
		// Consuming every touch blocks taps on whatever lies beneath while the spinner is shown.
		progressScreen.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});
		// In reference units a 70x70 spinner at (205,125) has its centre at (240,160), the middle
		// of the 480x320 frame.
		int width = 70;
		int height = 70;
		float percentPosX = 205;
		float percentPosY = 125;
		ProgressBar progressBar = new ProgressBar(AppObjects.getInstance()
				.getMainActivity());
		RelativeLayout.LayoutParams parameter2 = new RelativeLayout.LayoutParams(
				(int) (width * AppObjects.window_width / AppObjects.std_width),
				(int) (height * AppObjects.window_height / AppObjects.std_height));
		parameter2.leftMargin = (int) (AppObjects.window_width * percentPosX / AppObjects.std_width);
		parameter2.topMargin = (int) (AppObjects.window_height * percentPosY / AppObjects.std_height);
		progressBar.setLayoutParams(parameter2);
		progressScreen.addView(progressBar);
	}

	/**
	 * Builds the shop as a horizontal strip of eight 210-wide slots, 1680 in all: seven character
	 * panels, then a slot holding the remove-ads and restore buttons.
	 */
	private void createShopView() {
		shopScreen = AppObjects.createRelativeLayout(480.0f, 320.0f, 0.0f,
				0.0f, -1);
		layout.addView(shopScreen);
		shopScreen.setVisibility(View.INVISIBLE);
		TextView title = AppObjects.createText(84.0F, 38.0F, 185.0f, 35.0,
				"Shop");
		title.setTextColor(0xff666666);
		title.setTypeface(font);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * fontsizeratio));
		title.setGravity(Gravity.CENTER);
		shopScreen.addView(title);

		HorizontalScrollView shopScrollView = AppObjects
				.createHorizontalScrollView(420.0f, 140.0f, 30.0, 70.0,
						-1);
		shopScreen.addView(shopScrollView);
		RelativeLayout shopStrip = AppObjects.createRelativeLayout(
				1680.0f, 140.0f, 0, 0, -1);
		shopScrollView.addView(shopStrip);
		for (int i = 0; i < 7; i++) {
			Activity context = AppObjects.getInstance().getMainActivity();
			myRelativeLayout v = new myRelativeLayout(context);
			v.setBackgroundColor(Color.TRANSPARENT);
			RelativeLayout.LayoutParams parameter2 = new RelativeLayout.LayoutParams(
					(int) (210.0f * AppObjects.window_width / AppObjects.std_width),
					(int) (140.0f * AppObjects.window_height / AppObjects.std_height));
			// Slot i starts at i*210 reference units, so the fourth panel (i = 3) starts at 630
			// before scaling.
			parameter2.leftMargin = (int) (AppObjects.window_width * (i * 210) / AppObjects.std_width);
			parameter2.topMargin = (int) (AppObjects.window_height * (0.0f) / AppObjects.std_height);
			v.setLayoutParams(parameter2);
			shopStrip.addView(v);
			// The tag is one-based so it can be passed straight to selectCharacter.
			v.tag = i + 1;
			v.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Selection is ignored while a game runs. The listener returns true even then,
					// so the panel keeps receiving the gesture and can see ACTION_UP.
					if (!gameInProgress)
						if (event.getAction() == MotionEvent.ACTION_UP) {
							selectCharacter(((myRelativeLayout) v).tag);
						}
					return true;
				}
			});
			// Resolve the character drawable by its resource field name
			int idx = 0;
			// Looks up the drawable id named character_ plus the one-based number; if the lookup
			// fails, idx stays 0 and that value is passed to createImageView.
			try {
				idx = R.drawable.class.getDeclaredField("character_" + (i + 1))
						.getInt(null);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
			ImageView iv = AppObjects.createImageView(90.0f, 90.0f, 60.0, 15.0,
					idx);
			v.addView(iv);
			ImageView lineImage1 = AppObjects.createImageView(2.0f, 110.0f,
					209.0, 15.0, R.drawable.line);
			v.addView(lineImage1);
			// The text set here is replaced when updateCharacter runs after the loop.
			characterLabels[i] = AppObjects.createText(210.0F, 30.0F, 0.0,
					100.0, "Selected");
			characterLabels[i].setTextColor(0xff993300);
			characterLabels[i].setTypeface(font);
			characterLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					(int) (12 * fontsizeratio));
			characterLabels[i].setGravity(Gravity.CENTER);
			v.addView(characterLabels[i]);
		}
		// The eighth slot starts at 1470 = 7*210, right after the last character panel.
		RelativeLayout v = AppObjects.createRelativeLayout(210.0f, 140.0f,
				1470.0, 0.0, -1);
		shopStrip.addView(v);
		Button removeAdButton = AppObjects.createButton(90.0f, 30.0f, 60.0,
				20.0, R.drawable.removeads);
		removeAdButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					buyAction(1);
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		v.addView(removeAdButton);

		ImageView lineImage1 = AppObjects.createImageView(140.0f, 2.0f, 30.0,
				69.0, R.drawable.line);
		v.addView(lineImage1);
		Button restoreButton = AppObjects.createButton(90.0f, 30.0f, 60.0,
				90.0, R.drawable.button_restore);
		restoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// Index 8 queries owned purchases to restore them instead of starting a new
					// purchase.
					buyAction(8);
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		v.addView(restoreButton);
		Button homeButton = AppObjects.createButton(90.0f, 30.0f, 50.0f, 220.0f,
				R.drawable.button_home);
		homeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					backToHome();
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});

		shopScreen.addView(homeButton);

		// Runs after the loop because it writes all seven labels, which must exist by then.
		updateCharacter(currentCharacter);
	}

	public void updateGameOverStatsView(int[] gameStats) {
	}

	/**
	 * Index 1 buys ad removal, 2 to 7 buy the character of that number, and 8 restores owned
	 * items; any other index does nothing. All purchases use request code 1001 and report back
	 * through the main activity's listeners.
	 */
	protected void buyAction(int index) {
		MusicManager.getInstance().playButtonsSound();
		// With no billing helper only the button sound plays. Each call is wrapped so that a
		// failure to start the flow is logged and does not escape the click handler.
		if (AppObjects.getInstance().getMainActivity().inAppHelper != null) {
			switch (index) {
			case 1:
				try {
					AppObjects
							.getInstance()
							.getMainActivity()
							.inAppHelper
							.launchPurchaseFlow(
									AppObjects.getInstance().getMainActivity(),
									"com.dalrerio.jumps.removeads", 1001,
									AppObjects.getInstance()
											.getMainActivity().mPurchaseFinishedListener,
									"");
				} catch (Exception e) {
					System.err.println("Error in click");
				}
				break;
			case 2:
				try {
					AppObjects
							.getInstance()
							.getMainActivity()
							.inAppHelper
							.launchPurchaseFlow(
									AppObjects.getInstance().getMainActivity(),
									"com.dalrerio.jumps.char2", 1001,
									AppObjects.getInstance()
											.getMainActivity().mPurchaseFinishedListener,
									"");
				} catch (Exception e) {
					System.err.println("Error in click");
				}
				break;
			case 3:
				try {
					AppObjects
							.getInstance()
							.getMainActivity()
							.inAppHelper
							.launchPurchaseFlow(
									AppObjects.getInstance().getMainActivity(),
									"com.dalrerio.jumps.char3", 1001,
									AppObjects.getInstance()
											.getMainActivity().mPurchaseFinishedListener,
									"");
				} catch (Exception e) {
					System.err.println("Error in click");
				}
				break;
			case 4:
				try {
					AppObjects
							.getInstance()
							.getMainActivity()
							.inAppHelper
							.launchPurchaseFlow(
									AppObjects.getInstance().getMainActivity(),
									"com.dalrerio.jumps.char4", 1001,
									AppObjects.getInstance()
											.getMainActivity().mPurchaseFinishedListener,
									"");
				} catch (Exception e) {
					System.err.println("Error in click");
				}
				break;
			case 5:
				try {
					AppObjects
							.getInstance()
							.getMainActivity()
							.inAppHelper
							.launchPurchaseFlow(
									AppObjects.getInstance().getMainActivity(),
									"com.dalrerio.jumps.char5", 1001,
									AppObjects.getInstance()
											.getMainActivity().mPurchaseFinishedListener,
									"");
				} catch (Exception e) {
					System.err.println("Error in click");
				}
				break;
			case 6:
				try {
					AppObjects
							.getInstance()
							.getMainActivity()
							.inAppHelper
							.launchPurchaseFlow(
									AppObjects.getInstance().getMainActivity(),
									"com.dalrerio.jumps.char6", 1001,
									AppObjects.getInstance()
											.getMainActivity().mPurchaseFinishedListener,
									"");
				} catch (Exception e) {
					System.err.println("Error in click");
				}
				break;
			case 7:
				try {
					AppObjects
							.getInstance()
							.getMainActivity()
							.inAppHelper
							.launchPurchaseFlow(
									AppObjects.getInstance().getMainActivity(),
									"com.dalrerio.jumps.char7", 1001,
									AppObjects.getInstance()
											.getMainActivity().mPurchaseFinishedListener,
									"");
				} catch (Exception e) {
					System.err.println("Error in click");
				}
				break;
			case 8:
				try {
					AppObjects
							.getInstance()
							.getMainActivity()
							.inAppHelper
							.queryInventoryAsync(
									AppObjects.getInstance()
											.getMainActivity().mGotInventoryListener);
				} catch (Exception e) {
					System.err.println("Error in click");
				}
				break;
			}
		}
	}

	public void boughtInApp(String productId, boolean inventory) {
	}

	/**
	 * Handles the back key based on which screen is visible, checked in a fixed order. It returns
	 * false only when none of the listed screens is visible, such as on the home screen, so the
	 * caller can apply its default behaviour.
	 */
	public boolean handledBackButton() {
		boolean handled = true;
		MusicManager.getInstance().playButtonsSound();
		if (scoreScreen.getVisibility() == View.VISIBLE) {
			backToHome();
		} else if (pauseScreen.getVisibility() == View.VISIBLE) {
			if (currentMode != 2) {
				backToHome();
			} else {
				// Leaving a paused match goes back to the challenge screen rather than home.
				AppObjects.getInstance().getMainActivity().onleaveMatchClicked();

				gameInProgress = false;
				pauseScreen.setVisibility(View.INVISIBLE);
				hideAllViews();
				displayAds();

				pauseViewVisible = false;
				gameOverViewVisible = false;
				AppObjects.getInstance().getmGLView()
						.onDisplayScreen(SCREEN_HOME);
				challengeScreen.setVisibility(View.VISIBLE);
				getInstance().layout.requestLayout();
			}
		} else if (optionsScreen.getVisibility() == View.VISIBLE) {
			backToHome();
		} else if (shopScreen.getVisibility() == View.VISIBLE) {
			backToHome();
		} else if (challengeScreen.getVisibility() == View.VISIBLE) {
			backToHome();
		} else if (skipRemoveAdPanel.getVisibility() == View.VISIBLE) {
			// Back on the ad panel acts like the skip button and moves on to the score screen.
			skipAds();
		} else if (progressScreen.getVisibility() == View.VISIBLE) {
			// Swallow back presses while the progress screen is shown
		} else {
			handled = false;
		}
		return handled;
	}

	/**
	 * Takes a one-based character number; choosing the current character does nothing. A locked
	 * character opens a dialog offering its unlock rule or a store purchase, and an unlocked one
	 * is selected and saved.
	 */
	public void selectCharacter(final int i) {
		if (i != currentCharacter) {
			MusicManager.getInstance().playButtonsSound();
			if (!characterUnlocked[i - 1]) {
				switch (i) {
				case 2:
					// purchase
					try {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								AppObjects.getInstance().getMainActivity());
						// Not cancelable, so the dialog closes only through one of its two
						// buttons.
						builder.setMessage("To unlock score 100 points in Time Trial mode or get from store.")
								.setCancelable(false)
								.setPositiveButton("Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												MusicManager.getInstance()
														.playButtonsSound();
												dialog.cancel();
											}
										})
								.setNegativeButton("Buy",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												buyAction(2);
												dialog.cancel();
											}
										});
						AlertDialog shopConfirm = builder.create();
						shopConfirm.show();

					} catch (Exception e) {

					}
					break;
				case 3:
					try {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								AppObjects.getInstance().getMainActivity());
						builder.setMessage(
								"To unlock like us on facebook or get from store.")
								.setCancelable(true)
								.setPositiveButton("Like",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												Home.getInstance().facebookLike();
												// facebookLike has just set characterUnlocked[2] to
												// true, so this call takes the unlocked path.
												// Because currentCharacter is still not 3, character
												// 3 is selected.
												selectCharacter(3);
												dialog.cancel();
											}
										})
								.setNegativeButton("Buy",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												buyAction(3);
												dialog.cancel();
											}
										});
						AlertDialog shopConfirm = builder.create();
						shopConfirm.show();
					} catch (Exception e) {
					}
					break;
				case 4:
					try {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								AppObjects.getInstance().getMainActivity());
						builder.setMessage("To unlock score 100 points in Endless mode or get from store.")
								.setCancelable(false)
								.setPositiveButton("Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												MusicManager.getInstance()
														.playButtonsSound();
												dialog.cancel();
											}
										})
								.setNegativeButton("Buy",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												buyAction(4);
												dialog.cancel();
											}
										});
						AlertDialog shopConfirm = builder.create();
						shopConfirm.show();

					} catch (Exception e) {

					}
					break;
				case 5:
					try {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								AppObjects.getInstance().getMainActivity());
						builder.setMessage("To unlock score 250 points in Time Trial mode or get from store.")
								.setCancelable(false)
								.setPositiveButton("Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												MusicManager.getInstance()
														.playButtonsSound();
												dialog.cancel();
											}
										})
								.setNegativeButton("Buy",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												buyAction(5);
												dialog.cancel();
											}
										});
						AlertDialog shopConfirm = builder.create();
						shopConfirm.show();

					} catch (Exception e) {

					}
					break;
				case 6:
					try {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								AppObjects.getInstance().getMainActivity());
						builder.setMessage("To unlock score 300 points in Endless mode or get from store.")
								.setCancelable(false)
								.setPositiveButton("Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												MusicManager.getInstance()
														.playButtonsSound();
												dialog.cancel();
											}
										})
								.setNegativeButton("Buy",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												buyAction(6);
												dialog.cancel();
											}
										});
						AlertDialog shopConfirm = builder.create();
						shopConfirm.show();

					} catch (Exception e) {

					}
					break;
				case 7:
					try {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								AppObjects.getInstance().getMainActivity());
						builder.setMessage("To unlock score 600 points in Endless mode or get from store.")
								.setCancelable(false)
								.setPositiveButton("Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												MusicManager.getInstance()
														.playButtonsSound();
												dialog.cancel();
											}
										})
								.setNegativeButton("Buy",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												buyAction(7);
												dialog.cancel();
											}
										});
						AlertDialog shopConfirm = builder.create();
						shopConfirm.show();
					} catch (Exception e) {
					}
					break;
				}
			} else {
				// Updates the labels first, then saves the choice through the main activity.
				updateCharacter(i);
				layout.requestLayout();
				MainActivity.setCharacterType(i);
			}
		}
	}

	/**
	 * Resets all seven labels to "Select" at size 17, then marks label i-1 as "Selected" at size
	 * 12. i must be 1 to 7 or the index goes out of range.
	 */
	public void updateCharacter(int i) {
		for (int j = 0; j < 7; j++) {
			characterLabels[j].setTextColor(0xff009900);
			characterLabels[j].setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					(int) (17 * fontsizeratio));
			characterLabels[j].setText("Select");
		}
		characterLabels[i - 1].setTextColor(0xff993300);
		characterLabels[i - 1].setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (12 * fontsizeratio));
		characterLabels[i - 1].setText("Selected");

		// Flags the surface class to switch the hero texture to the newly recorded character.
		DemoGLSurfaceView.changeHeroTexture = true;
		currentCharacter = i;
	}

	/**
	 * Hides the banner and the overlays, records the mode, zeroes the score and marks a game as
	 * running before resetting the surface for that mode. Then it counts the game and switches to
	 * game music.
	 */
	public void startNewGame(final int type) {
		if (adView != null) {
			adView.setVisibility(View.INVISIBLE);
		}
		hideAllViews();
		pauseViewVisible = false;
		gameOverViewVisible = false;
		currentMode = type;
		score = 0;
		gameInProgress = true;
		AppObjects.getInstance().getmGLView().onReset(currentMode);
		MusicManager.getInstance().playButtonsSound();

		AppObjects.getInstance().getMainActivity().increaseTotalGamesPlayed();

		MusicManager.getInstance().startGameMainMusic();
		layout.requestLayout();

	}

	/**
	 * Each show method hides every overlay first, so only one screen is visible at a time.
	 */
	public void showShop() {
		hideAllViews();
		shopScreen.setVisibility(View.VISIBLE);
		layout.requestLayout();
	}

	private void showOptions() {
		hideAllViews();
		optionsScreen.setVisibility(View.VISIBLE);
		layout.requestLayout();
	}

	/**
	 * Pauses the surface before showing the pause screen; a fresh ad is loaded only when the full
	 * version is not owned.
	 */
	void showPause() {
		AppObjects.getInstance().getmGLView().onGamePause();
		hideAllViews();
		pauseScreen.setVisibility(View.VISIBLE);
		if(fullVersion == false){
			if (pauseScreenAdView != null) {
				AdRequest adRequest = new AdRequest.Builder().build();
				pauseScreenAdView.setVisibility(View.VISIBLE);
				pauseScreenAdView.loadAd(adRequest);
				
			}
		}
		
		layout.requestLayout();
	}

	/**
	 * Adds the button sound and a layout pass to the shared return-to-home steps.
	 */
	private void backToHome() {
		MusicManager.getInstance().playButtonsSound();
		backToHomeFinal();
		layout.requestLayout();
	}

	/**
	 * Ends any running game and shows the home screen with its banner, then hands off to
	 * prepareToDisplay for the surface and music.
	 */
	private void backToHomeFinal() {

		gameInProgress = false;
		pauseScreen.setVisibility(View.INVISIBLE);
		hideAllViews();
		homeScreen.setVisibility(View.VISIBLE);
		displayAds();

		pauseViewVisible = false;
		gameOverViewVisible = false;

		prepareToDisplay();

	}

	/**
	 * Clears the overlays and tells the surface and music to resume. gameInProgress is left alone
	 * because showPause does not clear it.
	 */
	public void resumeGame() {
		if (adView != null) {
			adView.setVisibility(View.INVISIBLE);
		}
		hideAllViews();
		pauseViewVisible = false;
		gameOverViewVisible = false;
		pauseScreen.setVisibility(View.INVISIBLE);
		AppObjects.getInstance().getmGLView().onGameResume();
		MusicManager.getInstance().playButtonsSound();
		MusicManager.getInstance().resumeMusicAndSounds();
	}

	private void resetGame() {
		resetGameFinal();
	}

	private void resetGameFinal() {
		startNewGameWithMode();
	}

	/**
	 * Hides the seven menu screens; the loading page and progress screen are not touched.
	 */
	public void hideAllViews() {
		shopScreen.setVisibility(View.INVISIBLE);
		challengeScreen.setVisibility(View.INVISIBLE);
		homeScreen.setVisibility(View.INVISIBLE);
		scoreScreen.setVisibility(View.INVISIBLE);
		optionsScreen.setVisibility(View.INVISIBLE);
		pauseScreen.setVisibility(View.INVISIBLE);
		skipRemoveAdPanel.setVisibility(View.INVISIBLE);
	}
	
	 /**
	  * Math.random is in [0,1), so 1000 times it plus 1 lies in [1,1001) and the int cast gives 1
	  * to 1000.
	  */
	 public static int rand()
	 {
	 double frand = Math.random() * 1000.0 + 1.0;
	 
	 return (int)frand;
	 }

	/**
	 * Posted by gameOverInternal so showGameOver runs on the Handler's thread.
	 */
	class gameOverRunnable implements Runnable{
		@Override
		public void run() {
			Home.getInstance().showGameOver();
		}
	}
	 
	/**
	 * Carries a game's results to the Handler's thread: entry 0 is the score and entry 1 the jump
	 * count.
	 */
	class updateStatsRunnable implements Runnable {
		int[] gameStats = new int[2];

		updateStatsRunnable(int[] newStats) {
			// Copies the first two entries, so newStats must have at least two, and the caller may
			// reuse its array after posting.
			System.arraycopy(newStats, 0, gameStats, 0, 2);
		}

		@Override
		public void run() {
			currentScore = gameStats[0];
			// Clears the previous list before any new ranks arrive.
			setRankInvisible();
			// In a challenge match the turn is handed to the main activity and the score screen
			// fields are left unchanged.
			if (currentMode == 2) {
				AppObjects.getInstance().getMainActivity()
						.onNextTurnClicked(1);

			} else {
				currentJumps = gameStats[1];
				Home.getInstance().ScoreText.setText("" + currentScore);
				if (currentMode == 0) {

					// The stored best only ever rises. A score of 120 against a best of 100 sets
					// 100 to 120 and saves it; a score of 80 leaves it alone.
					if (bestScoreEndless < currentScore) {
						bestScoreEndless = currentScore;
						MainActivity.setHighScore(bestScoreEndless);
					}
					highestScoreText.setText("Highest: " + bestScoreEndless);
					
				} else {
					if (bestScoreTimeTrial < currentScore) {
						bestScoreTimeTrial = currentScore;
						MainActivity.setHighScore(bestScoreTimeTrial);
					}
					highestScoreText.setText("Highest: "
							+ bestScoreTimeTrial);
				}
				// Submits this game's score, not the best.
				submitScore(currentScore);
			}
		}
		
	}
	/**
	 * postAtFrontOfQueue places the task ahead of anything already queued on the activity's
	 * Handler.
	 */
	public void updateStatsInternal(final int[] gameStats) {
		AppObjects.getInstance().getMainActivity().getHandler()
				.postAtFrontOfQueue(new updateStatsRunnable(gameStats));
	}
	
	/**
	 * Both posts go to the front of the queue, so if gameOverInternal is called before
	 * updateStatsInternal and neither has run yet, the stats task runs first and the score texts
	 * are filled before the game-over screen appears.
	 */
	public void gameOverInternal() {
		AppObjects.getInstance().getMainActivity().getHandler()
				.postAtFrontOfQueue(new gameOverRunnable());
	}

	/**
	 * The gameInProgress check makes repeated calls for one game act only once. Without the full
	 * version the ad path decides what comes next; otherwise the score screen is shown directly.
	 */
	public void showGameOver() {
		if (gameInProgress) {
			MusicManager.getInstance().pauseMusicAndSounds();
			gameInProgress = false;
			if (fullVersion == false)
				displayAdView();
			else
				showGameOverFinal();
		}
	}
	
	public void setGameOverParameters() {
	}

	/**
	 * Shows the challenge screen after a match (mode 2), otherwise the score screen. It also marks
	 * the game over for the surface, reloads the banner and picks the next map and bar.
	 */
	private void showGameOverFinal() {
		MusicManager.getInstance().startMenuMusic();
		hideAllViews();
		gameOverViewVisible = true;
		pauseViewVisible = false;
		if (currentMode == 2)
			challengeScreen.setVisibility(View.VISIBLE);
		else
			scoreScreen.setVisibility(View.VISIBLE);
		DemoGLSurfaceView.gameOver = true;
		AppObjects.getInstance().getmGLView().onDisplayScreen(SCREEN_HOME);
		if (adView != null) {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.setVisibility(View.VISIBLE);
			adView.loadAd(adRequest);
		}
		 AppRater.app_launched(AppObjects.getInstance().getMainActivity());
		 // rand() % 7 gives 0 to 6 and rand() % 3 gives 0 to 2; the texture flags are raised only
		 // when the pick differs from the current index.
		 int tempCurrentMap = rand()%7;
		 if(tempCurrentMap !=currentMap){
			 changeMapTexture = true;
			 currentMap = tempCurrentMap;
		 }
		 int tempCurrentBar = rand()%3;
		 if(tempCurrentBar !=currentBar){
			 changeBarTexture = true;
			 currentBar = tempCurrentBar;
		 }
		
		layout.requestLayout();
	}

    //If user clicks on Leaderboard button this method shows the Leaderboard's UI of your game
    protected void showLeaderboard() {
		AppObjects.getInstance().getMainActivity().showLeaderBoard();
		MusicManager.getInstance().playButtonsSound();
    }

    //If user clicks on Achievement button this method shows the Achievement's UI of your game
    protected void showAchievement() {
		AppObjects.getInstance().getMainActivity().showAchievement();
		MusicManager.getInstance().playButtonsSound();
    }

    //Starts sign-in if the user is not signed in,
    //otherwise shows a dialog with leaderboards, achievements and sign out
    public void showGooglePlayOptions() {
    	// When not signed in, this starts sign-in instead of opening the dialog.
    	if (!AppObjects.getInstance().getMainActivity().playrSignedIn()) {
			AppObjects.getInstance().getMainActivity().signIn();
    	}
    	else {
	    	final Dialog dialog = new Dialog(AppObjects.getInstance().getMainActivity());
	    	
	        dialog.setTitle("Google Play Options");       
	        	
	    	LinearLayout ll = new LinearLayout(AppObjects.getInstance().getMainActivity());
	    	ll.setOrientation(LinearLayout.VERTICAL);

	        TextView tv = new TextView(AppObjects.getInstance().getMainActivity());
	        tv.setText("Your are signed in with Google.");
	        // setWidth takes pixels, so this width is not scaled to the screen.
	        tv.setWidth(240);
	        tv.setPadding(4, 0, 4, 10);
	        ll.addView(tv);

	    	Button b1 = new Button(AppObjects.getInstance().getMainActivity());
	    	b1.setText("Show LeaderBoards");
	    	b1.setOnClickListener(new OnClickListener() {
	    		@Override
				public void onClick(View v) {
	    			showLeaderboard();
	    			dialog.dismiss();
	    		}});
	    	ll.addView(b1);
	    	
	    	Button b2 = new Button(AppObjects.getInstance().getMainActivity());
	    	b2.setText("Show Achievements");
	    	b2.setOnClickListener(new OnClickListener() {
	    		@Override
				public void onClick(View v) {
	    			showAchievement();
	    			dialog.dismiss();
	    		}});
	    	ll.addView(b2);
	    	
	    	
	    	Button b3 = new Button(AppObjects.getInstance().getMainActivity());
	    	b3.setText("Sign Out");
	    	b3.setOnClickListener(new OnClickListener() {
	    		@Override
				public void onClick(View v) {
	    			AppObjects.getInstance().getMainActivity().signOut();
	    			dialog.dismiss();
	    		}});
	    	
	    	ll.addView(b3);
	    	
	    	dialog.setContentView(ll);
	    	dialog.show();
    	}
    }

    //Submits the given score to Google Play
    public void submitScore(int highScore) {
		// Passes the score straight to the main activity.
		AppObjects.getInstance().getMainActivity().submitScore(highScore);
    }

	public void alertDismiss(int requestCode) {
	}

	void checkAndSetFullVersion() {
	}

	/**
	 * Opens the page in a viewer and unlocks character 3 (entry 2) as soon as the intent is
	 * started, saving that state.
	 */
	private void facebookLike() {
		String url = "http://www.facebook.com/examplestudio";
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		AppObjects.getInstance().getMainActivity().startActivity(i);
		MusicManager.getInstance().playButtonsSound();
		characterUnlocked[2] = true;
		MainActivity.setCharacterBoughtOrNot(2, true);
	}

	private void moreGames() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The market scheme is opened by an installed store app through ACTION_VIEW.
		intent.setData(Uri.parse("market://search?q=pub:" + "ExampleStudio"));
		AppObjects.getInstance().getMainActivity().startActivity(intent);
		MusicManager.getInstance().playButtonsSound();
	}
	
	private void rateNow() {
		try {
			MusicManager.getInstance().playButtonsSound();
			String APP_PNAME = "com.dalrerio.jumps";
			MainActivity mContext = AppObjects.getInstance().getMainActivity();
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + APP_PNAME)));
		} catch (Exception e) {
			System.err.println("Error in click");
		}
		MusicManager.getInstance().playButtonsSound();

	}

	/**
	 * Flips mute, swaps the button icon to match, saves the setting, then tells MusicManager to
	 * apply it.
	 */
	protected void toggleSound() {
		Resources res = AppObjects.getInstance().getMainActivity()
				.getResources();
		isMuteMode = !isMuteMode;
		if (isMuteMode) {
			sound.setBackgroundDrawable(res
					.getDrawable(R.drawable.button_mute));
		} else {
			sound.setBackgroundDrawable(res
					.getDrawable(R.drawable.button_sound));
		}
		AppObjects.getInstance().getMainActivity().setMuteInfo(isMuteMode);
		MusicManager.getInstance().setSoundsStatus();
		MusicManager.getInstance().playButtonsSound();

	}

	/**
	 * Closes the ad panel and continues to the score screen; used by the skip button, the remove
	 * button and the back key.
	 */
	private void skipAds() {
		skipRemoveAdPanel.setVisibility(View.INVISIBLE);
		showGameOverFinal();
		MusicManager.getInstance().playButtonsSound();
	}

	@SuppressWarnings("unused")
	private void removeAds() {
		skipRemoveAdPanel.setVisibility(View.INVISIBLE);
		showGameOverFinal();
		MusicManager.getInstance().playButtonsSound();
	}

	/**
	 * Chooses between the delayed-skip ad panel and going straight to the score screen. With
	 * rand() in 1 to 1000, games 1 to 4 show the panel when rand() % 8 == 0, which is 125 of 1000
	 * values; games 5 to 9 use % 6 (166 values); otherwise, including a count of 0, % 3 is used
	 * (333 values).
	 */
	private void displayAdView() {
		if (fullVersion == false) {
			 // Show the skippable ad panel less often during the first games
			 boolean displayAds= false; 
			 if(totalGamesPlayed>0 && totalGamesPlayed<5){
				 if(rand()%8==0)
					 displayAds=true;
			 }else if(totalGamesPlayed>=5 && totalGamesPlayed<10){
				 if(rand()%6==0)
					 displayAds=true;
			 }else{
				 if(rand()%3==0)
					 displayAds=true;
			 }
			if(displayAds){
				skipRemoveAdPanel.setVisibility(View.VISIBLE);
				skipButton.setVisibility(View.INVISIBLE);
				removeButton.setVisibility(View.INVISIBLE);
				// The skip and remove buttons appear only 2800 ms after the panel, so the player
				// cannot leave it at once.
				AppObjects.getInstance().getMainActivity().getHandler()
						.postDelayed(new Runnable() {
							@Override
							public void run() {
								skipButton.setVisibility(View.VISIBLE);
								skipRemoveAdPanel.bringChildToFront(skipButton);
								layout.requestLayout();

								removeButton.setVisibility(View.VISIBLE);
								skipRemoveAdPanel.bringChildToFront(removeButton);
								layout.requestLayout();
							}
						}, 2800);
				if (skipRemoveAdView != null) {
					AdRequest adRequest = new AdRequest.Builder().build();
					skipRemoveAdView.setVisibility(View.VISIBLE);
					skipRemoveAdView.loadAd(adRequest);
					
				}
			}else{
				 // When the panel is not chosen, cb's showInterstitial is called if ads are
				 // enabled, and the score screen follows either way.
				 if(MainActivity.shouldDisplayAds()){
				 	AppObjects.getInstance().getMainActivity().cb.showInterstitial();
				 }
				 showGameOverFinal();
			}
		} else {
			showGameOverFinal();
		}
	}

	/**
	 * On the first call after construction the surface is not told to change screens; later calls
	 * switch it to its home state. Either way menu music starts.
	 */
	public void prepareToDisplay() {
		if (firsttime) {
			firsttime = false;
		} else {
			AppObjects.getInstance().getmGLView().onDisplayScreen(SCREEN_HOME);
		}
		getInstance().layout.requestLayout();
		MusicManager.getInstance().startMenuMusic();
	}

	
	/**
	 * After a purchase the banner reference is dropped, so every null-checked banner path in this
	 * class skips it from then on.
	 */
	public void removeAllAds(boolean bought) {
		if (bought) {
			pauseScreenAdView.setVisibility(View.INVISIBLE);

			if (adView != null) {
				adView.setVisibility(View.INVISIBLE);
			}
			adView = null;
		} else {
			if (adView != null) {
				try {
					adView.setVisibility(View.VISIBLE);
				} catch (Exception e) {

				}
			}
		}
	}
	private boolean firsttime=true;

	/**
	 * Loads a new request each time the banner is shown, and only while the full version is not
	 * owned.
	 */
	public void displayAds() {
		if (fullVersion == false) {
			if (adView!=null) {
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.setVisibility(View.VISIBLE);
				adView.loadAd(adRequest);
			}
		}
	}

	public boolean getCharacter(int arg0) {
		return false;
	}

	public RelativeLayout getLayout() {
		return layout;
	}

	/**
	 * Drops the singleton so the next getInstance builds a new view tree.
	 */
	public static void cleanup() {
		homeInstance = null;
	}
	/**
	 * index must be 0 to 9, the ten rows built in createScoreScreen; the row is filled and made
	 * visible.
	 */
	public void setRank(int index, String rank, String name, String score) {
		rankBlockArray.elementAt(index).setRank(rank,name,score);
		rankBlockArray.elementAt(index).layout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Scrolls back to the top and hides all ten rows. Then it shows the list only when signed in,
	 * and the sign-in button otherwise.
	 */
	public void setRankInvisible() {
		weeklyScoreScrollView.scrollTo(0, 0);
		for(int i=0;i<10;i++){
			rankBlockArray.elementAt(i).layout.setVisibility(View.INVISIBLE);
		}
		if(AppObjects.getInstance().getMainActivity().playrSignedIn()){
			weeklyScoreScrollView.setVisibility(View.VISIBLE);
			gPlusSignInButton.setVisibility(View.INVISIBLE);
		}else{
			weeklyScoreScrollView.setVisibility(View.INVISIBLE);
			gPlusSignInButton.setVisibility(View.VISIBLE);
		}
	}

}
