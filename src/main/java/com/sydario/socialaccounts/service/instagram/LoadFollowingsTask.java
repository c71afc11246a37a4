/*
 * Loads the followed-accounts list on a worker thread. Back on the UI thread, it records each user
 * and id on the service. Fetching starts at the self follows address and follows next_url pages
 * through the service's page fetcher, which returns null on failure. Either outcome ends with
 * startSyncIfReady, which syncs only once both this load and the followers load have set their
 * flags.
 */
package com.sydario.socialaccounts.service.instagram;

import android.os.AsyncTask;
import android.util.Log;

import com.sydario.socialaccounts.model.User;

import java.util.ArrayList;

class LoadFollowingsTask extends AsyncTask<Void, Void, ArrayList> {
	final InstagramService service;
	
	LoadFollowingsTask (InstagramService service) {
		this.service = service;
	}
	
	protected ArrayList fetchFollowings(Void[] params) {
		// The task passes itself so the page recursion can stop once the task is cancelled.
		return service.fetchFollowingsPage(this, service.apiUrl() + "/users/self/follows");
	}

	protected void onFollowingsLoaded(ArrayList result) {
		if (result != null) {
			for (int i = 0; i < result.size(); i++) {
				User user = (User) result.get(i);
				Log.d("Service", "Loading user " + user.getUsername());
				// User equals by id, so a user in both lists is added once.
				if (!service.users.contains(user)) {
					service.users.add(user);
				}
				service.followingIds.add(user.getId());
			}
			Log.d("Service", "Followings loaded");
			service.followingLoaded = true;
		} else {
			service.followingLoaded = false;
			Log.d("Service", "failed loading following");
			// The failure is reported at once; startSyncIfReady below then does nothing, because
			// the flag is false.
			service.loadListener.onFailure();
		}

		// Pull the results into the database once both lists are loaded
		service.startSyncIfReady();
	}

	@Override
	protected ArrayList doInBackground(Void... params) {

		return fetchFollowings(params);
	}

	@Override
	protected void onPostExecute(ArrayList result) {
		onFollowingsLoaded(result);
	}
}
