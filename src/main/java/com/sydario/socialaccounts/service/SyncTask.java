/*
 * Background merge of freshly loaded follower and following ids into the local store. It reads the
 * stored id lists, then makes every change inside one database transaction: it adds unseen users
 * and new followers, moves lost followers to the unfollower list, and adds and removes followings
 * to match the loaded list. The service's users, followerIds and followingIds must be filled
 * first; startSyncIfReady ensures this by starting the task only after both loads set their flags.
 * When the merge finishes, on the UI thread, it closes the dialog, clears the reloading flag and
 * hands on to syncData.
 */
package com.sydario.socialaccounts.service;

import android.os.AsyncTask;
import android.util.Log;

import com.sydario.socialaccounts.model.User;

import java.util.ArrayList;

class SyncTask extends AsyncTask<String, Integer, String> {
	final SocialAccountService service;

	SyncTask(SocialAccountService service) {
		this.service = service;
	}

	protected String doSync(String[] args) {
		service.storedFollowers = service.database.getFollowerIds();
		service.storedPending = service.database.getUnfollowerIds();
		service.storedFollowings = service.database.getFollowingIds();
		ArrayList storedUsers = service.database.getUserIds();
		service.database.db.beginTransaction();
		int i;
		User user;
		for (i = 0; i < service.users.size(); i++) {
			user = (User) service.users.get(i);
			// Users already stored under the same id are left as they are, so a changed name or
			// picture is not written.
			if (!storedUsers.contains(user.getId())) {
				service.database.addUser(user.getId(), user.getProfilePicture(),
						user.getFullName(), user.getUsername());
			}
		}
		// An empty follower store marks a first run. Example: with nothing stored, every loaded
		// follower is added with flag true; on later runs only newly seen followers are added,
		// with flag false.
		if (service.storedFollowers.size() == 0) {
			Log.d("Service", "first run!");
			service.firstRun = true;
		} else {
			service.firstRun = false;
		}
		Log.d("Service", "find unfollowers - " + service.followerIds.size());
		for (i = 0; i < service.followerIds.size(); i++) {
			String followerId = (String) service.followerIds.get(i);
			if (!service.storedFollowers.contains(followerId)) {
				if (service.firstRun) {
					service.database.addFollower(followerId, Boolean.valueOf(true));
				} else {
					service.database.addFollower(followerId, Boolean.valueOf(false));
				}
			}
			// A follower who is back is dropped from the unfollower list.
			if (service.storedPending.contains(followerId)) {
				service.database.removeUnfollower(followerId);
			}
		}
		int j;
		String following;
		// Each stored follower missing from the loaded list becomes an unfollower and loses its
		// follower record. Example: stored {a, b} and loaded {b, c}: c is added as a follower, and
		// a is moved to the unfollowers.
		for (j = 0; j < service.storedFollowers.size(); j++) {
			following = (String) service.storedFollowers.get(j);
			if (!service.followerIds.contains(following)) {
				service.database.addUnfollower(following);
				service.database.removeFollower(following);
			}
		}
		Log.d("Service", "remove users we're not following anymore - "
				+ service.followingIds.size());
		// Followings are mirrored exactly: newly loaded ids are added with flag false here, and
		// the loop after this one removes stored ids that are no longer loaded.
		for (j = 0; j < service.followingIds.size(); j++) {
			following = (String) service.followingIds.get(j);
			Log.d("Service", "saving following " + following);
			if (!service.storedFollowings.contains(following)) {
				service.database.addFollowing(following, Boolean.valueOf(false));
			}
		}
		for (j = 0; j < service.storedFollowings.size(); j++) {
			following = (String) service.storedFollowings.get(j);
			if (!service.followingIds.contains(following)) {
				service.database.removeFollowing(following);
			}
		}
		// Marked successful before the transaction ends, so endTransaction commits every change
		// above together.
		service.database.db.setTransactionSuccessful();
		service.database.db.endTransaction();
		// The first argument is passed back unchanged; startSyncIfReady passes an empty string.
		if (args.length > 0) {
			return args[0];
		}
		return "";
	}

	protected void onSyncComplete(String result) {
		service.dismissProgress();
		service.reloading = false;
		// Go on to the recent photo, which ends the reload in onComplete.
		service.syncData();
	}

	/**
	 * doSync publishes no progress, so this receives no values.
	 */
	protected void onProgressValues(Integer[] progress) {

	}

	/**
	 * Runs on a worker thread, while onPostExecute runs on the UI thread, so the dialog and the
	 * listeners are only touched after the merge.
	 */
	@Override
	protected String doInBackground(String... params) {
		return doSync(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onSyncComplete(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		onProgressValues(values);
	}
}
