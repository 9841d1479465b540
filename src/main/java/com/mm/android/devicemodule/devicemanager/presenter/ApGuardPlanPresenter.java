/*
 * Edits the guard-plan time periods of one access point on top of the period-mode presenter. The
 * constructor builds the model through the overridable createModel. onNewIntent then looks up the
 * AP from the device and AP ids in the extras and reads the plan from a serialized extra.
 * validatePeriods writes the edited periods into that plan and sends it through the model, and the
 * shared planCallback reports the outcome to the view. unInit releases and nulls both the model
 * and the callback.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.contract2.PeriodModeContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

import java.util.List;

public class ApGuardPlanPresenter<T extends PeriodModeContract.PeriodModeView> extends PeriodModePresenter<T> {
    protected DHAp apInfo;
    protected ApGuardPlanInfo planInfo;
    protected DeviceManageModel model;

    /**
     * Acts only while the view is active. When what is 1 and obj is true, the periods are redrawn
     * from planInfo, which validatePeriods already updated. When obj is false, a save-failure
     * toast is shown. Any other what means obj is a BusinessException, and its description is
     * shown.
     */
    protected MessageHandler planCallback = new MessageCallback<T>(viewRef) {
        @Override
        protected void handleBusiness(Message msg) {
            if(!viewRef.get().isViewActive())
                return;

            if(msg.what==1){
                if((Boolean)msg.obj){
                    viewRef.get().showPeriods(planInfo.getRules());
                }else{
                    viewRef.get().showToastInfo(R.string.device_module_save_failed);
                }
            }else{
                viewRef.get().showToastInfo(ErrorMessageUtils.getErrorDescription((BusinessException)msg.obj));
            }
        }

        @Override
        protected void hideLoading() {
            viewRef.get().cancelProgressDialog();
        }

        @Override
        public void showLoading() {
            viewRef.get().showProgressDialog();
        }
    };

    public ApGuardPlanPresenter(T view) {
        super(view);
        // createModel runs inside the constructor, so an override in a subclass executes before
        // that subclass's own field initializers.
        createModel();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent==null||intent.getExtras()==null)
            return;

        String deviceId = intent.getExtras().getString("device_id");
        String apId = intent.getExtras().getString("ap_id");
        apInfo = model.getApInfo(deviceId,apId);
        // If the model has no such AP, the page is closed and planInfo is left unassigned.
        if(apInfo==null){
            viewRef.get().viewFinish();
            return;
        }

        planInfo = (ApGuardPlanInfo)intent.getExtras().getSerializable("AP_GUARD_PLAN_INFO");
    }

    @Override
    public void validatePeriods(List<TimeSlice> periods) {
        // The same planInfo object is changed before the request, so the success branch of
        // planCallback shows exactly these periods.
        planInfo.setRules(periods);
        model.setApGuardPlan(apInfo.getDeviceId(),apInfo.getApId(),planInfo,planCallback);
    }

    @Override
    public void unInit() {
        if(model!=null){
            model.unInit();
            model = null;
        }
        if(planCallback!=null){
            planCallback.release();
            // Clearing queued messages keeps a late result from reaching the view after teardown.
            planCallback.removeCallbacksAndMessages(null);
            planCallback = null;
        }
    }

    protected void createModel(){
        model = new DeviceModelImpl();
    }
}
