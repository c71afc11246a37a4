/*
 * Asks on the main thread whether to sign out. The dialog listener gets both buttons, and a
 * confirm leads to the dashboard's sign-out: profile and tables cleared, and login started again.
 */
package com.sydario.followers;

import android.app.AlertDialog;

class WebAppSignOutRunnable implements Runnable {
	final DashboardActivity.WebAppInterface webAppInterface;

	WebAppSignOutRunnable(final DashboardActivity.WebAppInterface aWebAppInterface) {
		webAppInterface = aWebAppInterface;
	}

	@Override
	public void run() {
		// A finishing activity gets no dialog, because a dialog needs a live window to attach to.
		if (!webAppInterface.activity.isFinishing()) {
			DashboardDialogListener listener = new DashboardDialogListener(webAppInterface.activity);
			new AlertDialog.Builder(webAppInterface.activity).setMessage("Sign out?")
					.setPositiveButton("Sign out", listener)
					.setNegativeButton("Cancel", listener).show();
		}
	}
}
