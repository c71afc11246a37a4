package com.sydario.followers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.sydario.socialaccounts.data.FollowersStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.scribe.model.Token;

/** Start, sign-in, the dashboard and sign-out. */
public class DashboardActivityTest extends HostTestBase {

	@Test
	public void signInReloadsAndShowsProfileCountsAndPhoto() throws Exception {
		DashboardActivity dashboard = signIn();

		String shown = shown(dashboard);
		assertTrue(shown, shown.contains("\"username\":\"sam.reed\""));
		assertTrue(shown, shown.contains("\"followers\":5"));
		assertTrue(shown, shown.contains("\"notFollowingBack\":1"));
		assertTrue(shown, shown.contains("\"notFollowedBack\":2"));
		assertTrue(lastUrl(dashboard.webView).contains("url(http://localhost/photos/2002.jpg)"));
	}

	@Test
	public void refreshControlReloads() throws Exception {
		DashboardActivity dashboard = signIn();
		// User 1007 now follows the account (1000) on the server, so the next reload records one
		// new follower.
		server.follows.get("1007").add("1000");

		dashboard.webAppInterface.refresh();
		waitFor(() -> shown(dashboard).contains("\"newFollowers\":1"));
	}

	@Test
	public void timerRefreshesThePage() throws Exception {
		// No sign-in happens here, yet the timer alone still produces an update(...) call.
		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();

		waitFor(() -> shown(dashboard).startsWith("update("));
	}

	@Test
	public void errorFromTheServerIsShownAndRefreshReloadsAfterIt() throws Exception {
		// The server rejects this token. Once its error text shows as a toast, the refresh control
		// still reloads with a working token.
		DashboardActivity dashboard = start("wrong-token");

		waitFor(() -> "The access_token provided is invalid.".equals(ShadowToast.getTextOfLatestToast()));
		FollowerApp.account.oauthToken = new Token("demo-token", "");
		dashboard.webAppInterface.refresh();
		waitFor(() -> shown(dashboard).contains("\"username\":\"sam.reed\""));
	}

	@Test
	public void listControlOpensItsListAndThePopupShowsOnce() throws Exception {
		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
		// Takes the login request off the queue, so the next started activity is the list.
		shadowOf(dashboard).getNextStartedActivityForResult();

		dashboard.webAppInterface.showUnfollowers();
		assertTrue(dashboard.popupShown);
		Intent list = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(UserListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(FollowerApp.account.database.typeUnfollowers, list.getIntExtra("type", -1));
		// The dialog count after the first popup. The second control adds none to it, because
		// popupShown is already set.
		int dialogs = ShadowDialog.getShownDialogs().size();

		dashboard.webAppInterface.showFollowers();
		assertEquals(UserListActivity.class.getName(),
				shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void captchaAndPageErrorCancelTheSignIn() throws Exception {
		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
		Intent request = shadowOf(dashboard).getNextStartedActivityForResult().intent;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request).setup().get();
		// An implicit-flow URL (response_type=token) built from the client id and the callback
		// URL.
		assertTrue(lastUrl(login.webView).startsWith("https://instagram.com/oauth/authorize/?client_id="
				+ "YOUR_CLIENT_ID&redirect_uri=http%3A%2F%2Flocalhost%2Finstagram%2Fcallback&response_type=token"));

		// The page's script calls the bridge on a thread of its own.
		LoginJavascriptInterface bridge =
				(LoginJavascriptInterface) shadowOf(login.webView).getJavascriptInterface("Android");
		// The bridge runs on its own thread, as a page script would, and its check only happens
		// once the main looper idles.
		Thread script = new Thread(() -> bridge.showHTML("Forbidden"));
		script.start();
		script.join();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class, request).setup().get();
		// A load error in the page cancels the sign-in right away, with no dialog.
		shadowOf(again.webView).getWebViewClient().onReceivedError(again.webView, -2, "offline", "about:blank");
		assertTrue(again.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());

		// Any cancelled login result closes the dashboard.
		shadowOf(dashboard).receiveResult(request, Activity.RESULT_CANCELED, shadowOf(again).getResultIntent());
		assertTrue(dashboard.isFinishing());
	}

	@Test
	public void signOutClearsPreferencesAndTablesAndSignsInAgain() throws Exception {
		DashboardActivity dashboard = signIn();

		dashboard.webAppInterface.signOut();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits for the confirmed sign-out to clear the stored token, then checks that the profile
		// and all three tables are empty.
		waitFor(() -> dashboard.profile.getAccessToken() == null);

		assertNull(dashboard.profile.getUsername());
		FollowersStore store = FollowerApp.account.database;
		assertTrue(store.getFollowerIds().isEmpty());
		assertTrue(store.getFollowingIds().isEmpty());
		assertTrue(store.getUserIds().isEmpty());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(dashboard).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
