/*
 * Base fragment that gives subclasses a progress dialog, toasts, an optional broadcast receiver,
 * an EventBus subscription and filtered activity-result callbacks. onCreate builds the dialog,
 * registers the receiver and subscribes to EventBus; onDestroy undoes all three, so dialog helpers
 * do nothing before onCreate. onAttach and onDetach add and remove the fragment in the host's list
 * when the host is a BaseFragmentActivity. Listeners added through subscribe get onActivityResult
 * calls only for their own request code.
 */
package com.mm.android.mobilecommon.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.animation.LoadingAnimatorFactory;
import com.mm.android.mobilecommon.utils.ActivityExtKt;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.ToastHelper;
import com.mm.android.mobilecommon.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragment extends Fragment implements ResultSubscriber, ActResultObservable {
    /**
     * Listeners that receive onActivityResult; the list keeps duplicates, so a listener subscribed
     * twice is called twice.
     */
    private final List<ActResultListener> subscribers = new ArrayList<>();
    private BroadcastReceiver broadcastReceiver = null;
    private ProgressDialog progressDialog;
    private ToastHelper.ToastHandle currentToast;

    /**
     * Dialog helpers run only while the host activity exists and is not finishing, and only after
     * onCreate has built the dialog.
     */
    private boolean isDialogEnable() {
        return this.getActivity() != null && this.getActivity().isFinishing() == false && this.progressDialog != null;
    }

    /**
     * Called from onCreate; a null filter or one with no actions registers nothing, so subclasses
     * opt in by overriding createBroadCast.
     */
    private void registerBroadCast() {
        IntentFilter intentFilter = this.createBroadCast();
        if (intentFilter != null && intentFilter.countActions() > 0) {
            this.broadcastReceiver = new FragmentReceiver();
            if (this.getActivity() == null) {
                return;
            }

            this.getActivity().registerReceiver(this.broadcastReceiver, intentFilter);
        }

    }

    /**
     * The receiver is unregistered through the activity, so the field is cleared only after that
     * succeeds.
     */
    protected void unRegisterBroadCast() {
        if (this.broadcastReceiver != null) {
            if (this.getActivity() == null) {
                return;
            }

            this.getActivity().unregisterReceiver(this.broadcastReceiver);
            this.broadcastReceiver = null;
        }

    }

    protected void showToastRes(int resourceId) {
        // Uses the activity helper finishAndToast with this fragment's activity.
        ActivityExtKt.finishAndToast(this.getActivity(), resourceId);
    }

    /**
     * Subclasses return a filter with at least one action to receive broadcasts in onReceive.
     */
    protected IntentFilter createBroadCast() {
        return null;
    }

    protected void dissmissProgressDialog() {
        if (this.isDialogEnable() && this.progressDialog.isShowing())
            this.progressDialog.dismiss();
    }

    protected boolean isProgressDialogShowing() {
        return this.isDialogEnable() && this.progressDialog.isShowing();
    }

    /**
     * Looks up a child of the given root view and returns it as the type the caller expects;
     * errors are logged and rethrown unchanged, so callers still see them.
     */
    protected final <E extends View> E getView(View view, int id) {
        try {
            return view.findViewById(id);
        } catch (ClassCastException e) {
            LogUtils.e("getView", "Cloud not cast view to concrete class.", e);
            throw e;
        } catch (NullPointerException e) {
            // Reached when the root view passed in is null.
            LogUtils.e("getView", "rootView is null.", e);
            throw e;
        }
    }

    /**
     * Observed with this fragment as lifecycle owner: true shows the dialog_loading layout, while
     * false or null dismisses the dialog.
     */
    public void observerLoading(LiveData<Boolean> loadingLiveData) {
        loadingLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean loading) {
                if (Boolean.TRUE.equals(loading)) {
                    showProgressDialog(R.layout.dialog_loading);
                } else {
                    dissmissProgressDialog();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only listeners whose request code is non-null and equal to requestCode are called. A
        // copy of the list is iterated, so subscribing or unsubscribing from inside a callback
        // does not affect this loop.
        if (!subscribers.isEmpty()) {
            Iterator iterator = new ArrayList<>(subscribers).iterator();

            while(true) {
                while(true) {
                    ActResultListener subscriber;
                    // Listeners with a null request code are skipped first, because the comparison
                    // below unboxes the code to an int and would throw on null.
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }

                        subscriber = (ActResultListener)iterator.next();
                    } while(subscriber.getRequestCode() == null);

                    if (subscriber.getRequestCode() == requestCode) {
                        subscriber.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Lets the host activity track its attached BaseFragments; the host ignores a fragment
        // already in its list.
        if (this.getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity)this.getActivity()).addFragment(this);
        }

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.registerBroadCast();
        // Built once per fragment with the progress_dialog style; touches outside the dialog do
        // not close it.
        this.progressDialog = new ProgressDialog(this.getActivity(), R.style.progress_dialog);
        this.progressDialog.setCanceledOnTouchOutside(false);
        // Must be balanced by the unregister in onDestroy; EventBus would keep this fragment
        // otherwise.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unRegisterBroadCast();
        this.dissmissProgressDialog();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        if (this.getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity)this.getActivity()).removeFragment(this);
        }

        super.onDetach();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMessageEvent(BaseEvent baseEvent) {
    }

    /**
     * Broadcasts matching createBroadCast's filter are passed here by FragmentReceiver.
     */
    protected void onReceive(Context context, Intent intent) {
    }

    public void setProgressDialogCancelListener(DialogInterface.OnCancelListener cancelListener) {
        if (this.isDialogEnable()) {
            this.progressDialog.setOnCancelListener(cancelListener);
        }

    }

    protected void setProgressDialogCancelable(boolean cancelable) {
        if (this.isDialogEnable()) {
            this.progressDialog.setCancelable(cancelable);
        }

    }

    /**
     * The layout is set after show(), because a ProgressDialog builds its own content when first
     * shown and would replace a layout set earlier; a dialog already showing is left as is.
     */
    protected void showProgressDialog() {
        if (this.isDialogEnable() && !this.progressDialog.isShowing()) {
            this.progressDialog.show();
            this.progressDialog.setContentView(R.layout.dialog_loading);
            LoadingAnimatorFactory.startAnimation(this.progressDialog);
        }

    }

    protected void showProgressDialog(int contentViewRes) {
        if (this.isDialogEnable() && !this.progressDialog.isShowing()) {
            this.progressDialog.show();
            this.progressDialog.setContentView(contentViewRes);
            LoadingAnimatorFactory.startAnimation(this.progressDialog);
        }

    }

    @Override
    public void subscribe(@NonNull ActResultListener listener) {
        this.subscribers.add(listener);
    }

    protected void toast(int id) {
        if (this.getActivity() != null && this.getActivity().isFinishing() == false) {
            // The y offset is three quarters of screen height, divided first: a 1920-pixel screen
            // gives 1920 / 4 = 480, times 3 = 1440.
            ToastUtils.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, ScreenUtils.getScreenHeight(getActivity()) / 4 * 3);
            ToastUtils.setBgColor(Color.BLACK);
            ToastUtils.setMsgColor(Color.WHITE);
            ToastUtils.showRes(id);
        }

    }

    protected void toast(String text) {
        if (this.getActivity() != null && this.getActivity().isFinishing() == false) {
            ToastUtils.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, ScreenUtils.getScreenHeight(getActivity()) / 4 * 3);
            ToastUtils.setBgColor(Color.BLACK);
            ToastUtils.setMsgColor(Color.WHITE);
            ToastUtils.showText(text);
        }

    }

    protected void toastInCenter(int id) {
        if (this.getActivity() != null && this.getActivity().isFinishing() == false) {
            toastInCenter(this.getString(id));
        }

    }

    protected void toastInCenter(String text) {
        // The string is shown through ToastHelper with the fragment's context, so a missing
        // context shows nothing.
        if (this.getActivity() != null && getActivity().isFinishing() == false && this.getContext() != null) {
            ToastHelper.makeText(this.getContext(), text, Toast.LENGTH_SHORT).show();
        }

    }

    protected void toastWithImg(String text, int imageId) {
        // Returns early when the fragment is not attached.
        if (!isAdded()) {
            return;
        }
        if (this.getActivity() != null && getActivity().isFinishing() == false && this.getContext() != null) {
            // Cancels the previous image toast so only the newest one is visible.
            if (currentToast != null) {
                currentToast.cancel();
            }
            currentToast = ToastHelper.makeImageText(this.getContext(), text, imageId, 0);
            currentToast.show();
        }
    }

    @Override
    public void unsubscribe(@NonNull ActResultListener listener) {
        this.subscribers.remove(listener);
    }

    /**
     * cancel, unlike dismiss, also calls any listener set through setProgressDialogCancelListener.
     */
    protected void cancelProgressDialog() {
        if (this.isDialogEnable() && this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }
    }

    /**
     * Forwards each received broadcast to the fragment's overridable onReceive.
     */
    private class FragmentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseFragment.this.onReceive(context, intent);
        }
    }
}
