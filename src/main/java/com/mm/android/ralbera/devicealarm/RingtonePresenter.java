/*
 * Presenter for a ringtone screen whose mode comes from the relateType extra: device, accessory or
 * reply. Several getters only pick a string resource id by that mode. clearConfig fetches the
 * current ringtone configuration and shows it with the name of the selected ring. saveRing sends
 * updateRelate, and setVolume sends bindRelate, then on success reloads by calling clearConfig
 * again. Each request cancels the earlier handler of its own kind before starting, unInit cancels
 * all three and releases the model, and onNewIntent must run first so deviceId and relateType are
 * set.
 */
package com.mm.android.ralbera.devicealarm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.mm.android.ralbera.contract.RingtoneContract;
import com.mm.android.ralbera.deviceshare.DeviceApiImpl;
import com.mm.android.ralbera.deviceshare.DeviceDataApi;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

public class RingtonePresenter<T extends RingtoneContract.RingtoneView,F extends DeviceDataApi> extends BasePresenter<T>
        implements RingtoneContract.RingtonePresenter {

    /**
     * Null when no "TYPE" extra was passed. Every getter then takes its non-reply branch.
     */
    protected DHDevice.RelateType relateType;
    protected String deviceId, channelId;
    protected Device device;
    protected F model;

    MessageHandler loadTask;
    MessageHandler saveTask;
    MessageHandler deleteTask;

    public RingtonePresenter(T rootView) {
        super(rootView);
        this.model = (F) new DeviceApiImpl();
    }

    /**
     * Returns a string resource id for the delete tip: the reply tip in reply mode, the ring tip
     * in every other mode, including null.
     */
    @Override
    public int getVolume() {
        return (this.relateType == DHDevice.RelateType.reply) ? R.string.device_manager_reply_delete_tip:R.string.device_manager_ring_delete_tip;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // intent must not be null. Only keys that are present are copied, so missing keys keep
        // their earlier values.
        if(intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            if(extras.containsKey("device_id")) this.deviceId = extras.getString("device_id");
            if(extras.containsKey("channel_id")) this.channelId = extras.getString("channel_id");
            if(extras.containsKey("TYPE")) this.relateType = (DHDevice.RelateType) extras.getSerializable("TYPE");
            // The lookup runs whenever extras exist, even if "device_id" was absent and deviceId
            // is still null.
            this.device = DeviceManager.getInstance().getDevice(this.deviceId);
        }
    }

    /**
     * Returns the limit message resource id: the reply variant in reply mode, the ring variant
     * otherwise.
     */
    @Override
    public int getRingIndex() {
        return (this.relateType == DHDevice.RelateType.reply) ? R.string.device_manager_reply_is_limit: R.string.device_manager_ring_is_limit;
    }

    /**
     * isOpen returns false in this class, so this is true unless a subclass overrides isOpen.
     */
    @Override
    public boolean isRingEnabled() {
       return !isOpen();
    }

    /**
     * With isOpen false, this is true in every mode except reply.
     */
    @Override
    public boolean isLoop() {
        return !(this.relateType == DHDevice.RelateType.reply) && !isOpen();
    }

    @Override
    public int getType() {
        // device gives the device ringtone title, accessory gives the accessory title and reply
        // gives the voice reply title. Any other value, null included, falls back to the device
        // ringtone title.
        return (this.relateType== DHDevice.RelateType.device) ? R.string.device_manager_device_ringstone : (this.relateType== DHDevice.RelateType.accessory) ? R.string.device_manager_ap_ringstone:(this.relateType== DHDevice.RelateType.reply) ? R.string.device_manager_voice_reply : R.string.device_manager_device_ringstone;
    }

    @Override
    public int getCount() {
        return (this.relateType == DHDevice.RelateType.reply) ? R.string.device_manager_add_reply_ringstone : R.string.device_manager_add_ringtone;
    }

    /**
     * Fixed at false here. isRingEnabled and isLoop both derive from it, so a subclass that
     * overrides it changes both.
     */
    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public void clearConfig() {
        if (this.loadTask != null) {
            this.loadTask.cancel();
            this.loadTask = null;
        }
        // clearConfig is also called from the setVolume success path, so this handler may replace
        // one the user started.
        this.loadTask =  new MessageCallback(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                // A success whose obj is not a RingstoneConfig shows nothing. A failure shows a
                // generic message rather than the BusinessException text.
                if (msg.what == 1) {
                    if (msg.obj instanceof RingstoneConfig) {
                        RingstoneConfig config = (RingstoneConfig) msg.obj;
                        RingtonePresenter.this.viewRef.get().showConfig(config);
                        // Passes false here, whereas saveRing passes true after a save.
                        RingtonePresenter.this.viewRef.get().showRingtone(findRingtoneName(config), false);
                    }
                } else {
                    RingtonePresenter.this.viewRef.get().showToastInfo(R.string.mobile_common_bec_operate_fail);
                }
            }

            @Override
            protected void onFinish() {

                RingtonePresenter.this.viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onStart() {
                RingtonePresenter.this.viewRef.get().showProgressDialog();
            }
        };
        // The configuration is fetched by deviceId and relateType only.
        this.model.getRingtoneConfig(this.deviceId,this.relateType, this.loadTask);
    }

    /**
     * Only id is sent to the device. name is used just for display once the save succeeds.
     */
    @Override
    public void saveRing(final int id, final String name) {
        if (this.saveTask != null) {
            this.saveTask.cancel();
            this.saveTask = null;
        }
        this.saveTask = new MessageCallback(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what ==1) {
                    RingtonePresenter.this.viewRef.get().showToastInfo(R.string.device_manager_save_success);
                    RingtonePresenter.this.viewRef.get().showRingtone(name, true);
                } else {
                    RingtonePresenter.this.viewRef.get().showToastInfo(R.string.device_manager_save_failed);
                }
            }

            @Override
            protected void onFinish() {

                RingtonePresenter.this.viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onStart() {
                RingtonePresenter.this.viewRef.get().showProgressDialog();
            }
        };
        // updateRelate receives deviceId, the ring id and the current mode.
        this.model.updateRelate(this.deviceId, id, this.relateType, this.saveTask);
    }

    /**
     * Sends bindRelate for the given id and, on success, reloads the whole configuration through
     * clearConfig instead of editing the view directly.
     */
    @Override
    public void setVolume( int id) {
        if (this.deleteTask != null) {
            this.deleteTask.cancel();
            this.deleteTask = null;
        }
        this.deleteTask = new MessageCallback(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                        RingtonePresenter.this.clearConfig();
                } else if (msg.arg1 == 3060) {
                    RingtonePresenter.this.viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }else {
                    RingtonePresenter.this.viewRef.get().showToastInfo(R.string.mobile_common_bec_operate_fail);
                }
            }

            @Override
            protected void onFinish() {
                RingtonePresenter.this.viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onStart() {
                RingtonePresenter.this.viewRef.get().showProgressDialog();
            }
        };
        this.model.bindRelate(this.relateType, this.deviceId, id, this.deleteTask);
    }

    /**
     * Linear scan for the first ring whose index equals the config's ringIndex. For example, with
     * entries indexed 0, 1 and 2 and ringIndex 1, it returns the second entry's name. With no
     * match or an empty list it returns "".
     */
    private String findRingtoneName(RingstoneConfig config) {
        for (RingstoneConfig.RingBean ring:config.getList()) {
            if (ring.getIndex() == config.getRingIndex()) {
                return ring.getName();
            }
        }
        return "";
    }
    
    /**
     * Unlike the cancels done before each new request, this also removes queued callbacks and
     * messages from each handler before dropping it.
     */
    @Override
    public void unInit() {
        if (this.model != null) {
            this.model.unInit();
            this.model = null;
        }

        if (this.loadTask != null) {
            this.loadTask.cancel();
            this.loadTask.removeCallbacksAndMessages(null);
            this.loadTask = null;
        }

        if (this.saveTask != null) {
            this.saveTask.cancel();
            this.saveTask.removeCallbacksAndMessages(null);
            this.saveTask = null;
        }
        if (this.deleteTask != null) {
            this.deleteTask.cancel();
            this.deleteTask.removeCallbacksAndMessages(null);
            this.deleteTask = null;
        }
    }
}
