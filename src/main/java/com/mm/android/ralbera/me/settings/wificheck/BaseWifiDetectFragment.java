package com.mm.android.ralbera.me.settings.wificheck;

import android.os.Bundle;
import android.view.View;

import com.mm.android.mobilecommon.base.BaseFragment;

/**
 * Base of the Wi-Fi check pages that listen for network broadcasts: once the page's view exists
 * it is set up by initView and then filled by initData.
 */
public abstract class BaseWifiDetectFragment extends BaseFragment {

    protected abstract void initData();

    protected abstract void initView(View view);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }
}
