/*
 * The dashboard screen. It is a WebView that shows the bundled dashboard.html, with a script
 * bridge named "Android" that maps page controls to reload, sign-out and the six user lists. If
 * the shared account is not signed in, the login screen starts for a result, and onActivityResult
 * either hands its token to the account or closes the dashboard. While the screen is in front it
 * is the account's context and load listener, and a timer refreshes the page. The load callbacks
 * chain the reload: the profile arrives, then both lists load, then completion redraws the counts
 * and the background photo.
 */
package com.sydario.followers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sydario.ads.InterstitialPopup;
import com.sydario.socialaccounts.data.DatabaseHelper;
import com.sydario.socialaccounts.data.FollowersStore;
import com.sydario.socialaccounts.data.Preferences;
import com.sydario.socialaccounts.service.LoadListener;

import java.util.HashMap;
import java.util.Timer;

import org.json.JSONObject;

public class DashboardActivity extends Activity implements LoadListener {
	/**
	 * The request code for the login screen, used both at first start and after sign-out.
	 */
	static final int LOGIN_REQUEST = 1;

	WebView webView;
	Preferences profile;
	MessageDisplay messageDisplay;
	InterstitialPopup popup;
	/**
	 * Set by the list controls' popup runnables the first time the interstitial shows. While it is
	 * true they skip the popup, so one dashboard shows it at most once.
	 */
	boolean popupShown;
	WebAppInterface webAppInterface;
	/**
	 * Made anew on each resume and cancelled on pause, because a cancelled java.util.Timer can't
	 * take new tasks.
	 */
	Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		profile = new Preferences(this);
		messageDisplay = new MessageDisplay(this);
		popup = new InterstitialPopup(this);
		webAppInterface = new WebAppInterface(this);

		webView = new WebView(this);
		setContentView(webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// The bridge is added before the page loads so that its script can call Android.* on first
		// load.
		webView.addJavascriptInterface(webAppInterface, "Android");
		webView.loadUrl("file:///android_asset/dashboard.html");

		// Checked after the page starts loading, so an unsigned user gets the dashboard behind the
		// login screen.
		if (!FollowerApp.account.isAuthenticated()) {
			startActivityForResult(new Intent(this, LoginActivity.class), LOGIN_REQUEST);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The service's dialogs need the activity in front.
		FollowerApp.account.setContext(this);
		FollowerApp.account.setLoadListener(this);

		timer = new Timer();
		// The first refresh comes after 1 s and then every 5 s on the timer's own thread, so even
		// an unsigned dashboard soon gets an update(...) call.
		timer.schedule(new DashboardRefreshTask(this), 1000, 5000);
	}

	@Override
	protected void onPause() {
		// Cancelled first, so no refresh runs while paused, and the next onResume doesn't stack a
		// second timer on this one.
		timer.cancel();
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only an OK result that carries a "token" extra signs in. Any other result closes the
		// dashboard, so the app never stays on a dashboard that isn't signed in. A cancelled
		// login, after a captcha or a page error, is one such result.
		if (resultCode == RESULT_OK && data.getStringExtra("token") != null) {
			FollowerApp.account.onAccessToken(data.getStringExtra("token"));
		} else {
			finish();
		}
	}

	/**
	 * Shows the stored profile and the store's counts on the page.
	 */
	void refreshData() {
		// Gets its result by building a map of profile fields and store counts and passing it as
		// one JSON object to the page's update function. An example is
		// update({"username":"sam.reed","followers":5,...}), which is the string the tests read
		// back.
		FollowersStore store = FollowerApp.account.database;
		HashMap values = new HashMap();
		values.put("name", profile.getName());
		values.put("username", profile.getUsername());
		values.put("photo", profile.getProfilePhoto());
		values.put("posts", profile.getPosts());
		values.put("followers", profile.getFollowers());
		values.put("following", profile.getFollowing());
		values.put("lastUpdated", profile.getLastUpdated());
		values.put("newFollowers", store.countActiveFollowers());
		values.put("unfollowers", store.countActiveUnfollowers());
		values.put("notFollowingBack", store.countFollowingOnly());
		values.put("notFollowedBack", store.countFollowersOnly());
		webView.evaluateJavascript("update(" + new JSONObject(values) + ")", null);
	}

	/**
	 * Reloads the profile and both lists from the network. A running reload's dialog is modal, so
	 * the page can't ask again until it ends, however it ends.
	 */
	void reloadData() {
		FollowerApp.account.startReload();
	}

	void openList(int type) {
		// The "type" extra is what UserListActivity reads to choose its list. It is a store type
		// or TYPE_NEW_FOLLOWERS.
		startActivity(new Intent(this, UserListActivity.class).putExtra("type", type));
	}

	/**
	 * Sign-out, confirmed: forget the account and its data, and sign in again.
	 */
	void onDialogConfirmed() {
		// Runs in order: the stored profile is cleared, then the account's tables, then the login
		// starts again. Its result comes back through onActivityResult like the first sign-in.
		profile.clear();
		new DatabaseHelper(this).clearAllTables(FollowerApp.account.database.db);
		startActivityForResult(new Intent(this, LoginActivity.class), LOGIN_REQUEST);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(String message) {
		// The profile is in: load both lists, which then sync.
		FollowerApp.account.loadFollowers();
		FollowerApp.account.loadFollowings();
	}

	@Override
	public void onError(String message) {
		// Posted to the main thread because the service may report from its own thread. A server
		// error text, such as an invalid token, ends up as the latest toast.
		runOnUiThread(new DashboardMessageRunnable(this, message, null, null, null));
	}

	@Override
	public void onFailure() {
		// This fixed text is what a list shows when it fails after its retries.
		runOnUiThread(new DashboardMessageRunnable(this,
				"Unable to reload your followers. Please try again later", null, null, null));
	}

	@Override
	public void onComplete() {
		// Arrives from the recent-photo task, off the main thread.
		new DashboardRefreshTask(this).run();
		// The refresh task runs directly on the calling thread, and the background image update is
		// posted to the main thread. The tests take the page's "background-image" load as the sign
		// that a reload has ended.
		runOnUiThread(new BackgroundImageUpdater(webAppInterface));
	}

	/**
	 * The page's bridge, called from its script.
	 */
	public class WebAppInterface {
		final DashboardActivity activity;

		WebAppInterface(final DashboardActivity anActivity) {
			activity = anActivity;
		}

		/**
		 * Bridge methods are called on a WebView thread, not the main one, so UI work is posted
		 * with runOnUiThread.
		 */
		@JavascriptInterface
		public void refresh() {
			activity.runOnUiThread(new WebAppRefreshRunnable(this));
		}

		@JavascriptInterface
		public void signOut() {
			activity.runOnUiThread(new WebAppSignOutRunnable(this));
		}

		@JavascriptInterface
		public void showFollowers() {
			// Each list control starts its list first and then posts its popup check. The list
			// types come from the store, except new followers, which use the activity's own
			// constant.
			activity.openList(FollowerApp.account.database.typeFollowers);
			activity.runOnUiThread(new WebAppFollowersPopupRunnable(this));
		}

		@JavascriptInterface
		public void showFollowing() {
			activity.openList(FollowerApp.account.database.typeFollowing);
			activity.runOnUiThread(new WebAppFollowingPopupRunnable(this));
		}

		@JavascriptInterface
		public void showNewFollowers() {
			activity.openList(UserListActivity.TYPE_NEW_FOLLOWERS);
			activity.runOnUiThread(new WebAppNewFollowersPopupRunnable(this));
		}

		@JavascriptInterface
		public void showUnfollowers() {
			activity.openList(FollowerApp.account.database.typeUnfollowers);
			activity.runOnUiThread(new WebAppUnfollowersPopupRunnable(this));
		}

		@JavascriptInterface
		public void showNotFollowingBack() {
			activity.openList(FollowerApp.account.database.typeNotFollowed);
			activity.runOnUiThread(new WebAppNotFollowingBackPopupRunnable(this));
		}

		@JavascriptInterface
		public void showNotFollowedBack() {
			activity.openList(FollowerApp.account.database.typeNotFollowing);
			activity.runOnUiThread(new WebAppNotFollowedBackPopupRunnable(this));
		}
	}
}
