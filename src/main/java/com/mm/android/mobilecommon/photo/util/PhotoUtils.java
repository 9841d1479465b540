package com.mm.android.mobilecommon.photo.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** Paths of picture uris. */
public class PhotoUtils {
    private PhotoUtils() {
    }

    /**
     * The file path of the uri: its path for a file uri, the media store's data column for a
     * content uri; null when unknown.
     */
    public static String getPath(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    return column < 0 ? null : cursor.getString(column);
                }
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }
}
