/*
 * Tests the upgrade screen against the billing helper. Each test drives the screen the way its web
 * page or a billing callback would, and idles the main looper so posted work runs. It then reads
 * the static FollowerApp.premium flag and checks whether the activity is finishing.
 */
package com.sydario.followers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sydario.billing.BillingResult;
import com.sydario.billing.Purchase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The premium upgrade through the billing stand-in, which answers unpaid. */
public class UpgradeActivityTest extends HostTestBase {
	static final String PREMIUM = "com.sydario.followers.instagram.premium";

	/**
	 * The bridge the activity registered on its WebView under the name "Android", which the page's
	 * JavaScript calls; the cast fails if another type was registered there.
	 */
	static UpgradeActivity.WebAppInterface page(UpgradeActivity activity) {
		return (UpgradeActivity.WebAppInterface) shadowOf(activity.webView).getJavascriptInterface("Android");
	}

	@Test
	public void purchaseEndsUnpaidAndTheUserStaysFree() {
		assertFalse(FollowerApp.premium);
		UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class).setup().get();

		page(activity).purchase();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(FollowerApp.premium);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backClosesTheScreen() {
		UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class).setup().get();

		page(activity).back();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(activity.isFinishing());
		assertFalse(FollowerApp.premium);
	}

	@Test
	public void ownedItemMakesPremiumAtTheInventoryQuery() {
		FollowerApp.billingHelper.inventory.addPurchase(new Purchase(PREMIUM));

		// The billing stub calls the listener at once with its inventory, so premium is set
		// without idling the looper.
		FollowerApp.billingHelper.queryInventoryAsync(
				((FollowerApp) RuntimeEnvironment.getApplication()).inventoryListener);

		assertTrue(FollowerApp.premium);
	}

	@Test
	public void purchaseThatSucceedsMakesPremium() {
		UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class).setup().get();

		// Response 0 counts as success; the listener is called directly because the stub's
		// purchase flow only ever reports a cancelled purchase.
		activity.purchaseListener.onPurchaseFinished(new BillingResult(0, "Purchased"), new Purchase(PREMIUM));
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(FollowerApp.premium);
		assertTrue(activity.isFinishing());
	}
}
