/*
 * Loads alarm time slices for all channels of a device through the model and keeps them in a
 * sparse array keyed by channel number. It hands the slice list of the current channel to
 * setTimeSlices and can export every channel as a HashMap. onNewIntent must supply the device and
 * channel ids before resetTimeSlices starts the load.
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

import java.util.HashMap;
import java.util.List;

public class TimeSliceMapPresenter<T extends HolidayTimeContract.View2> extends PeriodSettingPresenter<T> implements HolidayTimeContract.Presenter {
    protected DeviceManageModel deviceModel;
    protected String deviceId;
    protected String channelId;
    /**
     * Stays null until the first successful load, and is replaced wholesale by each later one.
     */
    protected SparseArray<List<TimeSlice>> channelTimeSlices;

    public TimeSliceMapPresenter(T view) {
        super(view);
        this.initModel();
    }

    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            this.deviceId = intent.getExtras().getString("device_id");
            this.channelId = intent.getExtras().getString("channel_id");
        }

    }

    /**
     * The result arrives asynchronously in the callback field, not as a return value.
     */
    public void resetTimeSlices() {
        this.deviceModel.getTimeSliceAlarm(this.deviceId, this.channelId, this.callback);
    }

    /**
     * Copies each channel number in the sparse array with its list. With no data loaded yet, the
     * map is empty.
     */
    public HashMap<Integer, List<TimeSlice>> getHolidayTimeSlices() {
        HashMap map = new HashMap();
        if (this.channelTimeSlices != null) {
            for(int i = 0; i < this.channelTimeSlices.size(); ++i) {
                map.put(this.channelTimeSlices.keyAt(i), this.channelTimeSlices.valueAt(i));
            }
        }
        return map;
    }

    protected void initModel() {
        this.deviceModel = new DeviceModelImpl();
    }

    public void unInit() {
        if (this.deviceModel != null) {
            this.deviceModel.unInit();
            this.deviceModel = null;
        }
        if (this.callback != null) {
            this.callback.release();
            // After release, any messages still queued are removed so none are delivered to a
            // torn-down view.
            this.callback.removeCallbacksAndMessages((Object)null);
            this.callback = null;
        }
    }

    /**
     * Field initializers run after the superclass constructor, so this callback exists before
     * initModel runs.
     */
    protected MessageHandler callback = new MessageCallback<T>(this.viewRef) {
        @Override
        protected void handleBusiness(Message msg) {
            if(TimeSliceMapPresenter.this.viewRef.get() != null && TimeSliceMapPresenter.this.viewRef.get().isViewActive()) {
                if(msg.what == 1) {
                    TimeSliceMapPresenter.this.channelTimeSlices = (SparseArray)msg.obj;
                    if(TimeSliceMapPresenter.this.channelTimeSlices != null && TimeSliceMapPresenter.this.channelTimeSlices.size() != 0) {
                        // channelId is parsed as a decimal int, so a null or non-numeric id throws
                        // NumberFormatException. With channelId "2" the list under key 2 is shown;
                        // if that key is absent, null is passed on. An empty or null array leaves
                        // the view unchanged.
                        TimeSliceMapPresenter.this.setTimeSlices(TimeSliceMapPresenter.this.channelTimeSlices.get(Integer.valueOf(TimeSliceMapPresenter.this.channelId).intValue()));
                    }
                } else {
                    // Any result other than what == 1 is assumed to carry a BusinessException.
                    TimeSliceMapPresenter.this.viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException)msg.obj));
                }

            }
        }

        protected void onFinish() {
            TimeSliceMapPresenter.this.viewRef.get().cancelProgressDialog();
        }

        public void onStart() {
            TimeSliceMapPresenter.this.viewRef.get().showProgressDialog();
        }
    };
}
