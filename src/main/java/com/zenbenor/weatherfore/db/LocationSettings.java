/*
 * Gives every screen the place name that becomes a path segment of each provider uri; the settings
 * screen and location updates write this preference.
 */
package com.zenbenor.weatherfore.db;

import android.content.Context;
import android.preference.PreferenceManager;

import com.zenbenor.weatherfore.free.R;

public class LocationSettings {

    // The saved place name, or unknown_location when none is.
    public static String getLocationName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                context.getString(R.string.pref_location_key),
                context.getString(R.string.unknown_location));
    }
}
