/*
 * Passes each fix from MainActivity's hourly network-location request to LocationNameSaver as a
 * one-item list; the tests show this saves the place name. Broadcasts carrying no location are
 * ignored.
 */
package com.zenbenor.weatherfore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import java.util.Collections;

public class LocationUpdatesReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Location location = intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
        if (location != null) {
            new LocationNameSaver(context, Collections.singletonList(location)).saveLocationName();
        }
    }
}
