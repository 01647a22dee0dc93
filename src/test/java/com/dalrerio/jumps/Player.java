package com.dalrerio.jumps;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.chartboost.sdk.Chartboost;
import com.dalrerio.jumps.util.IabHelper;
import com.google.android.gms.games.GamesStandIn;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.shadows.ShadowSoundPool;

/** What the tests do and read as a player would, on top of the phone stand-in. */
class Player {
	/** The outside services start over, then a fresh install starts. */
	static void begin() {
		GamesStandIn.reset();
		IabHelper.resetStore();
		Chartboost.reset();
		Device.start();
	}

	static boolean visible(View view) {
		return view.getVisibility() == View.VISIBLE;
	}

	static SharedPreferences prefs() {
		return Device.activity.getPreferences(Context.MODE_PRIVATE);
	}

	/**
	 * Jumps, then lets the hero fall; skips the ad panel or closes the interstitial when one
	 * shows, as a player would.
	 */
	static void playToGameOver(int jumps, int frames) {
		for (int i = 0; i < jumps; i++)
			Device.tap(240, 100);
		Device.frames(frames);
		if (visible(Home.getInstance().skipRemoveAdPanel)) {
			Device.frames(180);
			Device.tap(145, 285); // Skip
		} else if (Chartboost.sharedChartboost().isShowingInterstitial()) {
			Device.back();
		}
	}

	/** Swipes the shop's strip so tile n (1 to 7; 8 holds Remove Ads and Restore) shows. */
	static void showTile(int n) {
		ViewGroup shop = Home.getInstance().shopScreen;
		for (int i = 0; i < shop.getChildCount(); i++) {
			if (shop.getChildAt(i) instanceof HorizontalScrollView)
				shop.getChildAt(i).scrollTo((int) ((n - 1) * 210 * AppObjects.window_width / 480), 0);
		}
	}

	/** Taps tile n of the shop. */
	static void tapTile(int n) {
		showTile(n);
		Device.tap(135, 140);
	}

	/** The engine's state, as the engine stand-in reports it. */
	static String engine() throws Exception {
		Method state = MainActivity.class.getDeclaredMethod("invokeNativeFunction");
		state.setAccessible(true);
		return (String) state.invoke(Device.activity);
	}

	static ShadowSoundPool sounds() throws Exception {
		Field pool = MusicManager.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(null));
	}
}
