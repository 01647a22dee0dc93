// Stand-in for Google Play Games services' status codes (STATUS_OK is 0; the others only differ).
package com.google.android.gms.games;

public final class GamesStatusCodes {
	public static final int STATUS_OK = 0;
	public static final int STATUS_INTERNAL_ERROR = 1;
	public static final int STATUS_CLIENT_RECONNECT_REQUIRED = 2;
	public static final int STATUS_NETWORK_ERROR_OPERATION_DEFERRED = 3;
	public static final int STATUS_NETWORK_ERROR_OPERATION_FAILED = 4;
	public static final int STATUS_MULTIPLAYER_ERROR_NOT_TRUSTED_TESTER = 5;
	public static final int STATUS_MATCH_ERROR_INACTIVE_MATCH = 6;
	public static final int STATUS_MATCH_ERROR_ALREADY_REMATCHED = 7;
	public static final int STATUS_MATCH_ERROR_LOCALLY_MODIFIED = 8;

	private GamesStatusCodes() {
	}
}
