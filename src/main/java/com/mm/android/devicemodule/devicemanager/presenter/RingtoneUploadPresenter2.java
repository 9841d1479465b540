/*
 * Uploads a byte array as a custom ringtone file through the account provider and shows the
 * returned download URL on the view. onNewIntent reads channel, device and relate type from the
 * intent; channel_id is read before device_id so the channel lookup uses the new channel id.
 * isUploading reports a flag that needs the channel's SupportG711A ability on a device that is not
 * a B241ajc type. The text getters return string resource ids picked by relateType. Starting a new
 * upload cancels the previous callback.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.ImageUploadContract.ImageUploadPresenter;
import com.mm.android.devicemodule.contract2.ImageUploadContract.ImageUploadView;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.UploadInfo;
import com.mm.android.mobilecommon.entity.UploadSuccessInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDevice.RelateType;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.GsonUtils;

public class RingtoneUploadPresenter2<T extends ImageUploadView, F extends DeviceManageModel> extends BasePresenter<T> implements ImageUploadPresenter {
    protected String channelId;
    protected String deviceId;
    protected RelateType relateType;
    /**
     * The flag is recomputed only when device_id is present, so it otherwise keeps its last value.
     */
    private boolean supportsG711a;

    MessageHandler uploadCallback;

    public RingtoneUploadPresenter2(T view) {
        super(view);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            if (bundle.containsKey("channel_id"))
                channelId = bundle.getString("channel_id");
            if (bundle.containsKey("device_id")) {
                deviceId = bundle.getString("device_id");
                DHDevice deviceById = ServiceProviders.getDeviceCacheManager().getDeviceById(deviceId);
                // The channel lookup result is used without a null check, so the cache must hold
                // that channel for these ids.
                DHChannel dhChannel = ServiceProviders.getDeviceCacheManager().getChannel(deviceId, channelId);
                supportsG711a = dhChannel.hasAbilityInDevice("SupportG711A") && !DeviceHelper.isB241ajcDevice(deviceById);
            }
            if (bundle.containsKey("TYPE")) {
                relateType = (RelateType) bundle.getSerializable("TYPE");
            }
        }
    }

    @Override
    public int getSelectRingtoneHint() {
        int selectImg = R.string.selectRingtoneHint;
        if (relateType == RelateType.reply) {
            selectImg = R.string.replySelectRingtoneHint;
        }
        return selectImg;
    }

    @Override
    public boolean isUploading() {
        return supportsG711a;
    }

    @Override
    public int getImageCount() {
        // The initial deviceTitle also covers a null or unlisted relateType. Reply and quickReply
        // share one upload title.
        int imageCount = R.string.deviceTitle;
        if (relateType == RelateType.device) {
            imageCount = R.string.deviceTitle;
        } else if (relateType == RelateType.accessory) {
            imageCount = R.string.accessoryTitle;
        } else if (relateType == RelateType.reply || relateType == RelateType.quickReply) {
            imageCount = R.string.replyUploadTitle;
        }
        return imageCount;
    }

    @Override
    public void uploadImage(byte[] imageData) {
        if (uploadCallback != null) {
            uploadCallback.cancel();
            uploadCallback = null;
        }
        uploadCallback = new MessageCallback(viewRef) {

            @Override
            protected void handleBusiness(Message msg) {
                // Success must carry a JSON string. Any other payload returns without telling the
                // view, though onFinish still closes the dialog.
                if (msg.what == 1) {
                    if (!(msg.obj instanceof String))
                        return;
                    String url = (String) msg.obj;
                    // The JSON is parsed into UploadSuccessInfo. A null result or missing data
                    // falls through to the uploadFailed toast, while a complete result passes its
                    // download URL to showUploadError.
                    UploadSuccessInfo uploadSuccessInfo = GsonUtils.fromJsonString(url, UploadSuccessInfo.class);
                    if (uploadSuccessInfo != null && uploadSuccessInfo.getData() != null)
                        viewRef.get().showUploadError(uploadSuccessInfo.getData().getDownloadUrl());
                    else
                        viewRef.get().showToastInfo(viewRef.get().getContextInfo().getString(R.string.uploadFailed));
                } else {
                    viewRef.get().showToastInfo(viewRef.get().getContextInfo().getString(R.string.uploadFailed));
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onStart() {
                // The progress layout is picked by type: reply uploads get their own layout and
                // every other type, including null, gets the default.
                viewRef.get().showProgressDialog(relateType == RelateType.reply ? R.layout.reply_upload_progress : R.layout.upload_progress);
            }
        };
        // The bytes are sent with UploadInfo.UploadType.customRingtone.
        ServiceProviders.getAccountProvider().uploadFile(UploadInfo.UploadType.customRingtone, imageData, uploadCallback);
    }

    @Override
    public void unInit() {

    }
}
