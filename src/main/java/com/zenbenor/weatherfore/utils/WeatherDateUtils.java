package com.zenbenor.weatherfore.utils;

import android.content.Context;
import android.text.format.DateUtils;

public class WeatherDateUtils {

    // The weekday and date: in full with the year, or abbreviated without it.
    public static String formatDate(Context context, long dateInMillis, boolean showFullDate) {
        // In US English, full gives Thursday, June 25, 2026 and short gives Wed, Jun 24.
        int flags = DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE
                | (showFullDate ? DateUtils.FORMAT_SHOW_YEAR : DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_NO_YEAR);
        return DateUtils.formatDateTime(context, dateInMillis, flags);
    }
}
