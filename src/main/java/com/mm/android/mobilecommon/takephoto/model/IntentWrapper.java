package com.mm.android.mobilecommon.takephoto.model;

import android.content.Intent;

/** An intent to start for a result, with its request code. */
public class IntentWrapper {
    private final Intent intent;
    private final int requestCode;

    public IntentWrapper(Intent intent, int requestCode) {
        this.intent = intent;
        this.requestCode = requestCode;
    }

    public Intent getIntent() {
        return intent;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
