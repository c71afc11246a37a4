/*
 * Shows the dashboard's messages. A single text becomes a long toast, and a title plus text
 * becomes an alert whose OK button only closes it. Both use the dashboard as their context.
 */
package com.sydario.followers;

import android.app.AlertDialog;
import android.widget.Toast;

class MessageDisplay {
	final DashboardActivity activity;

	MessageDisplay(final DashboardActivity anActivity) {
		activity = anActivity;
	}

	void show(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}

	void show(String title, String message) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
