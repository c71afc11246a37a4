/*
 * Fetches the account's newest media item in the background, stores its thumbnail URL as the media
 * photo, then tells the listener the work is done. The request is signed with the controller's
 * OAuth service and token. It uses the user id that the controller's session holds, so that id
 * must already be set. Any failure is printed and then swallowed.
 */
package com.sydario.socialaccounts.service.instagram;

import org.scribe.model.Verb;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

class MediaLoader extends AsyncTask<Void, Integer, Void> {
    final InstagramService controller;

    com.sydario.socialaccounts.service.ActionListener listener;

    MediaLoader(InstagramService controller) {
        this.controller = controller;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        return loadMedia(arg0);
    }

    protected Void loadMedia(Void... arg0) {

        try {
            // get the recent media
            org.scribe.model.OAuthRequest u = new org.scribe.model.OAuthRequest(Verb.GET, this.controller.apiUrl() + "/users/" + this.controller.session.getUserId() + "/media/recent");
            this.controller.oauthService.signRequest(this.controller.oauthToken, u);
            // count 1 asks for only the most recent item, so at most one thumbnail is expected. If
            // several came back, the last one written would win.
            u.addQuerystringParameter("count", "1");
            u.addQuerystringParameter("max_id", "");
            Log.d(null, u.getCompleteUrl());

            org.scribe.model.Response resp = u.send();
            JSONObject jobj = (JSONObject) new JSONTokener(resp.getBody()).nextValue();
            JSONArray data = jobj.getJSONArray("data");

            for (int i = 0; i < data.length(); i++) {
                JSONObject row = (JSONObject) data.get(i);
                Log.d("Service", "got media response " + row.toString());
                // A missing images or thumbnail key throws, which skips the rest and keeps the
                // previous media photo.
                this.controller.session.setMediaPhoto(row.getJSONObject("images").getJSONObject("thumbnail").getString("url"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // listener must be assigned before the task runs. onDone is called whether or not the photo
        // loaded: the sync before it has already ended the reload.
        listener.onDone();

        return null;
    }

}
