// Stand-in for Google Play Games services' entry point: every API is served by the one
// in-process GamesStandIn.
package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

public final class Games {
	// Key of the ArrayList<String> of chosen player ids in the opponent picker's answer
	public static final String EXTRA_PLAYER_IDS = "com.google.android.gms.games.PLAYER_IDS";

	public static final Players Players = GamesStandIn.SERVICE;
	public static final Achievements Achievements = GamesStandIn.SERVICE;
	public static final Leaderboards Leaderboards = GamesStandIn.SERVICE;
	public static final Invitations Invitations = GamesStandIn.SERVICE;
	public static final TurnBasedMultiplayer TurnBasedMultiplayer = GamesStandIn.SERVICE;

	private Games() {
	}
}
