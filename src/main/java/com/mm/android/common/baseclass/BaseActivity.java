/*
 * Adds its own dialog, loading, toast, status-bar and swipe-back handling on top of
 * BaseFragmentActivity, and keeps that state in its own fields rather than the parent's. onCreate
 * lets the parent finish its setup first. It then injects views, checks storage permission and
 * applies the immersion and swipe-back settings chosen by the isImmersionEnabled and
 * isSwipeEnabled hooks. The window-detached flag set in onDetachedFromWindow is what
 * hideProgressDialog consults, so the loading dialog is not dismissed once the window is gone.
 * Toasts are posted to the UI thread and dropped if the activity is finishing.
 */
package com.mm.android.common.baseclass;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.core.common.base.R;
import app.ui.inject.ViewInjector;
import app.util.ViewUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.mm.android.common.customview.LCDialog;
import com.mm.android.common.customview.LoadingDialog;
import com.mm.android.mobilecommon.base.AppManager;
import com.mm.android.mobilecommon.eventbus.event.IntStringPair;
import com.mm.android.mobilecommon.helper.PageHelperKt;
import com.mm.android.mobilecommon.utils.CommonUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.ToastUtils;
import com.mm.android.swipe.SwipeBackLayout2;
import com.mm.android.swipe.SwipeBackHelper;
import com.mm.android.swipe.consumer.ActivitySlidingBackConsumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends BaseFragmentActivity {
    private static final String PAGE_PREFIX = "page_";

    /**
     * Latest confirm or message dialog; each show method overwrites it with a new dialog.
     */
    private LCDialog alertDialog2;
    /**
     * Assigned only by setStatusBarColor, on its first call.
     */
    private ImmersionBar immersionBar2;
    /**
     * Swipe-back wrapper built by initSwipeBack2 or, on first need, by setSwipeEnabled.
     */
    private SwipeBackLayout2 swipeBackLayout2;
    private String pageName = null;
    /**
     * Loading dialog used by showLoading and hideProgressDialog; it is separate from the parent's
     * progressDialog.
     */
    private LoadingDialog progressDialog2 = null;
    private boolean detached2 = false;

    /**
     * Runs only when isImmersionEnabled returns true, which this class's override does not. A
     * non-zero getStatusBarColor gives a colored bar with fitsSystemWindows, so content sits below
     * it. Zero gives a transparent bar, and init() applies either choice.
     */
    private void initImmersionBar() {
        if (isImmersionEnabled()) {
            if (getStatusBarColor() != 0) {
                immersionBar2.statusBarColor(getStatusBarColor()).fitsSystemWindows(true);
            } else {
                immersionBar2.transparentStatusBar();
            }
            immersionBar2.init();
        }
    }

    /**
     * Wraps the activity with move factor 1 and edge size 0, and keeps the result for
     * setSwipeEnabled. The consumer is passed through
     * PageHelperKt.compatIfPreviousIsFlutterActivity before it is added.
     */
    private void initSwipeBack2() {
        if (isSwipeEnabled()) {
            swipeBackLayout2 = SwipeBackHelper.wrap(this).reset()
                .addOptions(PageHelperKt.compatIfPreviousIsFlutterActivity(new ActivitySlidingBackConsumer(this)))
                .setMoveFactor(1f)
                .enable()
                .setEdgeSize(0)
                .asType(ActivitySlidingBackConsumer.class);
        }
    }

    /**
     * Only reports a missing write-external-storage permission to AppManager and requests nothing.
     * The parent's onCreate also dispatches to this override.
     */
    @Override
    protected void checkStoragePermission() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            AppManager.getInstance().onStoragePermissionMissing();
        }
    }

    /**
     * Returns a color resource id, not a literal color; because it is non-zero, initImmersionBar
     * would take the colored branch.
     */
    @Override
    protected int getStatusBarColor() {
        return R.color.status_bar_default;
    }

    /**
     * Uses the content view's window token, so the keyboard hides whichever view holds focus. It
     * acts when the input method manager is active or any view has focus.
     */
    @Override
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() || getCurrentFocus() != null) {
            View view = findViewById(android.R.id.content);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean isDetached() {
        return detached2;
    }

    @Override
    protected boolean isImmersionEnabled() {
        return false;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    /**
     * Builds the wrapper on demand, so swiping can be turned on even if isSwipeEnabled returned
     * false in onCreate.
     */
    @Override
    public void setSwipeEnabled(boolean enabled) {
        if (swipeBackLayout2 == null) {
            swipeBackLayout2 = SwipeBackHelper.wrap(this).reset().addOptions(PageHelperKt.compatIfPreviousIsFlutterActivity(new ActivitySlidingBackConsumer(this))).setMoveFactor(1f).enable().setEdgeSize(0).asType(ActivitySlidingBackConsumer.class);
        }
        if (!enabled) {
            swipeBackLayout2.disableSwipe();
        } else {
            swipeBackLayout2.enableSwipe();
        }
    }

    @Override
    protected void setStatusBarColor(int color) {
        if (immersionBar2 == null) {
            immersionBar2 = ImmersionBar.with(this);
        }
        immersionBar2.statusBarColor(color).init();
    }

    /**
     * A null context shows nothing. Only the confirm button reports clicks; the cancel button gets
     * a null listener, and tapping outside cancels.
     */
    @Override
    public void showConfirmDialog(Activity context, String cancelText, String confirmText, String content, LCDialog.DialogClickListener onDialogClickListener) {
        if (context == null) {
            return;
        }

        alertDialog2 = new LCDialog(context, R.style.common_dialog_style);
        alertDialog2.setContent(content).setOutsideCancelable(true).setConfirmButton(confirmText, onDialogClickListener).setCancelButton(cancelText, null).show();
    }

    /**
     * The only button is the cancel button, carrying the given label and listener; title becomes
     * the body text.
     */
    @Override
    public void showMessageDialog(Activity context, String clickShow, String title, LCDialog.DialogClickListener onDialogClickListener) {
        if (context == null) {
            return;
        }

        alertDialog2 = new LCDialog(context, R.style.common_dialog_style);
        alertDialog2.setContent(title).setSingleButton().setCancelButton(clickShow, onDialogClickListener).show();
    }

    /**
     * Posted to the UI thread, so callers may be on any thread, and skipped if the activity is
     * finishing by then. With a 1920 px screen the offset is 1920 / 4 * 3 = 1440 px from the top,
     * and "Saved" with count 3 shows "Saved(3)".
     */
    @Override
    public void showToastWithCount(final String message, final int arrayLength) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing())
                    return;

                ToastUtils.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, ScreenUtils.getScreenHeight(getApplicationContext()) / 4 * 3);
                ToastUtils.setBgColor(0xFF000000);
                ToastUtils.setMsgColor(0xFFFFFFFF);
                ToastUtils.showShort(message + "(" + arrayLength + ")");
            }
        });
    }

    public boolean isProgressShowing() {
        return progressDialog2 != null && progressDialog2.isShowing();
    }

    /**
     * Like showConfirmDialog, but the same listener receives clicks from both the confirm and the
     * cancel button.
     */
    public void showConfirmDialogWithCallback(Activity context, String cancelText, String confirmText, String content, LCDialog.DialogClickListener dialogClickListener) {
        if (context == null) {
            return;
        }

        alertDialog2 = new LCDialog(context, R.style.common_dialog_style);
        alertDialog2.setContent(content).setOutsideCancelable(true).setConfirmButton(confirmText, dialogClickListener).setCancelButton(cancelText, dialogClickListener).show();
    }

    /**
     * Reuses one LoadingDialog. A call while it is showing returns early, so the visible dialog
     * keeps its old cancelable flag.
     */
    public void showLoading(boolean cancelable) {
        if (progressDialog2 == null) {
            progressDialog2 = new LoadingDialog(this);
        } else if (progressDialog2.isShowing()) {
            return;
        }

        progressDialog2.setCancelable(cancelable);
        progressDialog2.show();
    }

    @Override
    public void showToastRes(int message) {
        showToast(getString(message));
    }

    /**
     * After the window detaches the dialog is only forgotten, not dismissed. Otherwise a visible
     * dialog is dismissed and released, and a hidden one is kept. This acts on progressDialog2
     * only, yet the parent's onDestroy and hidePageLoading also reach this override.
     */
    @Override
    public void hideProgressDialog() {
        if (detached2) {
            progressDialog2 = null;
            return;
        }
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            progressDialog2.dismiss();
            progressDialog2 = null;
        }
    }

    /**
     * super.onCreate runs the parent's setup, including its authorization check. The steps below
     * run even when that check made the parent return early, and the view injection and storage
     * check repeat the parent's own calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewInjector.inject(this, ViewUtils.getContentRoot(this));

        LogUtils.debug("TAG", "ActivityManager activity 数量" + AppManager.getInstance().getActivityCount());
        checkStoragePermission();

        initImmersionBar();
        initSwipeBack2();
    }

    /**
     * Parent teardown runs first; removing the activity from AppManager repeats what the parent's
     * onDestroy already did.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideSoftKeyboard();
        AppManager.getInstance().removeActivity(this);
    }

    /**
     * super also sets the parent's own detached flag.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached2 = true;
    }

    /**
     * Delivered on the posting thread, since no thread mode is set. A non-null event shows the
     * error dialog for its code.
     */
    @Override
    @Subscribe
    public void onLoginOutEvent(IntStringPair event) {
        if (null != event) {
            CommonUtils.showErrorDialog(this, getSupportFragmentManager(), event.getCode());
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventPayload payload) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Built once per instance: a local class name of "ui.HomeActivity" gives
     * "page_ui.HomeActivity".
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (pageName == null)
            pageName = PAGE_PREFIX + getLocalClassName();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void showToast(int message, int arrayLength) {
        showToastWithCount(getString(message), arrayLength);
    }

    /**
     * Same placement and colors as showToastWithCount, without the count suffix.
     */
    @Override
    public void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing())
                    return;

                ToastUtils.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, ScreenUtils.getScreenHeight(getApplicationContext()) / 4 * 3);
                ToastUtils.setBgColor(0xFF000000);
                ToastUtils.setMsgColor(0xFFFFFFFF);
                ToastUtils.showShort(message);
            }
        });
    }
}
