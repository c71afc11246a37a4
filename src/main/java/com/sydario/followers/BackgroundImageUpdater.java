package com.sydario.followers;

class BackgroundImageUpdater implements Runnable {
	final DashboardActivity.WebAppInterface webActivity;

	BackgroundImageUpdater(final DashboardActivity.WebAppInterface aWebActivity) {
		webActivity = aWebActivity;
	}

	@Override
	public void run() {
		// Update the background image.
		if (!webActivity.activity.isFinishing())
			webActivity.activity.webView
					.loadUrl("javascript:$('#background-image').css('background-image', 'url("
							+ webActivity.activity.profile.getMediaPhoto()
							+ ")')");
	}
}
