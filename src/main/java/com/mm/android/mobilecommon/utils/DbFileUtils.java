/*
 * Renames database and other files on disk and tests file names for an MP4 marker. Database names
 * are first resolved to their paths in the app's database directory, then moved with a rename that
 * replaces any existing target.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;

import java.io.File;

public class DbFileUtils {

    private static File getDatabaseFile(Context context, String dbname) {
        // Resolving through the application context gives the same database directory whatever
        // kind of context the caller passes; the file need not exist yet.
        Context appContext = context.getApplicationContext();
        String dbPath = appContext.getDatabasePath(dbname).getPath();
        return new File(dbPath);
    }

    public static boolean isMp4File(String fileName) {
        // The test ignores case and accepts ".mp4" anywhere in the name, so "clip.MP4.part" also
        // returns true.
        if (fileName.toLowerCase().endsWith(".mp4")
                || fileName.toLowerCase().contains(".mp4")) {
            return true;
        }
        return false;
    }

    static public boolean renameFile(File src, File dest) {
        if (src.exists()) {
            // An existing destination is deleted before the rename, so if renameTo then fails the
            // old destination is already gone.
            if (dest.exists()) {
                dest.delete();
            }
            return src.renameTo(dest);
        }
        return false;
    }

    static public boolean renameDatabase(Context ctx, String srcName, String destName) {
        File src = getDatabaseFile(ctx, srcName);
        File dest = getDatabaseFile(ctx, destName);
        return renameFile(src, dest);
    }

}
