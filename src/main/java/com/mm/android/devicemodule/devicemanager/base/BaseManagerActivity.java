/*
 * Shows a progress popup dropped down from the title view in place of the inherited progress
 * dialog, and turns swipe-back off while the title's save action is enabled. initTitle stores
 * whatever createTitleView returns as the anchor. showProgressDialog and cancelProgressDialog use
 * the popup when an anchor or popup exists and fall back to the superclass otherwise. The popup
 * and its factory are released in onDestroy.
 */
package com.mm.android.devicemodule.devicemanager.base;

import android.view.View;

import com.mm.android.devicemodule.base.views.BasePopupWindow;
import com.mm.android.devicemodule.devicemanager.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragmentActivity;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.widget.CommonTitle;

public abstract class BaseManagerActivity<T extends PresenterContract> extends BaseMvpFragmentActivity<T> implements CommonTitle.OnTitleSaveEnabledListener {
    private View anchorView;
    private BasePopupWindow progressPopup;
    private PopWindowFactory popWindowFactory;


    @Override
    public void cancelProgressDialog() {
        // Once a popup has been shown, the field stays set after dismissal, so later cancels only
        // dismiss the popup and never reach the superclass dialog.
        if (progressPopup == null) {
            super.cancelProgressDialog();
        } else {
            progressPopup.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressPopup != null) {
            progressPopup.dismiss();
            progressPopup = null;
            popWindowFactory = null;
        }
    }

    @Override
    protected void initTitle() {
        View view = createTitleView();
        anchorView = view;
        if (view instanceof CommonTitle) {
            ((CommonTitle) view).setOnTitleSaveEnabledListener(this);
        }
    }

    @Override
    public void onTitleSaveEnabledChanged(boolean enabled) {
        setSwipeEnabled(!enabled);
    }

    protected abstract View createTitleView();

    @Override
    public void showProgressDialog() {
        // A null anchor, when createTitleView returned null, falls back to the inherited dialog.
        if (anchorView == null) {
            super.showProgressDialog();
        } else {
            // An earlier popup is dismissed first so a repeated call replaces it rather than
            // stacking a second one.
            if (progressPopup != null) {
                progressPopup.dismiss();
            }
            if (popWindowFactory == null) {
                popWindowFactory = new PopWindowFactory();
            }
            progressPopup = popWindowFactory.showDropDownPopup(this, anchorView);
        }
    }
}
