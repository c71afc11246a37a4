/*
 * The sign-in screen. A script-enabled WebView gets a client that watches page loads and a bridge
 * named "Android" for the page's script. It then asks the shared account for authorization and
 * opens the URL it receives. The redirect carrying the token, or a cancel, becomes this activity's
 * result for the dashboard.
 */
package com.sydario.followers;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.sydario.socialaccounts.service.SocialAccountService;

public class LoginActivity extends Activity {
	WebView webView;
	SocialAccountService socialAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		webView = new WebView(this);
		setContentView(webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new LoginWebViewClient(this));
		webView.addJavascriptInterface(new LoginJavascriptInterface(this, this), "Android");

		// The service hands the authorization URL to LoginUrlLoader, which opens it.
		socialAccount = FollowerApp.account;
		// The listener is set before requestAuthorization, so the authorization URL has a receiver
		// when the service hands it over.
		socialAccount.setAuthorizationListener(new LoginUrlLoader(this));
		socialAccount.requestAuthorization();
	}
}
