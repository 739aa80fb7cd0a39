package android.support.v4.i;

import android.view.View;

/**
 * Stand-in for the shrunk support library's ViewCompat: hands on to View.
 */
public class q {

    public static void a(View view, String transitionName) {
        view.setTransitionName(transitionName);
    }
}
