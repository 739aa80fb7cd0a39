/*
 * Builds the provider's uris as location/<setting> and location/<setting>/<date>; WeatherProvider
 * parses the same segments.
 */
package com.zenbenor.weatherfore.db;

import android.net.Uri;

/**
 * The weather provider's uris: a location's days, by date, and one of those days.
 */
public class WeatherContract {

    public static final class LocationEntry {
        public static final Uri CONTENT_URI = Uri.parse("content://com.zenbenor.weatherfore.free/location");

        public static Uri buildLocationUri(String locationSetting) {
            return CONTENT_URI.buildUpon().appendPath(locationSetting).build();
        }

        /**
         * For example, setting London and date 1782388800000 give location/London/1782388800000.
         */
        public static Uri buildLocationWithDateUri(String locationSetting, long date) {
            return buildLocationUri(locationSetting).buildUpon().appendPath(Long.toString(date)).build();
        }

        public static long getDateFromUri(Uri uri) {
            // Segment 2 is the date, so a uri without one throws.
            return Long.parseLong(uri.getPathSegments().get(2));
        }
    }
}
