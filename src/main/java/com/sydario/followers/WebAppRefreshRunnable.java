/*
 * Runnable that asks the dashboard activity to reload its data, unless the activity is already
 * finishing.
 */
package com.sydario.followers;

class WebAppRefreshRunnable implements Runnable {
	final DashboardActivity.WebAppInterface webAppInterface;

	WebAppRefreshRunnable(final DashboardActivity.WebAppInterface aWebAppInterface) {
		webAppInterface = aWebAppInterface;
	}

	@Override
	public void run() {
		if (!webAppInterface.activity.isFinishing())
			webAppInterface.activity.reloadData();
	}
}
