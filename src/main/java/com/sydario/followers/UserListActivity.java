/*
 * Shows one user list, chosen by the intent's "type" extra. With no extra it shows followers, and
 * so does any value that matches no branch. Each branch gets its ids from the shared store and a
 * config that holds a title and whether following from the list needs premium. The new-followers
 * and unfollowers lists are also stored on the account, and the options menu tests for those exact
 * list objects to offer Clear. While open, this screen is the account's context and action
 * listener, and the adapter redraws from the store when an action ends.
 */
package com.sydario.followers;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.sydario.socialaccounts.data.FollowersStore;
import com.sydario.socialaccounts.service.SocialAccountService;

import java.util.ArrayList;

public class UserListActivity extends ListActivity {
	/**
	 * The store names the other lists; the new followers have no type of their own there.
	 */
	static final int TYPE_NEW_FOLLOWERS = 0;

	UserListConfig config;
	ArrayList userList;
	UserListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SocialAccountService account = FollowerApp.account;
		FollowersStore store = account.database;
		// A missing extra means followers.
		int type = getIntent().getIntExtra("type", store.typeFollowers);

		// The account keeps the two clearable lists, so that their clear control knows them.
		if (type == TYPE_NEW_FOLLOWERS) {
			// The same list object goes to the account and this screen, so the clear dialog and
			// onCreateOptionsMenu see the same list.
			userList = account.newFollowers = store.getActiveFollowerIds();
			config = new UserListConfig("New followers", false);
		} else if (type == store.typeUnfollowers) {
			userList = account.unfollowers = store.getActiveUnfollowerIds();
			config = new UserListConfig("Unfollowers", true);
		} else if (type == store.typeFollowing) {
			userList = store.getFollowingIds();
			config = new UserListConfig("Following", true);
		} else if (type == store.typeNotFollowed) {
			// typeNotFollowed gives getFollowingOnly, titled "Not following you back", with follow
			// needing premium.
			userList = store.getFollowingOnly();
			config = new UserListConfig("Not following you back", true);
		} else if (type == store.typeNotFollowing) {
			userList = store.getFollowersOnly();
			config = new UserListConfig("Not followed back", false);
		} else {
			userList = store.getFollowerIds();
			config = new UserListConfig("Followers", false);
		}
		setTitle(config.title);

		// The service's dialogs cast their context to an Activity.
		account.setContext(this);
		account.setActionListener(new UserListUpdater(this));

		adapter = new UserListAdapter(this, account, userList);
		setListAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// This compares references, not contents, so only the two lists set on the account in
		// onCreate get a Clear item.
		if (userList == FollowerApp.account.newFollowers || userList == FollowerApp.account.unfollowers) {
			menu.add("Clear");
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any selected item opens the clear dialog, since Clear is the only item added. A single
		// listener handles both buttons.
		UserListClearDialogListener listener = new UserListClearDialogListener(this);
		new AlertDialog.Builder(this).setMessage("Clear this list?")
				.setPositiveButton("Clear", listener)
				.setNegativeButton("Cancel", listener).show();
		return true;
	}

	void showUpgradePrompt() {
		startActivity(new Intent(this, UpgradeActivity.class));
	}

	/**
	 * Redraws the rows from the store, which undoes a button that a failed action changed.
	 */
	void onActionFinished() {
		adapter.notifyDataSetChanged();
	}

	void showError(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
}
