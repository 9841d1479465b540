package com.mm.android.mobilecommon.photo.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.Locale;

/** Tells whether a picked or taken file is an image, by its MIME type. */
public class ImageTypeChecker {
    private ImageTypeChecker() {
    }

    /** The MIME type of the uri: the content resolver's for content uris, else by the file extension; null when unknown. */
    public static String getMimeType(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return context.getContentResolver().getType(uri);
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        return extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
    }

    public static boolean isImageType(Context context, String mimeType) {
        return mimeType != null && mimeType.startsWith("image/");
    }
}
