/*
 * Runs a native-library arcade game inside a Google Play Games activity and ties it to ads, in-app
 * billing, saved settings and two-player turn-based matches. Startup goes from onCreate, which
 * sets up the window, the ad SDK and billing, to a background task that reads the activity's
 * private preferences and then posts loadStartup, which builds the layout around the home view and
 * restores owned purchases. Lifecycle and window-focus callbacks pause and resume ad views, music
 * and the GL surface, and two flags let the focus path reuse onPause and onResume without
 * repeating the lifecycle calls. Static helpers write scores, characters, achievements and the
 * ad-free flag to the same preferences and mirror them into Home's static fields. Matches carry a
 * Skeleton with a turn counter and two scores, -1 meaning not yet submitted; a player's own score
 * is also kept in preferences under the match ID until an update or finish call for that match
 * succeeds.
 */
package com.dalrerio.jumps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.dalrerio.jumps.util.IabHelper;
import com.dalrerio.jumps.util.IabResult;
import com.dalrerio.jumps.util.Inventory;
import com.dalrerio.jumps.util.Purchase;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchBuffer;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.util.ArrayList;

public class MainActivity extends BaseGameActivity implements OnInvitationReceivedListener, OnTurnBasedMatchUpdateReceivedListener {

	static {
		// Runs once when the class initializes: clearing gameLoaded makes the first startup both
		// read settings in DownloadTask and show the home screen in loadStartup, and loading the
		// jumps library is what lets the native method declared below link.
		DemoGLSurfaceView.gameLoaded = false;
		System.loadLibrary("jumps");
	}
	/**
	 * Root layout created by loadStartup; it holds the home view and becomes the content view, so
	 * it is null until the background settings task has finished.
	 */
	private RelativeLayout MainLayout;
	public static String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	public static boolean firstTimeInstall = true;
	public static int SDK_INT = Build.VERSION.SDK_INT;
	/**
	 * Created in onCreate on the main thread before DownloadTask starts, because the task's
	 * onPostExecute posts loadStartup through it; getHandler returns null before onCreate.
	 */
	private Handler handler;
	private String currentUser;
	public Chartboost cb;
	/**
	 * True only while onWindowFocusChanged is calling onPause; it makes onPause skip
	 * super.onPause, the ad views and the GL view, so losing focus pauses music and play without a
	 * second lifecycle pause.
	 */
	private boolean WindowFocusChangedPause = false;
	/**
	 * Counterpart of the pause flag: true only while onWindowFocusChanged calls onResume, so that
	 * path skips super.onResume, the ad views and the GL view but still resumes music and hides
	 * the progress screen.
	 */
	private boolean WindowFocusChangedResume = false;
	/**
	 * Last value passed to onWindowFocusChanged; music is resumed only while it is true, here and
	 * in the exit dialog's No button.
	 */
	private boolean AppHasFocus = false;
	/**
	 * Passed as the duration argument of every toast in this class, and doubled for the longer
	 * score and match-result messages.
	 */
	static final int TOAST_DELAY = 2000;

	/**
	 * Billing helper built in onCreate and set to null after dispose in onDestroy; every billing
	 * listener returns at once when it is null, so late callbacks after destroy do nothing.
	 */
	public IabHelper inAppHelper;

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Runs on the main thread after DownloadTask has loaded settings: registers a new GL surface
	 * view with AppObjects, wraps the home view in a full-screen layout, sets it as content and,
	 * on a fresh load, shows the home screen. It then asks billing for owned items; any exception
	 * from that query is ignored, so startup still completes without restoring purchases.
	 */
	public void loadStartup() {
		AppObjects.getInstance().setUpViewObjects(this, new DemoGLSurfaceView(this));
		MainLayout = new RelativeLayout(this);
		MainLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		addViews();
		setContentView(MainLayout);
		// gameLoaded stays true when the activity pauses without finishing, so a startup in the
		// same process skips re-preparing the home screen; it is false after the static block or a
		// finishing pause.
		if (!DemoGLSurfaceView.gameLoaded)
			gotoHomeScreen();
		try {
			if (inAppHelper != null) {
				// checking on app start up if any char purchases made on some other device etc
				inAppHelper.queryInventoryAsync(mGotInventoryListener);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Window setup comes before the handler and the background task so the first layout is
	 * full-screen landscape, and the handler must exist before DownloadTask can call back into it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setTheme(R.style.Theme_dalrerio);

		// Full-screen flag plus the fixed landscape orientation keep the game surface at one
		// shape, and the keep-screen-on flag below stops the display from sleeping during play.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		handler = new Handler();
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		
		// Any failure while starting the ad SDK is swallowed; cb then holds whatever
		// sharedChartboost returned before the failure, or stays null if that call threw.
		try//chartboost
		{
		
			cb = Chartboost.sharedChartboost();
			String appId = "YOUR_CHARTBOOST_APP_ID";
			String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
			// The delegate passed here is how the ad SDK asks this activity whether to show
			// interstitials and the more-apps page.
			cb.onCreate(this, appId, appSignature, chartBoostDelegate);
			cb.startSession();		
		}catch(Exception e){}
		
		// The helper gets the billing public key; the setup listener below takes no action on
		// success, and the inventory query itself is started later from loadStartup.
		String base64EncodedPublicKey = "YOUR_PUBLIC_KEY_HERE";
		try {
			inAppHelper = new IabHelper(this, base64EncodedPublicKey);
			inAppHelper.enableDebugLogging(false);
			inAppHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					if (result.isSuccess() && inAppHelper != null) {

					}

				}
			});
		} catch (Exception e) {

		}
		// Settings are read on a background thread; the string argument is not read by
		// doInBackground.
		new DownloadTask().execute("Any parameters my download task needs here");
	}
	/**
	 * Answers the ad SDK's questions and callbacks; only the interstitial display check and the
	 * dismiss callback hold logic, the rest always allow requests or ignore the event.
	 */
	private ChartboostDelegate chartBoostDelegate = new ChartboostDelegate()
	{
		// Returns false only when the home view exists, the play view is on top, the game is not
		// paused and a game is in progress. For example, during active play all four hold and no
		// interstitial appears; on the game-over screen isPlayViewOnTop is false, so it returns
		// true.
		@Override
		public boolean shouldDisplayInterstitial(String location) {
				//don't show chartboost while a game is being played
			if (AppObjects.getInstance().getHomeView() != null && isPlayViewOnTop() && !DemoGLSurfaceView.pause && Home.getInstance().gameInProgress)
				return false;
			else
				return true;
		}
		@Override
		public boolean shouldRequestInterstitial(String location) { 
			return true; 
		}

		@Override
		public void didCacheInterstitial(String location) {
		}

		@Override
		public void didFailToLoadInterstitial(String location) {
		}

		@Override
		public void didDismissInterstitial(String location) {
			// Requests a fresh interstitial for the same location right after one is dismissed, so
			// the next display has one cached.
			cb.cacheInterstitial(location);
		}

		@Override
		public void didCloseInterstitial(String location) {
		}

		@Override
		public void didClickInterstitial(String location) {
		}

		@Override
		public void didShowInterstitial(String location) {

		}

		// Mark: More Apps
		@Override
		public boolean shouldDisplayLoadingViewForMoreApps() {
			return true;
		}

		@Override
		public boolean shouldRequestMoreApps() {
			return true;
		}

		@Override
		public boolean shouldDisplayMoreApps() {
			return true;
		}

		@Override
		public void didFailToLoadMoreApps() {
		}

		@Override
		public void didCacheMoreApps() {
		}

		@Override
		public void didDismissMoreApps() {
		}

		@Override
		public void didCloseMoreApps() {
		}

		@Override
		public void didClickMoreApps() {
		}

		@Override
		public void didShowMoreApps() {
		}

		@Override
		public boolean shouldRequestInterstitialsInFirstSession() {
			return true;
		}
	};
	
	/**
	 * Loads saved settings off the main thread, then hands control back to the main thread for
	 * view setup.
	 */
	private class DownloadTask extends AsyncTask<String, Void, Object> {
		protected Object doInBackground(String... args) {
			// Only a fresh load reads preferences, so an already loaded game keeps its in-memory
			// Home values.
			if (!DemoGLSurfaceView.gameLoaded)
				loadSettings();

			// The returned object is not used by onPostExecute; only the completion matters.
			return "replace this with your data object";
		}

		@Override
		protected void onPostExecute(Object result) {
			// onPostExecute already runs on the main thread; posting at the front of the queue
			// defers loadStartup briefly while placing it ahead of any other queued messages.
			getHandler().postAtFrontOfQueue(new Runnable() {
				@Override
				public void run() {
					loadStartup();
				}
			});
		}
	}

	/**
	 * Handles only the first Back press of a hold (repeat count 0); every other key goes to the
	 * base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Order matters: an open ad view consumes the press first, then Home's own back handling,
		// and only then music is paused and either the pause menu or an exit dialog appears. Back
		// is never passed to super here.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			try {
				// Exceptions from the ad SDK or Home are swallowed so the press falls through to
				// the pause and exit handling below.
				if (cb.onBackPressed()) // If a Chartboost view exists, close it and return
					return false;
				// else handle the back button as normal
				if (Home.getInstance().handledBackButton())
					return false;
			} catch (Exception e) {
			}
			if (MusicManager.getInstance() != null)
				MusicManager.getInstance().pauseMusicAndSounds();
			if (AppObjects.getInstance().getHomeView() != null) {
				// During active, unpaused play Back opens the pause menu instead of offering to
				// exit.
				if (isPlayViewOnTop() && !DemoGLSurfaceView.pause && Home.getInstance().gameInProgress) {
					Home.getInstance().showPause();
					return false;

				} else {
					try {
						AlertDialog.Builder builder = new AlertDialog.Builder(AppObjects.getInstance().getMainActivity());
						// Yes calls onDestroy directly, which disposes billing, tears down shared
						// objects and ends the process.
						builder.setMessage("Exit Game?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								onDestroy();
								dialog.cancel();
							}
						}).setNegativeButton("No", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								// No resumes music only under the same five conditions onResume
								// checks, so music stays off if a game is running or the app lost
								// focus.
								if (MusicManager.isInitialized && AppObjects.getInstance().getHomeView().getVisibility() == View.VISIBLE && !Home.getInstance().gameInProgress && AppHasFocus && DemoGLSurfaceView.gameOver)
									MusicManager.getInstance().resumeMusicAndSounds();
							}
						});

						AlertDialog shopConfirm = builder.create();
						shopConfirm.show();
					} catch (Exception e) {
					}
				}
			}
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Serves both the real lifecycle pause and the focus-loss path started by
	 * onWindowFocusChanged; the flag decides which steps run.
	 */
	@Override
	protected void onPause() {
		if (!WindowFocusChangedPause) {
			if (Home.skipRemoveAdView != null)
				Home.skipRemoveAdView.pause();
			if (Home.adView != null)
				Home.adView.pause();
			super.onPause();
		}
		// The rest runs only after startup has finished loading, so nothing here touches views
		// that do not exist yet.
		if (DemoGLSurfaceView.gameLoaded) {
			// A finishing activity clears gameLoaded so a later start in the same process reads
			// settings and shows the home screen again; any other pause keeps it true.
			if (isFinishing())
				DemoGLSurfaceView.gameLoaded = false;
			else
				DemoGLSurfaceView.gameLoaded = true;
			if (MusicManager.isInitialized) {
				MusicManager.getInstance().pauseMusicAndSounds();
			}
			// Home.isInitialized is checked before getInstance so an early pause does not create
			// or touch an unready Home.
			if (Home.isInitialized && AppObjects.getInstance().getHomeView() != null && isPlayViewOnTop() && !DemoGLSurfaceView.pause && Home.getInstance().gameInProgress) {
				Home.getInstance().showPause();
			}
			// The GL surface is paused only on a real lifecycle pause, so a brief focus loss such
			// as a dialog does not stop rendering.
			if (AppObjects.getInstance().getmGLView() != null && !WindowFocusChangedPause) {
				AppObjects.getInstance().getmGLView().onPause();
			}
		}
	}

	/**
	 * Serves both the real lifecycle resume and the focus-gain path; like onPause, the flag skips
	 * the base class, ad views and the GL view on the focus path.
	 */
	@Override
	protected void onResume() {
		if(!WindowFocusChangedResume){
			if (Home.skipRemoveAdView != null)
				Home.skipRemoveAdView.resume();
			if (Home.adView != null)
				Home.adView.resume();
			super.onResume();
		}
		// Music resumes only when it is initialized, the home view is visible, no game is in
		// progress, the window has focus and the game is over. Because onWindowFocusChanged sets
		// AppHasFocus before calling onResume, the focus-gain pass can resume music even when the
		// lifecycle pass saw no focus.
		if (MusicManager.isInitialized && AppObjects.getInstance().getHomeView().getVisibility() == View.VISIBLE && !Home.getInstance().gameInProgress && AppHasFocus && DemoGLSurfaceView.gameOver) {
			 MusicManager.getInstance().resumeMusicAndSounds();
		}
		if (AppObjects.getInstance().getmGLView() != null && !WindowFocusChangedResume) {
			AppObjects.getInstance().getmGLView().onResume();
		}
		try {
			// Only on focus regain, a still-visible progress screen is hidden; errors here, such
			// as Home not being ready, are ignored.
			if (WindowFocusChangedResume && AppObjects.getInstance().getHomeView() != null && Home.getInstance().progressScreen.getVisibility() == View.VISIBLE) {
				Home.getInstance().progressScreen.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Records focus and then runs onPause or onResume with the matching flag set; the calls are
	 * synchronous, so the flag is set for exactly that call and later lifecycle callbacks take the
	 * full path.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		AppHasFocus = hasFocus;
		if (!hasFocus) {
			WindowFocusChangedPause = true;
			onPause();
			WindowFocusChangedPause = false;
		} else {
			WindowFocusChangedResume = true;
			onResume();
			WindowFocusChangedResume = false;
		}
	}

	/**
	 * True whenever gameOver is false, meaning the play view rather than the home or other screens
	 * is in front.
	 */
	private boolean isPlayViewOnTop() {
		if (DemoGLSurfaceView.gameOver) // homescreen or other views on top
			return false;
		else
			return true;
	}

	/**
	 * Starts the ad SDK for this activity and resumes music when the activity is registered, music
	 * is ready and no game is running; the catch covers only Error types, so exceptions propagate.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		try {
			cb.onStart(this);
			if (AppObjects.getInstance().getMainActivity() != null && MusicManager.isInitialized && DemoGLSurfaceView.gameOver) {
				MusicManager.getInstance().resumeMusicAndSounds();
			}
		} catch (Error e) {
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * The ad SDK is stopped after the base class stop.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		cb.onStop(this);

	}

	/**
	 * Called by the system and directly by the exit dialog; it releases billing and ad views,
	 * clears AppObjects, finishes and then kills the process, so all static state, including
	 * gameLoaded, starts fresh on the next launch.
	 */
	@Override
	protected void onDestroy() {
		// Nulling the helper after dispose makes any billing callback still in flight return
		// early.
		if (inAppHelper != null) {
			inAppHelper.dispose();
			inAppHelper = null;
		}
		System.err.println("on destroy called");
		if (Home.skipRemoveAdView != null)
			Home.skipRemoveAdView.destroy();
		if (Home.adView != null)
			Home.adView.destroy();
		super.onDestroy();
		if (AppObjects.getInstance() != null) {
			AppObjects.getInstance().cleanUpObjects();
			AppObjects.cleanup();
		}
		System.gc();
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * The home view is detached from an earlier layout first, because Android throws when adding a
	 * view that already has a parent; the cast assumes that parent is a RelativeLayout.
	 */
	public void addViews() {
		if (AppObjects.getInstance().getHomeView().getParent() != null)
			((RelativeLayout) AppObjects.getInstance().getHomeView().getParent()).removeView(AppObjects.getInstance().getHomeView());
		MainLayout.addView(AppObjects.getInstance().getHomeView());
	}

	/**
	 * Makes the home view visible and lets Home prepare its screens for display.
	 */
	public void gotoHomeScreen() {
		AppObjects.getInstance().getHomeView().setVisibility(View.VISIBLE);
		Home.getInstance().prepareToDisplay();

	}

	/**
	 * Runs on DownloadTask's background thread. A missing playedBefore key, read as -1, marks a
	 * first run, which writes defaults; any other value loads every saved field into Home and
	 * MusicManager.
	 */
	private void loadSettings() {
		SharedPreferences settings = getPreferences(MODE_PRIVATE);
		int playedBefore = settings.getInt("playedBefore", -1);
		if (playedBefore != -1) {
			Home.isMuteMode = settings.getBoolean("SoundsMute", false);
			MusicManager.isMuted = Home.isMuteMode;
			Home.fullVersion = settings.getBoolean("isProUpgradePurchased", false);
			Home.totalGamesPlayed = settings.getInt("totalGamesPlayed", 0);
			Home.bestScoreEndless = settings.getInt("bestScoreEndless", 0);
			Home.bestScoreTimeTrial = settings.getInt("bestScoreTimeTrial", 0);
			Home.currentCharacter = settings.getInt("currentCharacter", 1);
			// Characters 1 to 6 are read from their keys while character 0 is always forced
			// unlocked, so Home.characterUnlocked needs at least 7 entries and achievementArray at
			// least 10.
			for (int i = 1; i < 7; i++) {
				Home.characterUnlocked[i] = settings.getBoolean("characterUnlocked" + i, false);
			}
			Home.characterUnlocked[0] = true;

			for (int i = 0; i < 10; i++) {
				Home.achievementArray[i] = settings.getBoolean("achievementArray" + i, false);
			}
		} else {

			// First run: writes defaults and playedBefore=1 so later launches take the load
			// branch; the full-version flag and games-played count are taken from Home's current
			// values, and Home's other fields keep their initial values.
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("SoundsMute", false);
			editor.putBoolean("isProUpgradePurchased", Home.fullVersion);
			editor.putInt("playedBefore", 1);
			editor.putInt("totalGamesPlayed", Home.totalGamesPlayed);
			editor.putInt("bestScoreEndless", 0);
			editor.putInt("bestScoreTimeTrial", 0);
			editor.putInt("currentCharacter", 1);

			editor.putBoolean("characterUnlocked" + 0, true);
			for (int i = 1; i < 7; i++) {
				editor.putBoolean("characterUnlocked" + i, false);
			}
			for (int i = 0; i < 10; i++) {
				editor.putBoolean("achievementArray" + i, false);
			}

			// commit writes synchronously, which is acceptable here because this runs off the main
			// thread.
			editor.commit();
		}
	}

	/**
	 * Stores the score for the current mode without comparing it with the saved best, so callers
	 * decide whether it is a new high; mode 0 writes bestScoreEndless, any other mode
	 * bestScoreTimeTrial.
	 */
	public static void setHighScore(int score) {
		SharedPreferences sharedPref = AppObjects.getInstance().getMainActivity().getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		if (Home.currentMode == 0)
			editor.putInt("bestScoreEndless", score);
		else
			editor.putInt("bestScoreTimeTrial", score);
		editor.commit();
	}

	/**
	 * Reads the unlock flag from preferences, not from Home.characterUnlocked, so it reflects only
	 * what has been committed.
	 */
	public static boolean getCharacter(int type) {
		SharedPreferences sharedPref = AppObjects.getInstance().getMainActivity().getPreferences(Context.MODE_PRIVATE);
		return sharedPref.getBoolean("characterUnlocked" + type, false);
	}

	/**
	 * Updates Home, saves the choice, and raises changeHeroTexture so the render side can swap the
	 * hero texture.
	 */
	public static void setCharacterType(int type) {
		Home.currentCharacter = type;
		SharedPreferences sharedPref = AppObjects.getInstance().getMainActivity().getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt("currentCharacter", type);
		editor.commit();
		DemoGLSurfaceView.changeHeroTexture = true;

	}

	/**
	 * Only ever writes true for the given achievement index; nothing here clears an achievement.
	 */
	public static void setAchievementArray(int index) {
		SharedPreferences sharedPref = AppObjects.getInstance().getMainActivity().getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("achievementArray" + index, true);
		editor.commit();
	}

	/**
	 * Type is the zero-based index into Home.characterUnlocked, so the char2 purchase is stored as
	 * characterUnlocked1.
	 */
	public static void setCharacterBoughtOrNot(int type, boolean value) {
		SharedPreferences sharedPref = AppObjects.getInstance().getMainActivity().getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("characterUnlocked" + type, value);
		Home.characterUnlocked[type] = true;
		editor.commit();
	}

	/**
	 * Persists the ad-free flag, then updates Home's full-version state and removes or restores
	 * its ads to match.
	 */
	public static void setRemoveAds(boolean value) {
		SharedPreferences sharedPref = AppObjects.getInstance().getMainActivity().getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("isProUpgradePurchased", value);
		editor.commit();
		Home.getInstance().setFullVersion(value);
		Home.getInstance().removeAllAds(value);

	}

	/**
	 * Statistics are forwarded to Home only while a game is in progress; calls at other times are
	 * dropped.
	 */
	public static void UpdateStats(int[] gameStat) {
		if (Home.gameInProgress)
			Home.getInstance().updateStatsInternal(gameStat);
	}

	public static void showGameOver() {
		Home.getInstance().gameOverInternal();
	}

	/**
	 * Defaults to true when the key is missing, unlike loadSettings, which reads it with a default
	 * of false.
	 */
	public boolean getMuteInfo() {
		return getPreferences(Context.MODE_PRIVATE).getBoolean("SoundsMute", true);

	}

	/**
	 * Pauses or resumes audio first, then saves the flag and updates MusicManager and Home so the
	 * stored and in-memory mute states agree.
	 */
	public void setMuteInfo(boolean info) {
		if (info)
			MusicManager.getInstance().pauseMusicAndSounds();
		else
			MusicManager.getInstance().resumeMusicAndSounds();
		SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("SoundsMute", info);
		editor.commit();
		MusicManager.isMuted = info;
		MusicManager.getInstance().setSoundsStatus();
		Home.isMuteMode = info;

	}

	/**
	 * Increments the in-memory count before saving it, so the stored value always matches
	 * Home.totalGamesPlayed.
	 */
	public void increaseTotalGamesPlayed() {
		SharedPreferences sharedPref = AppObjects.getInstance().getMainActivity().getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		Home.totalGamesPlayed++;
		editor.putInt("totalGamesPlayed", Home.totalGamesPlayed);
		editor.commit();
	}

	/**
	 * Refreshes Home's full-version flag from preferences and returns Home's value, so a purchase
	 * saved elsewhere is picked up.
	 */
	public boolean getFullVersion() {
		SharedPreferences settings = getPreferences(MODE_PRIVATE);
		Home.getInstance().setFullVersion(settings.getBoolean("isProUpgradePurchased", false));
		return Home.getInstance().isFullVersion();
	}

	/**
	 * True exactly when Home is not in full-version mode.
	 */
	public static boolean shouldDisplayAds() {
		return !Home.getInstance().isFullVersion() ? true : false;
	}

	/**
	 * Changes only Home's in-memory state; unlike setRemoveAds nothing is written to preferences.
	 */
	public static void disableAds() {
		Home.getInstance().setFullVersion(true);
		Home.getInstance().removeAllAds(true);
	}

	private native String invokeNativeFunction();

	// gamification starts here
	public String getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(String currentUser) {
		this.currentUser = currentUser;
	}

	/**
	 * Clears both pending navigation flags so a later successful sign-in does not jump to the
	 * challenge screen or submit a score.
	 */
	@Override
	public void onSignInFailed() {
		mHelper.getSignInError();
		Home.gotoChallengeScreen = false;
		Home.gotoSubmitScore = false;
	}

	/**
	 * If the sign-in helper holds a match, opens it directly; otherwise checks for pending my-turn
	 * matches and invitations, both of which return without work when not signed in.
	 */
	public void afterStartUpPlz() {
		try {
			if (isSignedIn() && mHelper.getTurnBasedMatch()!=null) {
				updateMatch(mHelper.getTurnBasedMatch());
			} else {
				handleUnfinishedmatches();
				handleInvitationmatches();

			}
		} catch (Exception e) {
		}

	}

	/**
	 * Registers this activity for invitation and match-update events, then carries out whatever a
	 * sign-in prompt was waiting for before checking pending matches.
	 */
	@Override
	public void onSignInSucceeded() {
		try {
			Games.Invitations.registerInvitationListener(getApiClient(), this);
			Games.TurnBasedMultiplayer.registerMatchUpdateListener(getApiClient(), this);

			// A pending challenge request is honoured only if the home screen is still visible;
			// otherwise it is cancelled, so the user is never pulled away from another screen.
			if (Home.gotoChallengeScreen) {
				if (Home.getInstance().homeScreen.getVisibility() == View.VISIBLE) {
					Home.getInstance().hideAllViews();
					Home.getInstance().challengeScreen.setVisibility(View.VISIBLE);
				} else
					Home.gotoChallengeScreen = false;
			}
			// A pending score submission runs only if the score screen and its sign-in button are
			// still showing; the flag is cleared either way.
			if (Home.gotoSubmitScore) {
				if (Home.getInstance().scoreScreen.getVisibility() == View.VISIBLE && Home.getInstance().gPlusSignInButton.getVisibility() == View.VISIBLE) {
					Home.getInstance().setRankInvisible();
					submitScore(Home.currentScore);
				}
				Home.gotoSubmitScore = false;
			}
			// check pending multiplayer matches and invitations once the game
			// is loaded
			if (DemoGLSurfaceView.gameLoaded) {
				// Pending matches and invitations are handled only once the game is loaded, since
				// their handlers may start a game or show results.
				handleUnfinishedmatches();
				handleInvitationmatches();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * When signed in, submits the score to the current mode's leaderboard, refreshes the all-time
	 * and daily rank labels and the top-ten list asynchronously, and checks achievements.
	 * Character unlocks are checked even when not signed in.
	 */
	public void submitScore(int score) {
		if (isSignedIn()) {
			if (Home.currentMode == 0)
				Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_endless), score);
			else
				Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_timetrial), score);

			// The label is reset to a dash first and is overwritten only if the load succeeds with
			// a non-zero rank, so a failed or unranked result leaves the dash.
			Home.getInstance().globalRankText.setText("Global Rank: -");
			Games.Leaderboards
					.loadCurrentPlayerLeaderboardScore(getApiClient(), (Home.currentMode == 0) ? getString(R.string.leaderboard_endless) : getString(R.string.leaderboard_timetrial), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
					.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
						public void onResult(Leaderboards.LoadPlayerScoreResult scoreResult) {
							if (scoreResult != null) {
								// here we get the score object:
								if (scoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
									LeaderboardScore playerScore = scoreResult.getScore();
									if (playerScore != null) {
										long rank = playerScore.getRank();
										if (rank != 0) {
											Home.globalRankLabel = rank;
											Home.getInstance().globalRankText.setText("Global Rank: " + Home.globalRankLabel);
										}
									}
								}
							}
						}
					});

			// for daily scoring
			Home.getInstance().dailyrankText.setText("Today's Rank: -");
			Games.Leaderboards
					.loadCurrentPlayerLeaderboardScore(getApiClient(), (Home.currentMode == 0) ? getString(R.string.leaderboard_endless) : getString(R.string.leaderboard_timetrial), LeaderboardVariant.TIME_SPAN_DAILY, LeaderboardVariant.COLLECTION_PUBLIC)
					.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
						public void onResult(Leaderboards.LoadPlayerScoreResult scoreResult) {
							if (scoreResult != null) {
								// here we get the score object:
								if (scoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
									LeaderboardScore playerScore = scoreResult.getScore();
									if (playerScore != null) {
										long rank = playerScore.getRank();
										if (rank != 0) {
											Home.dailyRankLabel = rank;
											Home.getInstance().dailyrankText.setText("Today's Rank: " + Home.dailyRankLabel);
										}
									}
								}
							}
						}
					});
			// Loads up to 10 all-time public scores; index advances even for null entries so each
			// score lands in its own row, and the buffer is released after reading as Play Games
			// data buffers require.
			PendingResult<Leaderboards.LoadScoresResult> scoreResult = Games.Leaderboards
					.loadTopScores(getApiClient(), (Home.currentMode == 0) ? getString(R.string.leaderboard_endless) : getString(R.string.leaderboard_timetrial), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, 10);
			scoreResult.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {

				@Override
				public void onResult(Leaderboards.LoadScoresResult loadScoreResult) {
					LeaderboardScoreBuffer scoreBuffer = loadScoreResult.getScores();
					int index = 0;
					for (LeaderboardScore leaderScore : scoreBuffer) {
						if (leaderScore != null) {
							Home.getInstance().setRank(index, leaderScore.getDisplayRank(), leaderScore.getScoreHolderDisplayName(), leaderScore.getDisplayScore());
						}
						index++;
					}
					scoreBuffer.release();

				}

			});

			// Achievements are unlocked through the Games API, so they are checked only inside the
			// signed-in branch.
			checkAndSetAchievements();

		}
		checkSetCharacrters();
	}

	/**
	 * Unlocks each achievement whose rule matches the current mode and score and that is not yet
	 * marked; indices 0 to 6 have rules and 7 to 9 have none here. For example, time-trial mode
	 * (1) with score 260 unlocks indices 0 and 2 on the first call, and marking and saving each
	 * one keeps it from being sent again.
	 */
	private void checkAndSetAchievements() {

		for (int i = 0; i < 10; i++) {
			if (Home.achievementArray[i] == false) {
				switch (i) {
				case 0:
					if (Home.currentMode == 1 && Home.currentScore >= 100) {
						Games.Achievements.unlock(getApiClient(), getString(R.string.novice_jumper));
						Home.achievementArray[i] = true;
						setAchievementArray(i);
					}
					break;
				case 1:
					if (Home.currentMode == 0 && Home.currentScore >= 100) {
						Games.Achievements.unlock(getApiClient(), getString(R.string.learning_to_fly));
						Home.achievementArray[i] = true;
						setAchievementArray(i);

					}
					break;
				case 2:
					if (Home.currentMode == 1 && Home.currentScore >= 250) {
						Games.Achievements.unlock(getApiClient(), getString(R.string.mediocrity_achieved));
						Home.achievementArray[i] = true;
						setAchievementArray(i);

					}
					break;
				case 3:
					if (Home.currentMode == 0 && Home.currentScore >= 300) {
						Games.Achievements.unlock(getApiClient(), getString(R.string.almost_there));
						Home.achievementArray[i] = true;
						setAchievementArray(i);

					}
					break;
				case 4:
					if (Home.currentMode == 1 && Home.currentScore >= 400) {
						Games.Achievements.unlock(getApiClient(), getString(R.string.mastered_timeTrial));
						Home.achievementArray[i] = true;
						setAchievementArray(i);

					}
					break;
				case 5:
					if (Home.currentMode == 0 && Home.currentScore >= 600) {
						Games.Achievements.unlock(getApiClient(), getString(R.string.ready_for_any_challenge));
						Home.achievementArray[i] = true;
						setAchievementArray(i);

					}
					break;
				case 6:
					if (Home.currentMode == 0 && Home.currentScore >= 999) {
						Games.Achievements.unlock(getApiClient(), getString(R.string.expert_endless));
						Home.achievementArray[i] = true;
						setAchievementArray(i);

					}
					break;
					
				}
			}
		}

	}

	/**
	 * Unlocks characters earned by score; indices 1, 3, 4, 5 and 6 have rules, while 0 is always
	 * unlocked and 2 comes only from a purchase. For example, endless mode (0) with score 350
	 * unlocks indices 3 and 5 if they are still locked.
	 */
	private void checkSetCharacrters() {

		for (int i = 0; i < 7; i++) {
			if (Home.characterUnlocked[i] == false) {
				switch (i) {
				case 1:
					if (Home.currentMode == 1 && Home.currentScore >= 100) {
						Home.characterUnlocked[i] = true;
						setCharacterBoughtOrNot(i, true);
					}
					break;
				case 3:
					if (Home.currentMode == 0 && Home.currentScore >= 100) {
						Home.characterUnlocked[i] = true;
						setCharacterBoughtOrNot(i, true);
					}
					break;
				case 4:
					if (Home.currentMode == 1 && Home.currentScore >= 250) {
						Home.characterUnlocked[i] = true;
						setCharacterBoughtOrNot(i, true);
					}
					break;
				case 5:
					if (Home.currentMode == 0 && Home.currentScore >= 300) {
						Home.characterUnlocked[i] = true;
						setCharacterBoughtOrNot(i, true);
					}
					break;
				case 6:
					if (Home.currentMode == 0 && Home.currentScore >= 600) {
						Home.characterUnlocked[i] = true;
						setCharacterBoughtOrNot(i, true);
					}
					break;
				}
			}
		}

	}

	@Override
	public void signOut() {
		mHelper.signOut();
	}

	public void signIn() {
		mHelper.beginUserInitiatedSignIn();
	}

	/**
	 * Asks the sign-in helper directly; the match and invitation loaders use this to decide
	 * whether to query.
	 */
	public boolean playrSignedIn() {
		return mHelper.isSignedIn();
	}

	public void showAchievement() {
		if (isSignedIn()) {
			// Request code 5001 has no case in onActivityResult, so the result only reaches the
			// base class.
			startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 5001);
		} else {
			showAlert("No Achievement Available");
		}
	}

	public void showLeaderBoard() {
		if (isSignedIn()) {
			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), 5001);
		} else {
			showAlert("No LeaderBoards Available");
		}
	}

	// multiplayer stuff starts here

	/*
	 * The current turn based match object and its turn data.
	 */
	public TurnBasedMatch mMatch;
	/**
	 * Turn data of mMatch: turnCounter counts submitted rounds and player1Score belongs to
	 * participantIds[0], player2Score to the other participant; persist and unpersist convert it
	 * to and from the match data.
	 */
	public Skeleton mTurnData;

	/*
	 * Request code for the built-in "Select an Opponent" UI.
	 */
	final static int RC_SELECT_PLAYERS = 10000;

	/*
	 * Request code for the "view matches" inbox UI.
	 */
	final static int RC_LOOK_AT_MATCHES = 10001;

	/*
	 * Opens the match inbox, or starts sign in if the player is not signed in.
	 */
	public void onCheckGamesClicked() {
		// Opens the match inbox; its result returns through onActivityResult under
		// RC_LOOK_AT_MATCHES.
		if (isSignedIn()) {
			Intent intent = Games.TurnBasedMultiplayer.getInboxIntent(getApiClient());
			startActivityForResult(intent, RC_LOOK_AT_MATCHES);
		} else {
			signIn();
		}
	}

	public void onStartMatchClicked() {
		try {
			if (isSignedIn()) {
				// Asks for exactly one opponent (minimum 1, maximum 1) with auto-match allowed;
				// the choice returns under RC_SELECT_PLAYERS.
				Intent intent = Games.TurnBasedMultiplayer.getSelectOpponentsIntent(getApiClient(), 1, 1, true);
				startActivityForResult(intent, RC_SELECT_PLAYERS);
			} else {
				signIn();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Creates a match against one auto-matched opponent. If the server returns a match that
	 * already has data, it is opened as is; otherwise a fresh Skeleton is made and the first turn
	 * taken, which later starts the game.
	 */
	public void onQuickMatchClicked() {
		try {
			if (!isSignedIn())
				signIn();
			else {
				// Create an automatch criteria object for 1 opponent:
				Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(1, 1, 0);

				// Criteria ask for exactly one auto-matched opponent with an exclusive bitmask of
				// 0.
				TurnBasedMatchConfig tbmc = TurnBasedMatchConfig.builder().setAutoMatchCriteria(autoMatchCriteria).build();

				showSpinner();

				ResultCallback<TurnBasedMultiplayer.InitiateMatchResult> callback = new ResultCallback<TurnBasedMultiplayer.InitiateMatchResult>() {
					public void onResult(final TurnBasedMultiplayer.InitiateMatchResult result) {
						try {
							TurnBasedMatch match = result.getMatch();

							// A failed status hides the spinner and stops; checkStatusCode has
							// already shown any toast.
							if (!checkStatusCode(match, result.getStatus().getStatusCode())) {
								dismissSpinner();
								return;
							}

							if (match.getData() != null) {
								// This is a game that has already started, so
								// I'll just start
								updateMatch(match);
								dismissSpinner();
								return;
							}
							// The spinner stays visible on this path; the type 0 turn callback in
							// onNextTurnClicked hides it once the turn is stored.
							mMatch = result.getMatch();

							// Create the initial turn data
							mTurnData = new Skeleton();
							Home.currentScore = 0;

							// Take the first turn in the game
							AppObjects.getInstance().getMainActivity().onNextTurnClicked(0);
						} catch (Exception e) {
							dismissSpinner();
						}
					}
				};

				Games.TurnBasedMultiplayer.createMatch(getApiClient(), tbmc).setResultCallback(callback);
			}
		} catch (Exception e) {
		}
	}

	/*
	 * In-app billing results are handled by the billing helper first; the
	 * rest goes to the base class and then to the turn based match UIs
	 * (match inbox and opponent selection).
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		try {
			// Request 1001 goes to the billing helper first; if it handles the result nothing else
			// runs. Everything else goes to the base class, which handles sign-in results, and
			// then to the two match screens.
			if (requestCode != 1001 || inAppHelper == null || !inAppHelper.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
				// Now handle multiplayer stuff...
				if (requestCode == RC_LOOK_AT_MATCHES) {
					// Pending my-turn matches are reloaded whenever the inbox returns, whether or
					// not a match was picked.
					handleUnfinishedmatches();
					if (resultCode == Activity.RESULT_OK) {
						TurnBasedMatch match = data.getParcelableExtra(Multiplayer.EXTRA_TURN_BASED_MATCH);
						if (match != null) {
							updateMatch(match);
						}
						return;
					}
				} else if (requestCode == RC_SELECT_PLAYERS) {
					handleUnfinishedmatches();
					if (resultCode == Activity.RESULT_OK) {
						// Get the invitee list.
						ArrayList<String> invitees = data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);

						// Get Automatch criteria.
						Bundle autoMatchCriteria = null;

						// Auto-match criteria are built only when the picker asked for at least
						// one auto-matched player; otherwise the match uses only the invited
						// players.
						int minAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
						int maxAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);

						if (minAutoMatchPlayers > 0) {
							autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers, maxAutoMatchPlayers, 0);
						} else {
							autoMatchCriteria = null;
						}

						TurnBasedMatchConfig tbmc = TurnBasedMatchConfig.builder().addInvitedPlayers(invitees).setAutoMatchCriteria(autoMatchCriteria).build();

						// Start the match
						showSpinner();
						Games.TurnBasedMultiplayer.createMatch(getApiClient(), tbmc).setResultCallback(new ResultCallback<TurnBasedMultiplayer.InitiateMatchResult>() {
							@Override
							public void onResult(TurnBasedMultiplayer.InitiateMatchResult result) {
								try {
									TurnBasedMatch match = result.getMatch();

									if (!checkStatusCode(match, result.getStatus().getStatusCode())) {
										dismissSpinner();
										return;
									}

									// A match that already has data is opened through updateMatch
									// instead of taking a first turn.
									if (match.getData() != null) {
										// This is a game that has already started,
										// so I'll just start
										updateMatch(match);
										dismissSpinner();
										return;
									}

									mMatch = match;

									// Create the initial turn data
									mTurnData = new Skeleton();
									Home.currentScore = 0;

									// Take the first turn in the game
									AppObjects.getInstance().getMainActivity().onNextTurnClicked(0);

								} catch (Exception e) {

								}
							}
						});
					}
				}
			}
		} catch (Exception e) {
		}
	}

	
	/**
	 * The dialog cannot be cancelled by Back or an outside tap and closes only through OK.
	 */
	public void showWarning(String title, String message) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle(title).setMessage(message);

		alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});

		AlertDialog mAlertDialog = alertDialogBuilder.create();
		mAlertDialog.show();
	}

	/*
	 * Update the local state of this game with the data from the given match.
	 */
	public void updateMatch(TurnBasedMatch match) {
		try {

			mMatch = match;

			int status = match.getStatus();
			int turnStatus = match.getTurnStatus();
			
			switch (status) {
			case TurnBasedMatch.MATCH_STATUS_CANCELED:
				showWarning("Canceled!", "This game was canceled!");
				return;
			case TurnBasedMatch.MATCH_STATUS_EXPIRED:

				showWarning("Expired!", "This game is expired.  So sad!");

				return;
			case TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING:

				showWarning("Waiting for auto-match...", "We're still waiting for an automatch partner.");
				return;

			// In a completed match both turn-status branches acknowledge it with finishMatch,
			// clear the stored score on success and show the final result.
			case TurnBasedMatch.MATCH_STATUS_COMPLETE:
				mTurnData = Skeleton.unpersist(mMatch.getData());

				if (turnStatus == TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE) {

					// Finish the game if it is over

					Games.TurnBasedMultiplayer.finishMatch(getApiClient(), match.getMatchId()).setResultCallback(new ResultCallback<TurnBasedMultiplayer.UpdateMatchResult>() {
						public void onResult(TurnBasedMultiplayer.UpdateMatchResult result) {
							try {
								if (checkStatusCode(null, result.getStatus().getStatusCode())) {
									SharedPreferences settings = AppObjects.getInstance().getMainActivity().getPreferences(MODE_PRIVATE);
									SharedPreferences.Editor editor = settings.edit();
									editor.remove(result.getMatch().getMatchId());
									editor.commit();
								}
							} catch (Exception e) {
							}
						}
					});

					// Scores are compared in seat order; the current player is player1 only when
					// they are participantIds[0], and the description participant's name labels
					// the other side.
					if (mTurnData.player1Score == mTurnData.player2Score)
						showWarning("Game Over!", "You" + "(Score " + mTurnData.player1Score + ") tied with " + match.getDescriptionParticipant().getDisplayName() + "(Score " + mTurnData.player2Score + ")");
					else {
						ArrayList<String> participantIds = match.getParticipantIds();
						String playrId = Games.Players.getCurrentPlayerId(getApiClient());
						String myParticipantId = mMatch.getParticipantId(playrId);

						String player1 = "You";
						String player2 = match.getDescriptionParticipant().getDisplayName();
						// Example: participants [A, B], current player B, scores 120 and 90:
						// player1 becomes the opponent's name and player2 "You", giving
						// "Opponent(Score 120) defeated You(Score 90)".
						if (!participantIds.get(0).equals(myParticipantId)) {
							player1 = match.getDescriptionParticipant().getDisplayName();
							player2 = "You";
						}
						if (mTurnData.player1Score > mTurnData.player2Score)
							showWarning("Game Over!", player1 + "(Score " + mTurnData.player1Score + ") defeated " + player2 + "(Score " + mTurnData.player2Score + ")");
						else
							showWarning("Game Over!", player2 + "(Score " + mTurnData.player2Score + ") defeated " + player1 + "(Score " + mTurnData.player1Score + ")");
					}

					return;
				} else {
					Games.TurnBasedMultiplayer.finishMatch(getApiClient(), match.getMatchId()).setResultCallback(new ResultCallback<TurnBasedMultiplayer.UpdateMatchResult>() {
						public void onResult(TurnBasedMultiplayer.UpdateMatchResult result) {
							try {
								if (checkStatusCode(null, result.getStatus().getStatusCode())) {
									SharedPreferences settings = AppObjects.getInstance().getMainActivity().getPreferences(MODE_PRIVATE);
									SharedPreferences.Editor editor = settings.edit();
									editor.remove(result.getMatch().getMatchId());
									editor.commit();
								}
							} catch (Exception e) {
							}
						}
					});

					if (mTurnData.player1Score == mTurnData.player2Score) {
						showWarning("Game Over!", "You" + "(Score " + mTurnData.player1Score + ") tied with " + match.getDescriptionParticipant().getDisplayName() + "(Score " + mTurnData.player2Score + ")");
						return;
					} else {
						ArrayList<String> participantIds = match.getParticipantIds();
						String playrId = Games.Players.getCurrentPlayerId(getApiClient());
						String myParticipantId = mMatch.getParticipantId(playrId);
						String player1 = "You";
						String player2 = match.getDescriptionParticipant().getDisplayName();
						if (!participantIds.get(0).equals(myParticipantId)) {
							player1 = match.getDescriptionParticipant().getDisplayName();
							player2 = "You";
						}
						if (mTurnData.player1Score > mTurnData.player2Score) {
							showWarning("Game Over!", player1 + "(Score " + mTurnData.player1Score + ") defeated " + player2 + "(Score " + mTurnData.player2Score + ")");
							return;
						} else {
							showWarning("Game Over!", player2 + "(Score " + mTurnData.player2Score + ") defeated " + player1 + "(Score " + mTurnData.player1Score + ")");
							return;
						}
					}
				}
			}

			switch (turnStatus) {
			case TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN:
				mTurnData = Skeleton.unpersist(mMatch.getData());
				// A counter of 2 or more means both scores are in, so the match is finished and
				// the result shown as a dialog.
				if (mTurnData.turnCounter >= 2) {
					onFinishClicked(match);
					showMatchOverPopUpTost(match, mTurnData, true);
				} else {
					// Counter 0: with no stored score, a match without data takes the first turn
					// and one with data starts a game; with a stored score, that score goes into
					// this player's seat, the other seat is set to -1, the counter becomes 1 and
					// the turn is passed.
					if (mTurnData.turnCounter == 0) {
						// check whether this player's score for the match is
						// already stored in the local preferences
						SharedPreferences settings = getPreferences(MODE_PRIVATE);
						int score = settings.getInt(match.getMatchId(), -1);
						if (score == -1) {
							if (mMatch.getData() == null) {// newly created match without turn data yet
								onNextTurnClicked(0);
							} else {// the opponent sent this new game to play
								Home.getInstance().startNewGame(2);
							}

						} else {
							// store the recorded score for this player and
							// pass the turn back so the other player submits
							// theirs
							ArrayList<String> participantIds = match.getParticipantIds();
							String playrId = Games.Players.getCurrentPlayerId(getApiClient());
							String myParticipantId = mMatch.getParticipantId(playrId);
							if (participantIds.get(0).equals(myParticipantId)) {
								mTurnData.player1Score = score;
								mTurnData.player2Score = -1;
							} else {
								mTurnData.player1Score = -1;
								mTurnData.player2Score = score;
							}

							mTurnData.turnCounter++;
							AppObjects.getInstance().getMainActivity().onNextTurnClicked(2);
							showWarning("", match.getDescriptionParticipant().getDisplayName() + " requested to submit score");
						}   
					}
					// the opponent returns with his score in the same turn data

					else if (mTurnData.turnCounter == 1) {
						ArrayList<String> participantIds = match.getParticipantIds();
						String playrId = Games.Players.getCurrentPlayerId(getApiClient());
						String myParticipantId = mMatch.getParticipantId(playrId);
						boolean otherplayerScoreUpdated = false;
						if (participantIds.get(0).equals(myParticipantId)) {
							if (mTurnData.player2Score != -1) // the other player (player2) has updated his score
								otherplayerScoreUpdated = true;
						} else {
							if (mTurnData.player1Score != -1) // the other player (player1) has updated his score
								otherplayerScoreUpdated = true;
						}
						if (otherplayerScoreUpdated) {
							// both scores are in, evaluate and show results
							onFinishClickedAddScore(match,TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN);

						} else {
							AppObjects.getInstance().getMainActivity().onNextTurnClicked(2);
							showWarning("", match.getDescriptionParticipant().getDisplayName() + " requested to submit score");
						}
						}
					}

				return;
			case TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN:
				mTurnData = Skeleton.unpersist(mMatch.getData());
				// On the opponent's turn with a counter of 2 or more the result is only displayed;
				// finishing is left to the player whose turn it is.
				if (mTurnData.turnCounter >= 2) {
					// the game is done, display results
					if (mTurnData.player1Score == mTurnData.player2Score)
						showWarning("Game Over!", "You" + "(Score " + mTurnData.player1Score + ") tied with " + match.getDescriptionParticipant().getDisplayName() + "(Score " + mTurnData.player2Score + ")");
					else {
						ArrayList<String> participantIds = match.getParticipantIds();
						String playrId = Games.Players.getCurrentPlayerId(getApiClient());
						String myParticipantId = mMatch.getParticipantId(playrId);
						String player1 = "You";
						String player2 = match.getDescriptionParticipant().getDisplayName();
						if (!participantIds.get(0).equals(myParticipantId)) {
							player1 = match.getDescriptionParticipant().getDisplayName();
							player2 = "You";
						}
						if (mTurnData.player1Score > mTurnData.player2Score)
							showWarning("Game Over!", player1 + "(Score " + mTurnData.player1Score + ") defeated " + player2 + "(Score " + mTurnData.player2Score + ")");
						else
							showWarning("Game Over!", player2 + "(Score " + mTurnData.player2Score + ") defeated " + player1 + "(Score " + mTurnData.player1Score + ")");
					}

				} else {
					// Counter 0 on their turn: the game starts only when no score is stored for
					// this match yet; otherwise the player waits.
					if (mTurnData.turnCounter == 0) {
						// play the game if no score is stored for this match yet
						SharedPreferences settings = getPreferences(MODE_PRIVATE);
						int score = settings.getInt(match.getMatchId(), -1);
						if (score == -1) {
							Home.getInstance().startNewGame(2);
						} else {
							String player1 = match.getDescriptionParticipant().getDisplayName();
							showWarning("Please Wait", player1 + " is yet to finsh.");
						}

					} else if (mTurnData.turnCounter == 1) {
						ArrayList<String> participantIds = match.getParticipantIds();
						String playrId = Games.Players.getCurrentPlayerId(getApiClient());
						String myParticipantId = mMatch.getParticipantId(playrId);
						boolean otherplayerScoreUpdated = false;
						if (participantIds.get(0).equals(myParticipantId)) {
							if (mTurnData.player2Score != -1) // the other player (player2) has updated his score
								otherplayerScoreUpdated = true;
						} else {
							if (mTurnData.player1Score != -1) // the other player (player1) has updated his score
								otherplayerScoreUpdated = true;
						}
						String player1 = match.getDescriptionParticipant().getDisplayName();
						if (otherplayerScoreUpdated) {
							SharedPreferences settings = getPreferences(MODE_PRIVATE);
							int score = settings.getInt(match.getMatchId(), -1);
							if (score == -1) {
								Home.getInstance().startNewGame(2);
							} else {
								showWarning("Please Wait", player1 + " is yet to finsh.");
							}
						} else {
							showWarning("Please Wait", player1 + " is yet to finsh.");
						}
					}
				}

				return;
			// Still-invited matches only show a waiting message.
			case TurnBasedMatch.MATCH_TURN_STATUS_INVITED:
				showWarning("Invite sent", "Still waiting for invitation to be accepted.\n\nBe patient!");
			}
		} catch (Exception e) {
		}
	}

	/*
	 * Check the match status code and warn the user on errors. This function
	 * will return true if the caller should continue handling this match.
	 */
	private boolean checkStatusCode(TurnBasedMatch match, int statusCode) {
		switch (statusCode) {
		case GamesStatusCodes.STATUS_OK:
			return true;

		case GamesStatusCodes.STATUS_NETWORK_ERROR_OPERATION_DEFERRED:
			// This is OK; the action is stored by Games and will be
			// handled when the network becomes available.
			return true;

		case GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED:

			if (!Home.getInstance().gameInProgress)
				Toast.makeText(this, R.string.client_reconnect_required, TOAST_DELAY).show();
			return false;

		case GamesStatusCodes.STATUS_INTERNAL_ERROR:
			if (!Home.getInstance().gameInProgress)
				Toast.makeText(this, R.string.internal_error, TOAST_DELAY).show();
			return false;

		case GamesStatusCodes.STATUS_NETWORK_ERROR_OPERATION_FAILED:
			if (!Home.getInstance().gameInProgress)
				Toast.makeText(this, R.string.network_error_operation_failed, TOAST_DELAY).show();
			return false;

		case GamesStatusCodes.STATUS_MULTIPLAYER_ERROR_NOT_TRUSTED_TESTER:
			if (!Home.getInstance().gameInProgress)
				Toast.makeText(this, R.string.status_multiplayer_error_not_trusted_tester, TOAST_DELAY).show();
			return false;

		case GamesStatusCodes.STATUS_MATCH_ERROR_ALREADY_REMATCHED:
			if (!Home.getInstance().gameInProgress)
				Toast.makeText(this, R.string.match_error_already_rematched, TOAST_DELAY).show();
			return false;

		case GamesStatusCodes.STATUS_MATCH_ERROR_INACTIVE_MATCH:
			if (!Home.getInstance().gameInProgress)
				Toast.makeText(this, R.string.match_error_inactive_match, TOAST_DELAY).show();
			return false;

		case GamesStatusCodes.STATUS_MATCH_ERROR_LOCALLY_MODIFIED:
			if (!Home.getInstance().gameInProgress)
				Toast.makeText(this, R.string.match_error_locally_modified, TOAST_DELAY).show();
			return false;

		default:
			if (!Home.getInstance().gameInProgress)
				Toast.makeText(this, R.string.unexpected_status, TOAST_DELAY).show();

			return false;
		}
	}

	/*
	 * Returns the participant ID of the next player in the match. Right now
	 * this is only meant for matches with two players.
	 * 
	 * @return Next player's ID
	 */
	public String getNextParticipantId() {
		try {
			String playerId = Games.Players.getCurrentPlayerId(getApiClient());
			String myParticipantId = mMatch.getParticipantId(playerId);

			ArrayList<String> participantIds = mMatch.getParticipantIds();

			int desiredIndex = -1;

			for (int i = 0; i < participantIds.size(); i++) {
				if (participantIds.get(i).equals(myParticipantId)) {
					desiredIndex = i + 1;
				}
			}

			if (desiredIndex < participantIds.size()) {
				return participantIds.get(desiredIndex);
			}
			if (mMatch.getAvailableAutoMatchSlots() <= 0) {
				// You've run out of automatch slots, so we start over.
				return participantIds.get(0);
			} else {
				return null;
			}

		} catch (Exception e) {
			return null;
		}
	}

	/*
	 * Sends the turn data to Google Play Games Services.
	 * type 0: starts a new match turn and then a new game,
	 * type 1: submits the score after a game is over,
	 * type 2: passes the updated turn data to the other player.
	 */
	public void onNextTurnClicked(int type) {
		try {
			if (type == 0) {
				String nextParticipantId = getNextParticipantId();
				mTurnData.turnCounter = 0;
				mTurnData.player1Score = -1;
				mTurnData.player2Score = -1;
				
				
				showSpinner();
				Games.TurnBasedMultiplayer.takeTurn(getApiClient(), mMatch.getMatchId(), mTurnData.persist(), nextParticipantId).setResultCallback(new ResultCallback<TurnBasedMultiplayer.UpdateMatchResult>() {
					public void onResult(final TurnBasedMultiplayer.UpdateMatchResult result) {
						try {
							dismissSpinner();
							mMatch = result.getMatch();
							mTurnData = Skeleton.unpersist(mMatch.getData());
							Home.getInstance().startNewGame(2);
						} catch (Exception e) {
						}
					}
				});
			} else if (type == 1) {

				// play button pressed after game over
				if (mMatch.getTurnStatus() == TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN) {
					// The score is saved under the match ID before any network call, so it
					// survives a failed update; the success callbacks remove it.
					SharedPreferences sharedPref = AppObjects.getInstance().getMainActivity().getPreferences(Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPref.edit();
					editor.putInt(mMatch.getMatchId(), Home.currentScore);
					editor.commit();
					String nextParticipantId = getNextParticipantId();
					ArrayList<String> participantIds = mMatch.getParticipantIds();
					String playrId = Games.Players.getCurrentPlayerId(getApiClient());
					String myParticipantId = mMatch.getParticipantId(playrId);
					// The score goes into the seat matching this player's position in
					// participantIds: index 0 is player1, anyone else player2.
					if (participantIds.get(0).equals(myParticipantId)) {
						mTurnData.player1Score = Home.currentScore; // storing player1's score
					} else {
						mTurnData.player2Score = Home.currentScore;// storing player2's score
					}

					// With counter 0 this is the first score of the match, so the counter becomes
					// 1 and the turn passes to the opponent.
					if (mTurnData.turnCounter == 0) {
						// first score of the match: let the opponent play next
						mTurnData.turnCounter++;
						Games.TurnBasedMultiplayer.takeTurn(getApiClient(), mMatch.getMatchId(), mTurnData.persist(), nextParticipantId).setResultCallback(new ResultCallback<TurnBasedMultiplayer.UpdateMatchResult>() {
							public void onResult(TurnBasedMultiplayer.UpdateMatchResult result) {

								if (checkStatusCode(null, result.getStatus().getStatusCode())) {
									SharedPreferences settings = AppObjects.getInstance().getMainActivity().getPreferences(MODE_PRIVATE);
									SharedPreferences.Editor editor = settings.edit();
									editor.remove(result.getMatch().getMatchId());
									editor.commit();
								}
							}
						});
						Toast.makeText(this, "You scored " + Home.currentScore + " ,please wait for " + mMatch.getDescriptionParticipant().getDisplayName() + " to finish.", TOAST_DELAY * 2).show();
					} else {
						// both scores are set: finish the match according to
						// the scores
						ArrayList<ParticipantResult> resultsList = new ArrayList<ParticipantResult>();
						int pl1StateResult;
						int pl2StateResult;
						// The counter reaches 2 here, which marks a completed round for anyone who
						// later reads the finished data.
						mTurnData.turnCounter++;

						// Each seat gets WIN, TIE or LOSS from a direct comparison; for example
						// player1 200 and player2 90 give WIN and LOSS, and 150 against 150 gives
						// TIE for both. No placing is assigned.
						if (mTurnData.player1Score > mTurnData.player2Score)
							pl1StateResult = ParticipantResult.MATCH_RESULT_WIN;
						else if (mTurnData.player1Score == mTurnData.player2Score)
							pl1StateResult = ParticipantResult.MATCH_RESULT_TIE;
						else
							pl1StateResult = ParticipantResult.MATCH_RESULT_LOSS;
						ParticipantResult pr1 = new ParticipantResult(participantIds.get(0), pl1StateResult, ParticipantResult.PLACING_UNINITIALIZED);
						resultsList.add(pr1);

						if (mTurnData.player2Score > mTurnData.player1Score)
							pl2StateResult = ParticipantResult.MATCH_RESULT_WIN;
						else if (mTurnData.player2Score == mTurnData.player1Score)
							pl2StateResult = ParticipantResult.MATCH_RESULT_TIE;
						else
							pl2StateResult = ParticipantResult.MATCH_RESULT_LOSS;
						// participantIds.get(1) assumes exactly two participants, matching the
						// one-opponent configs used to create matches.
						ParticipantResult pr2 = new ParticipantResult(participantIds.get(1), pl2StateResult, ParticipantResult.PLACING_UNINITIALIZED);
						resultsList.add(pr2);
						// now finish the game with the final data
						Games.TurnBasedMultiplayer.finishMatch(getApiClient(), mMatch.getMatchId(), mTurnData.persist(), resultsList).setResultCallback(new ResultCallback<TurnBasedMultiplayer.UpdateMatchResult>() {
							public void onResult(TurnBasedMultiplayer.UpdateMatchResult result) {
								try {
									if (checkStatusCode(null, result.getStatus().getStatusCode())) {
										SharedPreferences settings = AppObjects.getInstance().getMainActivity().getPreferences(MODE_PRIVATE);
										SharedPreferences.Editor editor = settings.edit();
										editor.remove(result.getMatch().getMatchId());
										editor.commit();
									}
								} catch (Exception e) {

								}
							}
						});
						showMatchOverPopUpTost(mMatch, mTurnData, false);
					}
				} else {
					// not my turn: store the score locally and wait
					SharedPreferences sharedPref = AppObjects.getInstance().getMainActivity().getPreferences(Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPref.edit();
					editor.putInt(mMatch.getMatchId(), Home.currentScore);
					editor.commit();

					// When the match has no description participant yet, a generic waiting message
					// replaces the opponent's name.
					if (mMatch.getDescriptionParticipantId() != null)
						Toast.makeText(this, "You scored " + Home.currentScore + " ,please wait for " + mMatch.getDescriptionParticipant().getDisplayName() + " to finish.", TOAST_DELAY * 2).show();
					else
						Toast.makeText(this, "You scored " + Home.currentScore + " , please wait for other player to finish.", TOAST_DELAY * 2).show();
				}
			}
			else if (type == 2) {
				// Type 2 sends the current turn data without a spinner and without waiting for the
				// result.
				String nextParticipantId = getNextParticipantId();
				// do not wait for it to return
				Games.TurnBasedMultiplayer.takeTurn(getApiClient(), mMatch.getMatchId(), mTurnData.persist(), nextParticipantId).setResultCallback(new ResultCallback<TurnBasedMultiplayer.UpdateMatchResult>() {
					public void onResult(TurnBasedMultiplayer.UpdateMatchResult result) {
						try {
							// The reply refreshes local state only if mMatch is still the same
							// match, so a match opened meanwhile is not overwritten.
							if (result.getMatch().getMatchId().equals(mMatch.getMatchId())) {
								mMatch = result.getMatch();
								mTurnData = Skeleton.unpersist(mMatch.getData());
							}
						} catch (Exception e) {
						}
					}
				});
			}
		} catch (Exception e) {
		}
	}

	/*
	 * Finishes the match with the results from its turn data.
	 */
	public void onFinishClicked(TurnBasedMatch match) {

		try {
			if (isSignedIn()) {
				Skeleton turnObject = Skeleton.unpersist(match.getData());

				ArrayList<String> participantIds = match.getParticipantIds();

				// play results
				ArrayList<ParticipantResult> resultsList = new ArrayList<ParticipantResult>();
				int pl1StateResult;
				int pl2StateResult;

				if (turnObject.player1Score > turnObject.player2Score)
					pl1StateResult = ParticipantResult.MATCH_RESULT_WIN;
				else if (turnObject.player1Score == turnObject.player2Score)
					pl1StateResult = ParticipantResult.MATCH_RESULT_TIE;
				else
					pl1StateResult = ParticipantResult.MATCH_RESULT_LOSS;

				ParticipantResult pr1 = new ParticipantResult(participantIds.get(0), pl1StateResult, ParticipantResult.PLACING_UNINITIALIZED);
				resultsList.add(pr1);

				if (turnObject.player2Score > turnObject.player1Score)
					pl2StateResult = ParticipantResult.MATCH_RESULT_WIN;
				else if (turnObject.player2Score == turnObject.player1Score)
					pl2StateResult = ParticipantResult.MATCH_RESULT_TIE;
				else
					pl2StateResult = ParticipantResult.MATCH_RESULT_LOSS;

				ParticipantResult pr2 = new ParticipantResult(participantIds.get(1), pl2StateResult, ParticipantResult.PLACING_UNINITIALIZED);
				resultsList.add(pr2);

				Games.TurnBasedMultiplayer.finishMatch(getApiClient(), match.getMatchId(), turnObject.persist(), resultsList).setResultCallback(new ResultCallback<TurnBasedMultiplayer.UpdateMatchResult>() {
					public void onResult(TurnBasedMultiplayer.UpdateMatchResult result) {
						try {
							if (checkStatusCode(null, result.getStatus().getStatusCode())) {
								SharedPreferences settings = AppObjects.getInstance().getMainActivity().getPreferences(MODE_PRIVATE);
								SharedPreferences.Editor editor = settings.edit();
								editor.remove(result.getMatch().getMatchId());
								editor.commit();
							}
						} catch (Exception e) {
						}

					}
				});
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Leaving on the opponent's turn needs only the match ID; leaving during your own turn must
	 * name who plays next, taken from getNextParticipantId.
	 */
	public void onleaveMatchClicked() {
		try {
			if (isSignedIn()) {
				if (mMatch.getTurnStatus() == TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN) {
					Games.TurnBasedMultiplayer.leaveMatch(getApiClient(), mMatch.getMatchId()).setResultCallback(new ResultCallback<TurnBasedMultiplayer.LeaveMatchResult>() {
						public void onResult(TurnBasedMultiplayer.LeaveMatchResult result) {
							try {
								if (checkStatusCode(null, result.getStatus().getStatusCode())) {
									SharedPreferences settings = AppObjects.getInstance().getMainActivity().getPreferences(MODE_PRIVATE);
									SharedPreferences.Editor editor = settings.edit();
									editor.remove(result.getMatch().getMatchId());
									editor.commit();
								}
							} catch (Exception e) {
							}

						}
					});

				} else {
					String nextParticipantId = getNextParticipantId();

					Games.TurnBasedMultiplayer.leaveMatchDuringTurn(getApiClient(), mMatch.getMatchId(), nextParticipantId).setResultCallback(new ResultCallback<TurnBasedMultiplayer.LeaveMatchResult>() {
						public void onResult(TurnBasedMultiplayer.LeaveMatchResult result) {
							try {
								if (checkStatusCode(null, result.getStatus().getStatusCode())) {
									SharedPreferences settings = AppObjects.getInstance().getMainActivity().getPreferences(MODE_PRIVATE);
									SharedPreferences.Editor editor = settings.edit();
									editor.remove(result.getMatch().getMatchId());
									editor.commit();
								}
							} catch (Exception e) {
							}

						}
					});
				}
			}
		} catch (Exception e) {
		}
	}
	// gamification ends here

	/*
	 * Adds this player's locally stored score to the match and finishes it.
	 * status 0: submitted outside the match screen (toast),
	 * status 1: submitted from the match itself (popup, or start the game if
	 * no score is stored yet).
	 */
	public void onFinishClickedAddScore(TurnBasedMatch match,int status) {

		try {
			if (isSignedIn()) {
				Skeleton turnObject = Skeleton.unpersist(match.getData());
				// The counter is raised on a local copy before the score check; if no score is
				// stored that copy is simply dropped.
				turnObject.turnCounter++;
				ArrayList<String> participantIds = match.getParticipantIds();
				
					SharedPreferences sharedPref = getPreferences(MODE_PRIVATE);
					int score = sharedPref.getInt(match.getMatchId(), -1);
					if (score == -1) {
						if(status==1)
						Home.getInstance().startNewGame(2);
						
					} else {

						String playrId = Games.Players.getCurrentPlayerId(getApiClient());
						String myParticipantId = match.getParticipantId(playrId);
						// Only this player's seat is overwritten; the opponent's score already in
						// the data decides the outcome.
						if (participantIds.get(0).equals(myParticipantId)) {
							turnObject.player1Score = score;
						} else {
							turnObject.player2Score = score;
						}

						// play results
						ArrayList<ParticipantResult> resultsList = new ArrayList<ParticipantResult>();
						int pl1StateResult;
						int pl2StateResult;

						if (turnObject.player1Score > turnObject.player2Score)
							pl1StateResult = ParticipantResult.MATCH_RESULT_WIN;
						else if (turnObject.player1Score == turnObject.player2Score)
							pl1StateResult = ParticipantResult.MATCH_RESULT_TIE;
						else
							pl1StateResult = ParticipantResult.MATCH_RESULT_LOSS;

						ParticipantResult pr1 = new ParticipantResult(participantIds.get(0), pl1StateResult, ParticipantResult.PLACING_UNINITIALIZED);
						resultsList.add(pr1);

						if (turnObject.player2Score > turnObject.player1Score)
							pl2StateResult = ParticipantResult.MATCH_RESULT_WIN;
						else if (turnObject.player2Score == turnObject.player1Score)
							pl2StateResult = ParticipantResult.MATCH_RESULT_TIE;
						else
							pl2StateResult = ParticipantResult.MATCH_RESULT_LOSS;

						ParticipantResult pr2 = new ParticipantResult(participantIds.get(1), pl2StateResult, ParticipantResult.PLACING_UNINITIALIZED);
						resultsList.add(pr2);

						Games.TurnBasedMultiplayer.finishMatch(getApiClient(), match.getMatchId(), turnObject.persist(), resultsList).setResultCallback(new ResultCallback<TurnBasedMultiplayer.UpdateMatchResult>() {
							public void onResult(TurnBasedMultiplayer.UpdateMatchResult result) {
								try {
									if (checkStatusCode(null, result.getStatus().getStatusCode())) {
										SharedPreferences settings = AppObjects.getInstance().getMainActivity().getPreferences(MODE_PRIVATE);
										SharedPreferences.Editor editor = settings.edit();
										editor.remove(result.getMatch().getMatchId());
										editor.commit();
									}
								} catch (Exception e) {
								}

							}
						});
						if(status==0)//i.e submitting score during active game
						showMatchOverPopUpTost(match, turnObject, false);
						else					
						showMatchOverPopUpTost(match, turnObject, true);
					}
				}
			}catch (Exception e) {
		}
	}

	// multiplayer stuff ends here
	@Override
	public void onInvitationReceived(Invitation invitation) {
		try {
			// mark that an invitation is pending
			enableInvitationImage();
			if (!Home.getInstance().gameInProgress)
				Toast.makeText(this, "An invitation has arrived from " + invitation.getInviter().getDisplayName(), TOAST_DELAY).show();
		} catch (Exception e) {
		}
	}

	@Override
	public void onInvitationRemoved(String invitationId) {
		try {
			if (!Home.getInstance().gameInProgress)
				Toast.makeText(this, "An invitation was removed.", TOAST_DELAY).show();
		} catch (Exception e) {
		}
	}

	/**
	 * Loads the player's my-turn matches and settles each: completed ones are acknowledged and
	 * reported, ones with a counter of 2 or more are finished, and ones at counter 1 whose
	 * opponent has submitted get this player's stored score and are finished. Matches without data
	 * are skipped.
	 */
	public void handleUnfinishedmatches() {
		try {
			if (playrSignedIn()) {
				int[] statuses = { TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN };
				PendingResult<TurnBasedMultiplayer.LoadMatchesResult> result = Games.TurnBasedMultiplayer.loadMatchesByStatus(getApiClient(), 0, statuses);
				result.setResultCallback(new ResultCallback<TurnBasedMultiplayer.LoadMatchesResult>() {
					@Override
					public void onResult(TurnBasedMultiplayer.LoadMatchesResult result) {
						if (result == null) {
							return;
						}

						try {
							LoadMatchesResponse response = result.getMatches();
							if (response == null) {
								return;
							}
							TurnBasedMatchBuffer matches = response.getMyTurnMatches();

							if (matches != null) {
								for (TurnBasedMatch match : matches) {

									if (match == null) {
										continue;
									}

									try {
										enableInvitationImage(); // in case it was hidden or removed

										try {
											// Keeps the open match and its turn data in step with
											// the freshly loaded copy; a null or missing match is
											// ignored.
											if (mMatch != null && match.getMatchId().equals(mMatch.getMatchId())) {
												mMatch = match;
												mTurnData = Skeleton.unpersist(match.getData());
											}
										} catch (Exception e) {
										}
										if (match.getStatus() == TurnBasedMatch.MATCH_STATUS_COMPLETE) {
											// the match is over, so just finish it

											Games.TurnBasedMultiplayer.finishMatch(getApiClient(), match.getMatchId()).setResultCallback(new ResultCallback<TurnBasedMultiplayer.UpdateMatchResult>() {
												public void onResult(TurnBasedMultiplayer.UpdateMatchResult result) {
													try {
														if (checkStatusCode(null, result.getStatus().getStatusCode())) {
															SharedPreferences settings = AppObjects.getInstance().getMainActivity().getPreferences(MODE_PRIVATE);
															SharedPreferences.Editor editor = settings.edit();
															editor.remove(result.getMatch().getMatchId());
															editor.commit();
														}
													} catch (Exception e) {
													}
												}
											});

											if (!Home.getInstance().gameInProgress) {
												showMatchOverPopUpTost(match, Skeleton.unpersist(match.getData()), false);
											}
											continue;
										}

										if (match.getData() == null)
											continue;

										Skeleton turnObject = Skeleton.unpersist(match.getData());

										if (turnObject.turnCounter >= 2) {
											onFinishClicked(match);

											// notify the user that the game has ended
											if (!Home.getInstance().gameInProgress)
												showMatchOverPopUpTost(match, turnObject, false);
											continue;
										}
										
										if (turnObject.turnCounter >= 1) {
											if (match.getTurnStatus() == TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN) {
												// only look into the scores when it is my turn
												ArrayList<String> participantIds = match.getParticipantIds();
												String playrId = Games.Players.getCurrentPlayerId(getApiClient());
												String myParticipantId = match.getParticipantId(playrId);
												boolean otherplayerScoreUpdated = false;
												if (participantIds.get(0).equals(myParticipantId)) {
													if (turnObject.player2Score != -1) // the other player (player2) has updated his score
														otherplayerScoreUpdated = true;
												} else {
													if (turnObject.player1Score != -1) // the other player (player1) has updated his score
														otherplayerScoreUpdated = true;
												}
												if (otherplayerScoreUpdated) {
													// both scores are in, report our score and evaluate
													onFinishClickedAddScore(match, 0);

												}
											}
										}

									} catch (Exception e) {
									}
								}
							}
						} catch (Exception e) {
						}

					}
				});
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Loads the player's pending invitations and, for each, shows the badge and, when no game is
	 * running, a toast naming the inviter.
	 */
	public void handleInvitationmatches() {
		try {
			if (playrSignedIn()) {
				int[] statuses = new int[1];
				statuses[0] = TurnBasedMatch.MATCH_TURN_STATUS_INVITED;
				PendingResult<TurnBasedMultiplayer.LoadMatchesResult> result = Games.TurnBasedMultiplayer.loadMatchesByStatus(getApiClient(), 0, statuses);
				result.setResultCallback(new ResultCallback<TurnBasedMultiplayer.LoadMatchesResult>() {
					@Override
					public void onResult(TurnBasedMultiplayer.LoadMatchesResult result) {
						if (result == null) {
							return;
						}
						try {
							LoadMatchesResponse response = result.getMatches();
							if (response == null)
								return;
							InvitationBuffer invitations = response.getInvitations();
							if (invitations == null)
								return;

							for (Invitation invitation : invitations) {

								if (invitation == null) {
									continue;
								}
								try {
									enableInvitationImage(); // in case it was hidden or removed
									if (!Home.getInstance().gameInProgress)
										Toast.makeText(AppObjects.getInstance().getMainActivity(), "An invitation has arrived from " + invitation.getInviter().getDisplayName(), TOAST_DELAY).show();

								} catch (Exception e) {
								}
							}
						} catch (Exception e) {
						}
					}
				});
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Handles a pushed match update the same way as handleUnfinishedmatches handles one loaded
	 * match; if nothing settled it, a toast reports the update when no game is running.
	 */
	@Override
	public void onTurnBasedMatchReceived(TurnBasedMatch match) {
		try {
			enableInvitationImage();
			// the match ID is used as the preference key for this match's score

			try {
				// When no match is open, mMatch is null and the inner catch skips the refresh.
				if (match.getMatchId().equals(mMatch.getMatchId())) {
					mMatch = match;
					mTurnData = Skeleton.unpersist(match.getData());
				}
			} catch (Exception e) {
			}

			if (match.getStatus() == TurnBasedMatch.MATCH_STATUS_COMPLETE) {

				// the match is over, so just finish it

				Games.TurnBasedMultiplayer.finishMatch(getApiClient(), match.getMatchId()).setResultCallback(new ResultCallback<TurnBasedMultiplayer.UpdateMatchResult>() {
					public void onResult(TurnBasedMultiplayer.UpdateMatchResult result) {
						try {
							if (checkStatusCode(null, result.getStatus().getStatusCode())) {
								SharedPreferences settings = AppObjects.getInstance().getMainActivity().getPreferences(MODE_PRIVATE);
								SharedPreferences.Editor editor = settings.edit();
								editor.remove(result.getMatch().getMatchId());
								editor.commit();
							}
						} catch (Exception e) {
						}
					}
				});

				if (!Home.getInstance().gameInProgress) {
					showMatchOverPopUpTost(match, Skeleton.unpersist(match.getData()), false);
				}

			} else {
				if (match.getData() != null) {
					Skeleton turnObject = Skeleton.unpersist(match.getData());

					if (turnObject.turnCounter >= 2) {
						onFinishClicked(match);
						// notify the user that the game has ended
						if (!Home.getInstance().gameInProgress)
							showMatchOverPopUpTost(match, turnObject, false);
						return;
					}
					if (turnObject.turnCounter >= 1) {
						if (match.getTurnStatus() == TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN) {
														// only look into the scores when it is my turn
							ArrayList<String> participantIds = match.getParticipantIds();
							String playrId = Games.Players.getCurrentPlayerId(getApiClient());
							String myParticipantId = match.getParticipantId(playrId);
							boolean otherplayerScoreUpdated = false;
							if (participantIds.get(0).equals(myParticipantId)) {
								if (turnObject.player2Score != -1) // the other player (player2) has updated his score
									otherplayerScoreUpdated = true;
							} else {
								if (turnObject.player1Score != -1) // the other player (player1) has updated his score
									otherplayerScoreUpdated = true;
							}
							if (otherplayerScoreUpdated) {
														// both scores are in, report our score and evaluate

								onFinishClickedAddScore(match, 0);
								return;

							}
						}

					}
				}

				if (!Home.getInstance().gameInProgress)
					Toast.makeText(this, "A match with " + match.getDescriptionParticipant().getDisplayName() + " was updated.", TOAST_DELAY).show();
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onTurnBasedMatchRemoved(String matchId) {
		try {
			if (!Home.getInstance().gameInProgress)
				Toast.makeText(this, "A match was removed.", TOAST_DELAY).show();
		} catch (Exception e) {
		}
	}

	/**
	 * Persists whether the invitation badge should be shown; getEnableInvitation reads it with a
	 * default of false.
	 */
	public static void saveEnableInvitation(boolean value) {

		SharedPreferences sharedPref = AppObjects.getInstance().getMainActivity().getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("enableInvitationImage", value);
		editor.commit();
	}

	public static boolean getEnableInvitation() {

		return AppObjects.getInstance().getMainActivity().getPreferences(Context.MODE_PRIVATE).getBoolean("enableInvitationImage", false);

	}

	/**
	 * The flag is saved only when the challenge badge was not already visible, then both the
	 * challenge and home badges are shown.
	 */
	public void enableInvitationImage() {
		try {
			if (Home.getInstance().newImageChallenge.getVisibility() != View.VISIBLE)
				saveEnableInvitation(true);
			Home.getInstance().newImageChallenge.setVisibility(View.VISIBLE);
			Home.getInstance().newImageHome.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
	}

	public void showSpinner() {
		try {
			Home.getInstance().progressScreen.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
	}

	/**
	 * Uses GONE, while the focus-regain path in onResume hides the same screen with INVISIBLE.
	 */
	public void dismissSpinner() {
		try {
			Home.getInstance().progressScreen.setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}

	// /in app purchases starts here
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			try {
				if (inAppHelper == null) {

					return;
				}

				if (result.isFailure()) {
					return;
				} else {
					// restore items the user already owns
					if (inventory.getPurchase("com.dalrerio.jumps.char2") != null) {
						Home.characterUnlocked[1] = true;
						setCharacterBoughtOrNot(1, true);
					} if (inventory.getPurchase("com.dalrerio.jumps.char3") != null) {
						Home.characterUnlocked[2] = true;
						setCharacterBoughtOrNot(2, true);
					} if (inventory.getPurchase("com.dalrerio.jumps.char4") != null) {
						Home.characterUnlocked[3] = true;
						setCharacterBoughtOrNot(3, true);
					} if (inventory.getPurchase("com.dalrerio.jumps.char5") != null) {
						Home.characterUnlocked[4] = true;
						setCharacterBoughtOrNot(4, true);
					} if (inventory.getPurchase("com.dalrerio.jumps.char6") != null) {
						Home.characterUnlocked[5] = true;
						setCharacterBoughtOrNot(5, true);
					} if (inventory.getPurchase("com.dalrerio.jumps.char7") != null) {
						Home.characterUnlocked[6] = true;
						setCharacterBoughtOrNot(6, true);
					} if (inventory.getPurchase("com.dalrerio.jumps.removeads") != null) {
						setRemoveAds(true);
					} 

					return;
				}
			} catch (Exception e) {
			}
		}
	};
	/**
	 * On failure, response 7 triggers a fresh inventory query; every other failure is dropped. On
	 * success, the purchased character is unlocked at the index one below its product number and
	 * selected by that number, so char4 unlocks index 3 and selects character 4.
	 */
	public IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			try {
				if (inAppHelper == null) {
					return;
				}
				if (result.isFailure()) {
					if (result.getResponse() == 7) {
						// item already owned: query the inventory to restore it
						try {
							inAppHelper.queryInventoryAsync(mGotInventoryListener);
							return;
						} catch (Exception e) {
						}
						return;
					} else {
						return;
					}

				} else if (verifyDeveloperPayload(purchase)) {

					if (purchase.getSku().equals("com.dalrerio.jumps.char2")) {
						Home.characterUnlocked[1] = true;
						setCharacterBoughtOrNot(1, true);
						Home.getInstance().selectCharacter(2);

						return;
					}
					else if (purchase.getSku().equals("com.dalrerio.jumps.char3")) {
						Home.characterUnlocked[2] = true;
						setCharacterBoughtOrNot(2, true);
						Home.getInstance().selectCharacter(3);

						return;
					}else if (purchase.getSku().equals("com.dalrerio.jumps.char4")) {
						Home.characterUnlocked[3] = true;
						setCharacterBoughtOrNot(3, true);
						Home.getInstance().selectCharacter(4);

						return;
					}else if (purchase.getSku().equals("com.dalrerio.jumps.char5")) {
						Home.characterUnlocked[4] = true;
						setCharacterBoughtOrNot(4, true);
						Home.getInstance().selectCharacter(5);

						return;
					}else if (purchase.getSku().equals("com.dalrerio.jumps.char6")) {
						Home.characterUnlocked[5] = true;
						setCharacterBoughtOrNot(5, true);
						Home.getInstance().selectCharacter(6);

						return;
					}else if (purchase.getSku().equals("com.dalrerio.jumps.char7")) {
						Home.characterUnlocked[6] = true;
						setCharacterBoughtOrNot(6, true);
						Home.getInstance().selectCharacter(7);

						return;
					}
					else if (purchase.getSku().equals("com.dalrerio.jumps.removeads")) {
						setRemoveAds(true);
						return;
					}

				}
			} catch (Exception e) {

			}
		}
	};

	/**
	 * Finishes a consume request; no action is taken on success or failure beyond the helper
	 * check.
	 */
	public IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			try {
				if (inAppHelper == null) {
					return;
				}

				if (result.isSuccess()) {
				} else {
				}

				return;
			} catch (Exception e) {

			}
		}
	};
	/** Verifies the developer payload of a purchase. */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();

		/*
		 * TODO: verify that the developer payload of the purchase is correct.
		 * Every purchase is accepted for now.
		 */

		return true;
	}

	/**
	 * Shows the final result as a dialog when isPopUp is true and as a long toast otherwise. The
	 * nested if/else chains rely on Java binding each else to the nearest open if: the first else
	 * belongs to isPopUp and the second to the tie test.
	 */
	public void showMatchOverPopUpTost(TurnBasedMatch match, Skeleton turnObject, boolean isPopUp) {

		if (turnObject.player1Score == turnObject.player2Score)
		if(isPopUp)
			showWarning("Game Over!", "You" + "(Score " + turnObject.player1Score + ") tied with " + match.getDescriptionParticipant().getDisplayName() + "(Score " + turnObject.player2Score + ")");
		else
			Toast.makeText(this, "You" + "(Score " + turnObject.player1Score + ") tied with " + match.getDescriptionParticipant().getDisplayName() + "(Score " + turnObject.player2Score + ")", TOAST_DELAY * 2).show();
		else {
			ArrayList<String> participantIds = match.getParticipantIds();
			String playrId = Games.Players.getCurrentPlayerId(getApiClient());
			String myParticipantId = match.getParticipantId(playrId);

			String player1 = "You";
			String player2 = match.getDescriptionParticipant().getDisplayName();
			// As in updateMatch, the current player fills the player1 label only when they are
			// participantIds[0]; otherwise the labels swap so each score stays with its seat.
			if (!participantIds.get(0).equals(myParticipantId)) {
				player1 = match.getDescriptionParticipant().getDisplayName();
				player2 = "You";
			}
			if (turnObject.player1Score > turnObject.player2Score)
				if(isPopUp)
				showWarning("Game Over!", player1 + "(Score " + turnObject.player1Score + ") defeated " + player2 + "(Score " + turnObject.player2Score + ")");
				else
				Toast.makeText(this, player1 + "(Score " + turnObject.player1Score + ") defeated " + player2 + "(Score " + turnObject.player2Score + ")", TOAST_DELAY * 2).show();
			else
				if(isPopUp)
				showWarning("Game Over!", player2 + "(Score " + turnObject.player2Score + ") defeated " + player1 + "(Score " + turnObject.player1Score + ")");
				else
					Toast.makeText(this, player2 + "(Score " + turnObject.player2Score + ") defeated " + player1 + "(Score " + turnObject.player1Score + ")", TOAST_DELAY * 2).show();
		}
	}
}
