/*
 * Reverse-geocodes a list of Location fixes into a place name and stores it under the
 * pref_location_key preference. saveLocationName calls getCityName, which takes at most one
 * address per fix, appends each locality it finds, and falls back to the unknown-location string.
 */
package com.zenbenor.weatherfore;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.preference.PreferenceManager;

import com.zenbenor.weatherfore.free.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Geocodes locations into a name and saves it in preferences.
 */

class LocationNameSaver {
    private List<Location> locations;
    private Context context;

    LocationNameSaver(Context context, List<Location> locations) {
        this.context = context;
        this.locations = locations;
    }

    private String getCityName() {


        // An empty list, or one where no lookup gives a locality, gives the unknown-location string.
        if (locations.isEmpty()) {
            return context.getString(R.string.unknown_location);
        }

        List<Address> addresses = null;

        StringBuilder result = new StringBuilder();

        for (Location location : locations) {

            // A new Geocoder is created for each location, using the device's default locale.
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());

            try {

                // Asks for at most one address per coordinate pair.
                addresses = geocoder.getFromLocation(
                        location.getLatitude(), location.getLongitude(),
                        1);
            } catch (IOException ioException) {

                // An IOException is treated the same as getting no address for this fix.
                ioException.printStackTrace();
                addresses = null;
            }

            if (addresses != null && !addresses.isEmpty()) {

                Address address = addresses.get(0);
                // Localities are joined with no separator, so two fixes in Paris give
                // "ParisParis".
                if (address.getLocality() != null) result.append(address.getLocality());
            }
        }

        return result.length() > 0 ? result.toString() : context.getString(R.string.unknown_location);
    }

    void saveLocationName() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(context.getString(R.string.pref_location_key), getCityName());
        // commit writes synchronously, returning only after the value is stored.
        editor.commit();
    }
}
