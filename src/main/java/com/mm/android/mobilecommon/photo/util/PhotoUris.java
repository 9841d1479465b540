package com.mm.android.mobilecommon.photo.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

/** Uris a camera app can write a photo to. */
public class PhotoUris {
    private PhotoUris() {
    }

    /** A new entry in the phone's pictures, named by the time, for the camera to write to. */
    public static Uri createTempUri(Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
