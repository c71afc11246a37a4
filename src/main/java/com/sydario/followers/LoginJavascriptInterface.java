/*
 * Bridge object for the login web view's script: the page posts its body HTML, which is checked on
 * the UI thread. A body of exactly "Forbidden" opens a captcha explanation dialog, and that
 * dialog's OK button cancels the login.
 */
package com.sydario.followers;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

class LoginJavascriptInterface {
	final LoginActivity activity;
	/**
	 * Context used to build the captcha dialog.
	 */
	private Context context;

	LoginJavascriptInterface(final LoginActivity anActivity, Context aContext) {
		activity = anActivity;
		context = aContext;
	}

	@JavascriptInterface
	public void showHTML(String html) {
		Log.d("LoginActivity", "onPageFinished URL: " + html);

		// The page's script calls in on the bridge's own thread; a dialog needs the UI thread.
		activity.runOnUiThread(new LoginPageCheckRunnable(this, html));
	}

	/**
	 * Builds a dialog, so it must run on the UI thread. The match is exact and case-sensitive, so
	 * any other body, empty included, shows nothing, and a null html throws NullPointerException.
	 */
	void checkPage(String html) {
		if (html.equals("Forbidden")) {
			new AlertDialog.Builder(context).setTitle("HTML")
				.setMessage("Instagram has recently added a \u2018captcha\u2019 " +
					"to their app to confirm that you\u2019re a human and not a bot. " +
					"To get past this, you\u2019ll have to share or like a photo " +
					"on the actual instagram app, and before you share it, " +
					"it\u2019ll ask you to enter some letters to confirm that you\u2019re human. " +
					"After you do that, you should be able to access all your 3rd party " +
					"apps again.")
				.setPositiveButton(android.R.string.ok,
					new CaptchaDialogListener(this))
				.show();
		}
	}
}
