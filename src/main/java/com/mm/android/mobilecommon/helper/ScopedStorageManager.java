package com.mm.android.mobilecommon.helper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files the app keeps and files it hands to the user's gallery. From Android 10 on (scoped
 * storage) the app writes only its own folder and publishes pictures and videos through
 * MediaStore; before that it writes the public folders directly.
 */
public class ScopedStorageManager {

    private static final String ALBUM = "Ralbera";

    private ScopedStorageManager() {
    }

    public static boolean isScopedStorageEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** The app's own storage root: its external files folder, else its internal files folder. */
    public static File getRootDir() {
        Context context = Utils.getApp();
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    /** Saves the bitmap as a JPEG picture in the gallery; true if it was written. */
    public static boolean saveBitmap(Bitmap bitmap, String fileName) {
        if (bitmap == null || TextUtils.isEmpty(fileName)) {
            return false;
        }
        Context context = Utils.getApp();
        try {
            if (isScopedStorageEnabled()) {
                Uri uri = insertMedia(context, false, fileName, "image/jpeg");
                if (uri == null) {
                    return false;
                }
                try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                    return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            }
            File file = new File(publicDir(false), fileName);
            try (OutputStream out = new FileOutputStream(file)) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies a picture or video file of the app into the gallery; true if it was copied. */
    public static boolean exportToPublicStorage(Context context, boolean isVideo, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File source = new File(path.startsWith("file://") ? path.substring("file://".length()) : path);
        if (!source.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(source)) {
            if (isScopedStorageEnabled()) {
                Uri uri = insertMedia(context, isVideo, source.getName(), isVideo ? "video/mp4" : "image/jpeg");
                if (uri == null) {
                    return false;
                }
                try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                    return out != null && copy(in, out);
                }
            }
            try (OutputStream out = new FileOutputStream(new File(publicDir(isVideo), source.getName()))) {
                return copy(in, out);
            }
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean exportMediaFile(Activity activity, boolean isVideo, String path) {
        return exportToPublicStorage(activity, isVideo, path);
    }

    private static Uri insertMedia(Context context, boolean isVideo, String name, String mimeType) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                (isVideo ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES) + File.separator + ALBUM);
        ContentResolver resolver = context.getContentResolver();
        Uri collection = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        return resolver.insert(collection, values);
    }

    private static File publicDir(boolean isVideo) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(
                isVideo ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES), ALBUM);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static boolean copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        out.flush();
        return true;
    }
}
