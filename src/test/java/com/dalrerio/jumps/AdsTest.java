/*
 * Checks where ads appear by driving the app with Player and Device: the banner hides while a game
 * runs, the pause screen loads its own ad view, a game over shows either the skippable remove-ads
 * panel or a Chartboost interstitial, and a stored pro purchase removes every ad. setUp runs
 * begin() before each test, so the ad services and the app start over each time.
 */
package com.dalrerio.jumps;

import static com.dalrerio.jumps.Player.*;
import static org.junit.Assert.*;

import com.chartboost.sdk.Chartboost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Ads between games, unless removed (job 15). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {
	private Home home;

	@Before
	public void setUp() {
		begin();
		home = Home.getInstance();
	}

	@Test
	public void bannerHidesDuringAGameAndThePauseScreenLoadsItsAd() {
		assertTrue(visible(Home.adView));
		Device.tap(120, 132);
		assertFalse(visible(Home.adView));
		Device.back();
		assertTrue(visible(Home.pauseScreenAdView));
		assertTrue(Home.pauseScreenAdView.isLoaded());
	}

	@Test
	public void gameOverShowsTheSkippablePanelOrAnInterstitial() {
		boolean panel = false, interstitial = false;
		// Which of the two outcomes a game over shows varies from game to game, so this loop plays
		// up to 30 games until both have been seen. If 30 games never produce both, the final
		// assertion fails.
		for (int game = 0; game < 30 && !(panel && interstitial); game++) {
			Device.tap(120, 132);
			// Set after the game has started and before the frames that end it, so it counts for
			// this game's game over.
			Home.totalGamesPlayed = 10; // a seasoned player: the panel shows one time in three
			Device.frames(120);
			if (visible(home.skipRemoveAdPanel)) {
				panel = true;
				assertTrue(Home.skipRemoveAdView.isLoaded());
				assertFalse(visible(home.skipButton));
				assertFalse(visible(home.removeButton));
				Device.frames(180); // 2.8 s
				assertTrue(visible(home.skipButton));
				assertTrue(visible(home.removeButton));
				Device.tap(145, 285); // Skip
				assertTrue(visible(home.scoreScreen));
			} else {
				interstitial = true;
				assertTrue(Chartboost.sharedChartboost().isShowingInterstitial());
				Device.back(); // closes the interstitial only
				assertFalse(Chartboost.sharedChartboost().isShowingInterstitial());
				assertTrue(visible(home.scoreScreen));
			}
			assertTrue(Home.adView.isLoaded());
			Device.tap(95, 235); // Home
		}
		assertTrue(panel && interstitial);
	}

	@Test
	public void removedAdsShowNoneAtAll() {
		// Written before Device.start, so the new activity starts with ads removed and never
		// builds the banner. That is why adView is null right after.
		prefs().edit().putBoolean("isProUpgradePurchased", true).commit();
		Device.start();
		home = Home.getInstance();
		assertNull(Home.adView);
		Device.tap(120, 132);
		Device.back();
		assertFalse(visible(Home.pauseScreenAdView));
		// With no jumps, 120 frames let the hero fall, so the score screen appears with no
		// interstitial in between.
		Device.tap(370, 285); // Play
		Device.frames(120);
		assertTrue(visible(home.scoreScreen));
		assertFalse(Chartboost.sharedChartboost().isShowingInterstitial());
	}
}
