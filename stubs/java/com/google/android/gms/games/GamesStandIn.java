// Stand-in for the Google Play Games service itself: one in-process service shared by every
// GoogleApiClient of the process, keyed by player id. It keeps leaderboard scores, unlocked
// achievements and turn-based matches. Answers and listener calls are posted to the main thread;
// listeners hear only of changes made by other players. The Play Games screens are Intents with
// the ACTION_* names below, for a test to answer as those screens would.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchBuffer;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import static com.google.android.gms.games.GamesStatusCodes.STATUS_MATCH_ERROR_INACTIVE_MATCH;
import static com.google.android.gms.games.GamesStatusCodes.STATUS_OK;
import static com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch.*;

public class GamesStandIn implements Players, Achievements, Leaderboards, Invitations, TurnBasedMultiplayer {
	public static final String ACTION_SELECT_OPPONENTS = "com.google.android.gms.games.SHOW_SELECT_OPPONENTS";
	public static final String ACTION_INBOX = "com.google.android.gms.games.SHOW_INBOX";
	public static final String ACTION_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
	public static final String ACTION_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

	static final GamesStandIn SERVICE = new GamesStandIn();

	// Achievement ids unlocked, by player id
	public static final Map<String, Set<String>> unlocked = new HashMap<String, Set<String>>();
	private static final Map<String, String> names = new HashMap<String, String>();
	private static final List<Score> scores = new ArrayList<Score>();
	private static final Map<String, Match> matches = new LinkedHashMap<String, Match>();
	private static final Map<String, OnInvitationReceivedListener> invitationListeners = new HashMap<String, OnInvitationReceivedListener>();
	private static final Map<String, OnTurnBasedMatchUpdateReceivedListener> matchListeners = new HashMap<String, OnTurnBasedMatchUpdateReceivedListener>();
	private static int matchCount;

	// For tests: forgets every player, score, achievement, match and listener
	public static void reset() {
		unlocked.clear();
		names.clear();
		scores.clear();
		matches.clear();
		invitationListeners.clear();
		matchListeners.clear();
		matchCount = 0;
	}

	// The calling player; remembers the display name the client carries
	private static String me(GoogleApiClient client) {
		names.put(client.playerId, client.displayName);
		return client.playerId;
	}

	private static String nameOf(String playerId) {
		String name = names.get(playerId);
		return name != null ? name : playerId;
	}

	// A participant as another player sees it: a name
	private static Participant participant(final String name) {
		return new Participant() {
			public String getDisplayName() {
				return name;
			}
		};
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public String getCurrentPlayerId(GoogleApiClient client) {
		return me(client);
	}

	// Achievements

	public void unlock(GoogleApiClient client, String achievementId) {
		String player = me(client);
		if (!unlocked.containsKey(player))
			unlocked.put(player, new HashSet<String>());
		unlocked.get(player).add(achievementId);
	}

	public Intent getAchievementsIntent(GoogleApiClient client) {
		return new Intent(ACTION_ACHIEVEMENTS);
	}

	// Leaderboards: every score submitted is kept with its time; a ranking takes each player's best

	public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		scores.add(new Score(leaderboardId, me(client), score, System.currentTimeMillis(), 0));
	}

	/**
	 * The collection argument is ignored and every player who submitted is ranked, unlike the real
	 * service, which can limit the ranking to the player's social circle.
	 */
	public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client, String leaderboardId, int timeSpan, int collection) {
		Answer answer = new Answer(STATUS_OK, null);
		for (LeaderboardScore s : ranking(leaderboardId, timeSpan, Integer.MAX_VALUE))
			if (((Score) s).player.equals(me(client)))
				answer.score = s;
		return new PendingResult<LoadPlayerScoreResult>(answer);
	}

	/**
	 * The collection argument is ignored here as well, unlike the real call.
	 */
	public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId, int timeSpan, int collection, int maxResults) {
		Answer answer = new Answer(STATUS_OK, null);
		answer.scores = ranking(leaderboardId, timeSpan, maxResults);
		return new PendingResult<LoadScoresResult>(answer);
	}

	public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
		return new Intent(ACTION_LEADERBOARDS);
	}

	// Local calendar day of a time
	private static long day(long time) {
		return (time + TimeZone.getDefault().getOffset(time)) / 86400000L;
	}

	private static LeaderboardScoreBuffer ranking(String leaderboardId, int timeSpan, int max) {
		long today = day(System.currentTimeMillis());
		Map<String, Score> best = new HashMap<String, Score>();
		for (Score s : scores) {
			Score b = best.get(s.player);
			// Any time span other than daily ranks every score kept, so a weekly request gets
			// all-time results, unlike the real weekly window. A higher value always wins here,
			// whereas a real leaderboard can be set to rank lower scores first.
			if (s.leaderboard.equals(leaderboardId) && (timeSpan != LeaderboardVariant.TIME_SPAN_DAILY || day(s.time) == today) && (b == null || s.value > b.value))
				best.put(s.player, s);
		}
		List<Score> sorted = new ArrayList<Score>(best.values());
		sorted.sort(new Comparator<Score>() {
			public int compare(Score a, Score b) {
				return Long.compare(b.value, a.value);
			}
		});
		LeaderboardScoreBuffer buffer = new LeaderboardScoreBuffer();
		for (Score s : sorted)
			if (buffer.size() < max)
				buffer.add(new Score(s.leaderboard, s.player, s.value, s.time, buffer.size() + 1));
		return buffer;
	}

	// Invitations and turn-based matches

	public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
		invitationListeners.put(me(client), listener);
	}

	public void registerMatchUpdateListener(GoogleApiClient client, OnTurnBasedMatchUpdateReceivedListener listener) {
		matchListeners.put(me(client), listener);
	}

	public Intent getInboxIntent(GoogleApiClient client) {
		return new Intent(ACTION_INBOX);
	}

	/**
	 * minPlayers, maxPlayers and allowAutomatch are ignored, whereas the real screen uses them to
	 * bound the choice. Nothing here enforces them on a test answering this Intent.
	 */
	public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers, boolean allowAutomatch) {
		return new Intent(ACTION_SELECT_OPPONENTS);
	}

	// With auto-match criteria, joins another player's match that has an open auto-match slot
	// (taking the turn if it was handed to the slot); otherwise makes a new match, creator first.
	public PendingResult<InitiateMatchResult> createMatch(GoogleApiClient client, TurnBasedMatchConfig config) {
		String player = me(client);
		if (config.autoMatchPlayers > 0) {
			for (Match m : matches.values()) {
				if (m.slots > 0 && m.live() && m.participantId(player) == null) {
					m.add(player);
					m.slots--;
					if (m.status == MATCH_STATUS_AUTO_MATCHING) {
						m.status = MATCH_STATUS_ACTIVE;
						m.turn = m.participantId(player);
					}
					changed(m, player);
					return new PendingResult<InitiateMatchResult>(new Answer(STATUS_OK, m.view(player)));
				}
			}
		}
		Match m = new Match();
		m.id = "match_" + (++matchCount);
		m.status = MATCH_STATUS_ACTIVE;
		m.slots = config.autoMatchPlayers;
		m.add(player);
		m.turn = m.participantId(player);
		for (String invitee : config.invitedPlayerIds) {
			m.add(invitee);
			m.invited.add(invitee);
			OnInvitationReceivedListener l = invitationListeners.get(invitee);
			Invitation invitation = m.invitation();
			if (l != null) {
				post(new Runnable() {
					public void run() {
						l.onInvitationReceived(invitation);
					}
				});
			}
		}
		matches.put(m.id, m);
		return new PendingResult<InitiateMatchResult>(new Answer(STATUS_OK, m.view(player)));
	}

	public PendingResult<UpdateMatchResult> takeTurn(GoogleApiClient client, String matchId, byte[] matchData, String pendingParticipantId) {
		String player = me(client);
		Match m = matches.get(matchId);
		if (!myTurn(m, player))
			return new PendingResult<UpdateMatchResult>(error());
		m.data = matchData;
		m.played.add(player);
		m.turn = pendingParticipantId;
		if (pendingParticipantId == null)
			m.status = MATCH_STATUS_AUTO_MATCHING;
		changed(m, player);
		return new PendingResult<UpdateMatchResult>(new Answer(STATUS_OK, m.view(player)));
	}

	// Completes the match; the others keep MY_TURN until they finish it too
	public PendingResult<UpdateMatchResult> finishMatch(GoogleApiClient client, String matchId, byte[] matchData, List<ParticipantResult> results) {
		String player = me(client);
		Match m = matches.get(matchId);
		if (!myTurn(m, player))
			return new PendingResult<UpdateMatchResult>(error());
		m.data = matchData;
		m.status = MATCH_STATUS_COMPLETE;
		m.played.add(player);
		m.done.add(player);
		changed(m, player);
		return new PendingResult<UpdateMatchResult>(new Answer(STATUS_OK, m.view(player)));
	}

	public PendingResult<UpdateMatchResult> finishMatch(GoogleApiClient client, String matchId) {
		String player = me(client);
		Match m = matches.get(matchId);
		if (m == null || m.status != MATCH_STATUS_COMPLETE || m.participantId(player) == null)
			return new PendingResult<UpdateMatchResult>(error());
		m.done.add(player);
		return new PendingResult<UpdateMatchResult>(new Answer(STATUS_OK, m.view(player)));
	}

	public PendingResult<LeaveMatchResult> leaveMatch(GoogleApiClient client, String matchId) {
		return new PendingResult<LeaveMatchResult>(cancel(me(client), matches.get(matchId)));
	}

	/**
	 * pendingParticipantId is ignored and the match is canceled as in leaveMatch, whereas the real
	 * call hands the turn to that participant.
	 */
	public PendingResult<LeaveMatchResult> leaveMatchDuringTurn(GoogleApiClient client, String matchId, String pendingParticipantId) {
		return new PendingResult<LeaveMatchResult>(cancel(me(client), matches.get(matchId)));
	}

	// The player's matches whose turn status (for that player) is asked for and, when
	// MATCH_TURN_STATUS_INVITED is asked, the invitations the player has not yet played
	public PendingResult<LoadMatchesResult> loadMatchesByStatus(GoogleApiClient client, int invitationSortOrder, int[] matchTurnStatuses) {
		String player = me(client);
		InvitationBuffer invitations = new InvitationBuffer();
		TurnBasedMatchBuffer found = new TurnBasedMatchBuffer();
		for (Match m : matches.values()) {
			if (m.participantId(player) == null)
				continue;
			Match v = m.view(player);
			for (int s : matchTurnStatuses) {
				if (s == v.turnStatus)
					found.add(v);
				if (s == MATCH_TURN_STATUS_INVITED && m.live() && m.invited.contains(player) && !m.played.contains(player))
					invitations.add(m.invitation());
			}
		}
		Answer answer = new Answer(STATUS_OK, null);
		answer.matches = new LoadMatchesResponse(invitations, found);
		return new PendingResult<LoadMatchesResult>(answer);
	}

	private static boolean myTurn(Match m, String player) {
		return m != null && m.status == MATCH_STATUS_ACTIVE && m.turn != null && m.turn.equals(m.participantId(player));
	}

	private static Answer error() {
		return new Answer(STATUS_MATCH_ERROR_INACTIVE_MATCH, null);
	}

	private static Answer cancel(String player, Match m) {
		if (m == null || !m.live() || m.participantId(player) == null)
			return error();
		m.status = MATCH_STATUS_CANCELED;
		for (String p : m.playerIds) {
			if (p.equals(player))
				continue;
			OnInvitationReceivedListener il = invitationListeners.get(p);
			OnTurnBasedMatchUpdateReceivedListener ml = matchListeners.get(p);
			if (m.invited.contains(p) && !m.played.contains(p)) {
				if (il != null) {
					post(new Runnable() {
						public void run() {
							il.onInvitationRemoved(m.id);
						}
					});
				}
			} else if (ml != null) {
				post(new Runnable() {
					public void run() {
						ml.onTurnBasedMatchRemoved(m.id);
					}
				});
			}
		}
		return new Answer(STATUS_OK, m.view(player));
	}

	// Tells the other participants' listeners of the match as each of them now sees it
	private static void changed(Match m, String player) {
		for (String p : m.playerIds) {
			OnTurnBasedMatchUpdateReceivedListener l = matchListeners.get(p);
			if (l != null && !p.equals(player)) {
				Match v = m.view(p);
				post(new Runnable() {
					public void run() {
						l.onTurnBasedMatchReceived(v);
					}
				});
			}
		}
	}

	// Every result the service gives
	static class Answer implements LoadPlayerScoreResult, LoadScoresResult, InitiateMatchResult, UpdateMatchResult, LeaveMatchResult, LoadMatchesResult {
		final Status status;
		final TurnBasedMatch match;
		LeaderboardScore score;
		LeaderboardScoreBuffer scores;
		LoadMatchesResponse matches;

		Answer(int statusCode, TurnBasedMatch match) {
			status = new Status(statusCode);
			this.match = match;
		}

		public Status getStatus() {
			return status;
		}

		public TurnBasedMatch getMatch() {
			return match;
		}

		public LeaderboardScore getScore() {
			return score;
		}

		public LeaderboardScoreBuffer getScores() {
			return scores;
		}

		public LoadMatchesResponse getMatches() {
			return matches;
		}
	}

	// A submitted score; in a ranking, with its rank
	static class Score implements LeaderboardScore {
		final String leaderboard;
		final String player;
		final long value;
		final long time;
		final long rank;

		Score(String leaderboard, String player, long value, long time, long rank) {
			this.leaderboard = leaderboard;
			this.player = player;
			this.value = value;
			this.time = time;
			this.rank = rank;
		}

		public long getRank() {
			return rank;
		}

		public String getDisplayRank() {
			return String.valueOf(rank);
		}

		public String getScoreHolderDisplayName() {
			return nameOf(player);
		}

		/**
		 * A plain number, while the real service formats the display score by the leaderboard's
		 * settings, such as a time or a currency.
		 */
		public String getDisplayScore() {
			return String.valueOf(value);
		}
	}

	// A match as the service keeps it, and (view) the snapshot one player is given.
	// Participant ids are "p_1", "p_2", ... in the order players came in.
	public static class Match implements TurnBasedMatch {
		String id;
		int status;
		int turnStatus;
		int slots;
		byte[] data;
		final ArrayList<String> participantIds = new ArrayList<String>();
		final ArrayList<String> playerIds = new ArrayList<String>();
		// Kept by the service only: whose turn it is (participant id; null: the open auto-match
		// slot) and, by player id, who was invited, who has played and who has finished
		String turn;
		final Set<String> invited = new HashSet<String>();
		final Set<String> played = new HashSet<String>();
		final Set<String> done = new HashSet<String>();
		// Snapshots only: the player seeing it and the participants' names
		String viewer;
		final ArrayList<String> names = new ArrayList<String>();

		void add(String player) {
			playerIds.add(player);
			participantIds.add("p_" + playerIds.size());
		}

		boolean live() {
			return status == MATCH_STATUS_ACTIVE || status == MATCH_STATUS_AUTO_MATCHING;
		}

		Invitation invitation() {
			final Participant inviter = participant(nameOf(playerIds.get(0)));
			return new Invitation() {
				public Participant getInviter() {
					return inviter;
				}
			};
		}

		Match view(String player) {
			Match v = new Match();
			v.id = id;
			v.status = status;
			v.slots = slots;
			v.data = data;
			v.viewer = player;
			v.participantIds.addAll(participantIds);
			v.playerIds.addAll(playerIds);
			for (String p : playerIds)
				v.names.add(nameOf(p));
			if (status == MATCH_STATUS_COMPLETE)
				v.turnStatus = done.contains(player) ? MATCH_TURN_STATUS_COMPLETE : MATCH_TURN_STATUS_MY_TURN;
			else if (status == MATCH_STATUS_CANCELED)
				v.turnStatus = MATCH_TURN_STATUS_COMPLETE;
			else
				v.turnStatus = turn != null && turn.equals(participantId(player)) ? MATCH_TURN_STATUS_MY_TURN : MATCH_TURN_STATUS_THEIR_TURN;
			return v;
		}

		private int other() {
			for (int i = 0; i < playerIds.size(); i++)
				if (!playerIds.get(i).equals(viewer))
					return i;
			return -1;
		}

		public String getMatchId() {
			return id;
		}

		public int getStatus() {
			return status;
		}

		public int getTurnStatus() {
			return turnStatus;
		}

		public byte[] getData() {
			return data;
		}

		public ArrayList<String> getParticipantIds() {
			return participantIds;
		}

		public String getParticipantId(String playerId) {
			return participantId(playerId);
		}

		String participantId(String playerId) {
			int i = playerIds.indexOf(playerId);
			return i < 0 ? null : participantIds.get(i);
		}

		public Participant getDescriptionParticipant() {
			int i = other();
			if (i < 0)
				return null;
			return participant(names.get(i));
		}

		public String getDescriptionParticipantId() {
			int i = other();
			return i < 0 ? null : participantIds.get(i);
		}

		public int getAvailableAutoMatchSlots() {
			return slots;
		}

		public int describeContents() {
			return 0;
		}

		public void writeToParcel(Parcel out, int flags) {
			out.writeString(id);
			out.writeInt(status);
			out.writeInt(turnStatus);
			out.writeInt(slots);
			out.writeByteArray(data);
			out.writeStringList(participantIds);
			out.writeStringList(playerIds);
			out.writeString(viewer);
			out.writeStringList(names);
		}

		public static final Parcelable.Creator<Match> CREATOR = new Parcelable.Creator<Match>() {
			public Match createFromParcel(Parcel in) {
				Match m = new Match();
				m.id = in.readString();
				m.status = in.readInt();
				m.turnStatus = in.readInt();
				m.slots = in.readInt();
				m.data = in.createByteArray();
				in.readStringList(m.participantIds);
				in.readStringList(m.playerIds);
				m.viewer = in.readString();
				in.readStringList(m.names);
				return m;
			}

			public Match[] newArray(int size) {
				return new Match[size];
			}
		};
	}
}
