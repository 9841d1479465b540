/*
 * Saves a list of alarm time slices for the device and channel taken from the intent, then shows
 * the saved list on the view or a failure toast. onNewIntent must run before validatePeriods so
 * the ids are set.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.PeriodModeContract.PeriodModeView;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

import java.util.List;

public class TimeSlicePresenter<T extends PeriodModeView> extends PeriodModePresenter<T> {
    protected DeviceManageModel deviceModel;
    protected String deviceId;
    protected String channelId;

    public TimeSlicePresenter(T T) {
        super(T);
        initModel();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            deviceId = intent.getExtras().getString("device_id");
            channelId = intent.getExtras().getString("channel_id");
        }
    }

    @Override
    public void validatePeriods(final List<TimeSlice> periods) {
        // A null list is rejected locally with set_failed, and no request is sent.
        if (periods == null) {
            viewRef.get().showToastInfo(R.string.set_failed);
            return;
        }
        deviceModel.setTimeSliceAlarm(deviceId, channelId, periods, new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (TimeSlicePresenter.this.viewRef.get() == null || !TimeSlicePresenter.this.viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    // The object is unboxed as a Boolean: true shows the list that was sent, false
                    // shows set_failed. Any result other than what == 1 is assumed to carry a
                    // BusinessException.
                    if((boolean)msg.obj) {
                        TimeSlicePresenter.this.viewRef.get().showPeriods(periods);
                    } else {
                        TimeSlicePresenter.this.viewRef.get().showToastInfo(R.string.set_failed);
                    }
                } else {
                    TimeSlicePresenter.this.viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
            }

            @Override
            protected void onFinish() {
                TimeSlicePresenter.this.viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onStart() {
                TimeSlicePresenter.this.viewRef.get().showProgressDialog();
            }
        });
    }

    /**
     * Only the model is released here, because the result callback is created anew for each
     * request and not kept in a field.
     */
    @Override
    public void unInit() {
        if (deviceModel != null) {
            deviceModel.unInit();
            deviceModel = null;
        }
    }

    protected void initModel() {
        deviceModel = new DeviceModelImpl();
    }

}
