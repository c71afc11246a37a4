package com.sydario.socialaccounts.service.instagram;

import org.scribe.model.Verb;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Follows each given id in turn. All ids share one Message, so a later id overwrites earlier
 * results.
 */
class FollowTask extends AsyncTask<String, String, Message> {
	final InstagramService service;

	FollowTask(InstagramService service) {
		this.service = service;
	}

	protected Message doFollow(String[] userIds) {
		Message msg = Message.obtain();

		for (String userId : userIds) {
			try {
				Log.d("Service", "request to follow " + userId);
				// Create request
				String relationshipUrl = service.apiUrl() + "/users/" + userId
						+ "/relationship";
				org.scribe.model.OAuthRequest httpRequest = new org.scribe.model.OAuthRequest(
						Verb.POST, relationshipUrl);
				httpRequest.addBodyParameter("action", "follow");
				service.oauthService.signRequest(service.oauthToken,
						httpRequest);
				org.scribe.model.Response httpResponse = httpRequest.send();
				JSONObject res = (JSONObject) new JSONTokener(
						httpResponse.getBody()).nextValue();
				Log.d("Service", "request to follow " + res.toString());
				JSONObject meta = res.getJSONObject("meta");
				// Success is read from meta.code in the body, not from the HTTP status.
				if (meta.getInt("code") == 200) {
					// remove an earlier following record if present; a new one is added below
					if (service.database.getFollowingRecord(userId) != null) {
						service.database.removeFollowing(userId);
					}
					JSONObject data = res.getJSONObject("data");
					String outStatus = data.getString("outgoing_status");
					// "follows" means the follow took effect at once: stored with flag false and
					// the session count raised.
					if (outStatus.equals("follows")) {
						Log.i("Service", "request to follow " + outStatus);
						service.database
								.addFollowing(userId, Boolean.valueOf(false));
						// We set the updated following data back to the session
						Integer updatedCount = service.session.getFollowing() + 1;
						service.session.setFollowing(updatedCount);
						msg.what = service.MSG_SUCCESS;
						msg.obj = userId;
					} else if (outStatus.equals("requested")) {
						Log.d("Service", "request to follow " + outStatus);
						service.database
								.addFollowing(userId, Boolean.valueOf(true));
						msg.what = service.MSG_SUCCESS;
						msg.obj = userId;
					}
				} else {
					msg.what = service.MSG_ERROR;
					msg.obj = meta.getString("error_message");
				}

			} catch (Exception e) {
				// An earlier id in obj is no message, so the generic one is shown.
				msg.what = service.MSG_ERROR;
				msg.obj = null;
				e.printStackTrace();
			}
		}
		return msg;
	}

	protected void onFollowResult(Message msg) {

		// Runs on the main thread. actionListener must be set.
		if (msg.what == service.MSG_SUCCESS) {
			// remove progress dialog
			service.dismissProgress();
			service.actionListener.onSuccess((String) msg.obj);
		} else if (msg.what == service.MSG_ERROR) {
			// remove progress dialog
			service.dismissProgress();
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
		return doFollow(params);
	}

	@Override
	protected void onPostExecute(Message result) {
		onFollowResult(result);
	}
}
