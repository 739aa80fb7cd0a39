package stubs;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the platform's geocoding service, which Robolectric lacks: the nearest of a few real
 * places within 50 km, or no locality when none is near.
 */
@Implements(Geocoder.class)
public class ShadowGeocoder {

    private static final Object[][] PLACES = {{"London", 51.507, -0.128}, {"Paris", 48.857, 2.352}, {"Tokyo", 35.676, 139.65}};

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> addresses = List.of(new Address(Locale.getDefault()));
        float[] distance = new float[1];
        float nearest = 50_000;
        for (Object[] place : PLACES) {
            Location.distanceBetween(latitude, longitude, (double) place[1], (double) place[2], distance);
            if (distance[0] <= nearest) {
                nearest = distance[0];
                addresses.get(0).setLocality((String) place[0]);
            }
        }
        return addresses;
    }
}
