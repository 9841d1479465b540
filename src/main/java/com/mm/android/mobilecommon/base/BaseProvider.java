package com.mm.android.mobilecommon.base;

import android.content.Context;

/**
 * Base of the ARouter-provided services: keeps the context ARouter passes to init.
 */
public class BaseProvider implements IBaseProvider {
    protected Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
