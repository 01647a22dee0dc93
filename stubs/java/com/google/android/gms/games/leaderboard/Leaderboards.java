// Stand-in for Google Play Games services' leaderboards API.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface Leaderboards {
	void submitScore(GoogleApiClient client, String leaderboardId, long score);

	PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client, String leaderboardId, int timeSpan, int collection);

	PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId, int timeSpan, int collection, int maxResults);

	// The all-leaderboards screen (action GamesStandIn.ACTION_LEADERBOARDS)
	Intent getAllLeaderboardsIntent(GoogleApiClient client);

	interface LoadPlayerScoreResult extends Result {
		// null when the player has no score in that time span
		LeaderboardScore getScore();
	}

	interface LoadScoresResult extends Result {
		LeaderboardScoreBuffer getScores();
	}
}
