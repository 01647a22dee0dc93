// Stand-in for Google Play Games services' invitation listener (called on the main thread).
package com.google.android.gms.games.multiplayer;

public interface OnInvitationReceivedListener {
	void onInvitationReceived(Invitation invitation);

	// invitationId is the match id
	void onInvitationRemoved(String invitationId);
}
