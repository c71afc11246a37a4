/*
 * Defines and versions the SQLite file that the follower store reads and writes. SQLiteOpenHelper
 * calls onCreate when the file is first made and onUpgrade when the stored version is below
 * DB_VERSION, so both paths must end with the same six tables. No table has a key or unique
 * constraint, so the same user id can be stored more than once.
 */
package com.sydario.socialaccounts.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "followers.sqlite";
    /**
     * Raising this number makes the helper run onUpgrade on existing installs the next time the
     * database is opened.
     */
    private static final int DB_VERSION = 3;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        Log.d(DatabaseHelper.class.getName(), "Opening database");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(DatabaseHelper.class.getName(), "Creating database");
        db.execSQL("create table users (user_id text, fullname text, profile_picture text, username text)");
        // The date column fills with the insert time, so readers can sort rows by when they were
        // added.
        db.execSQL("create table followers (user_id text, date datetime default current_timestamp, ignored boolean)");
        db.execSQL("create table unfollowers (user_id text, date datetime default current_timestamp, ignored boolean)");
        db.execSQL("create table following (user_id text, date datetime default current_timestamp, private boolean, ignored bolean)");

        db.execSQL("create table media (media_id text, user_id text, comments_last_checked datetime, comments integer, likes_last_checked datetime, likes integer, thumbnail text, url text)");
        db.execSQL("create table likes (media_id text, user_id text, to_user_id text, date_inserted datetime)");
    }

    /**
     * Deletes every row but keeps the tables. The caller supplies the open database.
     */
    public void clearAllTables(SQLiteDatabase db) {
        db.execSQL("DELETE FROM users");
        db.execSQL("DELETE FROM followers");
        db.execSQL("DELETE FROM unfollowers");
        db.execSQL("DELETE FROM following");
        db.execSQL("DELETE FROM media");
        db.execSQL("DELETE FROM likes");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(DatabaseHelper.class.getName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion + ", which will destroy all old data");

        // Only an upgrade from 2 to 3 keeps data, by adding the media and likes tables. Any other
        // pair, such as 1 to 3 or a later 3 to 4, takes the else branch and loses every row.
        if (oldVersion == 2 && newVersion == 3) {
            db.execSQL("create table media (media_id text, user_id text, comments_last_checked datetime, comments integer, likes_last_checked datetime, likes integer, thumbnail text, url text)");
            db.execSQL("create table likes (media_id text, user_id text, to_user_id text, date_inserted datetime)");
        } else {
            db.execSQL("DROP TABLE IF EXISTS users");
            db.execSQL("DROP TABLE IF EXISTS followers");
            db.execSQL("DROP TABLE IF EXISTS unfollowers");
            db.execSQL("DROP TABLE IF EXISTS following");
            db.execSQL("DROP TABLE IF EXISTS media");
            db.execSQL("DROP TABLE IF EXISTS likes");
            // Rebuilds the schema so that the emptied database matches a fresh install.
            onCreate(db);
        }
    }

}
