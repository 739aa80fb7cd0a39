package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the shrunk support library's AppCompatActivity: hands on to the platform Activity.
 */
public class c extends Activity {

    public void c() {
        startPostponedEnterTransition();
    }

    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public a_2 i() {
        return getActionBar() == null ? null : new a_2(getActionBar());
    }
}
