/*
 * Saves a list of time slices for one device channel and shows either that list or a failure
 * message on the view. The constructor creates the model through initModel, and onNewIntent reads
 * the device and channel ids from the intent extras. validatePeriods then sends the periods to the
 * model with a callback that wraps the request in a progress dialog, and unInit releases the
 * model. The ids stay null unless onNewIntent runs before validatePeriods.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.contract2.PeriodModeContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

import java.util.List;

public class BaseTimeSlicePresenter<T extends PeriodModeContract.PeriodModeView> extends PeriodModePresenter<T> {
    protected String channelId;
    protected DeviceManageModel model;
    protected String deviceId;

    public BaseTimeSlicePresenter(T view) {
        super(view);
        // This runs inside the constructor, so a subclass that overrides initModel runs its
        // override before its own field initializers.
        initModel();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // If there are no extras, the ids from any earlier intent are kept.
        if (intent!=null&&intent.getExtras()!=null){
            deviceId=intent.getExtras().getString("device_id");
            channelId=intent.getExtras().getString("channel_id");
        }
    }

    @Override
    public void validatePeriods(final List<TimeSlice> periods) {
        // A null list never reaches the model and gets the same failure toast as a save the device
        // rejected.
        if (periods==null){
            viewRef.get().showToastInfo(R.string.device_setting_time_zone_set_fail);
            return;
        }
        model.setTimeSliceList(deviceId, channelId, periods,
                new MessageCallback<T>(viewRef) {
                    @Override
                    protected void onFinish() {
                        BaseTimeSlicePresenter.this.viewRef.get().cancelProgressDialog();
                    }

                    @Override
                    public void onStart() {
                        BaseTimeSlicePresenter.this.viewRef.get().showProgressDialog();
                    }

                    @Override
                    protected void handleBusiness(Message msg) {
                        // Results that arrive after the view stops being active are dropped.
                        if (!BaseTimeSlicePresenter.this.viewRef.get().isViewActive()){
                            return;
                        }
                        // When what is 1, obj is a Boolean: true shows the list that was
                        // submitted, not one read back from the device, and false shows the
                        // failure toast. Any other what carries a BusinessException, which is
                        // turned into message text.
                        if (msg.what==1){
                            if ((boolean) msg.obj){
                                BaseTimeSlicePresenter.this.viewRef.get().showPeriods(periods);
                            }else {
                                BaseTimeSlicePresenter.this.viewRef.get().showToastInfo(R.string.device_setting_time_zone_set_fail);
                            }
                        }else {
                            BaseTimeSlicePresenter.this.viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                        }
                    }
                });
    }

    @Override
    public void unInit() {
        // Because the model is set to null here, calling validatePeriods after unInit throws
        // NullPointerException.
        if (model!=null){
            model.unInit();
            model= null;
        }
    }

    protected void initModel(){
        model=new DeviceModelImpl();
    }
}
