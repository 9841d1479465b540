package com.mm.android.mobilecommon.base.mvp;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.ralbera.R;

/**
 * Activity of an MVP screen. onCreate sets the layout (initLayout), creates the presenter
 * (initPresenter), then sets up the title (initTitle), the views (initView) and the data
 * (initData, where subclasses hand the intent to the presenter). The presenter is released when
 * the activity is destroyed.
 */
public class BaseMvpFragmentActivity<T extends PresenterContract> extends BaseFragmentActivity implements BaseView {
    protected T mPresenter;
    /**
     * Subclasses set either field in initPresenter; the other is made to point at the same
     * presenter.
     */
    protected T presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initPresenter();
        if (mPresenter == null) {
            mPresenter = presenter;
        } else if (presenter == null) {
            presenter = mPresenter;
        }
        initTitle();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unInit();
    }

    protected void initLayout() {
    }

    protected void initTitle() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public boolean isViewActive() {
        return !isFinishing() && !isPageDestroyed();
    }

    @Override
    public void showToastInfo(String message) {
        showToastText(message);
    }

    @Override
    public void showToastInfo(int msgId) {
        showToastRes(msgId);
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog(R.layout.dialog_loading);
    }

    @Override
    public void cancelProgressDialog() {
        super.cancelProgressDialog();
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
    }

    /**
     * Releases the presenter; called when the activity is destroyed.
     */
    @Override
    public void unInit() {
        if (mPresenter != null) {
            mPresenter.unInit();
        }
    }

    @NonNull
    @Override
    public Context getContextInfo() {
        return this;
    }
}
