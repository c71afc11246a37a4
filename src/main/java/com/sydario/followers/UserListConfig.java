package com.sydario.followers;

/**
 * What sets one user list apart: its title, and whether following from it needs premium.
 */
class UserListConfig {
	final String title;
	final boolean followNeedsPremium;

	UserListConfig(String aTitle, boolean aFollowNeedsPremium) {
		title = aTitle;
		followNeedsPremium = aFollowNeedsPremium;
	}
}
