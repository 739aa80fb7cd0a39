/*
 * Records whether location updates were requested, as a boolean in the default shared preferences
 * under the "location-updates-requested" key.
 */
package com.zenbenor.weatherfore;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class LocationPreferences {

    /**
     * Stores the {@code location updates requested} in the SharedPreferences.
     */
    static void setLocationUpdatesRequested(Context context, boolean requested) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        editor.putBoolean("location-updates-requested", requested);
        // commit writes synchronously, so the flag is stored before this method returns.
        editor.commit();
    }
}
