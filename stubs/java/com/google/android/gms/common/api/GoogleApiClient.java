// Stand-in for Google Play services' API client: it carries the player it signs in as.
// The app's client is made by GameHelper; a test may make another one to play a second player.
package com.google.android.gms.common.api;

public class GoogleApiClient {
	public final String playerId;
	public final String displayName;
	private boolean connected;

	public GoogleApiClient(String playerId, String displayName) {
		this.playerId = playerId;
		this.displayName = displayName;
	}

	public void connect() {
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}
}
