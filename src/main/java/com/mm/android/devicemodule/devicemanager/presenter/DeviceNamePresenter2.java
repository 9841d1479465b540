/*
 * Checks the entered password against the account password, then asks the model to bind the device
 * named in the launching intent. onNewIntent must run first: it reads "device_id" from the intent
 * extras and looks the device up in the shared device cache. saveValue then sends that id with the
 * password through model.bindDevice, and a MessageCallback drives the progress dialog and reports
 * success or error text to the view. unInit releases the model and cancels the pending request.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import app.api.config.ServiceProviders;

import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.contract2.ConfigItemContract;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;

public class DeviceNamePresenter2<T extends ConfigItemContract.View2, F extends DeviceManageModel>
        extends BasePresenter<T>
        implements ConfigItemContract.Presenter {

    protected DHDevice device;
    private String deviceId;
    /**
     * Created at construction with an unchecked cast to F; unInit sets it to null, so saveValue
     * must not be called after unInit.
     */
    private F model = (F) new DeviceModelImpl();
    /**
     * Holds the callback of the latest bind request so unInit can cancel it; each saveValue
     * replaces it.
     */
    MessageHandler deviceTask;

    public DeviceNamePresenter2(T view) {
        super(view);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent!=null&&intent.getExtras()!=null){
            deviceId = intent.getStringExtra("device_id");
            // An empty or missing id leaves device untouched, so an earlier lookup stays in place.
            if (!TextUtils.isEmpty(deviceId)) {
                device = ServiceProviders.getDeviceCacheManager().getDevice(this.deviceId);
            }
        }
    }

    /**
     * The comparison is case-sensitive. On a mismatch only the password error is shown, with no request
     * and no progress dialog.
     */
    @Override
    public void saveValue(String pwd) {
        // The entered password must match the account's before the request is sent
        if(!TextUtils.equals(ServiceProviders.getAccountProvider().getPassword(), pwd)) {
            viewRef.get().showLoadFailed();
            return;
        }
        deviceTask = new MessageCallback(viewRef) {
            @Override
            protected void onMessage(Message msg) {
                // A null message is ignored without touching the view.
                if(msg==null){
                    return;
                }
                // Code 1 marks success; any other code is expected to carry a BusinessException in
                // obj, turned into readable text for the toast.
                if (msg.what == 1) {
                    viewRef.get().showSaveSuccess();
                } else {
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorDescription((BusinessException) msg.obj));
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
        };
        // deviceId is whatever onNewIntent stored, still null if no intent with extras has
        // arrived.
        model.bindDevice(deviceId, pwd, deviceTask);
    }

    @Override
    public void unInit() {
        // Model first, then the task, each nulled so a second unInit does nothing.
        if(model!=null) {
            model.unInit();
            model = null;
        }
        if(deviceTask!=null){
            deviceTask.cancel();
            deviceTask = null;
        }
    }
}
