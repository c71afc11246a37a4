package com.sydario.followers;

import com.sydario.socialaccounts.service.UrlCallback;

class LoginUrlLoader implements UrlCallback {
	final LoginActivity activity;

	LoginUrlLoader(final LoginActivity aLoginActivity) {
		activity = aLoginActivity;
	}

	@Override
	public void onUrlReady(String url) {
		activity.webView.loadUrl(url);
	}
}
