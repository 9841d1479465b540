/*
 * Base for rows that only display a fixed string: it stores the value given at construction, turns
 * clicks into no-ops, and does nothing on destroy.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.view.View;

import com.mm.android.devicemodule.contract2.ProgressContract;

public abstract class StringSettingPresenter<T extends ProgressContract.View2> extends BaseSettingPresenter<T> {
    protected String value;

    public StringSettingPresenter(T view,String value) {
        super(view);
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        // 此类不需要响应点击事件
    }

    @Override
    public void onDestroy() {

    }
}
