/*
 * Defines the LoadSir state page for a missing network: it inflates the no_internet_layout
 * resource, and onReloadEvent returns false without handling the reload itself.
 */
package com.mm.android.mobilecommon.loadsir;

import android.content.Context;
import android.view.View;

import com.kingja.loadsir.callback.Callback;
import com.mm.android.ralbera.R;

/**
 * 加载错误页面
 */
public class NoInternetCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.no_internet_layout;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }
}
