/*
 * Loads a channel's holiday time slices from the device and shows them through the period-setting
 * base class. onNewIntent stores the device and channel ids, and resetTimeSlices asks the model
 * for the slice map. The callback keeps the whole per-channel map but shows only the entry for
 * this channel. getHolidayTimeSlices returns that map as a HashMap keyed by channel number.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;
import android.util.SparseArray;

import com.mm.android.devicemodule.contract2.HolidayTimeContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TimeSliceListPresenter<T extends HolidayTimeContract.View2> extends PeriodSettingPresenter<T> implements HolidayTimeContract.Presenter {
    protected String deviceId;
    protected String channelId;

    protected DeviceManageModel model;

    /**
     * Keyed by channel number and replaced by each successful response.
     */
    protected SparseArray<List<TimeSlice>> channelTimeSlices;

    public TimeSliceListPresenter(T view) {
        super(view);
        initModel();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null){
            if (intent.getExtras() != null){
                deviceId = intent.getExtras().getString("device_id");
                channelId = intent.getExtras().getString("channel_id");
            }
        }
    }

    protected void initModel(){
        model = new DeviceModelImpl();
    }

    @Override
    public HashMap<Integer, List<TimeSlice>> getHolidayTimeSlices() {
        // Entries are copied by position, so each channel key keeps its own list.
        HashMap<Integer, List<TimeSlice>> res = new HashMap<>();
        if (channelTimeSlices != null){
            for (int i=0;i<channelTimeSlices.size(); i++){
                res.put(channelTimeSlices.keyAt(i), channelTimeSlices.valueAt(i));
            }
        }
        return res;
    }

    @Override
    public void unInit() {
        // Releases the model and drops pending messages so no result reaches the view after
        // teardown.
        if (model != null){
            model.unInit();
            model = null;
        }
        if (callback != null) {
            callback.cancel();
            callback.removeCallbacksAndMessages(null);
            callback = null;
        }
    }

    protected MessageHandler callback = new MessageCallback<T>(viewRef) {

        @Override
        protected void handleBusiness(Message msg) {
            // Results are ignored once the view is gone or no longer active.
            if (viewRef.get() == null || !viewRef.get().isViewActive()){
                return;
            }
            if (msg.what == 1){
                channelTimeSlices = (SparseArray<List<TimeSlice>>)msg.obj;
                // A null or empty map shows an empty list rather than keeping the old slices.
                if (channelTimeSlices == null || channelTimeSlices.size() == 0){
                    List<TimeSlice> timeSlices = new ArrayList<>();
                    setTimeSlices(timeSlices);
                }
                else{
                    // channelId is parsed with Integer.valueOf, so it must be numeric; a channel
                    // missing from the map passes null to setTimeSlices.
                    setTimeSlices(channelTimeSlices.get(Integer.valueOf(channelId)));
                }
            }
            else{
                viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
            }
        }

        @Override
        public void onTaskStart() {
            viewRef.get().showProgressDialog();
        }

        @Override
        protected void onTaskFinish() {
            viewRef.get().cancelProgressDialog();
        }
    };

    @Override
    public void resetTimeSlices() {
        // The result arrives through callback; the ids set by onNewIntent must already be in
        // place.
        model.getTimeSliceArray(deviceId, channelId,callback);
    }
}
