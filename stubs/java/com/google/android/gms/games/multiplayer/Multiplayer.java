// Stand-in for Google Play Games services' multiplayer Intent extra keys.
package com.google.android.gms.games.multiplayer;

public interface Multiplayer {
	// A TurnBasedMatch, in the match inbox's answer
	String EXTRA_TURN_BASED_MATCH = "com.google.android.gms.games.TURN_BASED_MATCH";
	// ints, in the opponent picker's answer (also the keys of the auto-match criteria Bundle)
	String EXTRA_MIN_AUTOMATCH_PLAYERS = "com.google.android.gms.games.MIN_AUTOMATCH_PLAYERS";
	String EXTRA_MAX_AUTOMATCH_PLAYERS = "com.google.android.gms.games.MAX_AUTOMATCH_PLAYERS";
}
