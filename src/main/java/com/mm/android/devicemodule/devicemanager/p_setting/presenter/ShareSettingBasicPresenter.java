/*
 * Presents a setting row built on StringSettingPresenter, using an item builder and default label
 * passed in by the caller; loadData fetches nothing.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import com.mm.android.devicemodule.contract2.ProgressContract;

public class ShareSettingBasicPresenter<T extends ProgressContract.View2>  extends StringSettingPresenter<T> {
    public ShareSettingBasicPresenter(T view, SettingItemBuilder viewModel, String defaultLabel) {
        super(view, defaultLabel);
        this.viewModel = viewModel;
    }

    @Override
    public void loadData() {
    }
}
