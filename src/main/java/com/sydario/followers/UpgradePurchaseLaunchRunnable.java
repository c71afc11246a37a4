/*
 * Runnable that starts the premium purchase flow on the upgrade activity's billing helper once
 * setup is done. It uses request code 10001, and the activity's purchase listener reports the
 * outcome.
 */
package com.sydario.followers;

class UpgradePurchaseLaunchRunnable implements Runnable {
	final UpgradeActivity.WebAppInterface webAppInterface;

	UpgradePurchaseLaunchRunnable(final UpgradeActivity.WebAppInterface aWebAppInterface) {
		webAppInterface = aWebAppInterface;
	}

	@Override
	public void run() {
		if (!webAppInterface.activity.isFinishing() && webAppInterface.activity.billingHelper.setupDone) {
			webAppInterface.activity.billingHelper
					.launchPurchaseFlow(webAppInterface.hostActivity,
							"com.sydario.followers.instagram.premium",
							10001, webAppInterface.activity.purchaseListener);
		} else {
			// Billing is not ready: grant premium and go back.
			FollowerApp.premium = true;
			// This branch runs both when billing setup is not done and when the activity is
			// finishing.
			webAppInterface.activity.onBackPressed();
		}
	}
}
