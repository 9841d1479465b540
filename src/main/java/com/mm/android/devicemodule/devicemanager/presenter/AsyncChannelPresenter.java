/*
 * Loads a device's current channel selection and applies a newly chosen channel index, leaving the
 * actual device calls to subclasses through loadSelection and applyChannelIndex. refreshSelection
 * and selectChannel wrap those calls in tasks handed to taskExecutor, and each task posts its
 * result as a message with what 1. loadHandler and applyHandler receive those messages and update
 * the view, and both share the selection field with the getters. onNewIntent must run first so
 * deviceId is set. unInit ends the presenter's life by dropping the executor and both handlers.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.ChannelSettingContract;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.BusinessOnSubscribe;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;

import java.util.ArrayList;

public abstract class AsyncChannelPresenter<T extends ChannelSettingContract.View2> extends BasePresenter<T> implements ChannelSettingContract.Presenter {
    /**
     * Holds the result of the last load and is overwritten by every load, including a null result
     * that clears an earlier selection; only a successful apply changes its index.
     */
    protected AsyncChannelPresenter<T>.ChannelSelection selection;

    protected static final int DEFAULT_TIMEOUT_MS = 15000;
    protected String deviceId;
    protected String channelId;

    private RxSubscriptionManager taskExecutor = new RxSubscriptionManager();

    /**
     * Receives the refreshSelection result; loading is shown in onStart and hidden in onFinish
     * around handleBusiness.
     */
    protected MessageHandler loadHandler = new MessageCallback<T>(viewRef) {

        public void onStart() {

            AsyncChannelPresenter.this.viewRef.get().setLoadingVisible(true);
        }

        protected void handleBusiness(Message msg) {
            // Content is re-enabled whatever the outcome, so a failed load does not leave the
            // screen locked.
            AsyncChannelPresenter.this.viewRef.get().setContentEnabled(true);
            // With what 1, obj is a ChannelSelection or null, and null is treated as a failed
            // load; any other what also counts as failure.
            if (msg.what == 1) {
                selection = (AsyncChannelPresenter<T>.ChannelSelection) msg.obj;
                if (selection != null) {
                    AsyncChannelPresenter.this.viewRef.get().showSelectedChannel(selection.getSelectedChannelId());
                } else {
                    AsyncChannelPresenter.this.viewRef.get().showLoadFailed();
                }
            } else {
                AsyncChannelPresenter.this.viewRef.get().showLoadFailed();
            }

        }

        protected void onFinish() {

            AsyncChannelPresenter.this.viewRef.get().setLoadingVisible(false);
        }

    };

    /**
     * Index currently being applied; the apply task writes it before calling applyChannelIndex,
     * and applyHandler reads it only when the apply succeeded.
     */
    private int pendingIndex;
    protected MessageHandler applyHandler = new MessageCallback<T>(viewRef) {

        public void onStart() {

            AsyncChannelPresenter.this.viewRef.get().showProgressDialog();
        }

        protected void handleBusiness(Message msg) {
            // Success needs both what 1 and a true result; a false result from applyChannelIndex
            // shows the same failure toast as an error.
            if (msg.what == 1 && (boolean) msg.obj) {
                AsyncChannelPresenter.this.viewRef.get().showToastInfo(R.string.channel_set_success);
                // The local index changes only after the device accepted the change, so the shown
                // channel follows the device; without a loaded selection, only the toast and
                // onChannelChanged happen.
                if (selection != null) {
                    selection.setIndex(pendingIndex);
                    AsyncChannelPresenter.this.viewRef.get().showSelectedChannel(selection.getSelectedChannelId());
                }
                AsyncChannelPresenter.this.viewRef.get().onChannelChanged();
            } else {
                AsyncChannelPresenter.this.viewRef.get().showToastInfo(R.string.channel_set_failed);
            }
        }

        protected void onFinish() {

            AsyncChannelPresenter.this.viewRef.get().cancelProgressDialog();
        }

    };

    public AsyncChannelPresenter(T view) {
        super(view);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each extra is read only when its key is present, so an intent without the key keeps the
        // earlier value.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("device_id")) {
            deviceId = intent.getExtras().getString("device_id");
        }

        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("channel_id")) {
            channelId = intent.getExtras().getString("channel_id");
        }

        // The screen closes when, after reading the intent, there is still no device id.
        if (TextUtils.isEmpty(deviceId)) {
            viewRef.get().viewFinish();
        }
    }

    /**
     * Returns the device's current selection or null; its result reaches loadHandler from the task
     * built in refreshSelection.
     */
    abstract AsyncChannelPresenter<T>.ChannelSelection loadSelection() throws BusinessException;

    /**
     * Returns whether the device accepted the index; its result reaches applyHandler from the task
     * built in selectChannel.
     */
    abstract boolean applyChannelIndex(int index) throws BusinessException;


    @Override
    public AsyncChannelPresenter<T>.ChannelSelection getSelection() {
        return selection;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    @Override
    public void selectChannel(int index) {
        BusinessOnSubscribe applyTask = new BusinessOnSubscribe(applyHandler) {
            public void execute() throws BusinessException {
                pendingIndex = index;
                boolean result = applyChannelIndex(index);
                Handler handler = getHandler();
                // The message is posted only while the task still has a handler; otherwise the
                // result is dropped.
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        taskExecutor.subscribeInBackgroundAndGet(applyTask);
    }

    @Override
    public void refreshSelection() {
        BusinessOnSubscribe loadTask = new BusinessOnSubscribe(loadHandler) {
            public void execute() throws BusinessException {
                AsyncChannelPresenter<T>.ChannelSelection selection = loadSelection();
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, selection).sendToTarget();
                }
            }
        };
        taskExecutor.subscribeInBackgroundAndGet(loadTask);
    }

    @Override
    public int getChannelIndex() {
        // Before any selection has loaded, index 0 is reported.
        return selection != null ? selection.getIndex() : 0;
    }

    @Override
    public void unInit() {
        if (taskExecutor != null) {
            taskExecutor.clear();
            taskExecutor = null;
        }

        if (loadHandler != null) {
            loadHandler.cancel();
            loadHandler.removeCallbacksAndMessages(null);
            loadHandler = null;
        }

        if (applyHandler != null) {
            applyHandler.cancel();
            applyHandler.removeCallbacksAndMessages(null);
            applyHandler = null;
        }
    }

    /**
     * Pairs the device's list of channel ids with the selected position in it.
     */
    public class ChannelSelection {
        int index;
        ArrayList<String> channelIds;

        public ChannelSelection() {
        }

        public int getIndex() {
            return index;
        }

        public ArrayList<String> getChannelIds() {
            return channelIds;
        }

        /**
         * An index of -1 is stored back as 0. A null list, an index past the end or a null entry
         * yields an empty string; for example, ids [a, b] with index -1 gives a, and index 2 gives
         * "".
         */
        String getSelectedChannelId() {
            if (index == -1) {
                index = 0;
            }

            if (channelIds != null && index < channelIds.size() && channelIds.get(index) != null) {
                return channelIds.get(index);
            } else {
                return "";
            }
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setChannelIds(ArrayList<String> channelIds) {
            this.channelIds = channelIds;
        }
    }

}
