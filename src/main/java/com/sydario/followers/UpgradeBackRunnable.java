/*
 * Runnable posted when premium is granted because the item is already owned or billing is gone. It
 * finishes the upgrade activity, then triggers its back handling.
 */
package com.sydario.followers;

class UpgradeBackRunnable implements Runnable {
	final UpgradePurchaseListener listener;

	UpgradeBackRunnable(final UpgradePurchaseListener anUpgradePurchaseListener) {
		listener = anUpgradePurchaseListener;
	}

	@Override
	public void run() {
		if (!listener.activity.isFinishing()) {
			listener.activity.finish();
			listener.activity.onBackPressed();
		}
	}
}
