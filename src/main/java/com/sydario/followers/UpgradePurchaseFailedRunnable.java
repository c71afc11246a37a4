/*
 * Runnable posted after a failed purchase that, unless the activity is already finishing, finishes
 * the upgrade activity and clears its loading state.
 */
package com.sydario.followers;

class UpgradePurchaseFailedRunnable implements Runnable {
	final UpgradePurchaseListener listener;

	UpgradePurchaseFailedRunnable(final UpgradePurchaseListener anUpgradePurchaseListener) {
		listener = anUpgradePurchaseListener;
	}

	@Override
	public void run() {
		if (!listener.activity.isFinishing()) {
			listener.activity.finish();
			listener.activity.setLoading(false);
		}
	}
}
