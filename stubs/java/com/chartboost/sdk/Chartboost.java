// Stand-in for the interstitial ad network: no network; when the delegate allows it during a
// session, an interstitial shows as a plain placeholder, one view with the word "Ad" over the
// whole window that takes the touches, until the back key closes it.
package com.chartboost.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class Chartboost {
	private static final String LOCATION = "Default";
	private static Chartboost instance;
	private Activity activity;
	private ChartboostDelegate delegate;
	private TextView ad;
	private boolean inSession;

	public static Chartboost sharedChartboost() {
		if (instance == null)
			instance = new Chartboost();
		return instance;
	}

	/** Tests only: the next sharedChartboost() is a fresh instance. */
	public static void reset() {
		instance = null;
	}

	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
		this.activity = activity;
		this.delegate = delegate;
	}

	public void startSession() {
		inSession = true;
	}

	public void onStart(Activity activity) {
		inSession = true;
	}

	public void onStop(Activity activity) {
		inSession = false;
	}

	public void cacheInterstitial(String location) {
		if (delegate.shouldRequestInterstitial(location))
			delegate.didCacheInterstitial(location);
	}

	public void showInterstitial() {
		if (!inSession || ad != null || !delegate.shouldDisplayInterstitial(LOCATION))
			return;
		ad = new TextView(activity);
		ad.setText("Ad");
		ad.setTextSize(40);
		ad.setTextColor(Color.BLACK);
		ad.setGravity(Gravity.CENTER);
		ad.setBackgroundColor(Color.LTGRAY);
		ad.setClickable(true);
		activity.addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		delegate.didShowInterstitial(LOCATION);
	}

	/** Closes a showing interstitial: true when there was one. */
	public boolean onBackPressed() {
		if (ad == null)
			return false;
		((ViewGroup) ad.getParent()).removeView(ad);
		ad = null;
		delegate.didDismissInterstitial(LOCATION);
		return true;
	}

	public boolean isShowingInterstitial() {
		return ad != null;
	}
}
