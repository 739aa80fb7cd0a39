/*
 * Robolectric tests driving the real activities, provider and preferences together. Each test
 * writes rows through the content resolver and the location preference, starts activities, and
 * waits with idleUntil for loaders on background threads. It then reads texts and drawables from
 * the views. The location tests grant the permission and feed a fix to the shadow LocationManager,
 * relying on ShadowGeocoder to name places within 50 km. The last test checks the condition-id
 * mapping and wind directions directly.
 */
package com.zenbenor.weatherfore;

import static com.zenbenor.weatherfore.db.WeatherContract.LocationEntry.buildLocationWithDateUri;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.zenbenor.weatherfore.db.WeatherContract;
import com.zenbenor.weatherfore.free.R;
import com.zenbenor.weatherfore.utils.WeatherUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private static final long DAY1 = 1782302400000L; // Wednesday, June 24, 2026, noon UTC
    /**
     * 86,400,000 ms; because DAY is a long, i * DAY is computed in long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000;

    /**
     * Same default preferences as the app; tests write the location key directly as "location".
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

    // A location's days from DAY1 on, one for each weather id given; the high is id / 40.
    private void insertDays(String setting, int... weatherIds) {
        ContentValues values = new ContentValues();
        values.put("location_setting", setting);
        // Inserting into .../location returns .../location/<rowid>, and parseId gives the id that
        // the weather rows reference.
        long location = ContentUris.parseId(context.getContentResolver()
                .insert(WeatherContract.LocationEntry.CONTENT_URI, values));
        String[] columns = {"location_id", "date", "weather_id", "max", "min", "humidity", "pressure", "wind", "degrees"};
        for (int i = 0; i < weatherIds.length; i++) {
            values = new ContentValues();
            // For id 800 this gives a high of 20.0 and a low of 9; for id 500 a high of 12.5,
            // shown as 13° and shared as 12.5.
            Object[] day = {location, DAY1 + i * DAY, weatherIds[i], weatherIds[i] / 40.0, 9, 80, 1012.4, 5.2, 135};
            // Every value is put as text, and column affinity stores the numbers, so a low of 9
            // reads back as 9.0.
            for (int c = 0; c < columns.length; c++) values.put(columns[c], day[c].toString());
            // The last segment, weather, names the table.
            context.getContentResolver().insert(Uri.parse("content://com.zenbenor.weatherfore.free/weather"), values);
        }
    }

    private void saveLocation(String name) {
        // commit writes synchronously, so the value is in place before any activity reads it.
        // While a MainActivity is registered, it also fires that activity's listener.
        preferences.edit().putString("location", name).commit();
    }

    // Loaders finish on a background thread.
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s, each running the main looper so loader results
        // and posted clicks are delivered.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test when the condition never held.
        assertTrue(condition.getAsBoolean());
    }

    private static String text(View root, int... ids) {
        StringBuilder text = new StringBuilder();
        // Joins the texts of the given ids with single spaces.
        for (int id : ids) text.append(text.length() > 0 ? " " : "").append(((TextView) root.findViewById(id)).getText());
        return text.toString();
    }

    private static int icon(View row) {
        // The resource id the shown drawable was created from.
        return shadowOf(((ImageView) row.findViewById(R.id.list_item_icon)).getDrawable()).getCreatedFromResId();
    }

    private MainActivity startAndDeliver(double latitude, double longitude) {
        // Granted before setup, so onCreate requests updates at once instead of prompting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Delivers the fix to the registered pending intent, so LocationUpdatesReceiver runs.
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(location);
        return activity;
    }

    @Test
    public void listShowsTheSavedLocationsDays() throws Exception {
        saveLocation("London");
        // Three London days plus one Paris day that must not appear.
        insertDays("London", 800, 500, 0);
        insertDays("Paris", 600);
        ViewGroup rows = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.recyclerview_forecast);
        idleUntil(() -> rows.getChildCount() == 3);
        // Day one in abbreviated form, Clear from 800, 800 / 40 = 20°, and a low of 9°.
        assertEquals("Wed, Jun 24 Clear 20° 9°", text(rows.getChildAt(0), R.id.list_item_date_textview,
                R.id.list_item_forecast_textview, R.id.list_item_high_textview, R.id.list_item_low_textview));
        assertEquals(R.drawable.art_clear, icon(rows.getChildAt(0)));
        assertEquals(R.drawable.ic_rain, icon(rows.getChildAt(1)));
        // Id 0 matches no range, so it falls to UNKNOWN and the logo.
        assertEquals(R.drawable.weather_logo, icon(rows.getChildAt(2)));
        assertEquals(0xFF0000FF, ((ColorDrawable) rows.getChildAt(2).findViewById(R.id.list_item_icon).getBackground()).getColor());
    }

    // The detail's menu shares the day and opens the settings, whose location change reloads it on resume.
    @Test
    public void clickOpensTheDetail() throws Exception {
        saveLocation("London");
        insertDays("London", 800, 500);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewGroup rows = activity.findViewById(R.id.recyclerview_forecast);
        idleUntil(() -> rows.getChildCount() == 2);
        // Row 1 is DAY1 + DAY.
        rows.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(buildLocationWithDateUri("London", DAY1 + DAY), opened.getData());

        // Starts the detail from the captured intent, as the system would.
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, opened).setup();
        DetailActivity detail = controller.get();
        View root = detail.findViewById(R.id.toolbar).getRootView();
        idleUntil(() -> !text(root, R.id.detail_forecast_textview).isEmpty());
        // The full date with the year, then Rain from 500. 12.5 shows as 13°, pressure 1012.4 as
        // 1012 and wind 5.2 as 5. 135° / 45 = 3 gives SE.
        assertEquals("London Thursday, June 25, 2026 Rain 13° 9° 80 % 1012 hPa 5 km/h SE", text(root,
                R.id.toolbar_text, R.id.detail_date_textview, R.id.detail_forecast_textview, R.id.detail_high_textview,
                R.id.detail_low_textview, R.id.detail_humidity_textview, R.id.detail_pressure_textview,
                R.id.detail_wind_textview));
        assertEquals("Wind: 5 km/h SE", root.findViewById(R.id.detail_wind_label_textview).getContentDescription());

        shadowOf(detail).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text uses the stored values unrounded: 12.5 and 9.0.
        assertEquals("Thursday, June 25, 2026 - Rain - 12.5/9.0#WeatherFore", share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(detail).clickMenuItem(R.id.action_settings);
        Intent settings = shadowOf(detail).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        ((EditTextPreference) Robolectric.buildActivity(SettingsActivity.class, settings).setup().get()
                .findPreference("location")).setText("Paris");
        // setText stored Paris in the preferences; Paris has no days here, yet the toolbar follows
        // the name.
        controller.pause().resume();
        idleUntil(() -> text(root, R.id.toolbar_text).equals("Paris"));
    }

    // The card is hidden until a day is chosen: first the list's first day, then the clicked one.
    @Test
    @Config(qualifiers = "w900dp-h700dp")
    public void twoPaneCardShowsTheChosenDayBesideTheList() throws Exception {
        // A place with no rows shows the empty view and leaves the card invisible.
        saveLocation("Nowhere");
        insertDays("London", 800, 500);
        insertDays("Paris", 600, 741);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewGroup card = activity.findViewById(R.id.weather_detail_container);
        ViewGroup rows = activity.findViewById(R.id.recyclerview_forecast);
        idleUntil(() -> activity.findViewById(R.id.recyclerview_forecast_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, card.getVisibility());
        // Saving fires MainActivity's listener, and the restarted load selects row 0 by itself.
        saveLocation("London");
        idleUntil(() -> card.getVisibility() == View.VISIBLE && text(card, R.id.detail_forecast_textview).equals("Clear"));
        // ic_clear rather than art_clear, since two-pane mode does not use the today layout.
        assertEquals(R.drawable.ic_clear, icon(rows.getChildAt(0)));

        View rainRow = rows.getChildAt(1);
        rainRow.performClick();
        idleUntil(() -> text(card, R.id.detail_forecast_textview).equals("Rain"));
        ((Toolbar) card.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0);
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());

        // No automatic selection now: the fragment keeps the second date, and Paris's 741 falls in
        // the fog range.
        saveLocation("Paris");
        idleUntil(() -> text(card, R.id.detail_forecast_textview).equals("Fog"));
        // The test passes only if clicking this detached row throws nothing.
        rainRow.performClick(); // London's row, gone with the list
    }

    @Test
    public void deliveredLocationIsSavedAsThePlaceAndTheListFollows() throws Exception {
        insertDays("London", 800);
        // About 9 km from the London point, well inside the geocoder shadow's 50 km.
        ViewGroup rows = startAndDeliver(51.48, 0).findViewById(R.id.recyclerview_forecast); // Greenwich
        // Set synchronously in requestLocationUpdates, before any fix arrives.
        assertTrue(preferences.getBoolean("location-updates-requested", false));
        idleUntil(() -> rows.getChildCount() == 1);
        // The fix was geocoded to London, which also made the list load London's day.
        assertEquals("London", preferences.getString("location", null));
    }

    @Test
    public void locationWithNoPlaceNearSavesTheUnknownName() throws Exception {
        startAndDeliver(0, -30); // mid-Atlantic
        idleUntil(() -> context.getString(R.string.unknown_location).equals(preferences.getString("location", null)));
    }

    @Test
    public void refusedLocationPermissionIsRecorded() {
        // No permission is granted here, so onCreate prompts.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked[0]);
        // Request code 1 is LOCATION_REQUEST; the result is a refusal.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        // The default is true, so only a written false passes.
        assertFalse(preferences.getBoolean("location-updates-requested", true));
    }

    @Test
    public void weatherIdsAndWindFollowTheirRules() {
        StringBuilder described = new StringBuilder();
        // Boundary ids: the end of the storm range, a single storm id, the end of the rain range,
        // 511 inside the rain range but snow, and 900 matching nothing.
        for (int id : new int[]{232, 781, 300, 531, 511, 701, 801, 804, 900}) {
            described.append(WeatherUtils.getWeatherDescription(context, id)).append(',');
        }
        assertEquals("Storm,Storm,Drizzle,Rain,Snow,Fog,Few clouds,Clouds,Unknown,", described.toString());
        assertEquals("3 km/h W", WeatherUtils.formatWind(context, 3, 270));
        assertEquals("3 km/h N", WeatherUtils.formatWind(context, 3, 350));
    }
}
