/*
 * Billing setup callback that, after a successful setup, starts an asynchronous inventory query
 * reported to the app's inventory listener.
 */
package com.sydario.followers;

import android.util.Log;

import com.sydario.billing.BillingResult;
import com.sydario.billing.SetupListener;

class BillingSetupListener implements SetupListener {
	final FollowerApp app;

	BillingSetupListener(final FollowerApp anApp) {
		app = anApp;
	}

	@Override
	public void onSetupFinished(BillingResult result) {
		Log.d("IAB_HELPER", "Setup finished.");

		// When setup fails, only the first log line is written and no inventory query starts.
		if (result.isSuccess()) {
			Log.d("IAB_HELPER", "Setup successful. Querying inventory.");
			FollowerApp.billingHelper.queryInventoryAsync(app.inventoryListener);
		}
	}
}
