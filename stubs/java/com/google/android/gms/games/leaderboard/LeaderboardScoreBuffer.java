// Stand-in for Google Play Games services' list of leaderboard entries, best first.
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;

public class LeaderboardScoreBuffer extends ArrayList<LeaderboardScore> {
	// Its entries are gone once it is released
	public void release() {
		clear();
	}
}
