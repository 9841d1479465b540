package com.mm.android.mobilecommon.base;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * An activity that passes the intents it gets through onNewIntent on to one observer.
 */
public interface ActivityHost {
    void setIntentListener(@NonNull ActNewIntentObserver subscriber);

    void removeIntentListener(@NonNull ActNewIntentObserver subscriber);

    @NonNull
    Context getActivityContext();
}
