// Stand-in for Google Play Games services' invitations API.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Invitations {
	// One listener per player; a later one replaces it
	void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener);
}
