// Stand-in for Google Play Games services' answer to loading matches.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.games.multiplayer.InvitationBuffer;

public class LoadMatchesResponse {
	private final InvitationBuffer invitations;
	private final TurnBasedMatchBuffer myTurnMatches;

	public LoadMatchesResponse(InvitationBuffer invitations, TurnBasedMatchBuffer myTurnMatches) {
		this.invitations = invitations;
		this.myTurnMatches = myTurnMatches;
	}

	public InvitationBuffer getInvitations() {
		return invitations;
	}

	// The matches whose turn status was asked for
	public TurnBasedMatchBuffer getMyTurnMatches() {
		return myTurnMatches;
	}
}
