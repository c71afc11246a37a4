/*
 * Posts an unfollow action for each given id to the API's relationship address, on a worker
 * thread. A response meta code of 200 removes the following record and lowers the stored following
 * count by one. Any other code, or an exception, marks the message as an error. On the UI thread
 * the message then becomes a dialog dismissal and an action-listener call.
 */
package com.sydario.socialaccounts.service.instagram;

import org.scribe.model.Verb;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import org.json.JSONObject;
import org.json.JSONTokener;

class UnfollowTask extends AsyncTask<String, String, Message> {
	final InstagramService service;

	UnfollowTask(InstagramService service) {
		this.service = service;
	}

	protected Message doUnfollow(String[] userIds) {
		// One message is shared by all ids. An error sets what and obj, and a later error
		// overwrites an earlier one.
		Message msg = Message.obtain();

		for (String userId : userIds) {
			try {
				Log.d("Service", "request to unfollow " + userId);
				// Create request
				String relationshipUrl = service.apiUrl() + "/users/" + userId
						+ "/relationship";
				org.scribe.model.OAuthRequest httpRequest = new org.scribe.model.OAuthRequest(
						Verb.POST, relationshipUrl);
				httpRequest.addBodyParameter("action", "unfollow");
				service.oauthService.signRequest(service.oauthToken,
						httpRequest);
				org.scribe.model.Response httpResponse = httpRequest.send();
				JSONObject res = (JSONObject) new JSONTokener(
						httpResponse.getBody()).nextValue();
				Log.d("Service", "request to unfollow " + res.toString());
				JSONObject meta = res.getJSONObject("meta");
				// Success is decided by the meta code in the body, not by the HTTP status.
				if (meta.getInt("code") == 200) {
					service.database.removeFollowing(userId);
					// We set the updated following data back to the session
					Integer updatedCount = service.session
							.getFollowing() - 1;
					// Example: a stored count of 10 becomes 9.
					service.session.setFollowing(updatedCount);
				} else {
					msg.what = service.MSG_ERROR;
					msg.obj = meta.getString("error_message");
				}

			} catch (Exception e) {
				// obj is left as it was, so after an exception it stays null unless an earlier id
				// stored an error message.
				msg.what = service.MSG_ERROR;
				e.printStackTrace();
			}
		}
		return msg;

	}

	protected void onUnfollowResult(Message msg) {
		if (msg.what == service.MSG_SUCCESS) {
			// remove progress dialog
			service.dismissProgress();
			service.actionListener.onSuccess((String) msg.obj);
		} else if (msg.what == service.MSG_ERROR) {
			// remove progress dialog
			service.dismissProgress();
			// A null obj means the API gave no message, so a generic one is shown instead.
			if (msg.obj != null) {
				service.actionListener.onError((String) msg.obj);
			} else {
				service.actionListener
						.onError("Unable to perform action. Please try again later");
			}
		}
	}

	@Override
	protected Message doInBackground(String... params) {
		return doUnfollow(params);
	}

	@Override
	protected void onPostExecute(Message result) {
		onUnfollowResult(result);
	}
}
