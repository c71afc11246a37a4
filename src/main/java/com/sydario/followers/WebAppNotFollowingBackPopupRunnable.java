/*
 * The popup check for the not-following-back control. It shows the interstitial once per dashboard
 * and only if it is ready. An unready popup leaves the flag false, so a later tap retries.
 */
package com.sydario.followers;

class WebAppNotFollowingBackPopupRunnable implements Runnable {
	final DashboardActivity.WebAppInterface webAppInterface;

	WebAppNotFollowingBackPopupRunnable(final DashboardActivity.WebAppInterface aWebAppInterface) {
		webAppInterface = aWebAppInterface;
	}

	@Override
	public void run() {
		if (!webAppInterface.activity.popupShown && webAppInterface.activity.popup.isReady()) {
			webAppInterface.activity.popupShown = true;
			webAppInterface.activity.popup.show();
		}
	}
}
