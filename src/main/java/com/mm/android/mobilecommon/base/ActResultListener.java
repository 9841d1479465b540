package com.mm.android.mobilecommon.base;

import android.content.Intent;

/**
 * Receives the result of an activity started for a result; getRequestCode names the request it
 * waits for (null: none).
 */
public interface ActResultListener {
    Integer getRequestCode();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
