/*
 * Presenter for a device's unlock record list with paging. onNewIntent takes the device from a
 * serialized intent extra and closes the view when there is none. loadRecords requests a first
 * page into refreshCallback, which replaces records, and refreshRecords requests the page after
 * the last held record into loadMoreCallback, which appends. Both callbacks share the records list
 * and turn off the view's refresh indicator when they finish. unInit releases the model and
 * cancels both callbacks.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.UnlockRecordContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceKeyModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceKeyModel2;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.UnlockRecordInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

import java.util.ArrayList;
import java.util.List;

public class UnlockRecordPresenter<T extends UnlockRecordContract.UnlockRecordView, F extends DeviceKeyModel2> extends BasePresenter<T> implements UnlockRecordContract.UnlockRecordPresenter {

    protected F model;
    protected DHDevice device;
    protected List<UnlockRecordInfo> records;

    public UnlockRecordPresenter(T view) {
        super(view);

        initModel();
        records = new ArrayList<>();
    }

    /**
     * Subclasses can override this to supply their own model. The cast is unchecked, so nothing
     * here verifies that DeviceKeyModel matches the F a subclass chooses.
     */
    protected void initModel() {
        model = (F) new DeviceKeyModel();
    }

    @Override
    public void onNewIntent(Intent intent) {

        if (null != intent && null != intent.getExtras()) {
            device = (DHDevice) intent.getExtras().getSerializable("DHDEVICE_INFO");
        }

        // device survives from an earlier intent when a new one lacks the extra. The view finishes
        // only when no device was ever received.
        if (null == device) {
            viewRef.get().viewFinish();
        }
    }

    @Override
    public void loadRecords() {
        // -1L takes the place of a record id and pairs with refreshCallback, which replaces the
        // list. refreshRecords passes a real id instead.
        model.setApKeyExpiry(device.getDeviceId(), -1L, refreshCallback);
    }

    @Override
    public void refreshRecords() {
        // With nothing loaded there is no last id to page from, so this falls back to a first
        // load.
        if (records.isEmpty()) {
            loadRecords();
            return;
        }
        // Continue after the last loaded record
        model.setApKeyExpiry(device.getDeviceId(), records.get(records.size() - 1).getRecordId(), loadMoreCallback);
    }

    protected MessageHandler refreshCallback = new MessageCallback<T>(viewRef) {

        @Override
        protected void onFinish() {
            viewRef.get().setRefreshing(false);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void handleBusiness(Message msg) {
            if (!viewRef.get().isViewActive()) {
                return;
            }

            // Success needs both what == 1 and arg1 == 0. Anything else is treated as an error,
            // and msg.obj is cast to BusinessException.
            if (msg.what == 1 && msg.arg1 == 0) {
                List<UnlockRecordInfo> temp = (List<UnlockRecordInfo>) msg.obj;
                // An empty first page hides the list but leaves records unchanged, so a following
                // refreshRecords still pages from the last record held before.
                if (temp == null || temp.isEmpty()) {
                    viewRef.get().hideRecordList();
                    return;
                }
                records.clear();
                records.addAll(temp);
                viewRef.get().showRecordList(records);
                if (records.isEmpty()) {
                    viewRef.get().hideRecordList();
                }
                return;
            } else {
                viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
            }
        }
    };

    protected MessageHandler loadMoreCallback = new MessageCallback<T>(viewRef) {

        @Override
        protected void onFinish() {
            viewRef.get().setRefreshing(false);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void handleBusiness(Message msg) {
            if (!viewRef.get().isViewActive()) {
                return;
            }

            if (msg.what == 1 && msg.arg1 == 0) {
                List<UnlockRecordInfo> temp = (List<UnlockRecordInfo>) msg.obj;
                // An empty page means there are no more records; the list already shown is kept as
                // it is.
                if (temp == null || temp.isEmpty()) {
                    viewRef.get().showToastInfo(R.string.no_more_records);
                    return;
                }
                records.addAll(temp);
                viewRef.get().showRecordList(records);
                if (records.isEmpty()) {
                    viewRef.get().hideRecordList();
                }
                return;
            } else {
                viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
            }
        }
    };

    @Override
    public void unInit() {

        if (model != null) {
            model.unInit();
            model = null;
        }

        if (refreshCallback != null) {
            refreshCallback.cancel();
            // refreshCallback also has its queued callbacks and messages removed before it is
            // dropped.
            refreshCallback.removeCallbacksAndMessages(null);
            refreshCallback = null;
        }

        if (loadMoreCallback != null) {
            loadMoreCallback.cancel();
            loadMoreCallback = null;
        }
    }
}
