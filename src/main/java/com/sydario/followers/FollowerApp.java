/*
 * Application setup, run before any activity. It puts the OAuth client settings from string
 * resources into the Session singleton and builds the InstagramService. That service is kept in a
 * static field so the dashboard, login and list screens share one account, and it is also
 * registered with the session. It then creates the billing helper and starts its setup with a
 * listener that holds this app.
 */
package com.sydario.followers;

import android.app.Application;

import com.sydario.billing.BillingHelper;
import com.sydario.followers.instagram.R;
import com.sydario.socialaccounts.data.Session;
import com.sydario.socialaccounts.service.instagram.InstagramService;
import com.sydario.socialaccounts.service.SocialAccountService;

public class FollowerApp extends Application {
	/**
	 * The one account object that every screen and test reaches through FollowerApp.account.
	 */
	static SocialAccountService account;
	static boolean premium;
	static BillingHelper billingHelper;

	PremiumInventoryListener inventoryListener;

	@Override
	public void onCreate() {
		super.onCreate();

		// The OAuth client: InstagramService reads it from the Session as it is built.
		Session session = Session.getInstance();
		session.setClientId(getString(R.string.instagram_client_id));
		session.setCallbackUrl(getString(R.string.instagram_callback_url));
		session.setClientSecret(getString(R.string.instagram_client_secret));

		// Built only after the three Session settings above, since the constructor reads them.
		account = new InstagramService(this);
		session.setAccount(account);

		inventoryListener = new PremiumInventoryListener(this);
		billingHelper = new BillingHelper();
		// Billing is set up last, once the account exists. The helper stays static so
		// UpgradeActivity can reuse it.
		billingHelper.startSetup(new BillingSetupListener(this));
	}
}
