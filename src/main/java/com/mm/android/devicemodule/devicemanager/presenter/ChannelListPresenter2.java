/*
 * Loads the time slice list of one device channel from the model and passes it to the inherited
 * setTimeSlices. Every resetTimeSlices call sends its result to the single queryTask callback.
 * That callback shows and hides the progress dialog, ignores results once the view is inactive,
 * passes the list on when what is 1, and otherwise shows an error message. onNewIntent must supply
 * the device and channel ids first, and unInit tears down both the model and the callback.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.devicemodule.contract2.TimeSliceContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

import java.util.List;

public class ChannelListPresenter2<T extends TimeSliceContract.TimeSliceView> extends PeriodSettingPresenter<T> implements TimeSliceContract.TimeSlicePresenter {
    protected DeviceManageModel model;
    protected String deviceId;
    protected String channelId;
    /**
     * Field initializers run after super(view), so this callback sees the viewRef the superclass
     * constructor left in place.
     */
    protected MessageHandler queryTask =new MessageCallback<T>(viewRef) {
        @Override
        protected void onFinish() {
            ChannelListPresenter2.this.viewRef.get().cancelProgressDialog();
        }

        @Override
        public void onStart() {
            ChannelListPresenter2.this.viewRef.get().showProgressDialog();
        }

        @Override
        protected void handleBusiness(Message msg) {
            if (!ChannelListPresenter2.this.viewRef.get().isViewActive()){
                return;
            }
            if (msg.what==1){
                // This is an unchecked cast, so the model must put a List<TimeSlice> in obj
                // whenever what is 1.
                List<TimeSlice> timeSlices= (List<TimeSlice>) msg.obj;
                setTimeSlices(timeSlices);
            }else {
                ChannelListPresenter2.this.viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
            }
        }
    };

    public ChannelListPresenter2(T view) {
        super(view);
        initModel();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent!=null&&intent.getExtras()!=null){
            deviceId=intent.getExtras().getString("device_id");
            channelId=intent.getExtras().getString("channel_id");
        }
    }

    protected void initModel(){
        model=new DeviceModelImpl();
    }

    @Override
    public void unInit() {
        // After unInit both model and queryTask are null, so a later resetTimeSlices call throws
        // NullPointerException on model.
        if (model!=null){
            model.unInit();
            model= null;
        }
        if (queryTask!=null){
            queryTask.cancel();
            // The callback is cancelled and its queued messages are removed before the field is
            // dropped.
            queryTask.removeCallbacksAndMessages(null);
            queryTask=null;
        }
    }

    @Override
    public void resetTimeSlices() {
        // The result arrives later on queryTask, not as a return value. The ids are null if
        // onNewIntent has not set them.
        model.getTimeSlices(deviceId, channelId, queryTask);
    }
}
