package com.mm.android.mobilecommon.photo.util;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Files for photos taken with the camera. */
public class PhotoFiles {
    private PhotoFiles() {
    }

    /** A new file for a photo in dir (made when missing), named by the time, e.g. IMG_20240101_120000.jpg. */
    public static File createPhotoFile(Context context, String dir) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        return new File(folder, name);
    }
}
