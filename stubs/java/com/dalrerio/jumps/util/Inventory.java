// Stand-in for the billing helper's inventory: the purchases owned when it was queried.
package com.dalrerio.jumps.util;

import java.util.Map;

public class Inventory {
	private final Map<String, Purchase> purchases;

	Inventory(Map<String, Purchase> purchases) {
		this.purchases = purchases;
	}

	/** The purchase of this sku, or null when it is not owned. */
	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
