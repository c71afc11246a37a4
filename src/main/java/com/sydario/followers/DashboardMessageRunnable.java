/*
 * Runnable that shows one message on the dashboard's message display, unless the activity is
 * finishing, and picks the form from whichever argument is non-null.
 */
package com.sydario.followers;

class DashboardMessageRunnable implements Runnable {
	final DashboardActivity activity;
	private final String toast;
	private final String titleOnly;
	private final String title;
	private final String message;

	DashboardMessageRunnable(final DashboardActivity anActivity,
			String aToast, String aTitleOnly, String aTitle,
			String aMessage) {
		activity = anActivity;
		toast = aToast;
		titleOnly = aTitleOnly;
		title = aTitle;
		message = aMessage;
	}

	@Override
	public void run() {
		// A toast wins over the other arguments, then titleOnly shown with a null message, else
		// title with message; e.g. a null toast and titleOnly "Saved" call show("Saved", null).
		if (!activity.isFinishing())
			if (toast != null) {
				activity.messageDisplay.show(toast);
			} else if (titleOnly != null) {
				activity.messageDisplay.show(titleOnly, null);
			} else {
				activity.messageDisplay.show(title, message);
			}
	}
}
