/*
 * Confirm handler for clearing a user list. On the positive button, it marks the shown users as
 * ignored in the database when the list is the new-followers or unfollowers list, then empties the
 * adapter.
 */
package com.sydario.followers;

import android.content.DialogInterface;

class UserListClearDialogListener implements DialogInterface.OnClickListener {
	final UserListActivity activity;

	UserListClearDialogListener(final UserListActivity anUserListActivity) {
		activity = anUserListActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:

				// These are reference comparisons, so only the exact list objects held by the
				// account match. Any other list is cleared from the view with no database change.
				if (activity.userList == FollowerApp.account.newFollowers)
					FollowerApp.account.database.ignoreFollowers();
				else if (activity.userList == FollowerApp.account.unfollowers)
					FollowerApp.account.database.ignoreUnfollowers();

				activity.adapter.clear();
				activity.adapter.notifyDataSetInvalidated();
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				break;
		}
	}
}
