/*
 * Presents a ringtone settings screen for a device or one of its channels, with text and behaviour
 * picked by relateType. onNewIntent must run first: it fills deviceId, channelId and relateType
 * from the intent and looks up the cached device and channel. The ability checks and the id choice
 * rely on those lookups. Each remote operation cancels any earlier callback of its kind, builds a
 * MessageCallback that shows and hides progress, and calls the DeviceManageModel. Several getters
 * return string resource ids rather than values. unInit releases the model and the ringtone, ring
 * name, ring index and quick reply callbacks.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.RingtoneContract.RingtonePresenter;
import com.mm.android.devicemodule.contract2.RingtoneContract.RingtoneView;
import com.mm.android.devicemodule.devicemanager.helper.DeviceNavigator;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDevice.RelateType;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

public class ReplyRingtonePresenter <T extends RingtoneView, F extends DeviceManageModel> extends BasePresenter<T> implements RingtonePresenter
{
    /**
     * The model is always a DeviceModelImpl and is nulled by unInit, so no model-backed call may
     * follow unInit.
     */
    protected F model;
    MessageHandler ringtoneCallback;

    MessageHandler ringNameCallback;
    MessageHandler ringIndexCallback;
    MessageHandler replyCallback;
    protected String deviceId;

    protected String channelId;

    protected RelateType relateType;
    protected DHDevice device;
    private DHChannel channel;

    MessageHandler quickReplyCallback;

    /**
     * Set in onNewIntent from DeviceHelper.isB241ajcDevice and reported by isCustom.
     */
    private boolean isSpecialDevice = false;
    /**
     * gearValue starts at 0. The quick reply status sets it, as does a successful gear setting
     * result, and openQuickResponseTime passes it on.
     */
    private int gearValue = 0;

    public ReplyRingtonePresenter(T view)
    {
        super(view);
        model = (F) new DeviceModelImpl();
    }


    @Override
    public int getRingtoneType()
    {
        // Returns a resource id: the reply text only for RelateType.reply, otherwise the general
        // text, including when relateType is null.
        int textResId = R.string.ringtoneTypeText;
        if(relateType == RelateType.reply) {
            textResId = R.string.replyRingtoneTypeText;
        }
        return textResId;
    }


    @Override
    public void startRingtonePreview()
    {
        // The previous request is cancelled first, so a stale response cannot overwrite gearValue
        // after a newer one starts.
        if(quickReplyCallback != null) {
            quickReplyCallback.cancel();
            quickReplyCallback = null;
        }

        quickReplyCallback = new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if(msg.what == 1) {
                    String value = (String)msg.obj;
                    // The status string is parsed as an integer, so "5" sets gearValue to 5 and a
                    // null value gives 0. A non-numeric string makes Integer.valueOf throw.
                    ReplyRingtonePresenter.this.gearValue = value != null?Integer.valueOf(value).intValue():0;
                    ReplyRingtonePresenter.this.viewRef.get().showRingtoneError(value);
                } else {
                    ReplyRingtonePresenter.this.viewRef.get().hideRingtoneList();
                }

            }

            @Override
            protected void onFinish() {
                ReplyRingtonePresenter.this.viewRef.get().setVibrateEnabled(false);
            }

            @Override
            public void onStart() {
                // With onFinish, this makes setVibrateEnabled true only while the quick reply
                // request is in flight.
                ReplyRingtonePresenter.this.viewRef.get().setVibrateEnabled(true);
            }
        };

        // Multi-channel devices send channelId as the second id and others repeat deviceId. The
        // same choice is made in loadRingtones and setVolume.
        String idToSend = deviceId;
        if (DeviceHelper.isMultiChannelDevice(device)) {
            idToSend = channelId;
        }

        model.getDeviceStatusString(deviceId, idToSend, "quickReply", quickReplyCallback);
    }

    @Override
    public boolean isRingtoneEnabled()
    {
        // Returns false only when the device lacks CustomRing and the channel lacks CALR. A null
        // device or channel counts as lacking the ability.
        if ((device == null || !device.hasAbility("CustomRing")) &&
                (channel == null || !channel.hasAbilityInDevice("CALR"))) {
            return false;
        }
        return true;
    }


    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if(intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            if(bundle.containsKey("device_id")) {
                deviceId = bundle.getString("device_id");
            }

            if(bundle.containsKey("channel_id")) {
                channelId = bundle.getString("channel_id");
            }

            if(bundle.containsKey("TYPE")) {
                relateType = (RelateType)bundle.getSerializable("TYPE");
            }

            // These lookups run whenever extras exist, even without the id keys, and then use
            // whatever ids the fields already hold.
            device = ServiceProviders.getDeviceCacheManager().getDeviceById(deviceId);
            channel = ServiceProviders.getDeviceCacheManager().getChannel(deviceId, channelId);
            isSpecialDevice = DeviceHelper.isB241ajcDevice(device);
        }

    }

    @Override
    public int getVolume()
    {
        int textResId = R.string.volumeText;

        if(relateType == RelateType.reply){
            textResId = R.string.replyVolumeText;
        }

        return textResId;
    }


    @Override
    public boolean isVibrateEnabled()
    {

        boolean flag;
        // In this class isSupported returns false, so the result is true unless the cached channel
        // has CALRV2.
        if(isSupported() || (channel != null && channel.hasAbilityInDevice("CALRV2"))) {
            flag = false;
        } else {
            flag = true;
        }

        return flag;
    }


    @Override
    public boolean isPlaying()
    {
        // True for every relateType other than reply and quickReply, including null.
        return relateType != RelateType.reply && relateType != RelateType.quickReply;
    }


    @Override
    public void openQuickResponseTime()
    {
        // Request code 229 is the one onActivityResult matches to read back the new gear value.
        DeviceNavigator.startGearCurrencySetting((Activity) viewRef.get().getContextInfo(), deviceId, channelId, gearValue, "is_from_quick_response_time", 229);
    }


    @Override
    public int getSelectedIndex()
    {
        // The initial deviceTitle also covers a null or unlisted relateType.
        int textResId = R.string.deviceTitle;
        if(relateType == RelateType.device) {
            textResId = R.string.deviceTitle;
        } else if(relateType == RelateType.accessory) {
            textResId = R.string.accessoryTitle;
        } else if(relateType == RelateType.reply || relateType == RelateType.quickReply) {
            textResId = R.string.replyTitle;
        }

        return textResId;
    }

    @Override
    public int getMaxVolume()
    {
        return R.string.maxVolumeText;
    }

    /**
     * This hook returns false here, and isVibrateEnabled consults it.
     */
    @Override
    public boolean isSupported(){
        return false;
    }


    @Override
    public void loadRingtones()
    {
        if(ringtoneCallback != null) {
            ringtoneCallback.cancel();
            ringtoneCallback = null;
        }

        ringtoneCallback = new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                // Success with a payload that is not a RingstoneConfig shows nothing, but onFinish
                // still closes the dialog.
                if(msg.what == 1) {
                    Object obj = msg.obj;
                    if(obj instanceof RingstoneConfig) {
                        RingstoneConfig ringstoneConfig = (RingstoneConfig)obj;
                        viewRef.get().showRingtoneConfig(ringstoneConfig);

                        String ringName = findRingName(ringstoneConfig);
                        viewRef.get().showRingtoneName(ringName, false);
                    }

                } else {
                    viewRef.get().showToastInfo(R.string.loadRingtoneFailed);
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

        String idToSend = deviceId;
        if (DeviceHelper.isMultiChannelDevice(device)) {
            idToSend = channelId;
        }
        model.getRingtoneConfig(deviceId, idToSend, relateType, this.ringtoneCallback);
    }

    /**
     * Returns the name of the first entry whose index equals the config's ring index, or an empty
     * string when none matches, for example an empty list.
     */
    private String findRingName(RingstoneConfig config) {
        for (RingstoneConfig.RingBean e : config.getList()) {
            if (e.getIndex() == config.getRingIndex()) {
                return e.getName();
            }
        }
        return "";
    }

    @Override
    public void selectRingtone(final int index, final String ringName)
    {
        if(ringNameCallback != null) {
            ringNameCallback.cancel();
            ringNameCallback = null;
        }

        ringNameCallback = new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if(msg.what == 1) {
                    viewRef.get().showToastInfo(R.string.setRingtoneSuccess);
                    viewRef.get().showRingtoneName(ringName, true);
                } else {
                    viewRef.get().showToastInfo(R.string.setRingtoneFailed);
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

        // The given index and relateType are sent for deviceId alone, with no channel choice.
        // ringName is shown only after the model reports success.
        model.deleteRelateDevice(deviceId, index, relateType, ringNameCallback);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A missing extra defaults to -1, and any negative value keeps
        // the previous gearValue.
        if(resultCode == Activity.RESULT_OK && data != null) {
            switch(requestCode) {
                case 229:
                    int value = data.getIntExtra("GEAR_CONFIG_VALUE", -1);
                    if(value >= 0) {
                        gearValue = value;
                    }
                    break;
            }
        }
    }


    @Override
    public void setVolume(int volume)
    {
        if(ringIndexCallback != null) {
            ringIndexCallback.cancel();
            ringIndexCallback = null;
        }

        ringIndexCallback = new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if(msg.what == 1) {
                    viewRef.get().showToastInfo(R.string.setVolumeSuccess);
                    // Success reloads the ringtones so the shown config reflects the new volume,
                    // which opens a second progress dialog.
                    loadRingtones();
                } else if(msg.arg1 == 3060) {
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorDescription((BusinessException) msg.obj));
                } else {
                    viewRef.get().showToastInfo(R.string.setVolumeFailed);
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

        String idToSend = deviceId;
        if (DeviceHelper.isMultiChannelDevice(device)) {
            idToSend = channelId;
        }
        model.setRelateDevice(relateType, deviceId, idToSend, volume, ringIndexCallback);

    }

    @Override
    public void setRingtoneType(int type) {

        // The id list only ever holds deviceId and is used only by the batchUpdateDevices path.
        List<String> ids = new ArrayList();
        ids.add(deviceId);

        if(replyCallback != null) {
            replyCallback.cancel();
            replyCallback = null;
        }

        // The callback only manages the progress dialog, and the result is never reported to the
        // view.
        replyCallback = new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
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

        // Multi-channel devices, or a cached device with CCRP, send a per-channel reply flag. All
        // others, including a null device on the single-channel path, go through the batch update.
        if (DeviceHelper.isMultiChannelDevice(device) || (device != null && device.hasAbility("CCRP")== true)) {

            model.setReplyFlag(deviceId, channelId, type, replyCallback);

        } else {
            model.batchUpdateDevices(type, ids, replyCallback);
        }

    }

    @Override
    public boolean isCustom()
    {
        return isSpecialDevice;
    }

    @Override
    public void saveRingtone()
    {
        // Enables the ringtone control only when the cached channel has the RINGTIMES ability.
        viewRef.get().setRingtoneEnabled(channel != null && channel.hasAbilityInDevice("RINGTIMES"));

    }

    @Override
    public void unInit()
    {
        // The model goes first, and each callback is then cancelled and purged so a queued
        // response cannot touch the detached view.
        if(model != null) {
            model.unInit();
            model = null;
        }

        if(ringtoneCallback != null) {
            ringtoneCallback.cancel();
            ringtoneCallback.removeCallbacksAndMessages(null);
            ringtoneCallback = null;
        }

        if(ringNameCallback != null) {
            ringNameCallback.cancel();
            ringNameCallback.removeCallbacksAndMessages(null);
            ringNameCallback = null;
        }

        if(ringIndexCallback != null) {
            ringIndexCallback.cancel();
            ringIndexCallback.removeCallbacksAndMessages(null);
            ringIndexCallback = null;
        }

        if(quickReplyCallback != null) {
            quickReplyCallback.cancel();
            quickReplyCallback.removeCallbacksAndMessages(null);
            quickReplyCallback = null;
        }

    }
}
