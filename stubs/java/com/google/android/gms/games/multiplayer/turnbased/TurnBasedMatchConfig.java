// Stand-in for Google Play Games services' configuration of a new turn-based match.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;

import com.google.android.gms.games.multiplayer.Multiplayer;

import java.util.ArrayList;

public class TurnBasedMatchConfig {
	public final ArrayList<String> invitedPlayerIds;
	// Open auto-match slots asked for (0: none)
	public final int autoMatchPlayers;

	private TurnBasedMatchConfig(ArrayList<String> invitedPlayerIds, int autoMatchPlayers) {
		this.invitedPlayerIds = invitedPlayerIds;
		this.autoMatchPlayers = autoMatchPlayers;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static class Builder {
		private final ArrayList<String> invited = new ArrayList<String>();
		private Bundle criteria;

		// The opponent picker leaves the list out when only auto-match was chosen
		public Builder addInvitedPlayers(ArrayList<String> playerIds) {
			if (playerIds != null)
				invited.addAll(playerIds);
			return this;
		}

		public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
			criteria = autoMatchCriteria;
			return this;
		}

		public TurnBasedMatchConfig build() {
			return new TurnBasedMatchConfig(invited, criteria == null ? 0 : criteria.getInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS));
		}
	}
}
