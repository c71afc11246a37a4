/*
 * Unfollow-button click handler for user list rows. Non-premium users get the upgrade prompt.
 * Premium users see the row swap back to a follow button while the account service is asked to
 * unfollow the user.
 */
package com.sydario.followers;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.sydario.followers.instagram.R;

class UnfollowClickListener implements View.OnClickListener {
	final UserListAdapter adapter;

	UnfollowClickListener(final UserListAdapter anAdapter) {
		adapter = anAdapter;
	}

	@Override
	public void onClick(View view) {
		UserListActivity activity = (UserListActivity) adapter.context;

		if (!FollowerApp.premium) {
			activity.showUpgradePrompt();
		} else {
			// Unlike following, unfollowing always needs premium and has no config check. The user
			// id comes from the clicked button's tag.
			ImageButton followButton = (ImageButton) ((RelativeLayout) view
					.getParent()).findViewById(R.id.followButton);
			followButton.setVisibility(ImageButton.VISIBLE);

			adapter.accountHolder.unfollowUser((String) view.getTag());

			view.setVisibility(View.GONE);
			Log.d(null, "unfollow");
		}
	}
}
