// Stand-in for Google Play Games services' list of turn-based matches.
package com.google.android.gms.games.multiplayer.turnbased;

import java.util.ArrayList;

public class TurnBasedMatchBuffer extends ArrayList<TurnBasedMatch> {
}
