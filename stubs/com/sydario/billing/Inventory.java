package com.sydario.billing;

import java.util.HashMap;

/**
 * Stand-in for the in-app billing store, which can't be had here: the items the user owns. It
 * starts empty; only a test's own call to addPurchase fills it.
 */
public class Inventory {
	private final HashMap purchases = new HashMap();

	public Purchase getPurchase(String sku) {
		return (Purchase) purchases.get(sku);
	}

	public void addPurchase(Purchase purchase) {
		purchases.put(purchase.sku, purchase);
	}
}
