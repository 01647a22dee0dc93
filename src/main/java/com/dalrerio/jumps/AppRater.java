package com.dalrerio.jumps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * The rate prompt. Home calls app_launched at every game over; once enough games and days have
 * passed it asks the player to rate the game. Its counts live in preferences of its own.
 */
public class AppRater {
	private final static String APP_PNAME = "com.dalrerio.jumps";
	private final static int DAYS_UNTIL_PROMPT = 3;
	private final static int LAUNCHES_UNTIL_PROMPT = 10;

	public static void app_launched(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false))
			return;
		SharedPreferences.Editor editor = prefs.edit();
		long launchCount = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launchCount);
		long firstLaunch = prefs.getLong("date_firstlaunch", 0);
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", firstLaunch);
		}
		editor.commit();
		if (launchCount >= LAUNCHES_UNTIL_PROMPT && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000)
			showRateDialog(mContext, editor);
	}

	/**
	 * Rate opens the store page and No Thanks stops the prompt for good; Later starts the game
	 * count again.
	 */
	private static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Rate this game").setMessage("If you enjoy this game, please take a moment to rate it. Thanks for your support!").setCancelable(true)
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
						editor.putBoolean("dontshowagain", true).commit();
						dialog.dismiss();
					}
				}).setNeutralButton("Later", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						editor.putLong("launch_count", 0).commit();
						dialog.dismiss();
					}
				}).setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						editor.putBoolean("dontshowagain", true).commit();
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
