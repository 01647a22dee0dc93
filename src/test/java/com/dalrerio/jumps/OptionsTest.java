/*
 * Checks the Options links and the rate prompt that AppRater shows after game overs. opened()
 * takes the next activity the app started and returns its data string, so each link tap is
 * followed by exactly one read. promptAfterAGame plays one Endless game with no jumps and reports
 * whether a showing dialog carries the rate message. The rate test writes the apprater preferences
 * directly to walk both the count threshold and the day threshold.
 */
package com.dalrerio.jumps;

import static com.dalrerio.jumps.Player.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Options' pages and the rate prompt (jobs 9, 14). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OptionsTest {
	@Before
	public void setUp() {
		begin();
	}

	private String opened() {
		return shadowOf(Device.activity).getNextStartedActivity().getDataString();
	}

	@Test
	public void likeMoreGamesAndRateOpenTheirPages() {
		Device.tap(207, 235); // Options
		Device.tap(285, 95); // Like on Facebook
		assertEquals("http://www.facebook.com/examplestudio", opened());
		// Liking the page also unlocks character index 2 and stores it.
		assertTrue(Home.characterUnlocked[2]);
		assertTrue(prefs().getBoolean("characterUnlocked2", false));
		Device.tap(150, 170); // More Games
		assertEquals("market://search?q=pub:ExampleStudio", opened());
		Device.tap(240, 170); // Rate Us
		assertEquals("market://details?id=com.dalrerio.jumps", opened());
	}

	private boolean promptAfterAGame() {
		Device.tap(95, 235); // Home, from the last game's score screen
		Device.tap(120, 132);
		assertTrue(Home.gameInProgress);
		playToGameOver(0, 120);
		// getLatestAlertDialog is null before any dialog has been made, so it is checked before
		// shadowOf is called on it.
		ShadowAlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog() == null ? null : shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		boolean shown = prompt != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
		return shown && prompt.getMessage().toString().contains("rate it");
	}

	@Test
	public void ratePromptWaitsForGamesAndDaysAndNoThanksEndsIt() {
		prefs().edit().putBoolean("isProUpgradePurchased", true).commit(); // no ad over the prompt
		Device.start();
		SharedPreferences rater = Device.activity.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// AppRater adds one per game over, so the next game makes 9, below the limit of 10. The
		// game after that makes 10, but the first launch was stamped during these games, so the
		// 3-day check fails.
		rater.edit().putLong("launch_count", 8).commit();
		assertFalse(promptAfterAGame()); // 9 games
		assertFalse(promptAfterAGame()); // 10 games, on the first day
		// Four days back passes the 3-day check, and the next game makes 11, so the prompt shows.
		rater.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();
		assertTrue(promptAfterAGame());
		assertTrue(Device.press("Later"));
		// Later set launch_count to 0, so this game only brings it to 1.
		assertFalse(promptAfterAGame());
		// 20 is past the count; date_firstlaunch keeps its old value, so the next game prompts
		// again.
		rater.edit().putLong("launch_count", 20).commit();
		assertTrue(promptAfterAGame());
		assertTrue(Device.press("No Thanks"));
		// No Thanks set dontshowagain, and app_launched returns on that flag before counting, so
		// even a count of 20 gives no prompt.
		rater.edit().putLong("launch_count", 20).commit();
		assertFalse(promptAfterAGame());
	}
}
