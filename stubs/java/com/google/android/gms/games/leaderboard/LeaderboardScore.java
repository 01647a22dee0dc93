// Stand-in for Google Play Games services' leaderboard entry.
package com.google.android.gms.games.leaderboard;

public interface LeaderboardScore {
	long getRank();

	String getDisplayRank();

	String getScoreHolderDisplayName();

	String getDisplayScore();
}
