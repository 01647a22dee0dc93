// Stand-in for Google Play services' status: a status code (GamesStatusCodes; 0 is success).
package com.google.android.gms.common.api;

public class Status {
	private final int code;

	public Status(int code) {
		this.code = code;
	}

	public int getStatusCode() {
		return code;
	}
}
