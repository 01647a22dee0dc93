// Stand-in for the Play Games sample helper that signs the player in: sign-in always succeeds,
// as the fixed local player "player1" ("Player 1"); nothing signs in silently at start.
package com.google.example.games.basegameutils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

public class GameHelper {
	private final GoogleApiClient client = new GoogleApiClient("player1", "Player 1");
	private final GameHelperListener listener;

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	public GameHelper(GameHelperListener listener) {
		this.listener = listener;
	}

	public GoogleApiClient getApiClient() {
		return client;
	}

	public void beginUserInitiatedSignIn() {
		client.connect();
		listener.onSignInSucceeded();
	}

	public void signOut() {
		client.disconnect();
	}

	public boolean isSignedIn() {
		return client.isConnected();
	}

	// Sign-in never fails here: there is no reason to give
	public String getSignInError() {
		return null;
	}

	// The app is never opened from a match notification here
	public TurnBasedMatch getTurnBasedMatch() {
		return null;
	}
}
