/*
 * Tests the user lists against the test server. Each test calls sync and opens a list whose type
 * travels in the Intent's "type" extra. It then finds a user's row by id, clicks a button, and
 * polls with waitFor until the background call shows up in the server state, the store or the row.
 */
package com.sydario.followers;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sydario.followers.instagram.R;
import com.sydario.socialaccounts.data.FollowersStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.scribe.model.Token;

/** The six user lists, follow and unfollow from a row, and clear. */
public class UserListActivityTest extends HostTestBase {
	/**
	 * Set by sync to the account's database after the reload; the list type constants are read
	 * from it, so each test calls sync first.
	 */
	FollowersStore store;

	/** Two reloads: 1007 starts following, 1005 stops. */
	void sync() throws Exception {
		signIn();
		server.follows.get("1007").add("1000");
		server.follows.get("1005").remove("1000");
		// The server is changed before startReload, so the reload picks up both changes; the
		// reload runs in the background until getReloading turns false.
		FollowerApp.account.startReload();
		waitFor(() -> !FollowerApp.account.getReloading());
		store = FollowerApp.account.database;
	}

	static UserListActivity open(int type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserListActivity.class)
				.putExtra("type", type);
		UserListActivity list = Robolectric.buildActivity(UserListActivity.class, intent).setup().get();
		// Lets the list load and lay out its rows on the main thread before a test reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	static View row(UserListActivity list, String id) {
		ListView view = list.getListView();
		// getChildAt counts only visible rows, so the list index is shifted by the first visible
		// position: index 3 with position 1 at the top gives child 2.
		return view.getChildAt(list.userList.indexOf(id) - view.getFirstVisiblePosition());
	}

	static int visibility(UserListActivity list, String id, int button) {
		return row(list, id).findViewById(button).getVisibility();
	}

	@Test
	public void eachListShowsItsUsersWithTheirButtons() throws Exception {
		sync();
		// The lists fit together: following minus followers leaves 1002 (typeNotFollowed), and
		// followers minus following leaves 1003 and 1007 (typeNotFollowing).
		assertEquals(asList("1001", "1002", "1004", "1006"), open(store.typeFollowing).userList);
		assertEquals(asList("1007"), open(UserListActivity.TYPE_NEW_FOLLOWERS).userList);
		assertEquals(asList("1005"), open(store.typeUnfollowers).userList);
		assertEquals(asList("1002"), open(store.typeNotFollowed).userList);
		assertEquals(asList("1003", "1007"), open(store.typeNotFollowing).userList);

		UserListActivity followers = open(store.typeFollowers);
		assertEquals(asList("1001", "1003", "1004", "1006", "1007"), followers.userList);
		View carol = row(followers, "1003");
		assertEquals("carol", ((TextView) carol.findViewById(R.id.usernameLabel)).getText().toString());
		assertEquals("Carol Diaz", ((TextView) carol.findViewById(R.id.fullnameLabel)).getText().toString());
		// 1003 follows but isn't followed, so its row offers follow; 1001 is followed, so its row
		// offers unfollow.
		assertEquals(View.VISIBLE, visibility(followers, "1003", R.id.followButton));
		assertEquals(View.GONE, visibility(followers, "1003", R.id.unfollowButton));
		assertEquals(View.VISIBLE, visibility(followers, "1001", R.id.unfollowButton));
		assertEquals(View.GONE, visibility(followers, "1001", R.id.followButton));
	}

	@Test
	public void followFromAFreeListReachesTheServerAndAPrivateUserTurnsRequested() throws Exception {
		sync();
		UserListActivity list = open(store.typeNotFollowing);

		row(list, "1007").findViewById(R.id.followButton).performClick();
		waitFor(() -> server.follows.get("1000").contains("1007"));

		// The server answers "requested" for a private user who is not yet followed and adds no
		// follow, so the row switches to the requested button and the store keeps 1003 as pending.
		row(list, "1003").findViewById(R.id.followButton).performClick();
		waitFor(() -> visibility(list, "1003", R.id.requestedButton) == View.VISIBLE);
		assertEquals(View.GONE, visibility(list, "1003", R.id.unfollowButton));
		assertTrue(store.getFollowingRecord("1003").getPending());
	}

	@Test
	public void freeUserIsOfferedTheUpgradeForUnfollowAndPremiumFollow() throws Exception {
		sync();
		UserListActivity following = open(store.typeFollowing);
		// For a free user the click starts UpgradeActivity instead of calling the server; the
		// checks after idling show that neither change reached it.
		row(following, "1002").findViewById(R.id.unfollowButton).performClick();
		assertEquals(UpgradeActivity.class.getName(),
				shadowOf(following).getNextStartedActivity().getComponent().getClassName());

		UserListActivity unfollowers = open(store.typeUnfollowers);
		row(unfollowers, "1005").findViewById(R.id.followButton).performClick();
		assertEquals(UpgradeActivity.class.getName(),
				shadowOf(unfollowers).getNextStartedActivity().getComponent().getClassName());

		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(server.follows.get("1000").contains("1002"));
		assertFalse(server.follows.get("1000").contains("1005"));
		assertEquals(View.VISIBLE, visibility(following, "1002", R.id.unfollowButton));
	}

	@Test
	public void premiumUnfollowReachesTheServer() throws Exception {
		sync();
		// Set directly, so the click below unfollows instead of offering the upgrade.
		FollowerApp.premium = true;
		UserListActivity following = open(store.typeFollowing);

		row(following, "1002").findViewById(R.id.unfollowButton).performClick();
		waitFor(() -> store.getFollowingRecord("1002") == null);
		assertFalse(server.follows.get("1000").contains("1002"));
	}

	@Test
	public void failedFollowShowsTheErrorAndRedrawsTheRow() throws Exception {
		sync();
		UserListActivity list = open(store.typeNotFollowing);
		// The server doesn't hold this token, so it answers 400 with "The access_token provided is
		// invalid.", the message the toast is expected to show.
		FollowerApp.account.oauthToken = new Token("revoked", "");

		row(list, "1007").findViewById(R.id.followButton).performClick();
		waitFor(() -> "The access_token provided is invalid.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, visibility(list, "1007", R.id.followButton));
	}

	@Test
	public void clearEmptiesTheNewFollowersAndUnfollowers() throws Exception {
		sync();
		clear(open(UserListActivity.TYPE_NEW_FOLLOWERS));
		assertEquals(0, store.countActiveFollowers());

		clear(open(store.typeUnfollowers));
		assertEquals(0, store.countActiveUnfollowers());
		// Clearing the unfollowers keeps 1005 among the unfollower ids but stops counting it as
		// active.
		assertEquals(asList("1005"), store.getUnfollowerIds());
	}

	static void clear(UserListActivity list) {
		// Each cleared list holds the one user that sync added to it. Menu item 0 is confirmed by
		// the dialog's positive button, and the idle lets the list empty before the last check.
		assertEquals(1, list.adapter.getCount());
		shadowOf(list).clickMenuItem(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.adapter.getCount());
	}
}
