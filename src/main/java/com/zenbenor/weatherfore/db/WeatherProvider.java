/*
 * Keeps a SQLite database of locations and their daily weather rows, created on first open. query
 * ignores the selection and sort order it is given: it takes the location setting, and optionally
 * the date, from the uri path, joins each weather row to its location and orders by date. insert
 * uses the uri's last segment as the table name, and the other operations change nothing.
 */
package com.zenbenor.weatherfore.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.List;

/**
 * Queries location/<setting> (its days) or location/<setting>/<date>; inserts into the uri's table.
 */
public class WeatherProvider extends ContentProvider {

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // The helper opens the database lazily on the first get*Database call, and version 1 means
        // onCreate runs only when no file exists.
        helper = new SQLiteOpenHelper(getContext(), "weather.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE location (_id INTEGER PRIMARY KEY, location_setting TEXT UNIQUE NOT NULL, "
                        + "city_name TEXT)");
                // A second row for the same date and location replaces the first, so inserting a
                // forecast again overwrites that day.
                db.execSQL("CREATE TABLE weather (_id INTEGER PRIMARY KEY, location_id INTEGER NOT NULL "
                        + "REFERENCES location (_id), date INTEGER NOT NULL, weather_id INTEGER NOT NULL, "
                        + "short_desc TEXT, max REAL, min REAL, humidity REAL, pressure REAL, wind REAL, degrees REAL, "
                        + "UNIQUE (date, location_id) ON CONFLICT REPLACE)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        // location/London binds {London}, and location/London/1782388800000 binds {London,
        // 1782388800000}; a bare location uri binds an empty setting.
        String[] args = path.size() > 2 ? new String[]{path.get(1), path.get(2)}
                : new String[]{path.size() > 1 ? path.get(1) : ""};
        return helper.getReadableDatabase().query(
                "weather INNER JOIN location ON weather.location_id = location._id", projection,
                args.length > 1 ? "location_setting = ? AND date = ?" : "location_setting = ?", args,
                null, null, "date");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // .../location inserts a location and .../weather a day. A repeated location_setting
        // throws, since that UNIQUE constraint has no REPLACE clause. The returned uri ends in the
        // new row id.
        long id = helper.getWritableDatabase().insertOrThrow(uri.getLastPathSegment(), null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
