/*
 * Loads the signed-in user's profile off the main thread, copies its identity and counts into the
 * controller's session, and sizes the progress bar for the follower and following loads.
 * doInBackground returns a Message whose what is 0 on success, or 1 with an error text in obj.
 * onPostExecute then runs on the main thread and reports that result to the controller's load
 * listener.
 */
package com.sydario.socialaccounts.service.instagram;

import org.scribe.model.Verb;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONTokener;

class ProfileLoader extends AsyncTask<Void, Void, Message> {
    final InstagramService controller;

    ProfileLoader(InstagramService controller) {
        this.controller = controller;
    }

    @Override
    protected Message doInBackground(Void... arg0) {
        return loadProfile(arg0);
    }

    protected Message loadProfile(Void... arg0) {
        Message result = Message.obtain();
        result.what = 1;
        try {
            org.scribe.model.OAuthRequest u = new org.scribe.model.OAuthRequest(Verb.GET, this.controller.apiUrl() + "/users/self");
            this.controller.oauthService.signRequest(this.controller.oauthToken, u);
            Log.d(null, u.getCompleteUrl());
            org.scribe.model.Response resp = u.send();
            JSONObject jobj = (JSONObject) new JSONTokener(resp.getBody()).nextValue();
            Log.d("Service", "got profile response " + jobj.toString());
            try {
                // If meta or its error_message is absent, getJSONObject or getString throws, and
                // the empty catch lets parsing go on. A message that is present is kept in obj for
                // the failure path.
                if ((jobj.getJSONObject("meta") != null) && (jobj.getJSONObject("meta").getString("error_message") != null)) {
                    result.obj = jobj.getJSONObject("meta").getString("error_message");
                    result.what = 1;
                }
            } catch (Exception r) {
            }

            JSONObject data = jobj.getJSONObject("data");

            this.controller.session.setUserId(data.getString("id"));
            this.controller.session.setName(data.getString("full_name"));
            this.controller.session.setUsername(data.getString("username"));
            this.controller.session.setProfilePhoto(data.getString("profile_picture"));
            this.controller.session.setFollowing(data.getJSONObject("counts").getInt("follows"));
            this.controller.session.setFollowers(data.getJSONObject("counts").getInt("followed_by"));
            this.controller.session.setPosts(data.getJSONObject("counts").getInt("media"));
            // Two fixed steps plus one per 50 of each count, using integer division. For example,
            // 120 followers and 75 followed accounts give 2 + 2 + 1 = 5.
            this.controller.maxProgress = 2;
            this.controller.maxProgress += this.controller.session.getFollowers() / 50;
            this.controller.maxProgress += (this.controller.session.getFollowing() / 50);

            result.what = 0;
            Log.d("Service", "user " + jobj.getJSONObject("data").getString("username") + " profile loaded");

        } catch (Exception e) {
            result.what = 1;
            // If data is missing or lacks a field, this keeps any meta error already captured and
            // otherwise uses the default text.
            if (result.obj == null) {
                result.obj = "Unable to load user profile";
            }
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(Message result) {
        applyResult(result);
    }

    protected void applyResult(Message result) {

        // The context is cast to Activity, so it must be one. The max is set only while the dialog
        // exists and the activity is not finishing.
        if (this.controller.progressDialog != null && !((Activity) this.controller.context).isFinishing()) {
            this.controller.progressDialog.setMax(this.controller.maxProgress);
        }
        // Both flags are reset, so later loads see neither list as loaded for this profile.
        this.controller.followersLoaded = false;
        this.controller.followingLoaded = false;
        if (result.what == 0) {
            // A new empty users list replaces any earlier one before onSuccess is called with
            // null.
            this.controller.users = new ArrayList<>();
            this.controller.loadListener.onSuccess(null);
        } else {
            this.controller.loadListener.onError((String) result.obj);
            // On failure, the progress dialog is dismissed after the listener has been given the
            // error.
            this.controller.dismissProgress();
        }
    }
}
