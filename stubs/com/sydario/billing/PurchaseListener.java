package com.sydario.billing;

/**
 * Stand-in for the in-app billing store, which can't be had here: told how a purchase ended.
 */
public interface PurchaseListener {
	public void onPurchaseFinished(BillingResult result, Purchase purchase);
}
