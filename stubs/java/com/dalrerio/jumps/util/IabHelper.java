// Stand-in for the in-app billing helper: there is no store. It answers unpaid (every purchase
// ends as cancelled by the user) until a test calls acceptPayment(true); bought items stay owned
// for the whole process. Results reach the listeners synchronously.
package com.dalrerio.jumps.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import java.util.HashMap;
import java.util.Map;

public class IabHelper {
	private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();
	private static boolean paying;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	/** Tests only: from now on purchases are (or are no longer) paid. */
	public static void acceptPayment(boolean accept) {
		paying = accept;
	}

	/** Tests only: forget every owned item and answer unpaid again. */
	public static void resetStore() {
		owned.clear();
		paying = false;
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(IabResult.OK));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(IabResult.OK), new Inventory(new HashMap<String, Purchase>(owned)));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		if (owned.containsKey(sku)) {
			listener.onIabPurchaseFinished(new IabResult(IabResult.ITEM_ALREADY_OWNED), null);
		} else if (!paying) {
			listener.onIabPurchaseFinished(new IabResult(IabResult.USER_CANCELED), null);
		} else {
			Purchase purchase = new Purchase(sku, extraData);
			owned.put(sku, purchase);
			listener.onIabPurchaseFinished(new IabResult(IabResult.OK), purchase);
		}
	}

	/** No purchase screen is ever pending, so no result is ours. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
	}
}
