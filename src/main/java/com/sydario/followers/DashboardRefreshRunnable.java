/*
 * UI-thread step of the dashboard's timed refresh: it asks the activity to refresh its data unless
 * the activity is finishing.
 */
package com.sydario.followers;

class DashboardRefreshRunnable implements Runnable {
	final DashboardRefreshTask task;

	DashboardRefreshRunnable(final DashboardRefreshTask aDashboardRefreshTask) {
		task = aDashboardRefreshTask;
	}

	@Override
	public void run() {
		if (!task.activity.isFinishing())
			task.activity.refreshData();
	}
}
