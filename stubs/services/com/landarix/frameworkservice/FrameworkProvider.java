/*
 * Stand-in for the device's framework content provider (authority
 * com.landarix.frameworkservice.provider), which belongs to the tablet and cannot be had here.
 * It keeps the signed-in account in SQLite, in the five tables the account parsers read: query
 * returns the rows of the table the URI's path names, insert adds a row. Register it with
 * Robolectric.setupContentProvider(FrameworkProvider.class, FrameworkProvider.AUTHORITY).
 */
package com.landarix.frameworkservice;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class FrameworkProvider extends ContentProvider {
    public static final String AUTHORITY = "com.landarix.frameworkservice.provider";

    private static final Map<String, String> TABLES = new LinkedHashMap<String, String>();

    static {
        TABLES.put("user", "id INTEGER, gender INTEGER, first_name TEXT, last_name TEXT, email TEXT,"
                + " kid_count INTEGER, profile_id INTEGER, zip TEXT, kid_current INTEGER");
        TABLES.put("local_password", "cipherPw TEXT");
        TABLES.put("access_token", "session_key TEXT, osg_auth_key TEXT, osg_session_key TEXT,"
                + " osg_user_key TEXT, agreement INTEGER");
        TABLES.put("kid_list", "kid_id INTEGER, kid_gender INTEGER, kid_name TEXT, kid_birthday TEXT");
        TABLES.put("kid_icon", "icon_kid_id INTEGER, icon_path TEXT, icon_size INTEGER, icon_type TEXT");
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Map.Entry<String, String> table : TABLES.entrySet()) {
                    db.execSQL("CREATE TABLE " + table.getKey() + " (" + table.getValue() + ")");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The table the URI's path names; no other name reaches SQL. */
    private static String table(Uri uri) {
        String table = uri.getLastPathSegment();
        if (!TABLES.containsKey(table)) {
            throw new IllegalArgumentException("Unknown table: " + uri);
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null,
                sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insertOrThrow(table(uri), null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The account parsers only read");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The account parsers only read");
    }
}
