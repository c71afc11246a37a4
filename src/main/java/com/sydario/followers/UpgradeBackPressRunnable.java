/*
 * Runnable that performs a back press on the upgrade activity, skipped when the activity is
 * already finishing.
 */
package com.sydario.followers;

class UpgradeBackPressRunnable implements Runnable {
	final UpgradeActivity.WebAppInterface webAppInterface;

	UpgradeBackPressRunnable(final UpgradeActivity.WebAppInterface aWebAppInterface) {
		webAppInterface = aWebAppInterface;
	}

	@Override
	public void run() {
		if (!webAppInterface.activity.isFinishing()) {
			webAppInterface.activity.onBackPressed();
		}
	}
}
