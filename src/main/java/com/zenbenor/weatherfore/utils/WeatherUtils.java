/*
 * Maps an OpenWeatherMap condition id to one of nine condition indices. The index then picks a
 * list icon, a large art drawable or the weather_conditions text from parallel arrays. Ids
 * matching no range fall to the last index, which gives the app logo and Unknown. Temperatures and
 * wind are formatted from string resources.
 */
package com.zenbenor.weatherfore.utils;

import android.content.Context;

import com.zenbenor.weatherfore.free.R;

/**
 * Icons, descriptions and formats for OpenWeatherMap condition codes and values.
 */
public class WeatherUtils {

    private static final int STORM = 0, DRIZZLE = 1, RAIN = 2, SNOW = 3, FOG = 4, CLEAR = 5,
            LIGHT_CLOUDS = 6, CLOUDS = 7, UNKNOWN = 8;

    // Indexed by condition, as is the weather_conditions array.
    private static final int[] ICONS = {R.drawable.ic_storm, R.drawable.ic_drizzle, R.drawable.ic_rain,
            R.drawable.ic_snow, R.drawable.ic_fog, R.drawable.ic_clear, R.drawable.ic_light_clouds,
            R.drawable.ic_clouds, R.drawable.weather_logo};
    /**
     * Same order as ICONS; used by both the today row and the detail screen.
     */
    private static final int[] ART = {R.drawable.art_storm, R.drawable.art_drizzle, R.drawable.art_rain,
            R.drawable.art_snow, R.drawable.art_fog, R.drawable.art_clear, R.drawable.art_light_clouds,
            R.drawable.art_clouds, R.drawable.weather_logo};

    /**
     * Tests run in order, so the first match wins. For example, 232 and 781 give STORM, 531 gives
     * RAIN, 0 and 900 give UNKNOWN.
     */
    private static int condition(int weatherId) {
        if (weatherId >= 200 && weatherId <= 232 || weatherId == 771 || weatherId == 781) return STORM;
        if (weatherId >= 300 && weatherId <= 321) return DRIZZLE;
        // Must come before the rain range, which also contains 511.
        if (weatherId == 511 || weatherId >= 600 && weatherId <= 622) return SNOW;
        if (weatherId >= 500 && weatherId <= 531) return RAIN;
        if (weatherId >= 701 && weatherId <= 762) return FOG;
        if (weatherId == 800) return CLEAR;
        if (weatherId == 801) return LIGHT_CLOUDS;
        if (weatherId >= 802 && weatherId <= 804) return CLOUDS;
        return UNKNOWN;
    }

    public static int getIconResourceId(int weatherId) {
        return ICONS[condition(weatherId)];
    }

    /**
     * Same art as getDetailIconResourceId below.
     */
    public static int getTodayIconResourceId(int weatherId) {
        return ART[condition(weatherId)];
    }

    public static int getDetailIconResourceId(int weatherId) {
        return ART[condition(weatherId)];
    }

    public static String getWeatherDescription(Context context, int weatherId) {
        // The array needs nine entries in condition order; the test reads Storm through Unknown
        // from it.
        return context.getResources().getStringArray(R.array.weather_conditions)[condition(weatherId)];
    }

    public static String formatTemperature(Context context, double temperature) {
        return context.getString(R.string.format_temperature, temperature);
    }

    // The speed and the nearest of eight compass directions.
    public static String formatWind(Context context, float windSpeed, float degrees) {
        String[] directions = context.getResources().getStringArray(R.array.wind_directions);
        // Sectors are 45° wide and rounded to the nearest. 270 gives 6, W; 350 gives 7.78, rounded
        // to 8, and % 8 wraps it to 0, N. Degrees are expected from 0 upward.
        int direction = Math.round(degrees / 45) % directions.length;
        return context.getString(R.string.format_wind, windSpeed, directions[direction]);
    }
}
