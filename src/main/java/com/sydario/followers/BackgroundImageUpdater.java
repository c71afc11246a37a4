package com.sydario.followers;

class BackgroundImageUpdater implements Runnable {
	final WebActivity webActivity;

	BackgroundImageUpdater(final WebActivity aWebActivity) {
		webActivity = aWebActivity;
	}

	@Override
	public void run() {
		// Update the background image.
		if (!webActivity.activity.isFinishing())
			webActivity.activity.webView
					.loadUrl("javascript:$('#background-image').css('background-image', 'url("
							+ webActivity.activity.profile.getBackgroundImageUrl()
							+ ")')");
	}
}
