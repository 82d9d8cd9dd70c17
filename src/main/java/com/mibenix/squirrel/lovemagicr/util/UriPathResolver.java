package com.mibenix.squirrel.lovemagicr.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriPathResolver {

    /** The file path of a picked image: a file: Uri's path, or a content: Uri's DATA column; else null. */
    public static String getFilePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            // try-with-resources closes the cursor. A null cursor is allowed there and is not
            // closed.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    // Only DATA was asked for, so it is column 0. The value may itself be null.
                    return cursor.getString(0);
                }
            }
        }
        return null;
    }
}
