package com.mm.android.mobilecommon.base.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

/**
 * Fragment of an MVP screen: creates its presenter (initPresenter) in onCreate and hands it the
 * host's intent together with the fragment's arguments, sets up its views (initView, initData)
 * once they exist, and releases the presenter when destroyed.
 */
public class BaseMvpFragment<T extends PresenterContract> extends BaseFragment implements BaseView {
    protected T mPresenter;
    /**
     * Subclasses set either field in initPresenter; the other is made to point at the same
     * presenter.
     */
    protected T presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
        if (mPresenter == null) {
            mPresenter = presenter;
        } else if (presenter == null) {
            presenter = mPresenter;
        }
        if (mPresenter != null && getActivity() != null && handsIntentOnCreate()) {
            Intent intent = new Intent(getActivity().getIntent());
            if (getArguments() != null) {
                intent.putExtras(getArguments());
            }
            mPresenter.onNewIntent(intent);
        }
    }

    /**
     * Whether onCreate hands the intent to the presenter; a page that hands it over itself once its
     * views exist (in initData) returns false.
     */
    protected boolean handsIntentOnCreate() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unInit();
    }

    protected void initView(View view) {
    }

    protected void initData() {
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public boolean isViewActive() {
        return isAdded() && !isDetached() && getActivity() != null && !getActivity().isFinishing();
    }

    @Override
    public void showToastInfo(String message) {
        toast(message);
    }

    @Override
    public void showToastInfo(int msgId) {
        toast(msgId);
    }

    @Override
    public void showProgressDialog() {
        super.showProgressDialog();
    }

    @Override
    public void cancelProgressDialog() {
        super.cancelProgressDialog();
    }

    @Override
    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
    }

    /**
     * Releases the presenter; called when the fragment is destroyed.
     */
    @Override
    public void unInit() {
        if (mPresenter != null) {
            mPresenter.unInit();
        }
    }

    @Override
    public Context getContextInfo() {
        return getContext();
    }
}
