/*
 * Sets a page up in onCreate once an optional authorization checker from CommonModuleBridge
 * accepts it: EventBus registration, tracking in AppManager, an optional broadcast receiver, a
 * storage-permission check, ImmersionBar styling and swipe-back. onDestroy releases these again
 * after closing the last confirm dialog and the loading dialog. Subclasses tune it through
 * overridable hooks for the broadcast filter, status-bar color, immersion, swipe-back and received
 * broadcasts. As a PageHost it exposes one reusable LoadingDialog through showPageLoading and
 * hidePageLoading. Its toast helpers post to the UI thread and drop toasts once the activity is
 * finishing.
 */
package com.mm.android.common.baseclass;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.core.common.base.R;
import app.ui.inject.ViewInjector;
import app.util.ViewUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.mm.android.common.customview.LCDialog;
import com.mm.android.common.customview.LoadingDialog;
import com.mm.android.mobilecommon.CommonModuleBridge;
import com.mm.android.mobilecommon.base.AppManager;
import com.mm.android.mobilecommon.base.PageHost;
import com.mm.android.mobilecommon.base.PermissionPage;
import com.mm.android.mobilecommon.base.StorageProvider;
import com.mm.android.mobilecommon.eventbus.event.IntStringPair;
import com.mm.android.mobilecommon.helper.PageHelperKt;
import com.mm.android.mobilecommon.utils.CommonUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.ToastUtils;
import com.mm.android.swipe.SwipeBackLayout2;
import com.mm.android.swipe.SwipeBackHelper;
import com.mm.android.swipe.consumer.ActivitySlidingBackConsumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragmentActivity extends FragmentActivity implements PermissionPage, PageHost {
    /**
     * Created in onCreate only after the authorization check passes; setStatusBarColor and
     * setStatusBarDarkFont need it set.
     */
    ImmersionBar immersionBar;

    /**
     * Latest dialog from the show dialog methods; onRefresh dismisses it if it is still visible.
     */
    private LCDialog alertDialog;
    /**
     * Set when the window detaches; after that, hideProgressDialog forgets the dialog instead of
     * dismissing it.
     */
    private boolean detached = false;
    private LoadingDialog progressDialog = null;
    /**
     * Non-null only while registered, which keeps unregisterBroadcast from unregistering twice.
     */
    private BroadcastReceiver receiver = null;
    private SwipeBackLayout2 swipeBackLayout;

    /**
     * Wraps the activity (move factor 1, edge size 0) when isSwipeEnabled allows; setSwipeEnabled
     * builds the same wrapper if this did not run.
     */
    private void initSwipeBack() {
        if (isSwipeEnabled()) {
            swipeBackLayout = SwipeBackHelper.wrap(this).reset()
                    .addOptions(PageHelperKt.compatIfPreviousIsFlutterActivity(new ActivitySlidingBackConsumer(this)))
                    .setMoveFactor(1f)
                    .enable()
                    .setEdgeSize(0)
                    .asType(ActivitySlidingBackConsumer.class);
        }
    }

    /**
     * Does nothing unless isImmersionEnabled is overridden to return true, and relies on the
     * immersionBar that onCreate creates just before. A non-zero color gives a colored bar with
     * fitsSystemWindows; zero gives a transparent bar.
     */
    private void initImmersionBar() {
        if (isImmersionEnabled()) {
            if (getStatusBarColor() != 0) {
                immersionBar.statusBarColor(getStatusBarColor()).fitsSystemWindows(true);
            } else {
                immersionBar.transparentStatusBar();
            }
            immersionBar.init();
        }
    }

    /**
     * Registers only for a non-null filter with at least one action, and routes broadcasts to
     * onBroadcastReceived.
     */
    private void registerBroadcast() {
        IntentFilter filter = createBroadcastFilter();
        if (filter != null && filter.countActions() > 0) {
            receiver = new ActivityBroadcastForwarder();
            registerReceiver(receiver, filter);
        }
    }

    private void unregisterBroadcast() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * The boolean becomes the dialog's cancelable flag in showProgressDialog.
     */
    public void setOptionState(int message, boolean isLoading) {
        showProgressDialog(getString(message), isLoading);
    }

    /**
     * Only reports a missing write-external-storage permission to AppManager; it requests nothing.
     */
    protected void checkStoragePermission() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            AppManager.getInstance().onStoragePermissionMissing();
        }
    }

    protected IntentFilter createBroadcastFilter() {
        return null;
    }

    /**
     * Returns a color resource id; being non-zero, it selects the colored branch of
     * initImmersionBar.
     */
    protected int getStatusBarColor() {
        return R.color.status_bar_default;
    }

    /**
     * Uses the content view's window token, so the keyboard hides whichever view has focus.
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() || getCurrentFocus() != null) {
            View view = findViewById(android.R.id.content);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public boolean isDetached() {
        return detached;
    }

    protected boolean isImmersionEnabled() {
        return false;
    }

    protected boolean isSwipeEnabled() {
        return true;
    }

    /**
     * The activity is the lifecycle owner. TRUE shows a non-cancelable dialog with a null message;
     * FALSE or null hides it.
     */
    public void observeLoading(LiveData<Boolean> loading) {
        loading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@NonNull Boolean isLoading) {
                if (Boolean.TRUE.equals(isLoading)) {
                    showProgressDialog(null, false);
                } else {
                    hideProgressDialog();
                }
            }
        });
    }

    protected void onBroadcastReceived(Context context, Intent intent) {
    }

    /**
     * Dismisses the last confirm or message dialog if it is showing; onDestroy calls this so that
     * dialog does not stay open.
     */
    public void onRefresh() {
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
    }

    /**
     * Creates the wrapper on demand, so swiping can be turned on even when isSwipeEnabled returned
     * false at creation.
     */
    public void setSwipeEnabled(boolean enabled) {
        if (swipeBackLayout == null) {
            swipeBackLayout = SwipeBackHelper.wrap(this).reset().addOptions(PageHelperKt.compatIfPreviousIsFlutterActivity(new ActivitySlidingBackConsumer(this))).setMoveFactor(1f).enable().setEdgeSize(0).asType(ActivitySlidingBackConsumer.class);
        }
        if (!enabled) {
            swipeBackLayout.disableSwipe();
        } else {
            swipeBackLayout.enableSwipe();
        }
    }

    /**
     * Needs immersionBar, so call only after onCreate has passed the authorization check.
     */
    protected void setStatusBarDarkFont(boolean isDarkFont) {
        immersionBar.statusBarDarkFont(isDarkFont).init();
    }

    /**
     * Applies the color at once through init(); immersionBar must already exist.
     */
    protected void setStatusBarColor(int color) {
        immersionBar.statusBarColor(color).init();
    }

    /**
     * A null activity shows nothing. Only the confirm button reports to the listener, the cancel
     * button has none, and tapping outside cancels.
     */
    public void showConfirmDialog(Activity activity, String cancelString, String clickString, String showString, LCDialog.DialogClickListener dialogClickListener) {
        if (activity == null) {
            return;
        }
        alertDialog = new LCDialog(activity, R.style.common_dialog_style);
        alertDialog.setContent(showString).setOutsideCancelable(true).setConfirmButton(clickString, dialogClickListener)
                .setCancelButton(cancelString, null).show();
    }

    /**
     * Same as showConfirmDialog, but style is passed as an extra LCDialog constructor argument.
     */
    public void showConfirmDialogWithStyle(Activity activity, String cancelString, String clickString, String showString, int style, LCDialog.DialogClickListener dialogClickListener) {
        if (activity == null) {
            return;
        }
        alertDialog = new LCDialog(activity, R.style.common_dialog_style, style);
        alertDialog.setContent(showString).setOutsideCancelable(true).setConfirmButton(clickString, dialogClickListener)
                .setCancelButton(cancelString, null).show();
    }

    /**
     * One-button dialog whose only button is the cancel button, with the given label and listener.
     */
    public void showMessageDialog(Activity activity, String clickShow, String showString, LCDialog.DialogClickListener dialogClickListener) {
        if (activity == null) {
            return;
        }

        alertDialog = new LCDialog(activity, R.style.common_dialog_style);
        alertDialog.setContent(showString).setSingleButton().setCancelButton(clickShow, dialogClickListener).show();
    }

    /**
     * Posted to the UI thread and skipped if the activity is finishing by then. A 1600 px screen
     * puts the toast 1600 / 4 * 3 = 1200 px from the top, with text shown as "text(count)".
     */
    public void showToastWithCount(final String message, final int arrayLength) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;

                ToastUtils.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, ScreenUtils.getScreenHeight(getApplicationContext()) / 4 * 3);
                ToastUtils.setBgColor(0xFF000000);
                ToastUtils.setMsgColor(0xFFFFFFFF);
                ToastUtils.showShort(message + "(" + arrayLength + ")");
            }
        });
    }

    public void showToastRes(int message) {
        showToast(getString(message));
    }

    /**
     * After the window detaches the dialog is only forgotten. Otherwise a visible dialog is
     * dismissed and released, and a hidden one stays for reuse.
     */
    public void hideProgressDialog() {
        if (detached) {
            progressDialog = null;
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void hidePageLoading() {
        hideProgressDialog();
    }

    /**
     * Every page returns the shared StorageProvider.Default instance.
     */
    @Override
    @NonNull
    public StorageProvider getStatusBarConfig() {
        return StorageProvider.Default.INSTANCE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View injection runs before the authorization check, so it also happens for a rejected
        // page.
        ViewInjector.inject(this, ViewUtils.getContentRoot(this));

        // Stop setting up the page when the registered checker rejects it
        CommonModuleBridge bridge = CommonModuleBridge.INSTANCE;
        if (bridge.getAuthorizationChecker() != null) {
            if (!bridge.getAuthorizationChecker().check(this))
                return;
        }
        // Everything from here on is skipped for a rejected page, including EventBus registration
        // and creating immersionBar.
        EventBus.getDefault().register(this);
        AppManager.getInstance().addActivity(this);
        LogUtils.debug("TAG", "ActivityManager activity 数量" + AppManager.getInstance().getActivityCount());
        registerBroadcast();
        checkStoragePermission();
        // Must precede initImmersionBar, which uses this instance.
        immersionBar = ImmersionBar.with(this);
        initImmersionBar();
        initSwipeBack();
    }

    @Override
    protected void onDestroy() {
        // Dialogs are closed before the receiver, the AppManager entry and the EventBus
        // registration are released.
        super.onDestroy();
        onRefresh();
        hideProgressDialog();
        unregisterBroadcast();
        hideSoftKeyboard();
        AppManager.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Marks the window as gone, so later hideProgressDialog calls do not dismiss.
        detached = true;
    }

    /**
     * Delivered on the posting thread, since no thread mode is set. A non-null event shows the
     * error dialog for its code.
     */
    @Subscribe
    public void onLoginOutEvent(IntStringPair event) {
        if (null != event) {
            CommonUtils.showErrorDialog(this, getSupportFragmentManager(), event.getCode());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventPayload payload) {
    }

    /**
     * Same dialog as observeLoading shows: null text, not cancelable.
     */
    @Override
    public void showPageLoading() {
        showProgressDialog(null, false);
    }

    @Override
    @NonNull
    public Context getPageContext() {
        return this;
    }

    /**
     * Reuses one dialog: a new one shows its default text, and a hidden one gets message set
     * first. A call while one is showing returns unchanged, and isloading is the cancelable flag.
     */
    public void showProgressDialog(String message, boolean isloading) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        } else if (progressDialog.isShowing()) {
            return;
        } else {
            progressDialog.setLoadingText(message);
        }

        progressDialog.setCancelable(isloading);
        progressDialog.show();
    }

    public void showToast(int message, int arrayLength) {
        showToastWithCount(getString(message), arrayLength);
    }

    public void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;

                ToastUtils.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, ScreenUtils.getScreenHeight(getApplicationContext()) / 4 * 3);
                ToastUtils.setBgColor(0xFF000000);
                ToastUtils.setMsgColor(0xFFFFFFFF);
                ToastUtils.showShort(message);
            }
        });
    }

    /**
     * Forwards each received broadcast to the overridable onBroadcastReceived.
     */
    private class ActivityBroadcastForwarder extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadcastReceived(context, intent);
        }
    }
}
