/*
 * Abstract fragment base: subclasses supply their view through onCreateChildView, and annotated
 * views are then injected. onCreate registers an optional broadcast receiver on the host activity,
 * EventBus and a WeakHandler, and onDestroy undoes them in the same order; the destroyed flag
 * marks that span. Handler messages pass through onMessage to the handleMessage hook, and
 * broadcasts reach the onReceive hook. It also offers a reusable loading dialog driven directly or
 * by LiveData, a confirm dialog, and toast helpers that skip work when the host activity is gone
 * or finishing.
 */
package com.mm.android.common.baseclass;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.core.common.base.R;
import app.ui.inject.ViewInjector;

import com.mm.android.common.customview.LCDialog;
import com.mm.android.common.customview.LoadingDialog;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements MessageCallback {
    private static final String PAGE_PREFIX = "page_";

    /**
     * False from onCreate until onDestroy; read by isDestoryView and isViewActive.
     */
    protected boolean destroyed;
    /**
     * Created in onCreate with this fragment; its pending messages are cleared in onDestroy.
     */
    protected WeakHandler handler;

    private LCDialog alertDialog;
    private String pageName = null;
    private LoadingDialog progressDialog = null;
    /**
     * Set by registerBroadCast and cleared by unRegisterBroadCast.
     */
    private BroadcastReceiver receiver = null;

    /**
     * Acts only when createBroadCast returns a filter with at least one action. The receiver is
     * registered on the host activity, so it must be removed through that activity.
     */
    private void registerBroadCast() {
        IntentFilter filter = createBroadCast();
        if (filter != null && filter.countActions() > 0) {
            receiver = new BroadcastForwarder();

            if (getActivity() != null) {
                getActivity().registerReceiver(receiver, filter);
            }
        }
    }

    /**
     * The fragment is the lifecycle owner, so updates stop once it is destroyed. TRUE shows the
     * dialog with empty text; FALSE or null hides it.
     */
    public void observeLoading(LiveData<Boolean> loading, final boolean cancelable) {
        loading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@NonNull Boolean isLoading) {
                if (Boolean.TRUE.equals(isLoading)) {
                    showProgressDialog("", cancelable);
                } else {
                    hideProgressDialog();
                }
            }
        });
    }

    /**
     * A null context shows nothing. Only the confirm button reports to clickListener, and the
     * cancel button has no listener.
     */
    public void showConfirmDialog(Activity context, String cancelText, String confirmText, String title, LCDialog.DialogClickListener clickListener) {
        if (context == null) {
            return;
        }

        alertDialog = new LCDialog(context, R.style.common_dialog_style);
        alertDialog.setContent(title).setOutsideCancelable(true)
                .setConfirmButton(confirmText, clickListener)
                .setCancelButton(cancelText, null).show();
    }

    /**
     * The switch has only a default branch, so every message falls through to handleMessage.
     */
    @Override
    public void onMessage(Message message) {
        switch (message.what) {
            default:
                break;
        }
        handleMessage(message);
    }

    /**
     * Override to return the actions to listen for; null or an empty filter means no receiver is
     * registered.
     */
    protected IntentFilter createBroadCast() {
        return null;
    }

    /**
     * When the host is a BaseFragmentActivity whose window has detached, the reference is dropped
     * without dismissing. Otherwise a visible dialog is dismissed and released, and a hidden one
     * is kept for reuse.
     */
    public void hideProgressDialog() {
        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity && ((BaseFragmentActivity) getActivity()).isDetached()) {
            progressDialog = null;
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Needs an attached activity; onDestroyView calls it while the fragment is still attached.
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() || getActivity().getCurrentFocus() != null) {
            View view = getActivity().findViewById(android.R.id.content);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Reflects the flag that onDestroy sets, not the view's own lifecycle.
     */
    public boolean isDestoryView() {
        return destroyed;
    }

    public boolean isViewActive() {
        return !isDestoryView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerBroadCast();
        destroyed = false;
        EventBus.getDefault().register(this);
        if (handler == null)
            handler = new WeakHandler(this);
    }

    protected abstract View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Lets the subclass inflate its layout, then injects views into this fragment from that root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = onCreateChildView(inflater, container, savedInstanceState);
        ViewInjector.inject(this, view);
        return view;
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending message and callback, so none reach
     * the fragment after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterBroadCast();
        destroyed = true;
        EventBus.getDefault().unregister(this);
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideSoftKeyboard();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventPayload payload) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent baseEvent) {
    }

    /**
     * Called by BroadcastForwarder for each matching broadcast; empty by default.
     */
    protected void onReceive(Context context, Intent intent) {
    }

    /**
     * Set once: a class named HomeFragment gives "page_HomeFragment".
     */
    @Override
    public void onStart() {
        super.onStart();
        if (pageName == null)
            pageName = PAGE_PREFIX + getClass().getSimpleName();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void showProgressDialog(int message, boolean cancelable) {
        showProgressDialog(getString(message), cancelable);
    }

    /**
     * Returns when there is no activity or it is finishing. A new dialog shows its default text,
     * and message is applied only when a hidden dialog is reused. A call while one is showing
     * changes nothing.
     */
    public void showProgressDialog(String message, boolean cancelable) {
        if (getActivity() == null || getActivity().isFinishing())
            return;

        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity());
        } else if (progressDialog.isShowing()) {
            return;
        } else {
            progressDialog.setLoadingText(message);
        }

        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    /**
     * Unlike the String overloads, this shows the toast on the calling thread instead of posting
     * it.
     */
    public void showToast(int message) {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        ToastUtils.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, ScreenUtils.getScreenHeight(getActivity()) / 4 * 3);
        ToastUtils.setBgColor(0xFF000000);
        ToastUtils.setMsgColor(0xFFFFFFFF);
        ToastUtils.showShortRes(message);
    }

    public void showToast(int message, int arrayLength) {
        showToast(getString(message), arrayLength);
    }

    /**
     * The activity check runs once before posting to the UI thread. With a 2400 px screen the
     * toast sits 2400 / 4 * 3 = 1800 px from the top.
     */
    public void showToast(final String message) {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, ScreenUtils.getScreenHeight(getActivity()) / 4 * 3);
                ToastUtils.setBgColor(0xFF000000);
                ToastUtils.setMsgColor(0xFFFFFFFF);
                ToastUtils.showShort(message);
            }
        });
    }

    /**
     * Appends the count in parentheses, so "Deleted" with 2 becomes "Deleted(2)".
     */
    public void showToast(final String message, final int arrayLength) {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String msg = message + "(" + arrayLength + ")";
                ToastUtils.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, ScreenUtils.getScreenHeight(getActivity()) / 4 * 3);
                ToastUtils.setBgColor(0xFF000000);
                ToastUtils.setMsgColor(0xFFFFFFFF);
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Unregisters through the host activity when there is one. The reference is cleared either
     * way, so a second call does nothing.
     */
    protected void unRegisterBroadCast() {
        if (receiver != null) {
            if (getActivity() != null)
                getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Hook for handler messages, called by onMessage after its switch.
     */
    public void handleMessage(Message message) {
    }

    /**
     * Inner receiver that routes each broadcast to the fragment's onReceive hook.
     */
    private class BroadcastForwarder extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BaseFragment.this.onReceive(context, intent);
        }
    }
}
