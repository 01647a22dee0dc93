// Stand-in for Google Play Games services' leaderboard time spans and collections.
package com.google.android.gms.games.leaderboard;

public interface LeaderboardVariant {
	int TIME_SPAN_DAILY = 0;
	int TIME_SPAN_ALL_TIME = 1;
	int COLLECTION_PUBLIC = 0;
}
