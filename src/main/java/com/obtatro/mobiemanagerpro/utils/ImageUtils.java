package com.obtatro.mobiemanagerpro.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class ImageUtils {

    /**
     * A file: URI gives its path, a content: URI the media store's data column; "" when none.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        // A null scheme is not "file", so such a URI goes to the content query.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Only one column is requested, so index 0 reads it. A null cursor, no row or a null
        // column all leave path null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        // Callers get "" rather than null when nothing is found.
        return path == null ? "" : path;
    }
}
