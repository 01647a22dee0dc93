// Stand-in for Google Play Games services' players API.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Players {
	String getCurrentPlayerId(GoogleApiClient client);
}
