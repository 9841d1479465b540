/*
 * Gives activities the title-anchored progress popup, an optional exit confirmation on back, and a
 * helper for posting work to the main thread. initTitle takes the anchor from createTitleView and
 * registers for the title's save-enabled changes, which toggle swipe-back. onBackPressed shows the
 * confirmation dialog when shouldConfirmExit returns true, and only its positive button finishes
 * the activity. Otherwise the default back handling runs. The popup and its factory are released
 * in onDestroy.
 */
package com.mm.android.devicemodule.devicemanager.base;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.base.views.BasePopupWindow;
import com.mm.android.devicemodule.devicemanager.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragmentActivity;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.widget.CommonTitle;

public abstract class BaseManagerFragmentActivity<T extends PresenterContract> extends BaseMvpFragmentActivity<T> implements CommonTitle.OnTitleSaveEnabledListener {
    /**
     * Bound to the main looper, so runnables given to postToMainThread run on the UI thread
     * whichever thread calls it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private BasePopupWindow progressPopup;
    /**
     * Protected so subclasses can read or replace the anchor that showProgressDialog drops the
     * popup from.
     */
    protected View anchorView;
    private PopWindowFactory popWindowFactory;

    private void showExitConfirmDialog() {
        new LCAlertDialog.Builder(this)
                .setTitleRes(R.string.exitConfirmTitle)
                .setRightTextColor(R.color.exitDialogButtonColor)
                .setLeftTextColor(R.color.exitDialogButtonColor)
                .setRightButton(R.string.exitDialogPositive, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean checkState) {
                        finish();
                    }
                })
                .setLeftButton(R.string.exitDialogNegative, null)
                .build()
                .show(getSupportFragmentManager(), "");
    }

    @Override
    public void cancelProgressDialog() {
        if (progressPopup == null) {
            super.cancelProgressDialog();
        } else {
            progressPopup.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        if (shouldConfirmExit()) {
            showExitConfirmDialog();
        } else {
            super.onBackPressed();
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

    /**
     * Subclasses return true to route back presses through the exit dialog.
     */
    protected boolean shouldConfirmExit() {
        return false;
    }

    @Override
    public void showProgressDialog() {
        if (anchorView == null) {
            super.showProgressDialog();
        } else {
            if (progressPopup != null) {
                progressPopup.dismiss();
            }
            if (popWindowFactory == null) {
                popWindowFactory = new PopWindowFactory();
            }
            // A failure to show the popup is printed and swallowed, and progressPopup keeps its
            // previous value, either null or the popup dismissed just above.
            try {
                progressPopup = popWindowFactory.showDropDownPopup(this, anchorView);
            }catch (Exception e){
               e.printStackTrace();
            }

        }
    }

    public void postToMainThread(Runnable r) {
        mainHandler.post(r);
    }
}
