/*
 * Displays one day's forecast, queried from a content URI passed in the fragment's arguments.
 * onCreateView reads the URI and transition flag and caches the views. onActivityCreated starts
 * DETAIL_LOADER, and onCreateLoader turns it into a CursorLoader over the projection.
 * onLoadFinished fills the views from the first row and builds shareText, which the share menu
 * item later sends. A preference change seen between onStart and onStop makes onResume restart the
 * loader, and onLocationChanged rebuilds the URI for the same date and restarts it as well.
 */
package com.zenbenor.weatherfore;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbenor.weatherfore.db.LocationSettings;
import com.zenbenor.weatherfore.db.WeatherContract;
import com.zenbenor.weatherfore.free.R;
import com.zenbenor.weatherfore.utils.WeatherDateUtils;
import com.zenbenor.weatherfore.utils.WeatherUtils;

/**
 * A fragment containing a simple view.
 */
public class DetailFragment extends Fragment implements
        SharedPreferences.OnSharedPreferenceChangeListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Argument key for the boolean read into transitionAnimation; it defaults to false when the
     * key is absent.
     */
    private static final String DTA = "DTA";
    /**
     * Argument key under which the caller passes the content URI of the day to show.
     */
    private static final String URI = "URI";
    /**
     * Appended directly to shareText with no space, so a share ends like "...12.0#WeatherFore".
     */
    private static final String FORECAST_SHARE_HASHTAG = "#WeatherFore";

    /**
     * Columns requested by the CursorLoader. The COL_ constants below are positions in this array,
     * so reordering or inserting a column means updating them too.
     */
    private static final String[] projection = {
            "weather._id",
            "date",
            "short_desc",
            "max",
            "min",
            "humidity",
            "pressure",
            "wind",
            "degrees",
            "weather_id",
            "city_name",
            "location_setting"
    };

    // Column indices into the projection above
    private static final int COL_WEATHER_DATE = 1;
    private static final int COL_WEATHER_MAX_TEMP = 3;
    private static final int COL_WEATHER_MIN_TEMP = 4;
    private static final int COL_WEATHER_HUMIDITY = 5;
    private static final int COL_WEATHER_PRESSURE = 6;
    private static final int COL_WEATHER_WIND_SPEED = 7;
    private static final int COL_WEATHER_DEGREES = 8;
    /**
     * Index 9 here. The description shown is derived from this id through WeatherUtils, not read
     * from short_desc at index 2.
     */
    private static final int COL_WEATHER_ID = 9;

    /**
     * The same id is used by initLoader, by restartLoader in onLocationChanged and by
     * restartLoader in onResume, so all three address one loader.
     */
    private static final int DETAIL_LOADER = 0;
    /**
     * Set from the arguments in onCreateView and replaced in onLocationChanged. A null value makes
     * onCreateLoader hide the card and build no query.
     */
    private Uri uri;

    // Content views
    private TextView forecastView;
    private TextView dateView;
    private ImageView iconView;
    private TextView highTempView;
    private TextView lowTempView;
    private TextView humidityView;
    private TextView humidityLabelView;
    private TextView windView;
    private TextView windLabelView;
    private TextView pressureView;
    private TextView pressureLabelView;
    /**
     * Stays empty until a row loads, so sharing before then sends only the hashtag.
     */
    private String shareText = "";
    private TextView toolbarText;
    /**
     * Chosen in onLoadFinished: when true, the enter transition is started and the toolbar becomes
     * the action bar; when false, the detail menu is inflated straight into the toolbar.
     */
    private boolean transitionAnimation;
    /**
     * Set by onSharedPreferenceChanged and checked in onResume() before DETAIL_LOADER is requested
     * again.
     */
    private boolean preferencesChanged = false;

    public DetailFragment() {
        // Needed for onCreateOptionsMenu to be called at all, and that method inflates only inside
        // a DetailActivity.
        setHasOptionsMenu(true);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // onCreateView has already run by the time onActivityCreated calls initLoader, so uri
        // reflects the arguments here.
        if (uri != null) {
            return new CursorLoader(
                    getActivity(),
                    uri,
                    projection,
                    null,
                    null,
                    null
            );
        } else {
            // When the fragment sits in a CardView, hiding the card avoids showing an empty card
            // when no day is selected. onLoadFinished makes it visible again.
            ViewParent viewParent = getView().getParent();
            if (viewParent instanceof CardView) {
                ((View) viewParent).setVisibility(View.INVISIBLE);
            }
            // With no URI, no query is built.
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without arguments, uri stays null and transitionAnimation stays false.
        Bundle arguments = getArguments();
        if (arguments != null) {
            uri = arguments.getParcelable(URI);
            transitionAnimation = arguments.getBoolean(DTA, false);
        }

        // Clears the window background, so only the layout's own background is drawn behind the
        // fragment.
        getActivity().getWindow().setBackgroundDrawable(null);

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_detail_start, container, false);

        iconView = (ImageView) root.findViewById(R.id.detail_icon);
        dateView = (TextView) root.findViewById(R.id.detail_date_textview);
        forecastView = (TextView) root.findViewById(R.id.detail_forecast_textview);
        highTempView = (TextView) root.findViewById(R.id.detail_high_textview);
        lowTempView = (TextView) root.findViewById(R.id.detail_low_textview);
        humidityView = (TextView) root.findViewById(R.id.detail_humidity_textview);
        humidityLabelView = (TextView) root.findViewById(R.id.detail_humidity_label_textview);
        windView = (TextView) root.findViewById(R.id.detail_wind_textview);
        windLabelView = (TextView) root.findViewById(R.id.detail_wind_label_textview);
        pressureView = (TextView) root.findViewById(R.id.detail_pressure_textview);
        pressureLabelView = (TextView) root.findViewById(R.id.detail_pressure_label_textview);
        toolbarText = (TextView) root.findViewById(R.id.toolbar_text);

        return root;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // moveToFirst is false for an empty cursor. The views then keep their previous content,
        // but the toolbar handling below still runs.
        if (data != null && data.moveToFirst()) {

            // Undoes the hiding done in onCreateLoader once real data arrives.
            ViewParent viewParent = getView().getParent();
            if (viewParent instanceof CardView) {
                ((View) viewParent).setVisibility(View.VISIBLE);
            }

            int weatherId = data.getInt(COL_WEATHER_ID);
            iconView.setImageResource(WeatherUtils.getDetailIconResourceId(weatherId));

            // The toolbar shows the saved location name rather than the city_name column from the
            // cursor.
            String cityName = LocationSettings.getLocationName(getContext());
            toolbarText.setText(cityName);

            long date = data.getLong(COL_WEATHER_DATE);
            // Passes true where ForecastAdapter passes false for list rows.
            String dateString = WeatherDateUtils.formatDate(getActivity(), date, true);
            dateView.setText(dateString);

            String description = WeatherUtils.getWeatherDescription(getActivity(), weatherId);
            forecastView.setText(description);
            // Accessibility descriptions wrap the displayed text in string templates, so screen
            // readers speak a full phrase.
            forecastView.setContentDescription(getString(R.string.a11y_forecast, description));
            iconView.setContentDescription(getString(R.string.a11y_forecast_icon, description));

            double high = data.getDouble(COL_WEATHER_MAX_TEMP);
            String highString = WeatherUtils.formatTemperature(getActivity(), high);
            highTempView.setText(highString);
            highTempView.setContentDescription(getString(R.string.a11y_high_temp, highString));

            double low = data.getDouble(COL_WEATHER_MIN_TEMP);
            String lowString = WeatherUtils.formatTemperature(getActivity(), low);
            lowTempView.setText(lowString);
            lowTempView.setContentDescription(getString(R.string.a11y_low_temp, lowString));

            float humidity = data.getFloat(COL_WEATHER_HUMIDITY);
            humidityView.setText(getActivity().getString(R.string.format_humidity, humidity));
            humidityView.setContentDescription(getString(R.string.a11y_humidity, humidityView.getText()));
            // The label gets the same description as the value, so the reading is announced
            // whichever of the two has focus.
            humidityLabelView.setContentDescription(humidityView.getContentDescription());

            float windSpeed = data.getFloat(COL_WEATHER_WIND_SPEED);
            float windDegrees = data.getFloat(COL_WEATHER_DEGREES);
            windView.setText(WeatherUtils.formatWind(getActivity(), windSpeed, windDegrees));
            windView.setContentDescription(getString(R.string.a11y_wind, windView.getText()));
            windLabelView.setContentDescription(windView.getContentDescription());

            float pressure = data.getFloat(COL_WEATHER_PRESSURE);
            pressureView.setText(getString(R.string.format_pressure, pressure));
            pressureView.setContentDescription(getString(R.string.a11y_pressure, pressureView.getText()));
            pressureLabelView.setContentDescription(pressureView.getContentDescription());

            // Uses the raw doubles rather than the formatted strings, so a high of 21.5 and a low
            // of 12.0 produce "21.5/12.0" with no unit.
            shareText = String.format(
                    "%s - %s - %s/%s",
                    dateString, description, high, low
            );
        }

        // Reached even for an empty cursor, so the postponed transition is still released.
        Activity activity = getActivity();
        Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar);

        if (transitionAnimation) {
            // Resumes the activity's postponed enter transition once the load has finished.
            if (activity != null)
                activity.startPostponedEnterTransition();
            if (toolbar != null) {
                assert activity != null;
                // Making the toolbar the action bar routes its items through onCreateOptionsMenu
                // and onOptionsItemSelected. The title is hidden because toolbarText already shows
                // the city.
                activity.setActionBar(toolbar);
                ActionBar actionBar = activity.getActionBar();
                assert actionBar != null;
                actionBar.setDisplayShowTitleEnabled(false);
                activity.getActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } else {
            if (toolbar != null) {
                // Clearing first keeps the items from being added again each time onLoadFinished
                // runs, for example after restartLoader.
                Menu menu = toolbar.getMenu();
                if (menu != null)
                    menu.clear();
                toolbar.inflateMenu(R.menu.detailfragment);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated here only when the activity is a DetailActivity.
        if (getActivity() instanceof DetailActivity) {
            inflater.inflate(R.menu.detailfragment, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;
        switch (id) {
            case R.id.action_share:
                // Plain-text send intent. FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET removes the chosen
                // share activity from this task when the task is reset from the launcher.
                intent = new Intent(Intent.ACTION_SEND);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, shareText + FORECAST_SHARE_HASHTAG);
                startActivity(intent);
                return true;
            case R.id.action_settings:
                intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
                return true;
        }
        // Other items, such as Up from the action bar, fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps the displayed date by reading it back out of the current URI and pairing it with the
     * new location. It does nothing when no day is shown.
     */
    void onLocationChanged(String newLocation) {
        // replace the uri, since the location has changed
        if (uri != null) {
            long date = WeatherContract.LocationEntry.getDateFromUri(uri);
            uri = WeatherContract
                    .LocationEntry
                    .buildLocationWithDateUri(newLocation, date);
            // restartLoader rather than initLoader, so the existing loader is discarded and
            // onCreateLoader queries the new uri.
            getLoaderManager().restartLoader(DETAIL_LOADER, null, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only changes seen while the listener was registered count. Registration happens in
        // onStart() and removal in onStop(), and the two must stay paired.
        if (preferencesChanged)
            getLoaderManager().restartLoader(DETAIL_LOADER, null, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initLoader reuses an existing loader with this id, for example across a configuration
        // change, instead of querying again. The view and uri already exist at this point.
        getLoaderManager().initLoader(DETAIL_LOADER, null, this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any key sets the flag, whichever preference actually changed.
        preferencesChanged = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so changes are only observed while the fragment is
        // started.
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .unregisterOnSharedPreferenceChangeListener(this);
    }
}
