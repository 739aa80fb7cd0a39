package android.support.v4.app;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.support.v4.a.e;

/**
 * Stand-in for the shrunk support library's LoaderManager (with its LoaderCallbacks a_2): hands on
 * to the platform LoaderManager.
 */
public class x {

    public interface a_2<D> {
        e<D> a(int id, Bundle args);

        void a(e<D> loader, D data);

        void a(e<D> loader);
    }

    private final LoaderManager manager;

    x(LoaderManager manager) {
        this.manager = manager;
    }

    public <D> void a(int id, Bundle args, a_2<D> callbacks) {
        manager.initLoader(id, args, platform(callbacks));
    }

    public <D> void b(int id, Bundle args, a_2<D> callbacks) {
        manager.restartLoader(id, args, platform(callbacks));
    }

    private static <D> LoaderManager.LoaderCallbacks<D> platform(a_2<D> callbacks) {
        return new LoaderManager.LoaderCallbacks<D>() {
            @Override
            public Loader<D> onCreateLoader(int id, Bundle args) {
                return (Loader<D>) callbacks.a(id, args);
            }

            @Override
            public void onLoadFinished(Loader<D> loader, D data) {
                callbacks.a((e<D>) loader, data);
            }

            @Override
            public void onLoaderReset(Loader<D> loader) {
                callbacks.a((e<D>) loader);
            }
        };
    }
}
