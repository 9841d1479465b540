package com.mm.android.mobilecommon.base;

import android.content.Intent;

/**
 * Receives the intents an activity gets through onNewIntent.
 */
public interface ActNewIntentObserver {
    void onNewIntent(Intent intent);
}
