/*
 * Setting row with no behaviour of its own. It uses the given item as its view model, loads
 * nothing and releases nothing.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import com.mm.android.devicemodule.contract2.ProgressContract;

public class NoOpPresenter<T extends ProgressContract.View2> extends BaseSettingPresenter<T> {

    public NoOpPresenter(T view, SettingItemBuilder item) {
        super(view);
        this.viewModel = item;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onDestroy() {

    }
}
