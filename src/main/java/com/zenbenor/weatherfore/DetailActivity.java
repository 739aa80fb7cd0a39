/*
 * Shows one day's forecast full screen in a DetailFragment built from the launching intent's uri,
 * with the transition flag set. MainActivity builds its side-pane fragment through the same
 * factory with the flag unset.
 */
package com.zenbenor.weatherfore;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

public class DetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment it already holds, so adding
        // one only on a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, detailFragment(getIntent().getData(), true)).commit();
        }
    }

    // DetailFragment's argument keys, in one place.
    static DetailFragment detailFragment(Uri uri, boolean transitionAnimation) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("URI", uri);
        arguments.putBoolean("DTA", transitionAnimation);
        DetailFragment fragment = new DetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
