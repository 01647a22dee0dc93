// Stand-in for the billing helper's purchase record: the sku bought and the payload sent with it.
package com.dalrerio.jumps.util;

public class Purchase {
	private final String sku, developerPayload;

	Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
