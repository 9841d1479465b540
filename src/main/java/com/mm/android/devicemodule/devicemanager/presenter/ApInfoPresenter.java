/*
 * Backs the detail page of one access point. restoreState rebuilds deviceId, the AP id and the AP
 * from the saved bundle, and both actions depend on that state: refreshAp sends a delete request
 * for the AP and saveAp an activate request. Each action builds a fresh callback that, on a true
 * result, toasts success and closes the page. unInit releases whichever of the two callbacks
 * exist.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.os.Bundle;
import android.os.Message;

import app.api.config.ServiceProviders;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.contract2.ApDetailContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

public class ApInfoPresenter<T extends ApDetailContract.ApDetailView, F extends DeviceManageModel> extends BaseDevicePresenter<T, F> implements ApDetailContract.ApDetailPresenter {
    protected DHAp apInfo;

    /**
     * Each field holds the handler from the latest call of its action, so unInit can release it;
     * calling the action again replaces the stored handler.
     */
    MessageHandler deleteCallback;
    MessageHandler resetCallback;

    public ApInfoPresenter(T view) {
        super(view);
    }

    @Override
    public DHAp getAp() {
        return apInfo;
    }

    @Override
    public void refreshAp() {
        // A new handler is built per call. When what is 1, true toasts success and finishes the
        // view and false does nothing. Any other what carries a BusinessException that is shown
        // through getErrorMessage.
        deleteCallback = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if(!viewRef.get().isViewActive())
                    return;

                if(msg.what==1){
                    if((Boolean)msg.obj){
                        viewRef.get().showToastInfo(R.string.device_module_operate_success);
                        viewRef.get().viewFinish();
                    }
                }else{
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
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

        // deviceId and apInfo come from restoreState; apInfo must be non-null when this runs.
        ServiceProviders.getDhApNetProvider().deleteAp(deviceId, apInfo.getApId(), deleteCallback);
    }

    @Override
    public void saveAp() {
        resetCallback = new MessageCallback<T>(viewRef){
            @Override
            protected void handleBusiness(Message msg) {
                if(!viewRef.get().isViewActive())
                    return;

                if(msg.what==1){
                    if((Boolean)msg.obj){
                        viewRef.get().showToastInfo(R.string.device_module_operate_success);
                        viewRef.get().viewFinish();
                    }
                }else{
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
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

        // Same result handling as refreshAp, but the provider call is activateAp.
        ServiceProviders.getDhApNetProvider().activateAp(deviceId, apInfo.getApId(), resetCallback);
    }

    @Override
    public boolean restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        if (savedInstanceState != null) {
            deviceId = savedInstanceState.getString("device_id");
            // The AP id is kept in the inherited channelId field; deviceId and channelId together
            // select the AP from the model.
            channelId = savedInstanceState.getString("ap_id");
            apInfo = model.getApInfo(deviceId, channelId);
        }
        // Returns false when no AP is available, either because the bundle was null and none was
        // set before or because the model has no AP for these ids.
        return apInfo != null;
    }

    @Override
    public void unInit() {
        super.unInit();
        if(deleteCallback!=null){
            deleteCallback.release();
            deleteCallback = null;
        }
        if(resetCallback!=null){
            resetCallback.release();
            resetCallback = null;
        }
    }
}
