/*
 * Follow-button click handler for user list rows. If following needs premium and the user lacks
 * it, it shows the upgrade prompt. Otherwise it swaps the row to show the unfollow button and asks
 * the account service to follow the user.
 */
package com.sydario.followers;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.sydario.followers.instagram.R;

class FollowClickListener implements View.OnClickListener {
	final UserListAdapter adapter;

	FollowClickListener(final UserListAdapter anAdapter) {
		adapter = anAdapter;
	}

	@Override
	public void onClick(View view) {
		UserListActivity activity = (UserListActivity) adapter.context;

		if (!FollowerApp.premium && activity.config.followNeedsPremium) {
			activity.showUpgradePrompt();
		} else {
			// The sibling unfollow button is found through the row layout that is the clicked
			// button's parent. The button's tag holds the user id that UserListAdapter set.
			ImageButton unfollowButton = (ImageButton) ((RelativeLayout) view
					.getParent()).findViewById(R.id.unfollowButton);
			unfollowButton.setVisibility(ImageButton.VISIBLE);

			adapter.accountHolder.followUser((String) view.getTag());

			view.setVisibility(View.GONE);
		}
	}
}
