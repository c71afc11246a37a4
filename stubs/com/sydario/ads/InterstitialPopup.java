package com.sydario.ads;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the interstitial ad service, which isn't rebuilt: it is always ready and shows a
 * plain dialog where the ad would be.
 */
public class InterstitialPopup {
	private final Activity activity;

	public InterstitialPopup(Activity anActivity) {
		activity = anActivity;
	}

	public boolean isReady() {
		return true;
	}

	public void show() {
		new AlertDialog.Builder(activity).setMessage("Advertisement")
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
