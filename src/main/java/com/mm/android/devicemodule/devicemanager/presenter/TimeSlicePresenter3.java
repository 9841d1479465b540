/*
 * Saves an alarm time plan for a device, or for one of its channels, from a list of time slices.
 * onNewIntent reads the device id and channel id from the intent. validatePeriods then passes them
 * with the slices to the model, along with a new callback that shows a progress dialog, redisplays
 * the slices on success and shows a toast otherwise.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.PeriodModeContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

import java.util.List;

public class TimeSlicePresenter3<T extends PeriodModeContract.PeriodModeView> extends PeriodModePresenter<T> {
    protected DeviceManageModel model;
    protected String channelId;
    protected String deviceId;

    public TimeSlicePresenter3(T view) {
        super(view);
        initModel();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            // Missing extras leave the previous ids in place.
            deviceId = intent.getExtras().getString("device_id");
            channelId = intent.getExtras().getString("channel_id");
        }
    }

    @Override
    public void validatePeriods(final List<TimeSlice> timeSlices) {
        if (timeSlices == null) {
            viewRef.get().showToastInfo(R.string.save_failed);
            return;
        }
        // The third argument is true only when a channel id is present, so an empty or null
        // channel id sends a device-level plan.
        model.setAlarmPlan(deviceId, channelId, !TextUtils.isEmpty(channelId), timeSlices, new MessageCallback<T>(viewRef) {
            @Override
            protected void onHandleMessage(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    // Success needs a what of 1 and a Boolean true in obj. The slices shown are
                    // the ones just sent, not values read back from the device.
                    if ((Boolean) msg.obj) {
                        viewRef.get().showPeriods(timeSlices);
                    } else {
                        viewRef.get().showToastInfo(R.string.save_failed);
                    }
                } else {
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onStart() {
                viewRef.get().showProgressDialog();
            }
        });
    }

    @Override
    public void unInit() {
        // The callback is not kept in a field, so only the model is released here.
        if (model != null) {
            model.unInit();
            model = null;
        }
    }

    protected void initModel() {
        model = new DeviceModelImpl();
    }
}
