package com.mm.android.mobilecommon.base;

import androidx.annotation.NonNull;

/**
 * A page that passes activity results on to the listeners subscribed to it.
 */
public interface ActResultObservable {
    void subscribe(@NonNull ActResultListener listener);

    void unsubscribe(@NonNull ActResultListener listener);
}
