/*
 * Base activity that, once an optional authorization check passes in onCreate, sets up a progress
 * dialog, an optional broadcast receiver, registration with AppManager, an EventBus subscription,
 * a storage permission check, an optional status bar style and swipe-back. It keeps lists of
 * BaseFragments and BaseDialogFragments that register themselves, named HandlerProviders, and one
 * result listener and one new-intent listener to which onActivityResult and onNewIntent are
 * forwarded. startActivity, startActivityFromFragment, startActivityForResultWithAnim and finish
 * add open and close transition animations. onDestroy marks the page destroyed and releases the
 * receiver, dialog, AppManager entry, EventBus subscription and handlers.
 */
package com.mm.android.mobilecommon.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.gyf.immersionbar.ImmersionBar;
import com.mm.android.mobilecommon.CommonModuleBridge;
import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.IntStringPair;
import com.mm.android.mobilecommon.helper.PageHelperKt;
import com.mm.android.mobilecommon.animation.LoadingAnimatorFactory;
import com.mm.android.mobilecommon.utils.CommonUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ToastHelper;
import com.mm.android.mobilecommon.utils.ToastUtils;
import com.mm.android.swipe.SwipeBackHelper;
import com.mm.android.swipe.SwipeBackLayout2;
import com.mm.android.swipe.consumer.ActivitySlidingBackConsumer;
import com.mm.android.swipe.listener.SwipeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragmentActivity extends FragmentActivity implements ActivityHost, PermissionPage {
    private final List<BaseFragment> fragments = new ArrayList<>();
    private final List<BaseDialogFragment> dialogFragments = new ArrayList<>();
    /**
     * Concurrent map, so handlers may be added or looked up from other threads; cleared in
     * onDestroy.
     */
    private final Map<String, HandlerProvider> handlers = new ConcurrentHashMap<>();
    protected Context context;
    /**
     * The last centered toast, cancelled before a new one is shown so toasts do not queue up.
     */
    private ToastHelper.ToastHandle toast;
    private SwipeBackLayout2 swipeHelper;
    private ImmersionBar immersionBar;
    /**
     * Set in onDestroy and read through isPageDestroyed.
     */
    private boolean destroyed = false;
    private ProgressDialog progressDialog;
    private BroadcastReceiver broadcastReceiver = null;
    protected ActNewIntentObserver intentListener;
    /**
     * A single listener; setting a new one replaces the old one.
     */
    private ActResultListener resultListener;

    /**
     * The consumer gets the optional listener from createSwipeConfig, may be replaced by
     * compatIfPreviousIsFlutterActivity, and is then attached to this activity with move factor
     * 1.0 and edge size 0.
     */
    private SwipeBackLayout2 createSwipeHelper() {
        ActivitySlidingBackConsumer swipeBackOptions = new ActivitySlidingBackConsumer(this);
        SwipeListener swipeConfig = this.createSwipeConfig();
        if (swipeConfig != null) {
            swipeBackOptions.addSwipeListener(swipeConfig);
        }

        swipeBackOptions = PageHelperKt.compatIfPreviousIsFlutterActivity(swipeBackOptions);
        return SwipeBackHelper.wrap(this).reset().addOptions(swipeBackOptions).setMoveFactor(1.0F).enable().setEdgeSize(0).asType(ActivitySlidingBackConsumer.class);
    }

    /**
     * Does nothing unless a subclass enables the status bar; a non-zero color gives a colored bar
     * fitting system windows, zero a transparent bar, and init applies the choice. Needs
     * immersionBar, so it runs after it is created in onCreate.
     */
    private void setupImmersionBar() {
        if (this.isStatusBarEnabled()) {
            if (this.getStatusBarColor() != 0) {
                this.immersionBar.statusBarColor(getStatusBarColor()).fitsSystemWindows(true);
            } else {
                immersionBar.transparentStatusBar();
            }
            immersionBar.init();
        }

    }

    /**
     * By default isSwipeEnabled returns isSlideBack, which is true, so every subclass gets
     * swipe-back unless it overrides one of them.
     */
    private void setupSwipe() {
        if (this.isSwipeEnabled()) {
            this.swipeHelper = this.createSwipeHelper();
        }

    }

    /**
     * Registration happens only when createBroadCast returns a filter with at least one action.
     */
    private void registerBroadCast() {
        IntentFilter intentFilter = this.createBroadCast();
        if (intentFilter != null && intentFilter.countActions() > 0) {
            this.broadcastReceiver = new ActivityReceiver();
            this.registerReceiver(this.broadcastReceiver, intentFilter);
        }

    }

    private void unRegisterBroadCast() {
        if (this.broadcastReceiver != null) {
            this.unregisterReceiver(this.broadcastReceiver);
        }

    }

    /**
     * Synchronized and checked with contains, so a dialog fragment is listed at most once even if
     * added from several threads.
     */
    protected synchronized void addDialogFragment(BaseDialogFragment fragment) {
        if (!this.dialogFragments.contains(fragment)) {
            this.dialogFragments.add(fragment);
        }

    }

    protected synchronized void addFragment(BaseFragment fragment) {
        if (!this.fragments.contains(fragment)) {
            this.fragments.add(fragment);
        }

    }

    /**
     * A second provider with the same name replaces the first; the provider's handler is returned
     * for immediate use.
     */
    protected Handler registerHandler(String name, HandlerProvider handlerProvider) {
        this.handlers.put(name, handlerProvider);
        return handlerProvider.getHandler();
    }

    @Override
    public void setIntentListener(@NonNull ActNewIntentObserver subscriber) {
        this.intentListener = subscriber;
    }

    protected void cancelProgressDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }

    }

    /**
     * Called from onCreate; subclasses can override it to change or skip the check.
     */
    protected void requestStoragePermission() {
        this.checkStoragePermission();
    }

    /**
     * A page that must come back to itself after the permission is granted passes its path and
     * intent (buildPageHelper).
     */
    protected void checkStoragePermission() {
        this.checkStoragePermission(null);
    }

    protected IntentFilter createBroadCast() {
        return null;
    }

    protected SwipeListener createSwipeConfig() {
        return null;
    }

    public ActResultListener getResultListener() {
        return this.resultListener;
    }

    /**
     * Returns the internal list itself; the lock covers only this call, not a caller's later
     * iteration.
     */
    public synchronized List<BaseFragment> getFragments() {
        return this.fragments;
    }

    public synchronized List<BaseDialogFragment> getDialogFragments() {
        return this.dialogFragments;
    }

    protected HandlerProvider getHandler(String name) {
        return this.handlers.get(name);
    }

    protected int getStatusBarColor() {
        return R.color.status_bar;
    }

    /**
     * Returns the view as the type the caller expects; a cast error is logged and rethrown.
     */
    protected final <E extends View> E getView(int id) {
        try {
            return this.findViewById(id);
        } catch (ClassCastException e) {
            LogUtils.e("getView", "Cloud not cast view to concrete class.", e);
            throw e;
        }
    }

    /**
     * Does not ask for the permission itself; when it is missing, AppManager is told through
     * onStoragePermissionMissing.
     */
    public void checkStoragePermission(Bundle savedInstanceState) {
        if (!this.hasStoragePermission()) {
            AppManager.getInstance().onStoragePermissionMissing();
        }

    }

    protected boolean hasStoragePermission() {
        // Checks only WRITE_EXTERNAL_STORAGE through ContextCompat.
        return androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    protected void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // The decor view's window token is used, so the keyboard hides whichever view has
            // focus.
            inputMethodManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }

    }

    public boolean isPageDestroyed() {
        return this.destroyed;
    }

    protected boolean isStatusBarEnabled() {
        return false;
    }

    protected boolean isSwipeEnabled() {
        return isSlideBack();
    }

    protected boolean isSlideBack() {
        return true;
    }

    protected void dismissProgressDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

    }

    /**
     * With this activity as lifecycle owner, true shows dialog_loading, and false or null
     * dismisses the dialog.
     */
    public void observeLoading(LiveData<Boolean> loadingLiveData) {
        loadingLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean loading) {
                if (Boolean.TRUE.equals(loading)) {
                    showProgressDialog(R.layout.dialog_loading);
                } else {
                    dismissProgressDialog();
                }
            }
        });
    }

    protected void onReceive(Context context, Intent intent) {
    }

    protected void showToastRes(int resourceId) {
        String text;
        try {
            // A resource id that does not resolve is logged and turned into an empty text instead
            // of throwing.
            text = this.getString(resourceId);
        } catch (Resources.NotFoundException e) {
            LogUtils.debug("toast", "resource id not found!!!");
            text = "";
        }

        this.showToastText(text);
    }

    public void clearResultListener() {
        this.resultListener = null;
    }

    protected synchronized void removeDialogFragment(BaseDialogFragment fragment) {
        if (this.dialogFragments.contains(fragment)) {
            this.dialogFragments.remove(fragment);
        }

    }

    protected synchronized void removeFragment(BaseFragment fragment) {
        if (this.fragments.contains(fragment)) {
            this.fragments.remove(fragment);
        }

    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.close_enter, R.anim.close_exit);
    }

    public void clearIntentListener() {
        this.intentListener = null;
    }

    protected void showToastText(String text) {
        // No toast is shown once the activity is finishing.
        if (this.isFinishing()) {
            return;
        }
        ToastUtils.showText(text);
    }

    public void setResultListener(ActResultListener listener) {
        this.resultListener = listener;
    }

    protected void setProgressDialogCancelable(boolean cancelable) {
        if (this.progressDialog != null) {
            this.progressDialog.setCancelable(cancelable);
        }

    }

    /**
     * Builds the swipe helper on first use, so swipe-back can be turned on later even when
     * isSwipeEnabled was false in onCreate.
     */
    public void setSwipeEnabled(boolean enable) {
        if (this.swipeHelper == null) {
            this.swipeHelper = this.createSwipeHelper();
        }

        if (!enable) {
            this.swipeHelper.disableSwipe();
        } else {
            this.swipeHelper.enableSwipe();
        }

    }

    public void showLoadingDialog() {
        this.showProgressDialog(R.layout.dialog_loading);
    }

    /**
     * Confirming with the right button finishes the activity; the left button only closes the
     * dialog.
     */
    protected void showExitDialog() {
        (new LCAlertDialog.Builder(this)).setTitleRes(R.string.exit_dialog_title)
                .setRightTextColor(R.color.dialog_button_text)
                .setLeftTextColor(R.color.dialog_button_text)
                .setRightButton(R.string.confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int whichButton, boolean isCheckboxSelected) {
                        finish();
                    }
                })
                .setLeftButton(R.string.cancel, null)
                .build()
                .show(this.getSupportFragmentManager(), "");
    }

    public void startActivityForResultWithAnim(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        this.overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
    }

    /**
     * The same missing-resource fallback as showToastRes, but shown through ToastHelper, with the
     * previous centered toast cancelled first.
     */
    protected void showToastInCenter(int resourceId) {
        String text;
        try {
            text = this.getString(resourceId);
        } catch (Resources.NotFoundException e) {
            LogUtils.debug("toast", "resource id not found!!!");
            text = "";
        }

        if (this.toast != null) {
            this.toast.cancel();
        }

        this.toast = ToastHelper.makeText(this, text, Toast.LENGTH_SHORT);
        this.toast.show();
    }

    @Override
    @NonNull
    public StorageProvider getStatusBarConfig() {
        return StorageProvider.Default.INSTANCE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code goes to the single result listener, with no filtering by code.
        super.onActivityResult(requestCode, resultCode, data);
        if (this.resultListener != null) {
            this.resultListener.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonModuleBridge bridge = CommonModuleBridge.INSTANCE;
        // When an authorization checker is set and rejects this activity, the rest of setup is
        // skipped, leaving progressDialog null; the dialog helpers check for null and then do
        // nothing.
        if (bridge.getAuthorizationChecker() != null && !bridge.getAuthorizationChecker().check(this)) {
            return;
        }

        this.context = this;
        this.progressDialog = new ProgressDialog(this.context, R.style.progress_dialog);
        this.progressDialog.setCanceledOnTouchOutside(false);
        // The dialog is created before the receiver is registered, so broadcast handling in
        // subclasses can already use it.
        this.registerBroadCast();
        AppManager.getInstance().addActivity(this);
        LogUtils.debug("TAG", "ActivityManager activity 数量" + AppManager.getInstance().getActivityCount());
        // Removes the window background drawable.
        this.getWindow().setBackgroundDrawable(null);
        EventBus.getDefault().register(this);
        this.requestStoragePermission();
        // Created before setupImmersionBar, which uses it.
        this.immersionBar = ImmersionBar.with(this);
        this.setupImmersionBar();
        this.setupSwipe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.destroyed = true;
        this.unRegisterBroadCast();
        this.dismissProgressDialog();
        AppManager.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
        // Handlers registered by name are dropped with the page.
        this.handlers.clear();
    }

    /**
     * Uses EventBus's default thread mode, so it runs on the thread that posted the event; a null
     * pair is ignored, otherwise an error dialog is shown for its code.
     */
    @Subscribe
    public void onLoginOutEvent(IntStringPair intStringPair) {
        if (intStringPair != null) {
            CommonUtils.showErrorDialog(this, this.getSupportFragmentManager(), intStringPair.getCode());
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMessageEvent(BaseEvent baseEvent) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent goes to at most one observer, the last one set.
        if (this.intentListener != null) {
            this.intentListener.onNewIntent(intent);
        }

    }

    @Override
    @NonNull
    public Context getActivityContext() {
        return this;
    }

    protected void showProgressDialog(int contentViewRes) {
        if (this.progressDialog != null && !this.progressDialog.isShowing()) {
            // show() comes before setContentView because ProgressDialog sets its own content when
            // first shown.
            this.progressDialog.show();
            this.progressDialog.setContentView(contentViewRes);
            LoadingAnimatorFactory.startAnimation(this.progressDialog);
        }

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        this.overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
    }

    @Override
    public void startActivityFromFragment(@NonNull Fragment fragment, Intent intent, int requestCode) {
        super.startActivityFromFragment(fragment, intent, requestCode);
        this.overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
    }

    @Override
    public void removeIntentListener(@NonNull ActNewIntentObserver subscriber) {
        // Compared by reference, so an observer that was already replaced cannot clear the newer
        // one.
        if (subscriber == this.intentListener) {
            this.intentListener = null;
        }

    }

    /**
     * Forwards broadcasts to the activity's overridable onReceive.
     */
    private class ActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseFragmentActivity.this.onReceive(context, intent);
        }
    }
}
