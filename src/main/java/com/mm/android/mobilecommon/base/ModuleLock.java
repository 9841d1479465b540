package com.mm.android.mobilecommon.base;

import android.content.Context;

/**
 * Base of the module providers: keeps the application context given to init. The class object is
 * also the lock the providers use for their lazily built singletons.
 */
public class ModuleLock {
    protected Context context;

    public void init(Context context) {
        this.context = context;
    }

    public void release() {
    }
}
