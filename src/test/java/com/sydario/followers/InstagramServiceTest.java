package com.sydario.followers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.sydario.socialaccounts.data.FollowersStore;
import com.sydario.socialaccounts.service.ActionListener;
import com.sydario.socialaccounts.service.SocialAccountService;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.scribe.model.Token;

/** The service's jobs, run by the app's own InstagramService against the API stand-in. */
public class InstagramServiceTest extends HostTestBase {
	/**
	 * Written by Recorder's callbacks and polled by waitFor, for example for "success 1007".
	 */
	final ArrayList events = new ArrayList();

	class Recorder implements ActionListener {
		public void onSuccess(String userId) { events.add("success " + userId); }
		public void onDone() { events.add("done"); }
		public void onError(String message) { events.add("error " + message); }
	}

	@Test
	public void reloadStoresProfileListsAndRecentPhoto() throws Exception {
		DashboardActivity dashboard = signIn();
		FollowersStore store = FollowerApp.account.database;

		assertEquals("sam.reed", dashboard.profile.getUsername());
		assertEquals(5, (int) dashboard.profile.getFollowers());
		assertEquals(4, (int) dashboard.profile.getFollowing());
		assertEquals(2, (int) dashboard.profile.getPosts());
		// Five followers and four followed come in pages of two.
		assertEquals(Arrays.asList("1001", "1003", "1004", "1005", "1006"), store.getFollowerIds());
		assertEquals(Arrays.asList("1001", "1002", "1004", "1006"), store.getFollowingIds());
		assertEquals("Carol Diaz", store.getUser("1003").getFullName());
		// A user in both lists is stored once; one in neither has no row.
		assertEquals(6, store.getUserIds().size());
		assertNull(store.getUser("1007"));
		// The first sync records no one as new.
		assertEquals(0, store.countActiveFollowers());
		assertEquals("http://localhost/photos/2002.jpg", dashboard.profile.getMediaPhoto());
	}

	@Test
	public void secondReloadRecordsNewFollowerUnfollowerAndDroppedFollowing() throws Exception {
		signIn();
		// 1007 starts following the account, 1005 stops, and the account stops following 1002.
		server.follows.get("1007").add("1000");
		server.follows.get("1005").remove("1000");
		server.follows.get("1000").remove("1002");

		FollowerApp.account.startReload();
		waitFor(() -> !FollowerApp.account.getReloading());

		FollowersStore store = FollowerApp.account.database;
		// The second sync records 1007 as new and 1005 as an unfollower, and drops 1002 from
		// following, which leaves 1001, 1004 and 1006.
		assertEquals(Arrays.asList("1007"), store.getActiveFollowerIds());
		assertEquals(Arrays.asList("1005"), store.getActiveUnfollowerIds());
		assertFalse(store.getFollowerIds().contains("1005"));
		assertEquals(Arrays.asList("1001", "1004", "1006"), store.getFollowingIds());
	}

	@Test
	public void followPublicPrivateAndUnknownUser() throws Exception {
		DashboardActivity dashboard = signIn();
		SocialAccountService account = FollowerApp.account;
		account.setActionListener(new Recorder());

		// 1007 is public, so the follow isn't pending and the following count goes from 4 to 5.
		// 1003's follow stays pending, and the unknown 9999 gives the server's error.
		account.followUser("1007");
		waitFor(() -> events.contains("success 1007"));
		assertFalse(account.database.getFollowingRecord("1007").getPending());
		assertEquals(5, (int) dashboard.profile.getFollowing());
		assertTrue(server.follows.get("1000").contains("1007"));

		account.followUser("1003");
		waitFor(() -> events.contains("success 1003"));
		assertTrue(account.database.getFollowingRecord("1003").getPending());

		account.followUser("9999");
		waitFor(() -> events.contains("error this user does not exist"));
	}

	@Test
	public void unfollowAndUnknownUser() throws Exception {
		DashboardActivity dashboard = signIn();
		SocialAccountService account = FollowerApp.account;
		account.setActionListener(new Recorder());

		// Unfollowing 1002 removes its record and lowers following from 4 to 3.
		account.unfollowUser("1002");
		waitFor(() -> account.database.getFollowingRecord("1002") == null);
		assertEquals(3, (int) dashboard.profile.getFollowing());
		assertFalse(server.follows.get("1000").contains("1002"));

		account.unfollowUser("9999");
		waitFor(() -> events.contains("error this user does not exist"));
	}

	@Test
	public void failingPageIsRetriedThenTheListFails() throws Exception {
		DashboardActivity dashboard = signIn();
		SocialAccountService account = FollowerApp.account;
		server.follows.get("1001").remove("1000");
		// The test supplies its own dialog, so the number of requests can be read from its
		// progress.
		account.progressDialog = new ProgressDialog(dashboard);
		account.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		account.progressDialog.show();
		account.maxProgress = 100;
		account.oauthToken = new Token("revoked", "");

		account.loadFollowers();
		waitFor(() -> "Unable to reload your followers. Please try again later"
				.equals(ShadowToast.getTextOfLatestToast()));

		// The first request and six retries, then no sync.
		assertEquals(7, account.progressDialog.getProgress());
		assertFalse(account.followersLoaded);
		assertTrue(account.database.getFollowerIds().contains("1001"));
	}

	@Test
	public void laterPageThatFailsFailsItsListAndNothingIsSynced() throws Exception {
		signIn();
		SocialAccountService account = FollowerApp.account;
		// 1004 is on the second page of both lists, which the server then can't answer.
		server.users.get("1004").remove("username");

		account.startReload();
		waitFor(() -> ShadowToast.shownToastCount() == 2);

		assertFalse(account.followersLoaded);
		assertFalse(account.followingLoaded);
		assertEquals(Arrays.asList("1001", "1003", "1004", "1005", "1006"),
				account.database.getFollowerIds());
		assertTrue(account.database.getUnfollowerIds().isEmpty());
	}

	@Test
	public void failedRecentPhotoStillEndsTheReload() throws Exception {
		DashboardActivity dashboard = signIn();
		// The page is blanked first, so only a new background-image load can satisfy the wait,
		// even though the revoked token makes the recent photo fail.
		dashboard.webView.loadUrl("about:blank");
		FollowerApp.account.oauthToken = new Token("revoked", "");

		FollowerApp.account.syncData();
		waitFor(() -> lastUrl(dashboard.webView).contains("background-image"));
	}

	@Test
	public void cancelStopsTheReload() throws Exception {
		signIn();
		SocialAccountService account = FollowerApp.account;
		server.follows.get("1007").add("1000");
		// Both flags start false. The test waits for them to be true again after cancel, and
		// 1007's new follow must not be recorded.
		account.followersLoaded = false;
		account.followingLoaded = false;

		account.startReload();
		account.progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> account.followersLoaded && account.followingLoaded);

		assertFalse(account.getReloading());
		assertNull(account.progressDialog);
		assertTrue(account.database.getActiveFollowerIds().isEmpty());
	}
}
