package android.support.v4.a;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;

/**
 * Stand-in for the shrunk support library's CursorLoader: the platform CursorLoader.
 */
public class d extends CursorLoader implements e<Cursor> {

    public d(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs,
             String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }
}
