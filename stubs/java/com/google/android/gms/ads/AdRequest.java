// Stand-in for the mobile ads request: carries nothing, since no ad is fetched.
package com.google.android.gms.ads;

public final class AdRequest {
	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
