/*
 * Keeps the signed-in account's token, identity, counts and photo URLs in a private
 * SharedPreferences file so that they outlive the process. One editor, made in the constructor, is
 * reused by every setter. Each setter commits at once, so its value is written before the setter
 * returns. Getters read the preferences directly: strings default to null and counts to 0.
 */
package com.sydario.socialaccounts.data;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public Preferences(Context context) {
        this.prefs = context.getSharedPreferences(
                "Instagram_Preferences", Context.MODE_PRIVATE);
        this.editor = prefs.edit();
        // Committing with nothing pending leaves the stored values unchanged.
        this.editor.commit();
    }

    /**
     * commit blocks the calling thread while it writes, and every setter pays that cost.
     */
    public void setAccessToken(String token) {
        this.editor.putString("access_token", token);
        this.editor.commit();
    }

    public void setUserId(String id) {
        this.editor.putString("id", id);
        this.editor.commit();
    }

    public void setName(String name) {
        this.editor.putString("name", name);
        this.editor.commit();
    }

    public void setUsername(String name) {
        this.editor.putString("username", name);
        this.editor.commit();
    }

    public void setFollowers(int num) {
        this.editor.putInt("followers", num);
        this.editor.commit();
    }

    public void setFollowing(int num) {
        this.editor.putInt("following", num);
        this.editor.commit();
    }

    public void setPosts(int num) {
        this.editor.putInt("posts", num);
        this.editor.commit();
    }

    public void setProfilePhoto(String url) {
        this.editor.putString("profile_photo", url);
        this.editor.commit();
    }

    public void setMediaPhoto(String url) {
        this.editor.putString("media_photo", url);
        this.editor.commit();
    }

    public void setLastUpdated(String date) {
        this.editor.putString("last_updated", date);
        this.editor.commit();
    }

    public void clear() {
        // Writing null for a string key removes it, so the string getters fall back to their
        // defaults. The followers, following and posts counts and media_photo are not touched, so
        // after clear getFollowers still returns the last count set. promotion is set to "Y",
        // though no getter here reads it.
        this.editor.putString("id", null);
        this.editor.putString("name", null);
        this.editor.putString("access_token", null);
        this.editor.putString("access_token_secret", null);
        this.editor.putString("username", null);
        this.editor.putString("profile_photo", null);
        this.editor.putString("last_updated", null);
        this.editor.putString("promotion", "Y");
        this.editor.commit();
    }

    public String getUsername() {
        return this.prefs.getString("username", null);
    }

    public String getUserId() {
        return this.prefs.getString("id", null);
    }

    /**
     * Returns 0 when no count was ever stored.
     */
    public Integer getFollowers() {
        return this.prefs.getInt("followers", 0);
    }

    public Integer getFollowing() {
        return this.prefs.getInt("following", 0);
    }

    public Integer getPosts() {
        return this.prefs.getInt("posts", 0);
    }

    public String getName() {
        return this.prefs.getString("name", null);
    }

    public String getAccessToken() {
        return this.prefs.getString("access_token", null);
    }

    /**
     * No setter here writes this key; only clear touches it. Unset, it reads as empty.
     */
    public String getAccessTokenSecret() {
        return this.prefs.getString("access_token_secret", "");
    }

    public String getProfilePhoto() {
        return this.prefs.getString("profile_photo", null);
    }

    public String getLastUpdated() {
        return this.prefs.getString("last_updated", null);
    }

    public String getMediaPhoto() {
        return this.prefs.getString("media_photo", null);
    }

}
