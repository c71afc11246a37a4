/*
 * List adapter that turns a list of user ids into rows showing username, full name, a rounded
 * avatar and one of three friendship buttons. For each row, the user and following record are
 * looked up in the app-wide account database by id. The follow and unfollow buttons carry that id
 * as their tag for the click listeners. Row views are reused through a ViewHolder stored in the
 * row's tag.
 */
package com.sydario.followers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sydario.followers.instagram.R;
import com.sydario.socialaccounts.model.AccountStatus;
import com.sydario.socialaccounts.model.User;
import com.sydario.socialaccounts.service.SocialAccountService;

import java.util.List;

public class UserListAdapter extends ArrayAdapter {
	/**
	 * The UserListActivity passed in; the click listeners cast it back to that type.
	 */
	Context context;
	/**
	 * Service that the click listeners use to follow and unfollow users.
	 */
	SocialAccountService accountHolder;

	/**
	 * Shared singleton loader, which the constructor configures before getView uses it.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;

	public UserListAdapter(UserListActivity aContext,
			SocialAccountService anAccountHolder, List aUserList) {
		super(aContext, R.layout.userlist_row, aUserList);

		context = aContext;
		accountHolder = anAccountHolder;

		// Avatars show the no_avatar drawable while loading, on failure and for an empty URI.
		// Recycled images are cleared before loading, and avatars are cached in memory and on disk
		// and drawn with rounded corners of radius 20.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_avatar)
				.showImageOnFail(R.drawable.no_avatar)
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.no_avatar)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(20))
				.build();

		// Runs on every adapter construction and must happen before displayImage is called in
		// getView.
		imageLoader.init(ImageLoaderConfiguration.createDefault(aContext));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new rows are inflated and have their child views looked up; recycled rows reuse the
		// holder from their tag.
		if (convertView == null) {
			LayoutInflater layoutInflater = ((Activity) context)
					.getLayoutInflater();
			convertView = layoutInflater.inflate(R.layout.userlist_row, null);

			ViewHolder viewHolder = new ViewHolder();
			viewHolder.unfollowButton = (ImageButton) convertView
					.findViewById(R.id.unfollowButton);
			viewHolder.followButton = (ImageButton) convertView
					.findViewById(R.id.followButton);
			viewHolder.requestedButton = (ImageButton) convertView
					.findViewById(R.id.requestedButton);
			viewHolder.usernameLabel = (TextView) convertView
					.findViewById(R.id.usernameLabel);
			viewHolder.fullnameLabel = (TextView) convertView
					.findViewById(R.id.fullnameLabel);
			viewHolder.profilePicture = (ImageView) convertView
					.findViewById(R.id.profilePicture);
			convertView.setTag(viewHolder);
		}

		final ViewHolder holder = (ViewHolder) convertView.getTag();

		// Items are user id strings; the cast requires each list entry to be a String.
		String userId = (String) this.getItem(position);

		// Tags are set on every bind because a recycled row may still carry another user's id.
		holder.unfollowButton.setTag(userId);
		holder.followButton.setTag(userId);

		// A user record must exist for each listed id, because the null checks below cover only
		// its fields.
		User user = FollowerApp.account.database.getUser(userId);
		AccountStatus status = FollowerApp.account.database.getFollowingRecord(userId);

		// Show the right button for the user's friendship.

		if (status == null) {
			// No status: offer the follow button.
			holder.unfollowButton.setVisibility(ImageButton.GONE);
			holder.followButton.setVisibility(ImageButton.VISIBLE);
			holder.requestedButton.setVisibility(ImageButton.GONE);
		} else {
			if (status.getPending()) {
				// Request pending: show the requested button.
				holder.unfollowButton.setVisibility(ImageButton.GONE);
				holder.followButton.setVisibility(ImageButton.GONE);
				holder.requestedButton.setVisibility(ImageButton.VISIBLE);
			} else {
				// Following: offer the unfollow button.
				holder.unfollowButton.setVisibility(ImageButton.VISIBLE);
				holder.followButton.setVisibility(ImageButton.GONE);
				holder.requestedButton.setVisibility(ImageButton.GONE);
			}
		}

		// New listeners are attached on each bind. They read the id from the button tag, so a
		// recycled row gets the current id without capturing it.
		holder.unfollowButton.setOnClickListener(new UnfollowClickListener(
				this));

		holder.followButton
				.setOnClickListener(new FollowClickListener(this));

		if (user.getUsername() != null)
			holder.usernameLabel.setText(user.getUsername());

		if (user.getFullName() != null)
			holder.fullnameLabel.setText(user.getFullName());

		if (user.getProfilePicture() != null)
			imageLoader.displayImage(user.getProfilePicture(),
					holder.profilePicture, displayOptions);

		return convertView;
	}
}
