// Stand-in for the phone: it runs MainActivity under Robolectric (the Android host) on an
// 800x480 landscape screen, plays the GL thread's part (the renderer's onSurfaceCreated,
// onSurfaceChanged and onDrawFrame, as GLSurfaceView would with EGL) and takes commands from
// standard input, one a line:
//   tap X Y      a finger at X,Y of the 480x320 design grid (ACTION_DOWN then ACTION_UP)
//   swipe X1 Y1 X2 Y2  a finger drag from X1,Y1 to X2,Y2 of the same grid
//   back         the back key
//   frames N     N frames of the GL thread, the main looper running between them
//   press TEXT   the button with that text on the dialog shown
//   quit
// After each command it writes the screen to a PNG and prints its path, the text of any dialog
// or toast shown and the address of any activity the app started. While a dialog shows, as on a
// phone, the back key goes to the dialog and taps and drags do not reach the screen beneath it.
// Tests use its static methods.
package com.dalrerio.jumps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {
	public static MainActivity activity;
	private static int shots, toastsSeen;

	public static void main(String[] args) {
		org.junit.runner.Result result = JUnitCore.runClasses(Device.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws IOException {
		start();
		report();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			String[] words = line.trim().split("\\s+", 2);
			if (words[0].equals("quit")) {
				break;
			} else if (words[0].equals("tap")) {
				String[] xy = words[1].trim().split("\\s+");
				tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			} else if (words[0].equals("swipe")) {
				String[] xy = words[1].trim().split("\\s+");
				swipe(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), Float.parseFloat(xy[2]), Float.parseFloat(xy[3]));
			} else if (words[0].equals("back")) {
				back();
			} else if (words[0].equals("frames")) {
				frames(Integer.parseInt(words[1].trim()));
			} else if (words[0].equals("press")) {
				if (!press(words[1].trim()))
					System.out.println("no button: " + words[1].trim());
			} else {
				System.out.println("unknown command: " + line);
				continue;
			}
			report();
		}
	}

	/** A fresh install started, with its GL surface created. */
	public static MainActivity start() {
		launch();
		createSurface();
		return activity;
	}

	/**
	 * A fresh install: the app's statics start over, then MainActivity
	 * starts and runs until its views are built; the GL surface does not exist yet.
	 */
	public static MainActivity launch() {
		AppObjects.cleanup();
		MusicManager.cleanup();
		MusicManager.isInitialized = false;
		MusicManager.isMuted = false;
		Home.isInitialized = Home.gameInProgress = Home.isMuteMode = Home.fullVersion = false;
		Home.gotoChallengeScreen = Home.gotoSubmitScore = false;
		Home.changeMapTexture = Home.changeBarTexture = false;
		Home.totalGamesPlayed = Home.bestScoreEndless = Home.bestScoreTimeTrial = 0;
		Home.currentMode = Home.currentMap = Home.currentBar = Home.currentScore = 0;
		Home.currentCharacter = 1;
		Home.characterUnlocked = new boolean[] { true, false, false, false, false, false, false };
		Home.achievementArray = new boolean[10];
		Home.adView = null;
		DemoGLSurfaceView.gameLoaded = DemoGLSurfaceView.gameOver = DemoGLSurfaceView.pause = false;
		DemoGLSurfaceView.changeHeroTexture = false;
		toastsSeen = 0;

		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int i = 0; i < 1000 && AppObjects.getInstance().getHomeView() == null; i++) {
			idle();
			try {
				Thread.sleep(10); // DownloadTask runs on a real background thread
			} catch (InterruptedException e) {
			}
		}
		return activity;
	}

	/** What GLSurfaceView's thread does once EGL gives it a surface. */
	public static void createSurface() {
		DemoRenderer renderer = AppObjects.getInstance().getmGLView().mRenderer;
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, (int) AppObjects.window_width, (int) AppObjects.window_height);
		frames(1);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void frames(int n) {
		DemoRenderer renderer = AppObjects.getInstance().getmGLView().mRenderer;
		for (int i = 0; i < n; i++) {
			renderer.onDrawFrame(null);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	public static void tap(float x, float y) {
		if (shownDialog() != null)
			return;
		long now = SystemClock.uptimeMillis();
		touch(now, now, MotionEvent.ACTION_DOWN, x, y);
		touch(now, now + 50, MotionEvent.ACTION_UP, x, y);
		idle();
	}

	/** A drag: down, a move every 16 ms, then a quarter second at rest before it lifts, so nothing flings. */
	public static void swipe(float x1, float y1, float x2, float y2) {
		if (shownDialog() != null)
			return;
		int moves = 20;
		long now = SystemClock.uptimeMillis();
		touch(now, now, MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= moves; i++)
			touch(now, now + 16 * i, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / moves, y1 + (y2 - y1) * i / moves);
		touch(now, now + 16 * moves + 250, MotionEvent.ACTION_MOVE, x2, y2);
		touch(now, now + 16 * moves + 250, MotionEvent.ACTION_UP, x2, y2);
		idle();
	}

	private static void touch(long downTime, long time, int action, float x, float y) {
		float px = x * AppObjects.window_width / 480, py = y * AppObjects.window_height / 320;
		activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, px, py, 0));
	}

	public static void back() {
		Window.Callback target = shownDialog() != null ? shownDialog() : activity;
		target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** The dialog shown, or null. */
	private static Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Presses the button with that text on the dialog shown; false when there is none. */
	public static boolean press(String text) {
		Dialog dialog = shownDialog();
		if (dialog == null)
			return false;
		Button button = findButton(dialog.getWindow().getDecorView(), text);
		if (button == null)
			return false;
		button.performClick();
		idle();
		return true;
	}

	private static Button findButton(View view, String text) {
		if (view instanceof Button && ((Button) view).getText().toString().equals(text))
			return (Button) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button button = findButton(((ViewGroup) view).getChildAt(i), text);
				if (button != null)
					return button;
			}
		}
		return null;
	}

	/** The visible texts of a dialog, joined by " | ". */
	public static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return "";
		if (view instanceof TextView)
			return ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() + " | " : "";
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				all.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return all.toString();
	}

	private static void report() throws IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap window = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(window));
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		canvas.drawColor(0xffe8eef2); // the blank GL layer
		canvas.drawBitmap(window, 0, 0, null);
		File png = new File("target/screens/screen-" + (++shots) + ".png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + png.getAbsolutePath());
		Dialog dialog = shownDialog();
		if (dialog != null)
			System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
		List<Toast> toasts = shadowOf(activity.getApplication()).getShownToasts();
		for (; toastsSeen < toasts.size(); toastsSeen++)
			System.out.println("toast: " + texts(toasts.get(toastsSeen).getView()));
		Intent started;
		while ((started = shadowOf(activity).getNextStartedActivity()) != null)
			System.out.println("started: " + (started.getData() != null ? started.getData() : started.getAction()));
	}
}
