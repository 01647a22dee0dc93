// Stand-in for Google Play Games services' turn-based multiplayer API.
package com.google.android.gms.games.multiplayer.turnbased;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.multiplayer.ParticipantResult;

import java.util.List;

public interface TurnBasedMultiplayer {
	// One listener per player; a later one replaces it
	void registerMatchUpdateListener(GoogleApiClient client, OnTurnBasedMatchUpdateReceivedListener listener);

	// The match inbox (action GamesStandIn.ACTION_INBOX)
	Intent getInboxIntent(GoogleApiClient client);

	// The opponent picker (action GamesStandIn.ACTION_SELECT_OPPONENTS)
	Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers, boolean allowAutomatch);

	PendingResult<InitiateMatchResult> createMatch(GoogleApiClient client, TurnBasedMatchConfig config);

	// pendingParticipantId null: the turn goes to the open auto-match slot
	PendingResult<UpdateMatchResult> takeTurn(GoogleApiClient client, String matchId, byte[] matchData, String pendingParticipantId);

	PendingResult<UpdateMatchResult> finishMatch(GoogleApiClient client, String matchId, byte[] matchData, List<ParticipantResult> results);

	// Marks a completed match done for the caller
	PendingResult<UpdateMatchResult> finishMatch(GoogleApiClient client, String matchId);

	PendingResult<LeaveMatchResult> leaveMatch(GoogleApiClient client, String matchId);

	PendingResult<LeaveMatchResult> leaveMatchDuringTurn(GoogleApiClient client, String matchId, String pendingParticipantId);

	PendingResult<LoadMatchesResult> loadMatchesByStatus(GoogleApiClient client, int invitationSortOrder, int[] matchTurnStatuses);

	interface InitiateMatchResult extends Result {
		TurnBasedMatch getMatch();
	}

	interface UpdateMatchResult extends Result {
		TurnBasedMatch getMatch();
	}

	interface LeaveMatchResult extends Result {
		TurnBasedMatch getMatch();
	}

	interface LoadMatchesResult extends Result {
		LoadMatchesResponse getMatches();
	}
}
