/*
 * Cache of a user list row's child views, stored in the row's tag so recycled rows skip
 * findViewById.
 */
package com.sydario.followers;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	public TextView usernameLabel;
	public TextView fullnameLabel;
	public ImageView profilePicture;
	public ImageButton unfollowButton;
	public ImageButton followButton;
	public ImageButton requestedButton;
}
