/*
 * Dialog click handler that passes a positive-button confirmation on to the dashboard activity.
 */
package com.sydario.followers;

import android.content.DialogInterface;

class DashboardDialogListener implements DialogInterface.OnClickListener {
	final DashboardActivity activity;

	DashboardDialogListener(final DashboardActivity aDashboardActivity) {
		activity = aDashboardActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The negative button, and any other button such as neutral, does nothing.
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				activity.onDialogConfirmed();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				break;
		}
	}
}
