/*
 * Tests Play Games features against a second GoogleApiClient, rival, which acts as the opponent's
 * device through the same Games calls the app makes. Helpers find a player's my-turn match, have
 * the rival invite, score or pass the turn, and answer the activities the app starts for a result.
 * Each Games call is followed by Device.idle() so queued results and callbacks run before anything
 * is checked. Turn data goes through Skeleton, so the rival writes the same JSON fields the app
 * reads. The match creator's score goes in player1Score and the other player's in player2Score.
 */
package com.dalrerio.jumps;

import static com.dalrerio.jumps.Player.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStandIn;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.InitiateMatchResult;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer.LoadMatchesResult;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Play Games: score screen, unlocks, options, challenges and match events (jobs 4, 5, 6, 9, 10, 11). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayGamesTest {
	/** The opponent, on another device. */
	private final GoogleApiClient rival = new GoogleApiClient("p2", "Rival");
	private Home home;

	@Before
	public void setUp() {
		begin();
		home = Home.getInstance();
		Games.Players.getCurrentPlayerId(rival); // the rival is a Play Games player too
	}

	/**
	 * Mode 0 is Endless, tapped at x 120, with 120 frames to fall. Any other mode is Time Trial at
	 * x 240, with 600 frames so that its time runs out.
	 */
	private void play(int mode, int jumps) {
		Device.tap(mode == 0 ? 120 : 240, 132);
		playToGameOver(jumps, mode == 0 ? 120 : 600);
	}

	private boolean signedIn() {
		return Device.activity.playrSignedIn();
	}

	/** The player's match where it is that player's turn. */
	private TurnBasedMatch myTurn(GoogleApiClient player) {
		// A one-element array lets the anonymous callback hand back its result. The loop keeps the
		// last my-turn match and leaves null when there is none.
		final TurnBasedMatch[] found = new TurnBasedMatch[1];
		Games.TurnBasedMultiplayer.loadMatchesByStatus(player, 0, new int[] { TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN }).setResultCallback(new ResultCallback<LoadMatchesResult>() {
			public void onResult(LoadMatchesResult result) {
				for (TurnBasedMatch match : result.getMatches().getMyTurnMatches())
					found[0] = match;
			}
		});
		// The callback only runs once queued work is run, so found[0] is read after idle.
		Device.idle();
		return found[0];
	}

	/** The rival plays its game and passes the turn back, as its app does. */
	private void rivalScores(int score, String next) {
		TurnBasedMatch match = myTurn(rival);
		Skeleton turn = Skeleton.unpersist(match.getData());
		// In the matches this helper serves, the app's player made the match, so the rival's score
		// goes in player2Score.
		turn.player2Score = score;
		turn.turnCounter++;
		// next is the participant id that gets the turn; p_1 is the app's player in these matches.
		Games.TurnBasedMultiplayer.takeTurn(rival, match.getMatchId(), turn.persist(), next);
		Device.idle();
	}

	/** The rival makes a match that invites this player; its id. */
	private String rivalInvites() {
		final String[] id = new String[1];
		// player1 is the id of the app's player, the same one myTurn uses for it later.
		Games.TurnBasedMultiplayer.createMatch(rival, TurnBasedMatchConfig.builder().addInvitedPlayers(new ArrayList<String>(Arrays.asList("player1"))).build())
				.setResultCallback(new ResultCallback<InitiateMatchResult>() {
					public void onResult(InitiateMatchResult result) {
						id[0] = result.getMatch().getMatchId();
					}
				});
		Device.idle();
		return id[0];
	}

	/**
	 * The rival (p_1) invites this player (p_2), scores and passes the turn; this player's score
	 * for the match is already kept here, as after a game played in the rival's turn.
	 */
	private String rivalScoresAfter(int mine, int rivals) {
		String id = rivalInvites();
		// The app keeps its player's score under the match id. The tests read it back with a
		// default of -1 to check that a settled match has removed it.
		prefs().edit().putInt(id, mine).commit();
		Skeleton turn = new Skeleton();
		// The rival made this match, so its score goes in player1Score. player2Score keeps -1
		// because the app's score lives only in preferences.
		turn.turnCounter = 1;
		turn.player1Score = rivals;
		Games.TurnBasedMultiplayer.takeTurn(rival, id, turn.persist(), "p_2");
		Device.idle();
		return id;
	}

	private Intent started() {
		// This takes the next request started for a result, so each request is read once; null
		// means the app started nothing.
		ShadowActivity.IntentForResult request = shadowOf(Device.activity).getNextStartedActivityForResult();
		return request == null ? null : request.intent;
	}

	private void answer(Intent request, Intent data) {
		// RESULT_OK, then idle, so the app's work on the result, such as starting a match,
		// finishes before the checks.
		shadowOf(Device.activity).receiveResult(request, Activity.RESULT_OK, data);
		Device.idle();
	}

	@Test
	public void scoreScreenSignsInAndShowsTheRanks() {
		// The rival's 10 is on the board before the game, so the player's 3 ranks second.
		Games.Leaderboards.submitScore(rival, "leaderboard_endless", 10);
		play(0, 3);
		assertTrue(visible(home.gPlusSignInButton));
		// Signing in from the score screen submits the score of the game just played.
		Device.tap(300, 130); // Sign in
		Device.idle();
		assertTrue(signedIn());
		assertFalse(visible(home.gPlusSignInButton));
		assertEquals("Global Rank: 2", home.globalRankText.getText().toString());
		assertEquals("Today's Rank: 2", home.dailyrankText.getText().toString());
		String list = Device.texts(home.scoreScreen);
		assertTrue(list, list.contains("1 | Rival | 10 | 2 | Player 1 | 3 | "));

		// One jump here plus four in playToGameOver make a score of 5, which still ranks second
		// behind 10.
		Device.tap(385, 235); // Play: signed in, the next score goes straight to the board
		Device.tap(240, 100);
		playToGameOver(4, 120);
		Device.idle();
		assertEquals("Global Rank: 2", home.globalRankText.getText().toString());
		assertTrue(Device.texts(home.scoreScreen).contains("2 | Player 1 | 5 | "));
	}

	@Test
	public void scoresUnlockCharactersAndSignedInAchievements() {
		// 100 points in Time Trial unlock character index 1 but not index 3, so each mode has its
		// own thresholds. No achievement is recorded before sign-in.
		play(1, 100);
		assertTrue(Home.characterUnlocked[1]);
		assertFalse(Home.characterUnlocked[3]); // Endless's threshold, not Time Trial's
		assertTrue(prefs().getBoolean("characterUnlocked1", false));
		assertNull(GamesStandIn.unlocked.get("player1"));

		Device.tap(300, 130); // Sign in: the score is submitted and checked again
		Device.idle();
		// Exactly one achievement, so the earlier Time Trial score is checked again once signed
		// in.
		assertEquals(Arrays.asList("achievement_novice_jumper"), new ArrayList<String>(GamesStandIn.unlocked.get("player1")));
		assertTrue(prefs().getBoolean("achievementArray0", false));

		Device.tap(95, 235);
		// 300 in Endless unlocks indexes 3 and 5 but not 6. Two new achievements join the first
		// one, making three.
		play(0, 300);
		assertTrue(Home.characterUnlocked[3] && Home.characterUnlocked[5]);
		assertFalse(Home.characterUnlocked[6]);
		assertTrue(prefs().getBoolean("characterUnlocked3", false) && prefs().getBoolean("characterUnlocked5", false));
		assertTrue(GamesStandIn.unlocked.get("player1").containsAll(Arrays.asList("achievement_learning_to_fly", "achievement_almost_there")));
		assertEquals(3, GamesStandIn.unlocked.get("player1").size());
		assertTrue(prefs().getBoolean("achievementArray1", false) && prefs().getBoolean("achievementArray3", false));
	}

	@Test
	public void googlePlayOptionsSignInThenOfferBoardsAchievementsAndSignOut() {
		Device.tap(207, 235); // Options
		// While signed out, this button signs in; later taps open a menu of the three actions
		// instead.
		Device.tap(330, 170); // Google Play
		assertTrue(signedIn());
		Device.tap(330, 170);
		assertTrue(Device.press("Show LeaderBoards"));
		assertEquals(GamesStandIn.ACTION_LEADERBOARDS, started().getAction());
		Device.tap(330, 170);
		assertTrue(Device.press("Show Achievements"));
		assertEquals(GamesStandIn.ACTION_ACHIEVEMENTS, started().getAction());
		Device.tap(330, 170);
		assertTrue(Device.press("Sign Out"));
		assertFalse(signedIn());
	}

	@Test
	public void aChosenOpponentsMatchIsPlayedToTheEnd() {
		Device.tap(360, 132); // Challenge: signs in first
		assertTrue(signedIn());
		assertTrue(visible(home.challengeScreen));
		Device.tap(240, 98); // Choose Players
		Intent picker = started();
		assertEquals(GamesStandIn.ACTION_SELECT_OPPONENTS, picker.getAction());
		// Answering the picker with the rival's id starts a challenge game right away; mode 2 is
		// the challenge mode.
		answer(picker, new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<String>(Arrays.asList("p2"))));
		assertTrue(Home.gameInProgress);
		assertEquals(2, Home.currentMode);

		playToGameOver(3, 120);
		assertTrue(visible(home.challengeScreen));
		// After the game over the app goes back to the challenge screen and waits for the rival's
		// turn.
		assertEquals("You scored 3 ,please wait for Rival to finish.", ShadowToast.getTextOfLatestToast());

		// The rival's 1 comes back to p_1, so the app holds both scores, finishes the match with 3
		// over 1 and drops its stored score.
		rivalScores(1, "p_1");
		assertEquals("You(Score 3) defeated Rival(Score 1)", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, prefs().getInt(Device.activity.mMatch.getMatchId(), -1));
		assertEquals(TurnBasedMatch.MATCH_STATUS_COMPLETE, myTurn(rival).getStatus());
	}

	@Test
	public void aQuickMatchWaitsForAnOpponentAndEndsTied() {
		Device.tap(360, 132);
		// Quick Match starts a game before any opponent has joined.
		Device.tap(240, 182); // Quick Match
		assertTrue(Home.gameInProgress);
		playToGameOver(2, 120);
		assertEquals("You scored 2 , please wait for other player to finish.", ShadowToast.getTextOfLatestToast());

		// Auto-match criteria of one to one other player let the rival's new match join the
		// player's waiting match.
		Games.TurnBasedMultiplayer.createMatch(rival, TurnBasedMatchConfig.builder().setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(1, 1, 0)).build());
		Device.idle();
		assertEquals("A match with Rival was updated.", ShadowToast.getTextOfLatestToast());
		// Both sides scored 2, so the result is a tie.
		rivalScores(2, "p_1");
		assertEquals("You(Score 2) tied with Rival(Score 2)", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRivalsScoreFinishesAMatchThatIsNotOpen() {
		// The rival's turn arrives while the player is signed out. The Challenge tap signs in and
		// checks the waiting matches, finishing this one with 7 over 5. showedToast is used
		// because other toasts may follow it.
		String id = rivalScoresAfter(7, 5);
		Device.tap(360, 132); // Challenge: signs in and looks at the matches waiting
		assertTrue(ShadowToast.showedToast("You(Score 7) defeated Rival(Score 5)"));
		assertEquals(-1, prefs().getInt(id, -1));

		// Now signed in, the update arrives through the listener and settles the match at once, 2
		// under 5.
		id = rivalScoresAfter(2, 5); // signed in, listening
		assertEquals("Rival(Score 5) defeated You(Score 2)", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, prefs().getInt(id, -1));
	}

	@Test
	public void anInvitationShowsBadgesAndTheInboxOpensTheMatch() {
		Device.tap(360, 132); // signed in, listening
		String id = rivalInvites();
		assertEquals("An invitation has arrived from Rival", ShadowToast.getTextOfLatestToast());
		assertTrue(visible(home.newImageHome) && visible(home.newImageChallenge));
		assertTrue(prefs().getBoolean("enableInvitationImage", false));
		// A fresh Skeleton has both scores at -1, so the turn handed to p_2 carries no result yet.
		Games.TurnBasedMultiplayer.takeTurn(rival, id, new Skeleton().persist(), "p_2");
		Device.idle();
		assertEquals("A match with Rival was updated.", ShadowToast.getTextOfLatestToast());

		// Check Match clears both badges and the stored flag, then opens the inbox.
		Device.tap(240, 140); // Check Match
		assertFalse(visible(home.newImageHome) || visible(home.newImageChallenge));
		assertFalse(prefs().getBoolean("enableInvitationImage", true));
		Intent inbox = started();
		assertEquals(GamesStandIn.ACTION_INBOX, inbox.getAction());
		// A client with the app player's id finds the match, which is handed back as the inbox's
		// result.
		TurnBasedMatch mine = myTurn(new GoogleApiClient("player1", "Player 1"));
		answer(inbox, new Intent().putExtra(Multiplayer.EXTRA_TURN_BASED_MATCH, mine));
		assertTrue(Home.gameInProgress);
		assertEquals(2, Home.currentMode);

		playToGameOver(2, 120);
		assertEquals("You scored 2 ,please wait for Rival to finish.", ShadowToast.getTextOfLatestToast());
		TurnBasedMatch back = myTurn(rival);
		Skeleton turn = Skeleton.unpersist(back.getData());
		// The rival made this match, so the app's 2 lands in player2Score.
		assertEquals(2, turn.player2Score);
		turn.player1Score = 5;
		turn.turnCounter++;
		ArrayList<ParticipantResult> results = new ArrayList<ParticipantResult>();
		// The rival finishes with an empty result list; the app works out the winner from the
		// scores alone.
		Games.TurnBasedMultiplayer.finishMatch(rival, id, turn.persist(), results);
		Device.idle();
		assertEquals("Rival(Score 5) defeated You(Score 2)", ShadowToast.getTextOfLatestToast());

		id = rivalInvites();
		// Leaving a match that was only an invitation gives the removal toast.
		Games.TurnBasedMultiplayer.leaveMatch(rival, id);
		Device.idle();
		assertEquals("An invitation was removed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aChallengeGameRefusesResetAndHomeLeavesTheMatch() {
		Device.tap(360, 132);
		Device.tap(240, 98);
		answer(started(), new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<String>(Arrays.asList("p2"))));
		Device.back();
		Device.tap(240, 285); // Reset
		// In mode 2, Reset shows a refusal dialog instead of restarting.
		assertTrue(Device.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("Reset Not allowed in Challenge Mode."));
		assertTrue(Device.press("Cancel"));
		assertTrue(visible(home.pauseScreen));
		Device.tap(95, 285); // Home
		assertTrue(visible(home.challengeScreen));
		assertFalse(Home.gameInProgress);
		// Leaving by Home ends the match, so the rival has no turn left to take.
		assertNull(myTurn(rival));
	}
}
