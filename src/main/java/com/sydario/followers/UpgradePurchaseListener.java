/*
 * Purchase callback for the upgrade screen. It sets the app-wide premium flag on success or when
 * the item is already owned. For each outcome it posts a runnable to the UI thread, so changes to
 * the activity happen there.
 */
package com.sydario.followers;

import android.util.Log;

import com.sydario.billing.BillingResult;
import com.sydario.billing.Purchase;
import com.sydario.billing.PurchaseListener;

class UpgradePurchaseListener implements PurchaseListener {
	final UpgradeActivity activity;

	UpgradePurchaseListener(final UpgradeActivity anUpgradeActivity) {
		activity = anUpgradeActivity;
	}

	@Override
	public void onPurchaseFinished(BillingResult result, Purchase purchase) {
		// Response 7: the item is already owned.
		if (activity.billingHelper == null || result.getResponse() == 7) {
			FollowerApp.premium = true;
			activity.runOnUiThread(new UpgradeBackRunnable(this));
			return;
		}

		// Loading is cleared here directly, and cleared again in the failed and succeeded
		// runnables.
		activity.setLoading(false);

		Log.d("UpgradeActivity", "Purchase finished: " + result + ", " +
			"purchase: " + purchase);

		if (result.isFailure()) {
			// Handle error
			activity.runOnUiThread(new UpgradePurchaseFailedRunnable(this));
			return;
		} else {
			Log.d("UpgradeActivity", "Purchase successful.");

			Log.d("UpgradeActivity", "Purchase is premium upgrade. Congratulating user.");

			FollowerApp.premium = true;

			activity.runOnUiThread(new UpgradePurchaseSucceededRunnable(this));
		}
	}

}
