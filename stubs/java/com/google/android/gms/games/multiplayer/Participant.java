// Stand-in for Google Play Games services' match participant.
package com.google.android.gms.games.multiplayer;

public interface Participant {
	String getDisplayName();
}
