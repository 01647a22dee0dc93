// Stand-in for the interstitial ad network: no network; an interstitial "shows" (a flag) when the
// delegate allows it during a session, and the back key closes it, caching the next one.
package com.chartboost.sdk;

import android.app.Activity;

public class Chartboost {
	private static final String LOCATION = "Default";
	private static Chartboost instance;
	private ChartboostDelegate delegate;
	private boolean inSession, showing;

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
		if (!inSession || showing || !delegate.shouldDisplayInterstitial(LOCATION))
			return;
		showing = true;
		delegate.didShowInterstitial(LOCATION);
	}

	/** Closes a showing interstitial: true when there was one. */
	public boolean onBackPressed() {
		if (!showing)
			return false;
		showing = false;
		delegate.didDismissInterstitial(LOCATION);
		return true;
	}

	public boolean isShowingInterstitial() {
		return showing;
	}
}
