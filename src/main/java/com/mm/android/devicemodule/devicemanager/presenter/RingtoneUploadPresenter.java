/*
 * Uploads a byte buffer as a custom ringtone through the account provider and reports the result
 * to a common view. onNewIntent stores the device id, channel id and relate type from the intent
 * extras when they are present. handleData keeps one upload in flight and shows a progress dialog
 * while it runs. It then shows either the returned download URL or an upload-failed toast.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.contract2.CommonContract.CommonPresenter;
import com.mm.android.devicemodule.contract2.CommonContract.CommonView;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.UploadInfo;
import com.mm.android.mobilecommon.entity.UploadSuccessInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.GsonUtils;

public class RingtoneUploadPresenter<T extends CommonView, F extends DeviceManageModel> extends BasePresenter<T> implements CommonPresenter {
    protected DHDevice.RelateType relateType;
    protected String deviceId;
    protected String channelId;
    MessageHandler uploadTask;

    public RingtoneUploadPresenter(T viewRef) {
        super(viewRef);
    }

    @Override
    public void unInit() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Each key is read only if present, so a missing key leaves the field's earlier value in
        // place.
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();

            if (bundle.containsKey("device_id")) {
                deviceId = bundle.getString("device_id");
            }
            if (bundle.containsKey("channel_id")) {
                channelId = bundle.getString("channel_id");
            }
            if (bundle.containsKey("TYPE")) {
                relateType = (DHDevice.RelateType) bundle.getSerializable("TYPE");
            }

        }
    }

    @Override
    public void handleData(byte[] buff) {
        // A previous upload is cancelled first, so only the latest upload's result reaches the
        // view.
        if (uploadTask != null) {
            uploadTask.cancel();
            uploadTask = null;
        }
        uploadTask = new MessageCallback(this.viewRef) {
            @Override
            protected void handleResult(Message msg) {

                // Success needs msg.obj to be a JSON string; any other payload is ignored
                // silently, while a string that does not yield data shows the failure toast.
                if (msg.what == 1) {
                    if (!(msg.obj instanceof String)) {
                        return;
                    }
                    UploadSuccessInfo successInfo = GsonUtils.fromJsonString((String) msg.obj, UploadSuccessInfo.class);
                    if (successInfo != null && successInfo.getData() != null) {
                        // The download URL from the parsed reply is what the view receives as its
                        // message.
                        RingtoneUploadPresenter.this.viewRef.get().showMessage(successInfo.getData().getDownloadUrl());
                    } else {
                        RingtoneUploadPresenter.this.viewRef.get().showToastInfo(RingtoneUploadPresenter.this.viewRef.get().getContextInfo().getString(R.string.upload_failed));
                    }
                } else {
                    RingtoneUploadPresenter.this.viewRef.get().showToastInfo(RingtoneUploadPresenter.this.viewRef.get().getContextInfo().getString(R.string.upload_failed));
                }
            }

            @Override
            protected void onFinish() {
                // Closes the dialog opened in onStart, whatever the outcome.
                RingtoneUploadPresenter.this.viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onStart() {
                RingtoneUploadPresenter.this.viewRef.get().showProgressDialog(R.layout.upload_progress);
            }
        };
        ServiceProviders.getAccountProvider().uploadFile(UploadInfo.UploadType.customRingtone, buff, uploadTask);
    }
}
