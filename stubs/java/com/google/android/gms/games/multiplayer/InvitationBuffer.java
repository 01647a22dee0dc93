// Stand-in for Google Play Games services' list of invitations.
package com.google.android.gms.games.multiplayer;

import java.util.ArrayList;

public class InvitationBuffer extends ArrayList<Invitation> {
}
