/*
 * Presenter that uploads recorded audio bytes as a custom ringtone through the account provider
 * and, on a success response, passes the returned download URL to the view. relateType, set from
 * the "TYPE" extra in onNewIntent, picks the description, the title and which progress dialog
 * layout is shown during the upload. A response counts as success only when it is a JSON string
 * that parses to an UploadSuccessInfo with data and code 10000. Every other outcome shows one
 * retry message.
 */
package com.mm.android.ralbera.devicealarm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.mm.android.ralbera.contract.ProgressContract;
import com.mm.android.ralbera.deviceshare.DeviceDataApi;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.UploadInfo;
import com.mm.android.mobilecommon.entity.UploadSuccessInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.GsonUtils;

import app.api.config.ServiceProviders;

public class UploadRingtonePresenter <T extends ProgressContract.ProgressView,F extends DeviceDataApi> extends BasePresenter<T> implements ProgressContract.ProgressPresenter {

    /**
     * Null when no "TYPE" extra was passed, which selects the ring variants of every text and
     * layout.
     */
    protected DHDevice.RelateType relateType;
    protected String deviceId;
    protected String channelId;
    MessageHandler uploadTask;

    public UploadRingtonePresenter(T t) {
        super(t);
    }

    /**
     * intent must not be null. Only keys that are present are copied.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if(intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            if(extras.containsKey("device_id")) this.deviceId = extras.getString("device_id");
            if(extras.containsKey("channel_id")) this.channelId = extras.getString("channel_id");
            if(extras.containsKey("TYPE")) this.relateType = (DHDevice.RelateType) extras.getSerializable("TYPE");
        }
    }

    @Override
    public int getDescription() {
        // Reply mode gets the reply recording tip, and every other mode, null included, gets the
        // ring tip.
        return (this.relateType == DHDevice.RelateType.reply) ? R.string.device_manager_record_reply_tip1: R.string.device_manager_record_ring_tip1;
    }

    @Override
    public int getTitle() {
        // device and null give the device ringtone title, accessory gives the accessory title and
        // reply gives the voice reply title.
        return (this.relateType == DHDevice.RelateType.device) ? R.string.device_manager_device_ringstone : (this.relateType== DHDevice.RelateType.accessory) ? R.string.device_manager_ap_ringstone:(this.relateType== DHDevice.RelateType.reply) ? R.string.device_manager_voice_reply : R.string.device_manager_device_ringstone;
    }

    @Override
    public void uploadRecord(byte[] data) {
        // A pending upload handler is cancelled before a new upload starts.
        if (this.uploadTask != null) {
            this.uploadTask.cancel();
            this.uploadTask = null;
        }
        this.uploadTask =  new MessageCallback(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    // A success whose obj is not a String returns without any message.
                    if (!(msg.obj instanceof String)) return;
                    String json = (String) msg.obj;
                    UploadSuccessInfo info = (UploadSuccessInfo) GsonUtils.fromJsonString(json, UploadSuccessInfo.class);
                    // All three conditions must hold, including code equal to 10000. Otherwise
                    // control falls through to the retry toast.
                    if(info != null && info.getData() != null && info.getCode() == 10000) {
                        UploadRingtonePresenter.this.viewRef.get().showMessage(info.getData().getDownloadUrl());
                        return;
                    }
                }
                // Reached both for failures and for successful responses that fail the check
                // above.
                UploadRingtonePresenter.this.viewRef.get().showToastInfo(UploadRingtonePresenter.this.viewRef.get().getContextInfo().getString(R.string.device_common_operate_fail_try_again));
            }

            @Override
            protected void onFinish() {
                UploadRingtonePresenter.this.viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onStart() {
                // The progress layout follows the mode: the reply layout for reply, the ringtone
                // layout otherwise.
                UploadRingtonePresenter.this.viewRef.get().showProgressDialog((UploadRingtonePresenter.this.relateType == DHDevice.RelateType.reply) ? R.layout.dialog_process_reply_progress: R.layout.dialog_process_ringtone_progress);
            }
        };
        // The bytes are handed to the account provider unchanged, and its result comes back
        // through uploadTask.
        ServiceProviders.getAccountProvider().uploadFile(UploadInfo.UploadType.customRingtone,data,this.uploadTask);
    }

    @Override
    public void unInit() {
    }
}
