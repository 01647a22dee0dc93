// Stand-in for Google Play Games services' invitation to a turn-based match.
package com.google.android.gms.games.multiplayer;

public interface Invitation {
	// The match's creator
	Participant getInviter();
}
