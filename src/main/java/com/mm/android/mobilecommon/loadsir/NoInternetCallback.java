package com.mm.android.mobilecommon.loadsir;

import android.content.Context;
import android.view.View;

import com.kingja.loadsir.callback.Callback;
import com.mm.android.mobilecommon.ResourceIds;

/**
 * 加载错误页面
 */
public class NoInternetCallback extends Callback {

    @Override
    protected int onCreateView() {
        // The layout comes from ResourceIds rather than a direct R reference.
        return ResourceIds.LayoutIds.no_internet_layout;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        // Returning false means this page does not consume the reload tap itself.
        return false;
    }
}
