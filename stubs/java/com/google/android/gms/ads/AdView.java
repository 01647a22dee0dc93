// Stand-in for the mobile ads banner view: no network; a loaded ad is a plain "Ad" placeholder,
// shown while the view is not paused and until it is destroyed.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	private boolean loaded, paused;

	public AdView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void loadAd(AdRequest request) {
		loaded = true;
		show();
	}

	public void pause() {
		paused = true;
		show();
	}

	public void resume() {
		paused = false;
		show();
	}

	public void destroy() {
		loaded = false;
		show();
	}

	/** Whether an ad has been loaded and not destroyed since. */
	public boolean isLoaded() {
		return loaded;
	}

	private void show() {
		boolean on = loaded && !paused;
		setText(on ? "Ad" : "");
		setBackgroundColor(on ? Color.LTGRAY : Color.TRANSPARENT);
	}
}
