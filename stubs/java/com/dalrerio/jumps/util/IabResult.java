// Stand-in for the billing helper's result: a store response code, 0 meaning success.
package com.dalrerio.jumps.util;

public class IabResult {
	static final int OK = 0, USER_CANCELED = 1, ITEM_ALREADY_OWNED = 7;
	private final int response;

	IabResult(int response) {
		this.response = response;
	}

	public int getResponse() {
		return response;
	}

	public boolean isSuccess() {
		return response == OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
