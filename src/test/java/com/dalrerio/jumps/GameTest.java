/*
 * Plays games with taps and frame steps, then reads the result from three places: the views on
 * screen, the stored preferences and the engine's state string returned by Player.engine(). The
 * engine checks match substrings such as mode=0 or mute=1, so they hold whatever else the string
 * carries. A tap at 240,100 is a jump, the same tap playToGameOver repeats. The tests cover
 * Endless and Time Trial scoring with separate bests, the bar choice surviving a new GL surface,
 * pause and reset, the back key and muting.
 */
package com.dalrerio.jumps;

import static com.dalrerio.jumps.Player.*;
import static org.junit.Assert.*;

import android.graphics.drawable.BitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Playing: Endless, Time Trial, pause, back key, sounds and the sound option (jobs 2, 3, 4, 9, 12, 13). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
	private Home home;

	@Before
	public void setUp() {
		begin();
		home = Home.getInstance();
	}

	@Test
	public void endlessScoresEachJumpAndKeepsTheHighest() throws Exception {
		Device.tap(120, 132); // Endless
		assertTrue(Home.gameInProgress);
		assertTrue(engine().contains("mode=0"));
		// Three jumps, then 120 frames with no input, so the hero falls and the game ends with a
		// score of 3.
		playToGameOver(3, 120);
		assertTrue(visible(home.scoreScreen));
		assertTrue(Device.texts(home.scoreScreen).contains("3 | "));
		assertTrue(Device.texts(home.scoreScreen).contains("Highest: 3"));
		assertEquals(3, prefs().getInt("bestScoreEndless", 0));
		assertEquals(1, prefs().getInt("totalGamesPlayed", 0));

		// The second game scores 1, which is below 3, so the stored best stays 3 while the
		// games-played count goes up to 2.
		Device.tap(385, 235); // Play again
		// best=3 shows that the engine is handed the stored best when the new game starts.
		assertTrue(engine().contains("best=3 mode=0"));
		playToGameOver(1, 120);
		assertTrue(Device.texts(home.scoreScreen).contains("Highest: 3"));
		assertEquals(3, prefs().getInt("bestScoreEndless", 0));
		assertEquals(2, prefs().getInt("totalGamesPlayed", 0));
	}

	@Test
	public void aNewSurfaceKeepsTheBarPickedForTheNextGame() throws Exception {
		String first = engine();
		Home.currentBar = 2; // as a game over may pick it
		Home.changeBarTexture = true;
		// One frame lets the GL thread act on changeBarTexture, so the engine string changes to
		// the new bar.
		Device.frames(1);
		String picked = engine();
		assertNotEquals(first, picked);
		Device.createSurface(); // the GL context was lost and made again
		// The recreated surface must report the picked bar, not the bar it started with.
		assertEquals(picked, engine());
	}

	@Test
	public void timeTrialEndsOnTimeAndKeepsItsOwnBest() throws Exception {
		Device.tap(240, 132); // Time Trial
		assertTrue(engine().contains("mode=1"));
		// These two jumps give the score of 2 that this game ends with; playToGameOver below adds
		// none.
		Device.tap(240, 100);
		Device.tap(240, 100);
		Device.frames(300); // no fall in Time Trial
		assertTrue(Home.gameInProgress);
		// No more jumps: the 300 frames only let the clock run out, and that ends the game.
		playToGameOver(0, 300);
		assertFalse(Home.gameInProgress);
		assertTrue(Device.texts(home.scoreScreen).contains("Highest: 2"));
		assertEquals(2, prefs().getInt("bestScoreTimeTrial", 0));
		// The Endless best is a separate key and stays at 0 after a Time Trial game.
		assertEquals(0, prefs().getInt("bestScoreEndless", 0));
	}

	@Test
	public void pauseResumeResetAndLeave() throws Exception {
		Device.tap(120, 132);
		Device.tap(240, 100);
		Device.back();
		assertTrue(visible(home.pauseScreen));
		// DemoGLSurfaceView.pause is the static flag that keeps the engine from stepping while the
		// pause screen shows.
		assertTrue(DemoGLSurfaceView.pause);
		Device.frames(200); // paused: no fall
		String paused = engine();
		Device.tap(240, 100); // taps do not reach the paused game
		assertEquals(paused, engine());
		assertTrue(Home.gameInProgress);

		Device.tap(370, 285); // Play
		assertFalse(visible(home.pauseScreen));
		assertFalse(DemoGLSurfaceView.pause);
		Device.activity.onWindowFocusChanged(false); // the app loses focus
		assertTrue(visible(home.pauseScreen));
		Device.tap(370, 285);

		Device.back();
		// Reset starts a new Endless game at once, without going through the score screen.
		Device.tap(240, 285); // Reset
		assertTrue(Home.gameInProgress);
		assertEquals(0, Home.currentMode);
		// The count reads 2 although no game has ended, so it rises each time a game starts, and
		// Reset starts one.
		assertEquals(2, prefs().getInt("totalGamesPlayed", 0));

		Device.back();
		Device.tap(95, 285); // Home
		assertTrue(visible(home.homeScreen));
		assertFalse(Home.gameInProgress);
	}

	@Test
	public void backClosesEachPanelThenAsksToExit() {
		Device.tap(272, 235); // Shop
		assertTrue(visible(home.shopScreen));
		Device.back();
		assertTrue(visible(home.homeScreen));
		Device.tap(207, 235); // Options
		assertTrue(visible(home.optionsScreen));
		Device.back();
		assertTrue(visible(home.homeScreen));
		// No dialog exists yet: back on a panel only closes it, and only back on the home screen
		// asks to exit.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		Device.back();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(Device.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("Exit Game?"));
		assertTrue(Device.press("No"));
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void soundButtonMutesTheGameAndUnmutes() throws Exception {
		Device.tap(207, 235); // Options (plays the button sound)
		assertTrue(sounds().wasResourcePlayed(R.raw.button));

		Device.tap(195, 95); // Sound
		assertTrue(Home.isMuteMode);
		assertTrue(prefs().getBoolean("SoundsMute", false));
		assertTrue(engine().contains("mute=1"));
		assertTrue(((BitmapDrawable) home.sound.getBackground()).getBitmap()
				.sameAs(((BitmapDrawable) Device.activity.getDrawable(R.drawable.button_mute)).getBitmap()));
		// Clears the record so the checks below only see sounds played after muting.
		sounds().clearPlayed();
		Device.tap(95, 235); // Home
		Device.tap(120, 132); // Endless
		Device.tap(240, 100);
		// While muted, neither button taps nor jumps play a sound.
		assertFalse(sounds().wasResourcePlayed(R.raw.button));
		assertFalse(sounds().wasResourcePlayed(R.raw.jump));

		Device.back();
		Device.tap(95, 285); // Home
		Device.tap(207, 235); // Options
		Device.tap(195, 95); // Sound again
		assertFalse(Home.isMuteMode);
		assertFalse(prefs().getBoolean("SoundsMute", true));
		assertTrue(engine().contains("mute=0"));
		// The button sound of this same tap plays, so sound is back as soon as the toggle flips.
		assertTrue(sounds().wasResourcePlayed(R.raw.button));
	}

	@Test
	public void gameSoundsPlayFromTheEngine() throws Exception {
		Device.tap(120, 132);
		Device.tap(240, 100);
		// The jump sound plays on the tap itself; the fall and game-over sounds come from the
		// frames in which the hero falls.
		assertTrue(sounds().wasResourcePlayed(R.raw.jump));
		playToGameOver(0, 120);
		assertTrue(sounds().wasResourcePlayed(R.raw.fall));
		assertTrue(sounds().wasResourcePlayed(R.raw.game_over_el));
	}
}
