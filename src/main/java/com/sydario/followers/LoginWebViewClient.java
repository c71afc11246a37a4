/*
 * Web view client for the login activity. It watches navigation for the social account's callback
 * URL, packs any tokens from that URL into a RESULT_OK intent and finishes the activity. A page
 * error finishes the activity with RESULT_CANCELED instead. After each page loads, it asks the
 * page's script to send its body HTML to the JavaScript bridge. An indeterminate progress
 * indicator shows while a page loads.
 */
package com.sydario.followers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LoginWebViewClient extends WebViewClient {
	final LoginActivity activity;

	LoginWebViewClient(final LoginActivity anActivity) {
		activity = anActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean processed = false;

		// Callback from the login dialogs.
		if (url.startsWith(activity.socialAccount.getCallbackUrl())) {
			Uri uri = Uri.parse(url);

			Intent result = new Intent();

			String fragment = uri.getEncodedFragment();

			if (fragment != null) {
				// The fragment is split on '='; e.g. access_token=abc stores "abc" under token. If
				// there are more '=' signs, only the piece between the first two is kept.
				String[] pair = fragment.split("=");
				result.putExtra("token", pair[1]);
			}

			// getQueryParameter returns null for an absent parameter, so any of these extras may
			// be null. The receiver gets whichever of the code or the OAuth token and verifier the
			// provider sent.
			result.putExtra("code_token", uri.getQueryParameter("code"));
			result.putExtra("oauth_token", uri.getQueryParameter("oauth_token"));
			result.putExtra("oauth_verifier", uri.getQueryParameter("oauth_verifier"));
			activity.setResult(Activity.RESULT_OK, result);
			activity.finish();

			processed = true;
		}

		return processed;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
								String failingUrl) {
		Log.d("LoginActivity", "Page error: " + description);
		Intent result = new Intent();
		activity.setResult(Activity.RESULT_CANCELED, result);
		activity.finish();

		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.d("LoginActivity", "Loading URL: " + url);
		activity.setProgressBarIndeterminateVisibility(true);

		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Log.d("LoginActivity", "onPageFinished URL: " + url);
		// The script passes the body HTML to window.Android.showHTML, the bridge method in
		// LoginJavascriptInterface that checks for a "Forbidden" page.
		view.loadUrl("javascript:window.Android.showHTML(document.body.innerHTML);");

		activity.setProgressBarIndeterminateVisibility(false);

		super.onPageFinished(view, url);
	}
}
