package com.sydario.billing;

/**
 * Stand-in for the in-app billing store, which can't be had here: an owned item.
 */
public class Purchase {
	final String sku;

	public Purchase(String aSku) {
		sku = aSku;
	}
}
