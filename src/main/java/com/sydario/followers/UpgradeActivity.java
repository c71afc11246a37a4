/*
 * The upgrade screen. A script-enabled WebView shows the bundled upgrade.html, and its "Android"
 * bridge maps the page's purchase and back controls to runnables on the main thread. It uses the
 * app's shared billing helper and keeps one purchase listener for this screen. setLoading shows or
 * hides the window's indeterminate progress while a purchase runs.
 */
package com.sydario.followers;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sydario.billing.BillingHelper;

public class UpgradeActivity extends Activity {
	WebView webView;
	BillingHelper billingHelper;
	UpgradePurchaseListener purchaseListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This is the helper FollowerApp built and set up at app start, not a new one.
		billingHelper = FollowerApp.billingHelper;
		purchaseListener = new UpgradePurchaseListener(this);

		webView = new WebView(this);
		setContentView(webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new WebAppInterface(this, this), "Android");
		webView.loadUrl("file:///android_asset/upgrade.html");
	}

	void setLoading(boolean loading) {
		setProgressBarIndeterminateVisibility(loading);
	}

	/**
	 * The page's bridge, called from its script.
	 */
	public class WebAppInterface {
		final UpgradeActivity activity;
		final Activity hostActivity;

		/**
		 * In onCreate both arguments are this same activity.
		 */
		WebAppInterface(final UpgradeActivity anActivity, final Activity aHostActivity) {
			activity = anActivity;
			hostActivity = aHostActivity;
		}

		@JavascriptInterface
		public void purchase() {
			// Posted because bridge calls come on a WebView thread, not the main one.
			activity.runOnUiThread(new UpgradePurchaseLaunchRunnable(this));
		}

		@JavascriptInterface
		public void back() {
			activity.runOnUiThread(new UpgradeBackPressRunnable(this));
		}
	}
}
