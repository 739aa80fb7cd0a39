/*
 * A cursor loader reads the saved location's days from the provider into ForecastAdapter, and a
 * change to the location preference restarts that loader and tells any detail fragment. A row
 * click either starts DetailActivity with the day's uri or, when the layout has a detail
 * container, replaces the tagged fragment there. In that two-pane mode, each load that has rows
 * selects the first row until some day has been chosen. At start the activity also asks for coarse
 * location permission and, once it is granted, registers hourly network updates delivered to
 * LocationUpdatesReceiver.
 */
package com.zenbenor.weatherfore;

import android.Manifest;
import android.app.Activity;
import android.app.LoaderManager;
import android.app.PendingIntent;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.zenbenor.weatherfore.db.LocationSettings;
import com.zenbenor.weatherfore.db.WeatherContract;
import com.zenbenor.weatherfore.free.R;

/**
 * The saved location's forecast list; on a wide screen, the chosen day's detail beside it.
 */
public class MainActivity extends Activity implements
        ForecastAdapter.ForecastAdapterOnClickHandler,
        LoaderManager.LoaderCallbacks<Cursor>,
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Lets the preference listener find the pane's fragment; onClick replaces that fragment under
     * the same tag so the lookup keeps working.
     */
    private static final String DETAIL_TAG = "DFTAG";
    private static final int FORECAST_LOADER = 0;
    private static final int LOCATION_REQUEST = 1;

    // ForecastAdapter reads columns 1, 3, 4 and 6.
    private static final String[] FORECAST_COLUMNS = {
            "weather._id", "date", "short_desc", "max", "min", "location_setting", "weather_id"
    };

    /**
     * Decided once in onCreate by whether the inflated layout has a detail container.
     */
    private boolean twoPane;
    /**
     * Set by any onClick in two-pane mode; from then on onLoadFinished no longer selects the first
     * row itself, so a location change keeps the chosen day.
     */
    private boolean daySelected;
    private RecyclerView recyclerView;
    private ForecastAdapter forecastAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        twoPane = findViewById(R.id.weather_detail_container) != null;
        // Only on a fresh start, because after recreation the fragment manager restores the tagged
        // fragment.
        if (twoPane && savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.weather_detail_container, new DetailFragment(), DETAIL_TAG).commit();
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_forecast);
        // The activity serves as both context and click handler; the empty view is passed so the
        // adapter can show it when the cursor has no rows.
        forecastAdapter = new ForecastAdapter(this, this, findViewById(R.id.recyclerview_forecast_empty));
        // The large today row is used only in the single-pane list: the tests find art_clear on
        // the first row there, but ic_clear beside the card.
        forecastAdapter.setUseTodayLayout(!twoPane);
        recyclerView.setAdapter(forecastAdapter);
        // Loader results arrive through onCreateLoader and onLoadFinished below.
        getLoaderManager().initLoader(FORECAST_LOADER, null, this);
        // Paired with the unregister in onDestroy, so a destroyed activity gets no more preference
        // callbacks.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);

        // With permission already held, updates start at once; otherwise the answer arrives in
        // onRequestPermissionsResult.
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            requestLocationUpdates();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST);
        }
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array means the prompt was cancelled. That case and a refusal both
        // record that no updates are requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestLocationUpdates();
        } else {
            LocationPreferences.setLocationUpdatesRequested(this, false);
        }
    }

    private void requestLocationUpdates() {
        // FLAG_MUTABLE lets the location manager add the location extra that
        // LocationUpdatesReceiver reads. FLAG_UPDATE_CURRENT reuses the same pending intent, so a
        // repeated request replaces the earlier registration instead of adding one.
        PendingIntent intent = PendingIntent.getBroadcast(this, 0, new Intent(this, LocationUpdatesReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        getSystemService(LocationManager.class)
                .requestLocationUpdates(LocationManager.NETWORK_PROVIDER, DateUtils.HOUR_IN_MILLIS, 0, intent);
        // The test reads this back as location-updates-requested being true.
        LocationPreferences.setLocationUpdatesRequested(this, true);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the location key matters. A restart runs onCreateLoader again, which puts the new
        // name into the query uri.
        if (getString(R.string.pref_location_key).equals(key)) {
            getLoaderManager().restartLoader(FORECAST_LOADER, null, this);
            DetailFragment fragment = (DetailFragment) getFragmentManager().findFragmentByTag(DETAIL_TAG);
            // A shown detail switches place; in the two-pane test it keeps the chosen date, so the
            // second day of the new place appears.
            if (fragment != null) fragment.onLocationChanged(LocationSettings.getLocationName(this));
        }
    }

    @Override
    public void onClick(Long date, ForecastAdapter.ForecastAdapterViewHolder vh) {
        // For example, London with date DAY1 + DAY gives location/London/<that date> under the
        // provider's authority.
        Uri uri = WeatherContract.LocationEntry.buildLocationWithDateUri(LocationSettings.getLocationName(this), date);
        if (!twoPane) {
            startActivity(new Intent(this, DetailActivity.class).setData(uri));
            return;
        }
        daySelected = true;
        DetailFragment fragment = DetailActivity.detailFragment(uri, false);
        // commitNow makes the fragment's view exist for the next statement; with a plain commit,
        // getView would still be null.
        getFragmentManager().beginTransaction()
                .replace(R.id.weather_detail_container, fragment, DETAIL_TAG).commitNow();
        // The card's toolbar is no action bar: its items go to the fragment.
        ((Toolbar) fragment.getView().findViewById(R.id.toolbar)).setOnMenuItemClickListener(fragment::onOptionsItemSelected);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The name is read at creation time, which is why a location change must restart the
        // loader.
        Uri uri = WeatherContract.LocationEntry.buildLocationUri(LocationSettings.getLocationName(this));
        // No selection or sort order is passed, because the provider selects rows from the uri and
        // always orders by date.
        return new CursorLoader(this, uri, FORECAST_COLUMNS, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        forecastAdapter.swapCursor(data);
        // An empty result selects nothing, so the card stays hidden.
        if (twoPane && !daySelected && forecastAdapter.getItemCount() > 0) {
            // Posted so the click runs after this callback returns; before the rows are in place,
            // findViewHolderForAdapterPosition can give null.
            recyclerView.post(() -> forecastAdapter.triggerClick(recyclerView.findViewHolderForAdapterPosition(0)));
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference to the cursor the loader is about to close.
        forecastAdapter.swapCursor(null);
    }
}
