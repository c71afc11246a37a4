package com.sydario.socialaccounts.service.instagram;

import android.os.AsyncTask;
import android.util.Log;

import com.sydario.socialaccounts.model.User;

import java.util.ArrayList;

/**
 * Loads every follower page in the background and records ids on the service when done.
 */
class LoadFollowersTask extends AsyncTask<Void, Void, ArrayList> {
	final InstagramService service;
	
	LoadFollowersTask (InstagramService service) {
		this.service = service;
	}

	protected ArrayList fetchFollowers(Void[] params) {
		// First time round make a call for the first page
		// All subsequent calls continue off the next URL
		return service.fetchFollowersPage(this, service.apiUrl() + "/users/self/followed-by");
	}

	protected void onFollowersLoaded(ArrayList result) {
		// Null means retries ran out. The failure is reported, and followersLoaded stays false so
		// no sync starts.
		if (result != null) {
			service.followersLoaded = true;
			for (int i = 0; i < result.size(); i++) {
				User user = (User) result.get(i);
				Log.d("Service", "Loading user " + user.getUsername());
				// User equals by id, so a user in both lists is added once.
				if (!service.users.contains(user)) {
					service.users.add(user);
				}
				service.followerIds.add(user.getId());
			}
			Log.d("Service", "Followers loaded");
		} else {
			service.followersLoaded = false;
			Log.d("Service", "failed loading followers");
			service.loadListener.onFailure();
		}

		// Merge the results once both lists are loaded
		service.startSyncIfReady();
	}

	

	@Override
	protected ArrayList doInBackground(Void... params) {
		return fetchFollowers(params);
	}

	@Override
	protected void onPostExecute(ArrayList result) {
		onFollowersLoaded(result);
	}
}
