/*
 * Authorization listener that loads the authorization URL it receives into the login activity's
 * web view.
 */
package com.sydario.followers;

import com.sydario.socialaccounts.service.AuthorizationListener;

class LoginUrlLoader implements AuthorizationListener {
	final LoginActivity activity;

	LoginUrlLoader(final LoginActivity aLoginActivity) {
		activity = aLoginActivity;
	}

	@Override
	public void onAuthorizationUrl(String url) {
		activity.webView.loadUrl(url);
	}
}
