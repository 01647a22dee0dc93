/*
 * Tests the shop through its scrolling strip of character tiles and the eighth tile's Remove Ads
 * and Restore buttons. Tiles and labels are numbered from 1, while Home.characterUnlocked and the
 * characterUnlockedN keys start at 0, so tile 6 matches index 5. IabHelper.acceptPayment decides
 * whether a purchase goes through. Clearing the preferences and restarting shows whether owned
 * items come back.
 */
package com.dalrerio.jumps;

import static com.dalrerio.jumps.Player.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.dalrerio.jumps.util.IabHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The shop: choosing, unlock dialogs, buying, removing ads and restoring (jobs 7, 8). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {
	private Home home;

	@Before
	public void setUp() {
		begin();
		home = Home.getInstance();
	}

	private String label(int character) {
		// character is 1-based and the label array is 0-based.
		return home.characterLabels[character - 1].getText().toString();
	}

	private String dialog() {
		// Gives an empty string when the latest dialog has been closed.
		return ShadowAlertDialog.getLatestAlertDialog().isShowing() ? Device.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()) : "";
	}

	@Test
	public void tappingAnUnlockedCharacterSelectsItAndSwapsTheHero() throws Exception {
		// Index 5 is character 6, unlocked before the restart so that its tile can be selected.
		prefs().edit().putBoolean("characterUnlocked5", true).commit();
		Device.start();
		home = Home.getInstance();
		Device.tap(272, 235); // Shop
		tapTile(6);
		assertEquals("Selected", label(6));
		assertEquals("Select", label(1));
		// currentCharacter holds the 1-based number.
		assertEquals(6, prefs().getInt("currentCharacter", 0));
		// The flag stays set until the GL thread handles it on the next frame.
		assertTrue(DemoGLSurfaceView.changeHeroTexture);
		Device.frames(1); // the GL thread swaps the hero texture
		assertFalse(DemoGLSurfaceView.changeHeroTexture);
		Device.tap(95, 235);
		Device.tap(120, 132);
		assertTrue(engine().contains("character=6"));
	}

	@Test
	public void aLockedCharacterOpensItsUnlockDialog() {
		Device.tap(272, 235);
		tapTile(2);
		// The locked dialog names what unlocks the character and offers Cancel and Buy.
		assertTrue(dialog().contains("100 points in Time Trial"));
		assertTrue(dialog().contains("Cancel | Buy"));
		assertTrue(Device.press("Cancel"));
		assertEquals("Select", label(2));

		tapTile(3);
		// Tile 3's dialog offers a Like button; pressing it opens the page, unlocks index 2 and
		// selects that character.
		assertTrue(dialog().contains("like us on facebook"));
		assertTrue(Device.press("Like"));
		assertEquals("http://www.facebook.com/examplestudio", shadowOf(Device.activity).getNextStartedActivity().getDataString());
		assertEquals("Selected", label(3));
		assertTrue(prefs().getBoolean("characterUnlocked2", false));
	}

	@Test
	public void unpaidBuyUnlocksNothingPaidBuyUnlocksAndRemovesAds() {
		Device.tap(272, 235);
		tapTile(5);
		// Payment is not accepted yet, so Buy leaves the character locked.
		assertTrue(Device.press("Buy"));
		assertFalse(Home.characterUnlocked[4]);
		assertEquals("Select", label(5));

		IabHelper.acceptPayment(true);
		tapTile(5);
		assertTrue(Device.press("Buy"));
		assertTrue(Home.characterUnlocked[4]);
		assertEquals("Selected", label(5));
		assertTrue(prefs().getBoolean("characterUnlocked4", false));
		// A bought character is also selected at once.
		assertEquals(5, prefs().getInt("currentCharacter", 0));

		showTile(8);
		Device.tap(345, 105); // Remove Ads
		assertTrue(prefs().getBoolean("isProUpgradePurchased", false));
		// The banner goes away right after the purchase, with no restart.
		assertNull(Home.adView);
	}

	@Test
	public void everyOwnedItemComesBack() {
		// Buys tiles 2 and 7 (indexes 1 and 6) and Remove Ads, so the store has three owned items.
		IabHelper.acceptPayment(true);
		Device.tap(272, 235);
		tapTile(2);
		Device.press("Buy");
		tapTile(7);
		Device.press("Buy");
		showTile(8);
		Device.tap(345, 105);

		// After clearing the preferences, the restart brings back every owned item from the store.
		prefs().edit().clear().commit(); // a fresh install
		Device.start();
		assertTrue(Home.characterUnlocked[1] && Home.characterUnlocked[6]);
		assertTrue(prefs().getBoolean("characterUnlocked1", false) && prefs().getBoolean("characterUnlocked6", false));
		assertTrue(prefs().getBoolean("isProUpgradePurchased", false));

		// Only index 6 is cleared, so Restore alone must set it again.
		Home.characterUnlocked[6] = false; // the local state lost again
		prefs().edit().putBoolean("characterUnlocked6", false).commit();
		Device.tap(272, 235);
		showTile(8);
		Device.tap(345, 175); // Restore
		assertTrue(prefs().getBoolean("characterUnlocked6", false));

		// Buy on a character that is already owned restores it instead of charging again.
		Home.characterUnlocked[1] = false;
		tapTile(2);
		assertTrue(Device.press("Buy")); // already owned: restored
		assertTrue(Home.characterUnlocked[1]);
	}
}
