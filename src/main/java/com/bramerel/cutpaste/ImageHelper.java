/*
 * Resolves a picked image URI to a file path, and queries the content resolver only for content
 * URIs.
 */
package com.bramerel.cutpaste;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns the URI that the gallery hands back into the file path that CropImage decodes.
 */
public class ImageHelper {

    /**
     * A content URI is looked up in its provider's MediaStore DATA column; any other URI, such as
     * a file URI, gives its own path. Null when the provider has no such row.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A null or non-content scheme skips the query and returns the URI's path component as it
        // stands.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()))
            return uri.getPath();
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null)
            return null;
        try {
            // An empty cursor gives null, getColumnIndexOrThrow throws if the provider lacks the
            // column, and the finally block still closes the cursor in both cases.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(projection[0])) : null;
        } finally {
            cursor.close();
        }
    }
}
