package com.sydario.followers;

import android.util.Log;

import com.sydario.billing.BillingResult;
import com.sydario.billing.Inventory;
import com.sydario.billing.InventoryListener;

class PremiumInventoryListener implements InventoryListener {
	final FollowerApp app;

	PremiumInventoryListener(final FollowerApp anApp) {
		app = anApp;
	}

	@Override
	public void onInventoryQueried(BillingResult result, Inventory inventory) {
		Log.d(null, "Query inventory finished.");

		// Quit if the billing helper is gone.
		if (FollowerApp.billingHelper == null) return;

		// Did the query succeed?
		if (!result.isFailure()) {
			Log.d(null, "Query inventory was successful.");

			// Does the user have the premium upgrade?
			FollowerApp.premium = inventory
					.getPurchase("com.sydario.followers.instagram.premium") != null;
			Log.d(null,
					new StringBuilder()
							.append("User is ")
							.append(FollowerApp.premium ? "PREMIUM" : "NOT PREMIUM")
							.toString());
		}
	}
}
