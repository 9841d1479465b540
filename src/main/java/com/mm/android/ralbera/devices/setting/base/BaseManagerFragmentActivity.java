/*
 * Base for device-manager activities that show progress in a popup built from createProgressView,
 * and that can ask before quitting. initView stores the progress view; while it is null, show and
 * cancel fall through to BaseMvpFragmentActivity. Back presses check needsQuitConfirm and either
 * show a confirm dialog, whose confirm button finishes the activity, or run the normal back
 * handling.
 */
package com.mm.android.ralbera.devices.setting.base;

import android.view.View;

import com.mm.android.ralbera.devices.setting.popwindow.PopWindowFactory;
import com.mm.android.ralbera.share.views.popwindow.BasePopWindow;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragmentActivity;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;

/**
 * 设备管理Activity的基类
 */
public abstract class BaseManagerFragmentActivity<T extends PresenterContract> extends BaseMvpFragmentActivity<T> {

    private BasePopWindow progressPopup;
    private View progressView;
    private PopWindowFactory popWindowFactory;

    @Override
    public void onBackPressed() {
        if (needsQuitConfirm()) {
            showQuitConfirm();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initView() {
        this.progressView = createProgressView();
    }

    @Override
    public void showProgressDialog() {
        if (this.progressView == null) {
            super.showProgressDialog();
        } else {

            if (progressPopup != null) {
                progressPopup.dismiss();
            }
            if (popWindowFactory == null) popWindowFactory = new PopWindowFactory();
            // If showing throws, the stack trace is printed and progressPopup keeps the popup that
            // was dismissed just above, so a later cancel dismisses that popup again.
            try {
                this.progressPopup = popWindowFactory.showPopWindowRestoringDim(this, progressView);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void cancelProgressDialog() {
        // After the first popup, the field stays set until onDestroy, so cancels dismiss it
        // instead of calling super.
        if (this.progressPopup == null) {
            super.cancelProgressDialog();
        } else {
            progressPopup.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears both references so the popup and the factory are not held after destroy.
        if (this.progressPopup != null) {
            progressPopup.dismiss();
            progressPopup = null;
            popWindowFactory = null;
        }
    }

    private void showQuitConfirm() {
        //退出确认
        BaseDialogFragment alertDialog = new LCAlertDialog.Builder(BaseManagerFragmentActivity.this)
                .setTitleRes(R.string.common_msg_quit_confirm)
                .setRightButton(R.string.common_confirm, new LCAlertDialog.ButtonClickListener() {

            @Override
            public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                finish();
            }
        }).setLeftButton(R.string.common_cancel, null)
                        .build();
        // Shown with an empty tag; the left button is given no listener.
        alertDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Defaults to no confirmation; subclasses return true to get the quit dialog.
     */
    protected boolean needsQuitConfirm() {
        return false;
    }

    /**
     * 创建进度框所用的视图。
     */
    protected abstract View createProgressView();
}
