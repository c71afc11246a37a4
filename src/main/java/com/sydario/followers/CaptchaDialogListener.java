/*
 * Click handler for the captcha warning dialog that ends the login activity with RESULT_CANCELED
 * and an empty result intent.
 */
package com.sydario.followers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class CaptchaDialogListener implements DialogInterface.OnClickListener {
	final LoginJavascriptInterface javascriptInterface;

	CaptchaDialogListener(final LoginJavascriptInterface aJavascriptInterface) {
		javascriptInterface = aJavascriptInterface;
	}

	/**
	 * The which argument is ignored, so every button of the dialog cancels the login.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent result = new Intent();
		javascriptInterface.activity.setResult(Activity.RESULT_CANCELED, result);
		javascriptInterface.activity.finish();
	}
}
