/*
 * Loads and saves a device's summer time and standard time settings, and checks whether two
 * date-time strings lie close together. onNewIntent stores the device id and looks up the cached
 * device. The load and apply methods each choose a model call by whether that device has the
 * "SummerTimeV1" ability. Each of them creates a new callback, stores it in a field, and passes it
 * to the model. device is null unless onNewIntent received a non-empty id, and then loading or
 * applying throws NullPointerException. unInit releases the model and cancels a pending load.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import app.api.config.ServiceProviders;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.contract2.DeviceSettingContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.DeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class SummerTimePresenter<T extends DeviceSettingContract.View2, F extends DeviceManageModel> extends BasePresenter<T> implements DeviceSettingContract.Presenter {
    DHDevice device;
    MessageHandler loadTask;
    MessageHandler saveTask;
    MessageHandler applyTask;

    String deviceId;
    /**
     * This is an unchecked cast of the concrete model to F, made when the presenter is created.
     */
    F model= (F) new DeviceModelImpl();

    public SummerTimePresenter(T view) {
        super(view);
    }

    /**
     * Turns an "H:M:S" string into seconds, so "01:30:15" becomes 3600 + 1800 + 15 = 5415. A
     * string without a colon gives 0, fewer than three parts throws
     * ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
     */
    private int parseTimeToSeconds(String time)
    {
        if (!time.contains(":")){
            return 0;
        }
        String[] infos=time.split(":");
        return Integer.valueOf(infos[0])*60*60+Integer.valueOf(infos[1])*60+Integer.valueOf(infos[2]);
    }



    // Dates differ by one and the two times add up to less than 24 hours
    private boolean isContinuousDayRange(String ymd1, String ymd2, String hms1, String hms2) {
        String date2=ymd2;
        boolean result=false;
        // If any string lacks its separator, the method returns false.
        if (ymd1.contains("-")&&ymd2.contains("-")&&hms1.contains(":")&&hms2.contains(":")) {
            ymd1=ymd1.replace("-","");
            if (date2.endsWith("0")) {
                date2 = date2.replace("0", "7");
            }
                date2=date2.replace("-","");
                // The dashes are removed so the dates compare as integers. Integer division
                // truncates toward zero, so the time test passes exactly when the two times add up
                // to less than 86400 seconds. For example, 22:00:00 (79200) plus 01:00:00 (3600)
                // gives (82800 − 82800) / 3600 = 0, which passes.
                if (Integer.valueOf(date2)-Integer.valueOf(ymd1)==1&&(parseTimeToSeconds(hms1)+parseTimeToSeconds(hms2)-23*60*60)/3600<1){
                    result= true;
                }
        }
        return result;
    }


    @Override
    public void onNewIntent(Intent intent) {
        if (intent != null && intent.getExtras()!=null){
            // If the id is empty, device keeps whatever value it had before.
            deviceId=intent.getStringExtra("device_id");
            if (!TextUtils.isEmpty(deviceId)) {
                device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
            }
        }
    }

    @Override
    public void applySummerTime(DeviceInfo info) {
        applyTask = new MessageCallback<T>(viewRef) {
            @Override
            protected void onFinish() {
                SummerTimePresenter.this.viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onStart() {
                SummerTimePresenter.this.viewRef.get().showProgressDialog();
            }

            @Override
            protected void handleBusiness(Message msg) {
                // Success shows a toast and closes the view. Any other result shows the generic
                // failure toast, without the error details.
                if (1 == msg.what) {
                    SummerTimePresenter.this.viewRef.get().showToastInfo(R.string.device_setting_time_zone_set_success);
                    SummerTimePresenter.this.viewRef.get().viewFinish();
                } else {
                    SummerTimePresenter.this.viewRef.get().showToastInfo(R.string.device_setting_time_zone_set_fail);
                }
            }
        };
        // Here V1 devices use updateDeviceDetail and others updateDeviceDetailFlag.
        if (device.hasAbility("SummerTimeV1")) {
            model.updateDeviceDetail(deviceId, info, applyTask);
        } else {
            model.updateDeviceDetailFlag(deviceId, info, applyTask);
        }


    }

    @Override
    public void applyStandardTime(DeviceInfo info) {
        saveTask = new MessageCallback<T>(viewRef) {
            @Override
            protected void onFinish() {
                SummerTimePresenter.this.viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onStart() {
                SummerTimePresenter.this.viewRef.get().showProgressDialog();
            }

            @Override
            protected void handleBusiness(Message msg) {
                if (1 == msg.what) {
                    SummerTimePresenter.this.viewRef.get().showToastInfo(R.string.device_setting_time_zone_set_success);
                    SummerTimePresenter.this.viewRef.get().viewFinish();
                } else {
                    SummerTimePresenter.this.viewRef.get().showToastInfo(R.string.device_setting_time_zone_set_fail);
                }
            }
        };
        // For standard time, V1 devices use updateDeviceDetail and all others use
        // updateDeviceInfo.
        if (device.hasAbility("SummerTimeV1")) {
            model.updateDeviceDetail(deviceId, info, saveTask);
        } else {
            model.updateDeviceInfo(deviceId, info, saveTask);
        }


    }

    @Override
    public boolean isTimeRangeOverlap(String startDateTime1, String endDateTime2) {
        boolean result = false;
        // Each argument is split on a space into a date and a time, and input without a space
        // gives false.
        if (startDateTime1.contains(" ") && endDateTime2.contains(" ")) {
            String[] startDateTimeTemp1 = startDateTime1.split(" ");
            String[] endDateTimeTemp2 = endDateTime2.split(" ");
            String startYMD1 = startDateTimeTemp1[0];
            String startHMS1 = startDateTimeTemp1[1];
            String endYMD1 = endDateTimeTemp2[0];
            String endHMS1 = endDateTimeTemp2[1];
            if (startYMD1.equals(endYMD1)) {
                // For the same date this is true when the start is less than 3600 seconds after
                // the end, or before it. A start of 10:30:00 against an end of 10:00:00 gives 1800
                // / 3600 = 0, which is true. A start of 11:00:00 gives 1, which is false.
                if ((parseTimeToSeconds(startHMS1) - parseTimeToSeconds(endHMS1))/3600 < 1) {
                    result = true;
                }
            } else {
               // Different dates are passed to the next-day check.
               if (isContinuousDayRange(startYMD1, endYMD1, startHMS1, endHMS1)){
                   result=true;
               }
            }
        }
        return result;
    }

    @Override
    public String getDeviceId() {
        // An empty string is returned instead of null so callers need no null check.
        return deviceId ==null? "": deviceId;
    }

    @Override
    public DHDevice getDevice() {
        return device;
    }

    @Override
    public void unInit() {
        if (null != model) {
            model.unInit();
            model = null;
        }
        if (null != loadTask) {
            loadTask.cancel();
            loadTask=null;
        }
    }

    @Override
    public void loadSummerTime() {
        loadTask = new MessageCallback<T>(viewRef) {

            @Override
            protected void onFinish() {
                SummerTimePresenter.this.viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onStart() {
                SummerTimePresenter.this.viewRef.get().showProgressDialog();
            }



            @Override
            protected void handleBusiness(Message msg) {
                // Results for a view that is no longer active are dropped.
                if (!SummerTimePresenter.this.viewRef.get().isViewActive()){
                    return;
                }
                if (1 == msg.what) {
                    DeviceInfo deviceInfo = (DeviceInfo) msg.obj;
                    SummerTimePresenter.this.viewRef.get().showDeviceInfo(deviceInfo);
                } else {
                    SummerTimePresenter.this.viewRef.get().showToastInfo(R.string.device_setting_load_fail);
                    // After the toast, the view is told the load failed.
                    SummerTimePresenter.this.viewRef.get().onLoadFailed();
                }
            }
        };
        if (device.hasAbility("SummerTimeV1")) {
            model.getDeviceDetail(deviceId, loadTask);
        } else {
            model.getDeviceDetailInfo(deviceId, loadTask);
        }

    }
}
