/*
 * Runnable that, unless the dashboard activity is finishing, runs jQuery in the activity's web
 * view to set the background-image element's CSS background to the profile's media photo URL.
 */
package com.sydario.followers;

class BackgroundImageUpdater implements Runnable {
	final DashboardActivity.WebAppInterface webAppInterface;

	BackgroundImageUpdater(final DashboardActivity.WebAppInterface aWebAppInterface) {
		webAppInterface = aWebAppInterface;
	}

	@Override
	public void run() {
		// Update the background image.
		if (!webAppInterface.activity.isFinishing())
			webAppInterface.activity.webView
					.loadUrl("javascript:$('#background-image').css('background-image', 'url("
							+ webAppInterface.activity.profile.getMediaPhoto()
							+ ")')");
	}
}
