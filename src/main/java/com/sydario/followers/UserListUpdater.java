/*
 * Listener for follow and unfollow actions from the user list. onDone and onError end the
 * activity's action state, and errors that carry a message are shown. onSuccess rebinds the
 * affected user's row if it is on screen.
 */
package com.sydario.followers;

import android.view.View;
import android.widget.ListView;

import com.sydario.socialaccounts.service.ActionListener;

class UserListUpdater implements ActionListener {
	final UserListActivity activity;

	UserListUpdater(final UserListActivity aUserListActivity) {
		activity = aUserListActivity;
	}

	@Override
	public void onDone() {
		activity.onActionFinished();
	}

	@Override
	public void onSuccess(String userId) {
		ListView view = activity.getListView();
		int firstVisibleView = view.getFirstVisiblePosition();
		int lastVisibleView = view.getLastVisiblePosition();

		for (int i = firstVisibleView; i <= lastVisibleView; i++) {
			// This is a reference comparison: the id must be the same String object as the list
			// item, not just equal text.
			if (userId == view.getItemAtPosition(i)) {
				// Child views are indexed from the first visible row; e.g. first visible position
				// 5 and a match at 7 give child 2.
				View updateView = view.getChildAt(i - firstVisibleView);
				// Rebind the visible row of this user.
				view.getAdapter().getView(i, updateView, view);
				break;
			}
		}
	}

	@Override
	public void onError(String error) {
		activity.onActionFinished();

		if (error != null) {
			activity.showError(error);
		}
	}
}
