package com.sydario.billing;

import android.app.Activity;

/**
 * Stand-in for the in-app billing store, which can't be had here. It answers unpaid: setup
 * succeeds, the inventory holds what a test's own call put there (nothing otherwise), and every
 * purchase flow ends unpaid, cancelled by the user.
 */
public class BillingHelper {
	public boolean setupDone;
	public final Inventory inventory = new Inventory();

	public void startSetup(SetupListener listener) {
		setupDone = true;
		listener.onSetupFinished(new BillingResult(0, "Setup successful"));
	}

	public void queryInventoryAsync(InventoryListener listener) {
		listener.onInventoryQueried(new BillingResult(0, "Inventory queried"), inventory);
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			PurchaseListener listener) {
		listener.onPurchaseFinished(new BillingResult(1, "Purchase cancelled: the store can't be reached"), null);
	}
}
