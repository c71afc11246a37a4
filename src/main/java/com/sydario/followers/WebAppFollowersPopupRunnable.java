/*
 * The popup check for the followers control. On the main thread it shows the interstitial only if
 * none has been shown on this dashboard and it is ready. If it isn't ready the flag stays false,
 * so a later control can try again.
 */
package com.sydario.followers;

class WebAppFollowersPopupRunnable implements Runnable {
	final DashboardActivity.WebAppInterface webAppInterface;

	WebAppFollowersPopupRunnable(final DashboardActivity.WebAppInterface aWebAppInterface) {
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
