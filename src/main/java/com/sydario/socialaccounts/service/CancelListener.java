/*
 * Dialog button handler that stops a reload in progress. It cancels both list-loading tasks, tells
 * the load listener the reload failed, clears the reloading flag and closes the progress dialog.
 */
package com.sydario.socialaccounts.service;

import android.content.DialogInterface;
import android.util.Log;

/**
 * Cancels a running reload when the dialog's cancel button is pressed
 */
class CancelListener implements DialogInterface.OnClickListener {
	final SocialAccountService service;

	CancelListener(SocialAccountService service) {
		this.service = service;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.d(null, "cancel all!");
		// Either task may be unset if its load never started. cancel(true) lets the page recursion
		// see isCancelled and stop.
		if (service.followersTask != null) {
			service.followersTask.cancel(true);
		}
		if (service.followingTask != null) {
			service.followingTask.cancel(true);
		}
		service.loadListener.onFailure();
		service.reloading = false;
		service.dismissProgress();
	}
}
