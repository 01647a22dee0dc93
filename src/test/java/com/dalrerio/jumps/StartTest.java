/*
 * Drives MainActivity through Device on an 800x480 landscape screen. The first test checks what a
 * fresh install stores and shows, before and after the GL surface exists. The second starts twice
 * and edits the stored settings in between, so the second start has to read them back.
 */
package com.dalrerio.jumps;

import static com.dalrerio.jumps.Player.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Starting the game (job 1). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Test
	public void firstRunWritesDefaultsAndShowsHomeOnceTheSurfaceExists() throws Exception {
		Device.launch();
		Home home = Home.getInstance();
		assertEquals(1, prefs().getInt("playedBefore", -1));
		assertFalse(prefs().getBoolean("SoundsMute", true));
		assertEquals(1, prefs().getInt("currentCharacter", 0));
		assertTrue(visible(home.loadingPage));
		assertFalse(visible(home.homeScreen));

		// Until the renderer's surface callbacks and one frame have run, the loading page stays
		// up; createSurface supplies them.
		Device.createSurface();
		assertFalse(visible(home.loadingPage));
		assertTrue(visible(home.homeScreen));
		assertTrue(engine().matches("textures=23 font=[1-9][0-9]* screen=-1 mute=0 .*"));
		assertTrue(visible(Home.adView));
		assertTrue(Home.adView.isLoaded());
	}

	@Test
	public void laterRunLoadsTheStoredSettings() throws Exception {
		Device.start();
		prefs().edit().putBoolean("SoundsMute", true).putInt("bestScoreEndless", 42).putInt("currentCharacter", 4)
				.putBoolean("characterUnlocked3", true).putBoolean("isProUpgradePurchased", true).commit();

		// Device's start resets the app's statics but leaves the stored settings alone, so these
		// values can only come from what was stored.
		Device.start();
		assertTrue(Home.isMuteMode);
		assertEquals(42, Home.bestScoreEndless);
		assertTrue(Home.characterUnlocked[3]);
		assertEquals("Selected", Home.getInstance().characterLabels[3].getText().toString());
		assertNull(Home.adView);
	}
}
