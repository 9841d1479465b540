package com.mm.android.mobilecommon.photo.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/** The intents that take a photo with the camera or pick one from the gallery. */
public class PhotoIntents {
    private PhotoIntents() {
    }

    /** Takes a photo and writes it to output. */
    public static Intent captureIntent(Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** Picks an image; the result's data is its uri. */
    public static Intent galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }
}
