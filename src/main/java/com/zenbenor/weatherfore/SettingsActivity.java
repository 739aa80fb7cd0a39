/*
 * Shows the pref_general preferences, including the location key; MainActivity and the detail
 * screen reload when it changes.
 */
package com.zenbenor.weatherfore;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.zenbenor.weatherfore.free.R;

public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_general);
    }
}
