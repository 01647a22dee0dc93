// Stand-in for Google Play Games services' achievements API.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Achievements {
	void unlock(GoogleApiClient client, String achievementId);

	// The achievements screen (action GamesStandIn.ACTION_ACHIEVEMENTS)
	Intent getAchievementsIntent(GoogleApiClient client);
}
