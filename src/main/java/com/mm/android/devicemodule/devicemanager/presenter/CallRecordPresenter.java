/*
 * Loads a device's call records page by page and shows them in the view. onNewIntent takes the
 * device from the intent extras. loadLatestRecords asks the model for the newest page with cursor
 * -1, and refreshHandler replaces the shared callRecords list with the answer. loadMoreRecords
 * sends the id of the last held record as the cursor, and loadMoreHandler appends the answer. Both
 * handlers call onLoadFinished when done, and unInit releases the model and cancels both handlers,
 * so later load calls return early.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.CallRecordContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceKeyModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceKeyModel2;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.CallRecordInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:通话记录
 */
public class CallRecordPresenter<T extends CallRecordContract.View2, F extends DeviceKeyModel2> extends BasePresenter<T> implements CallRecordContract.Presenter {

    /**
     * 数据处理model
     */
    protected F model;

    /**
     * Shared by both handlers: refresh replaces its contents and load-more appends, and its last
     * element supplies the paging cursor.
     */
    protected List<CallRecordInfo> callRecords;
    protected MessageHandler refreshHandler;
    protected MessageHandler loadMoreHandler;
    /**
     * Set only by onNewIntent; the load methods call getDeviceId on it with no null check, so
     * onNewIntent must run before any load.
     */
    protected DHDevice device;

    public CallRecordPresenter(T view) {
        super(view);
        // createModel runs inside the constructor before callRecords and the handlers are set, so
        // an override must not rely on those fields.
        createModel();

        callRecords = new ArrayList<>();

        refreshHandler = new MessageCallback<T>(viewRef) {
            @Override
            public void onStart() {

            }

            @Override
            protected void onFinish() {
                viewRef.get().onLoadFinished();
            }

            @Override
            public void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                // Success needs both what == 1 and arg1 == 0; in every other case msg.obj is cast
                // to BusinessException to build the toast text.
                if (msg.what == 1 && msg.arg1 == 0) {
                    List<CallRecordInfo> records = (List<CallRecordInfo>) msg.obj;

                    // A null or empty first page keeps whatever records were held before and only
                    // switches on the empty view.
                    if (records == null || records.isEmpty()) {
                        viewRef.get().showEmptyView(true);
                    } else {
                        callRecords.clear();
                        callRecords.addAll(records);

                        viewRef.get().showCallRecords(callRecords);
                        viewRef.get().showEmptyView(callRecords.isEmpty());
                    }

                } else {
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
            }
        };

        loadMoreHandler = new MessageCallback<T>(viewRef) {
            @Override
            public void onStart() {

            }

            @Override
            protected void onFinish() {
                viewRef.get().onLoadFinished();
            }

            @Override
            public void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1 && msg.arg1 == 0) {

                    List<CallRecordInfo> records = (List<CallRecordInfo>) msg.obj;

                    // An empty page marks the end of the list: a toast is shown and the held
                    // records stay unchanged.
                    if (records.isEmpty()) {
                        viewRef.get().showToastInfo(
                                viewRef.get().getContextInfo().getString(R.string.noMoreRecords));
                    } else {
                        callRecords.addAll(records);

                        viewRef.get().showCallRecords(callRecords);
                        viewRef.get().showEmptyView(callRecords.isEmpty());
                    }

                } else {
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
            }
        };

    }

    protected void createModel() {
        // The cast is unchecked, so a subclass that binds F to another model type must override
        // this method.
        model = (F) new DeviceKeyModel();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            device = (DHDevice) intent.getExtras().getSerializable("DHDEVICE_INFO");
        }
        // A device from an earlier intent is kept when this intent has no extras; the view is
        // finished only when no device is known at all.
        if (device == null) {
            viewRef.get().viewFinish();
        }
    }

    @Override
    public void loadLatestRecords() {
        if (model == null)
            return;

        // Cursor -1 requests the newest page, and its result goes to refreshHandler so it replaces
        // the list.
        model.setSecretKeyExpiry(this.device.getDeviceId(), -1L, refreshHandler);
    }

    @Override
    public void loadMoreRecords() {
        if (model == null)
            return;

        // With nothing loaded there is no last id to send, so it falls back to a fresh load.
        if (callRecords.isEmpty()) {
            loadLatestRecords();
            return;
        }
        // The cursor is the id of the last record, so with ids 9, 7, 4 loaded, 4 is sent.
        model.setSecretKeyExpiry(this.device.getDeviceId(), callRecords.get(callRecords.size() - 1).getCallRecordId(), loadMoreHandler);
    }

    @Override
    public void unInit() {
        if (model != null) {
            model.unInit();
            model = null;
        }

        if (refreshHandler != null) {
            refreshHandler.cancel();
            // Removing queued messages keeps a result that is already posted from reaching the
            // view after teardown.
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler = null;
        }

        if (loadMoreHandler != null) {
            loadMoreHandler.cancel();
            loadMoreHandler.removeCallbacksAndMessages(null);
            loadMoreHandler = null;
        }
    }
}
