/*
 * Stores the account's users, followers, followed accounts and unfollowers in the DatabaseHelper
 * tables, and derives one-sided follow lists from them. Writers and getUserIds go through the db
 * field, so open() must run first. The other readers ask the helper for a database on each call.
 * Every write holds the static lock, which all instances share; readers do not take it. Ids are
 * kept as text with no uniqueness, so adding an id twice gives two rows, and a remove deletes
 * both.
 */
package com.sydario.socialaccounts.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydario.socialaccounts.model.AccountStatus;
import com.sydario.socialaccounts.model.User;

import java.util.ArrayList;

public class FollowersStore {
    private DatabaseHelper helper;
    public SQLiteDatabase db;
    /**
     * As a static field it is one object for every instance, so writes from all FollowersStore
     * instances take turns.
     */
    public static String lock = "dblock"; // global lock

    public int typeUsers = 1;
    public int typeFollowers = 2;
    public int typeFollowing = 3;
    public int typeUnfollowers = 4;
    public int typeNotFollowed = 5;
    public int typeNotFollowing = 6;

    public FollowersStore(Context context) {
        helper = new DatabaseHelper(context);
    }

    /**
     * Holds both the instance monitor and the shared lock. It fetches a new connection when the
     * field is null, when close() has closed it, or when it is read-only, so calling it on an open
     * writable connection changes nothing.
     */
    public synchronized void open() {
        synchronized (lock) {
            if (db == null || !db.isOpen() || db.isReadOnly()) {
                db = helper.getWritableDatabase();
            }
        }
    }

    private String[] userColumns = {"user_id", "username", "fullname", "profile_picture"};
    private String[] followingColumns = {"user_id", "private"};
    private String[] idColumns = {"user_id"};

    public void addUser(String id, String picture, String fullname, String username) {
        synchronized (lock) {
            ContentValues values = new ContentValues();
            values.put("user_id", id);
            values.put("profile_picture", picture);
            values.put("fullname", fullname);
            values.put("username", username);
            this.db.insert("users", null, values);
        }
    }

    /**
     * The ignored flag is stored as 1 or 0. A null Boolean stores NULL, which the active queries
     * and counts never match because they filter on ignored = 0.
     */
    public void addFollower(String fid, Boolean ignored) {
        synchronized (lock) {
            ContentValues values = new ContentValues();
            values.put("user_id", fid);
            values.put("ignored", ignored);
            this.db.insert("followers", null, values);
        }
    }

    /**
     * priv becomes the private column, which getFollowingRecord reads back as pending.
     */
    public void addFollowing(String fid, Boolean priv) {
        synchronized (lock) {
            ContentValues values = new ContentValues();
            values.put("user_id", fid);
            values.put("private", priv);
            this.db.insert("following", null, values);
        }
    }

    /**
     * New unfollowers always start active, so they appear in getActiveUnfollowerIds until
     * ignoreUnfollowers runs.
     */
    public void addUnfollower(String fid) {
        synchronized (lock) {
            ContentValues values = new ContentValues();
            values.put("user_id", fid);
            values.put("ignored", false);
            this.db.insert("unfollowers", null, values);
        }
    }

    public void removeFollower(String fid) {
        synchronized (lock) {
            // Deletes every row with this id, duplicates included. A null id becomes the text
            // "null" through String.valueOf and matches only that literal.
            this.db.delete("followers", "user_id = ?", new String[]{String.valueOf(fid)});
        }
    }

    public void removeFollowing(String fid) {
        synchronized (lock) {
            this.db.delete("following", "user_id = ?", new String[]{String.valueOf(fid)});
        }
    }

    public void removeUnfollower(String fid) {
        synchronized (lock) {
            this.db.delete("unfollowers", "user_id = ?", new String[]{String.valueOf(fid)});
        }
    }

    /**
     * With no where clause every row is marked, so countActiveFollowers returns 0 until a follower
     * is added with ignored false.
     */
    public void ignoreFollowers() {
        synchronized (lock) {
            ContentValues values = new ContentValues();
            values.put("ignored", true);
            this.db.update("followers", values, null, null);
        }
    }

    public void ignoreUnfollowers() {
        synchronized (lock) {
            ContentValues values = new ContentValues();
            values.put("ignored", true);
            this.db.update("unfollowers", values, null, null);
        }
    }

    /**
     * Closes the connection; the stored data stays. open() opens it again.
     */
    public void close() {
        synchronized (lock) {
            // helper.close() closes the connection while the field still points at it. open() then
            // sees it closed and fetches a new one.
            if (this.db != null && this.db.isOpen()) {
                this.helper.close();
            }
        }
    }

    /**
     * Unlike the other getters, this one reads through the db field, so it needs open() first.
     * Rows come back in no set order.
     */
    public ArrayList getUserIds() {
        ArrayList ids = new ArrayList();
        Cursor cursor = this.db.query("users", idColumns, null, null, null, null, null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            ids.add(cursor.getString(0));
        }

        cursor.close();

        return ids;
    }

    public User getUser(String id) {
        User user = null;
        SQLiteDatabase db = helper.getReadableDatabase();

        Cursor cursor = db.query("users", userColumns, "user_id = ?", new String[]{String.valueOf(id)}, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
            // Returns null when no row has this id. The id comes from the argument. The other
            // fields come from the first matching row.
            if (!cursor.isAfterLast()) {
                user = new User();
                user.setId(id);
                user.setUsername(cursor.getString(1));
                user.setFullName(cursor.getString(2));
                user.setProfilePicture(cursor.getString(3));
            }
            cursor.close();
        }

        return user;
    }

    public AccountStatus getFollowingRecord(String id) {

        AccountStatus following = null;

        SQLiteDatabase db = helper.getReadableDatabase();

        Cursor cursor = db.query("following", followingColumns, "user_id = ?",
                new String[]{String.valueOf(id)}, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
            // Returns null when no row has this id. Pending holds the private flag: the follow is a
            // request.
            if (!cursor.isAfterLast()) {
                following = new AccountStatus();
                following.setUserId(cursor.getString(0));
                // A NULL private value reads as 0 here, so such a record is not pending.
                following.setPending(cursor.getInt(1) > 0);
            }
            cursor.close();

        }

        return following;
    }

    public ArrayList getFollowerIds() {
        ArrayList ids = new ArrayList();
        SQLiteDatabase db = this.helper.getReadableDatabase();
        Cursor cursor = db.query("followers", idColumns, null, null, null, null, null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            ids.add(cursor.getString(0));
        }
        cursor.close();

        return ids;
    }

    public ArrayList getActiveFollowerIds() {
        ArrayList ids = new ArrayList();
        SQLiteDatabase db = this.helper.getReadableDatabase();
        // Active means ignored = 0. The list is newest first by insert time, so a follower added
        // later comes before one added earlier. Rows inserted within the same second come back in
        // no set order.
        Cursor cursor = db.query("followers", idColumns, "ignored = 0", null, null, null, "date DESC");
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            ids.add(cursor.getString(0));
        }
        cursor.close();

        return ids;
    }

    public ArrayList getActiveUnfollowerIds() {
        ArrayList ids = new ArrayList();
        SQLiteDatabase db = this.helper.getReadableDatabase();
        Cursor cursor = db.query("unfollowers", idColumns, "ignored = 0", null, null, null, "date DESC");
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            ids.add(cursor.getString(0));
        }
        cursor.close();

        return ids;
    }

    public ArrayList getFollowingIds() {
        ArrayList ids = new ArrayList();
        SQLiteDatabase db = this.helper.getReadableDatabase();
        // Oldest first by insert time, unlike the active lists.
        Cursor cursor = db.query("following", idColumns, null, null, null, null, "date");
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            ids.add(cursor.getString(0));
        }
        cursor.close();

        return ids;
    }

    public ArrayList getUnfollowerIds() {
        ArrayList ids = new ArrayList();
        SQLiteDatabase db = this.helper.getReadableDatabase();
        Cursor cursor = db.query("unfollowers", idColumns, null, null, null, null, "date");
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            ids.add(cursor.getString(0));
        }
        cursor.close();

        return ids;
    }

    public int countActiveFollowers() {

        SQLiteDatabase db = this.helper.getReadableDatabase();

        // count(*) always yields exactly one row, even on an empty table, so moveToFirst followed
        // by getInt(0) works and gives 0 there.
        Cursor cursor = db.rawQuery("select count(*) from followers where ignored = 0", null);
        cursor.moveToFirst();
        int n = cursor.getInt(0);
        cursor.close();

        return n;
    }

    public int countActiveUnfollowers() {
        SQLiteDatabase db = this.helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(*) from unfollowers where ignored = 0", null);
        cursor.moveToFirst();
        int n = cursor.getInt(0);
        cursor.close();

        return n;
    }

    // followed users who do not follow back
    public ArrayList getFollowingOnly() {

        // Example: followers [a, b] and following [b, c] give [c]. removeAll drops every copy of
        // each follower id, and the order follows getFollowingIds, oldest first.
        ArrayList followerIds = getFollowerIds();
        ArrayList followingIds = getFollowingIds();
        // remove from following list users who also follow
        followingIds.removeAll(followerIds);

        return followingIds;
    }

    public int countFollowingOnly() {

        // Loads both full lists only to count them. It uses the same subtraction as
        // getFollowingOnly, so the example there gives 1.
        ArrayList followerIds = getFollowerIds();
        ArrayList followingIds = getFollowingIds();
        // remove from following list users who also follow
        followingIds.removeAll(followerIds);

        return followingIds.size();
    }

    // followers who are not followed back
    public ArrayList getFollowersOnly() {

        // With followers [a, b] and following [b, c] this gives [a], in the unsorted order of the
        // followers table.
        ArrayList followerIds = getFollowerIds();
        ArrayList followingIds = getFollowingIds();
        // remove from follower list users we follow
        followerIds.removeAll(followingIds);

        return followerIds;
    }

    public int countFollowersOnly() {

        // Uses the same subtraction as getFollowersOnly, so that example gives 1.
        ArrayList followerIds = getFollowerIds();
        ArrayList followingIds = getFollowingIds();
        // remove from follower list users we follow
        followerIds.removeAll(followingIds);

        return followerIds.size();
    }

}
