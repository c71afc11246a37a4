/*
 * The popup check for the unfollowers control. It shows the interstitial only if this dashboard
 * hasn't shown one and it is ready. Once shown, other list controls skip it.
 */
package com.sydario.followers;

class WebAppUnfollowersPopupRunnable implements Runnable {
	final DashboardActivity.WebAppInterface webAppInterface;

	WebAppUnfollowersPopupRunnable(final DashboardActivity.WebAppInterface aWebAppInterface) {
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
