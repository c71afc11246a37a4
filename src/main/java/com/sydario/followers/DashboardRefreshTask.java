/*
 * Timer task that hands each tick to the UI thread as a DashboardRefreshRunnable, because
 * TimerTask runs on the timer's own background thread.
 */
package com.sydario.followers;

import java.util.TimerTask;

class DashboardRefreshTask extends TimerTask {
	final DashboardActivity activity;

	DashboardRefreshTask(final DashboardActivity anActivity) {
		activity = anActivity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new DashboardRefreshRunnable(this));
	}
}
