/*
 * Presenter for a device's linkage alarm settings: two ability switches, linkDevAlarm and
 * linkAccDevAlarm, plus the ringtone names set for the device and for its accessory. onNewIntent
 * must run first, since it sets deviceId and the Device that the ability checks read. Each request
 * method cancels the previous MessageHandler of its kind and builds a MessageCallback. The
 * callback's onRequestStart and onRequestEnd drive the view's loading state, and its
 * handleBusiness applies the reply. The method then stores the callback in a field and starts the
 * call through deviceApi or the device provider. The linkDevAlarm pair reports through setEnabled
 * with onAdd/onClear, the linkAccDevAlarm pair through setSwitch with onPlay/onCancelSelect, and
 * unInit tears everything down.
 */
package com.mm.android.ralbera.devicealarm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.contract.RingSettingContract;
import com.mm.android.ralbera.deviceshare.DeviceApiImpl;
import com.mm.android.ralbera.deviceshare.DeviceDataApi;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;

import java.util.List;

public class LinkAlarmPresenter<T extends RingSettingContract.RingSettingView, F extends DeviceDataApi> extends BasePresenter<T> implements RingSettingContract.RingSettingPresenter {
    protected String channelId;
    /**
     * One handler per request kind: reading and writing each of the two switches, and loading each
     * of the two ringtone configs. Each is null when idle or after unInit.
     */
    MessageHandler linkAlarmStateHandler;
    MessageHandler linkAccAlarmStateHandler;
    MessageHandler linkAlarmSetHandler;
    MessageHandler linkAccAlarmSetHandler;
    MessageHandler deviceRingHandler;
    MessageHandler accessoryRingHandler;
    /**
     * Set by onNewIntent; while it is null, hasPermission, isSupported and isConnected all return
     * false.
     */
    private Device device;
    protected String deviceId;
    /**
     * Used only for the ringtone loads; the switch calls go through
     * ServiceProviders.getDeviceProvider().
     */
    protected F deviceApi;

    public LinkAlarmPresenter(T t) {
        super(t);
        // Unchecked cast of DeviceApiImpl to F; unInit sets the field to null.
        this.deviceApi = (F) new DeviceApiImpl();
    }

    private String getRingtoneName(RingstoneConfig ringstoneConfig) {
        List<RingstoneConfig.RingBean> list = ringstoneConfig.getList();
        int ringIndex = ringstoneConfig.getRingIndex();
        // Returns "" when there is no list or the index falls outside it. With three entries, an
        // index of 3 or -1 gives "", while an index of 1 gives the second name.
        return (list == null || list.size() <= ringIndex || ringIndex < 0) ? "" : list.get(ringIndex).getName();
    }

    @Override
    public boolean hasPermission() {
        return this.device != null && this.device.hasAbility("LinkAccDevAlarm");
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isSupported() {
        return this.device != null && this.device.hasAbility("LinkDevAlarm");
    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public boolean isConnected() {
        return this.device != null && this.device.hasAbility("CustomRing");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            if (extras.containsKey("device_id")) {
                this.deviceId = extras.getString("device_id");
            }
            if (extras.containsKey("channel_id")) {
                this.channelId = extras.getString("channel_id");
            }
            // The device is looked up through DeviceManager rather than deviceApi. The lookup runs
            // whenever extras exist, even if neither id key is present.
            this.device = DeviceManager.getInstance().getDevice(this.deviceId);
        }
    }

    @Override
    public void reset() {
        // Cancels and drops an earlier device ringtone load before starting another.
        if (this.deviceRingHandler != null) {
            this.deviceRingHandler.cancel();
            this.deviceRingHandler = null;
        }
        MessageCallback messageCallback = new MessageCallback(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    // A success whose obj is not a RingstoneConfig changes nothing on the view; a
                    // failure code reports onDeviceRingFailed.
                    if (msg.obj instanceof RingstoneConfig) {
                        RingstoneConfig config = (RingstoneConfig) msg.obj;
                        LinkAlarmPresenter.this.viewRef.get().showDeviceRingName(LinkAlarmPresenter.this.getRingtoneName(config));
                    }
                } else {
                    LinkAlarmPresenter.this.viewRef.get().onDeviceRingFailed();
                }
            }

            @Override
            protected void onRequestStart() {
                LinkAlarmPresenter.this.viewRef.get().onDeviceRingLoading();
            }

            @Override
            public void onRequestEnd() {
                LinkAlarmPresenter.this.viewRef.get().onDeviceRingLoaded();
            }
        };
        this.deviceRingHandler = messageCallback;
        // RelateType.device selects the device's own ringtone; startLoad makes the same call with
        // RelateType.accessory.
        this.deviceApi.getRingstoneConfig(this.deviceId, DHDevice.RelateType.device, messageCallback);
    }

    @Override
    public void unInit() {
        // Closes deviceApi, then cancels all six handlers, removes their queued messages and nulls
        // the fields, so a repeated call finds nothing left.
        if (this.deviceApi != null) {
            this.deviceApi.unInit();
            this.deviceApi = null;
        }
        if (this.linkAlarmStateHandler != null) {
            this.linkAlarmStateHandler.cancel();
            this.linkAlarmStateHandler.removeCallbacksAndMessages(null);
            this.linkAlarmStateHandler = null;
        }
        if (this.linkAccAlarmStateHandler != null) {
            this.linkAccAlarmStateHandler.cancel();
            this.linkAccAlarmStateHandler.removeCallbacksAndMessages(null);
            this.linkAccAlarmStateHandler = null;
        }
        if (this.linkAlarmSetHandler != null) {
            this.linkAlarmSetHandler.cancel();
            this.linkAlarmSetHandler.removeCallbacksAndMessages(null);
            this.linkAlarmSetHandler = null;
        }
        if (this.linkAccAlarmSetHandler != null) {
            this.linkAccAlarmSetHandler.cancel();
            this.linkAccAlarmSetHandler.removeCallbacksAndMessages(null);
            this.linkAccAlarmSetHandler = null;
        }
        if (this.deviceRingHandler != null) {
            this.deviceRingHandler.cancel();
            this.deviceRingHandler.removeCallbacksAndMessages(null);
            this.deviceRingHandler = null;
        }
        if (this.accessoryRingHandler != null) {
            this.accessoryRingHandler.cancel();
            this.accessoryRingHandler.removeCallbacksAndMessages(null);
            this.accessoryRingHandler = null;
        }
    }

    @Override
    public void setMute(final boolean enabled) {
        // Cancels and drops an earlier linkAccDevAlarm write.
        if (this.linkAccAlarmSetHandler != null) {
            this.linkAccAlarmSetHandler.cancel();
            this.linkAccAlarmSetHandler = null;
        }
        // The callback takes viewRef, and its onRequestStart and onRequestEnd bracket the write
        // with onPlay and onCancelSelect.
        MessageCallback messageCallback = new MessageCallback(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                // On success the switch moves to enabled only when obj is true, and a false obj
                // leaves the view as it was. On failure the switch returns to !enabled and a toast
                // is shown, so a failed write of true leaves it off.
                if (msg.what == 1) {
                    if ((Boolean) msg.obj) {
                        LinkAlarmPresenter.this.viewRef.get().setSwitch(enabled);
                    }
                    return;
                }
                LinkAlarmPresenter.this.viewRef.get().setSwitch(!enabled);
                LinkAlarmPresenter.this.viewRef.get().showToastInfo(R.string.mobile_common_bec_operate_fail);
            }

            @Override
            protected void onRequestStart() {
                LinkAlarmPresenter.this.viewRef.get().onPlay();
            }

            @Override
            public void onRequestEnd() {
                LinkAlarmPresenter.this.viewRef.get().onCancelSelect();
            }
        };
        this.linkAccAlarmSetHandler = messageCallback;
        // Writes enabled under the name of the linkAccDevAlarm enum constant, the same key that
        // stop reads back.
        ServiceProviders.getDeviceProvider().setAbilitySwitch(this.deviceId, UniDeviceInfo.AbilitysSwitch.linkAccDevAlarm.name(), enabled, this.linkAccAlarmSetHandler);
    }

    @Override
    public void setVisible(final boolean enabled) {
        if (this.linkAlarmSetHandler != null) {
            this.linkAlarmSetHandler.cancel();
            this.linkAlarmSetHandler = null;
        }
        MessageCallback messageCallback = new MessageCallback(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                // Same rule as setMute but for linkDevAlarm through setEnabled: a true obj applies
                // enabled, and a failure restores !enabled with a toast.
                if (msg.what == 1) {
                    if ((Boolean) msg.obj) {
                        LinkAlarmPresenter.this.viewRef.get().setEnabled(enabled);
                    }
                } else {
                    LinkAlarmPresenter.this.viewRef.get().setEnabled(!enabled);
                    LinkAlarmPresenter.this.viewRef.get().showToastInfo(R.string.mobile_common_bec_operate_fail);
                }
            }

            @Override
            protected void onRequestStart() {
                LinkAlarmPresenter.this.viewRef.get().onAdd();
            }

            @Override
            public void onRequestEnd() {
                LinkAlarmPresenter.this.viewRef.get().onClear();
            }
        };
        this.linkAlarmSetHandler = messageCallback;
        // Writes under linkDevAlarm, the key that onStart reads back.
        ServiceProviders.getDeviceProvider().setAbilitySwitch(this.deviceId, UniDeviceInfo.AbilitysSwitch.linkDevAlarm.name(), enabled, this.linkAlarmSetHandler);
    }

    @Override
    public void startLoad() {
        // Same shape as reset, but loads the accessory's ringtone and reports through the
        // accessory view methods.
        if (this.accessoryRingHandler != null) {
            this.accessoryRingHandler.cancel();
            this.accessoryRingHandler = null;
        }
        MessageCallback messageCallback = new MessageCallback(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    if (msg.obj instanceof RingstoneConfig) {
                        RingstoneConfig config = (RingstoneConfig) msg.obj;
                        LinkAlarmPresenter.this.viewRef.get().showAccessoryRingName(LinkAlarmPresenter.this.getRingtoneName(config));
                    }
                } else {
                    LinkAlarmPresenter.this.viewRef.get().onAccessoryRingFailed();
                }
            }

            @Override
            protected void onRequestStart() {
                LinkAlarmPresenter.this.viewRef.get().onAccessoryRingLoading();
            }

            @Override
            public void onRequestEnd() {
                LinkAlarmPresenter.this.viewRef.get().onAccessoryRingLoaded();
            }
        };
        this.accessoryRingHandler = messageCallback;
        this.deviceApi.getRingstoneConfig(this.deviceId, DHDevice.RelateType.accessory, messageCallback);
    }

    @Override
    public void stop() {
        // Cancels and drops an earlier linkAccDevAlarm read.
        if (this.linkAccAlarmStateHandler != null) {
            this.linkAccAlarmStateHandler.cancel();
            this.linkAccAlarmStateHandler = null;
        }
        MessageCallback messageCallback = new MessageCallback(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                // Reads the current linkAccDevAlarm switch. A what of 1 carries its state as a
                // Boolean in obj for setSwitch; any other code reports onDelete.
                if (msg.what == 1) {
                    LinkAlarmPresenter.this.viewRef.get().setSwitch(((Boolean) msg.obj).booleanValue());
                } else {
                    LinkAlarmPresenter.this.viewRef.get().onDelete();
                }
            }

            @Override
            protected void onRequestStart() {
                LinkAlarmPresenter.this.viewRef.get().onPlay();
            }

            @Override
            public void onRequestEnd() {
                LinkAlarmPresenter.this.viewRef.get().onCancelSelect();
            }
        };
        this.linkAccAlarmStateHandler = messageCallback;
        ServiceProviders.getDeviceProvider().getAbilitySwitch(this.deviceId, UniDeviceInfo.AbilitysSwitch.linkAccDevAlarm.name(), this.linkAccAlarmStateHandler);
    }

    @Override
    public void onStart() {
        // Cancels and drops an earlier linkDevAlarm read.
        if (this.linkAlarmStateHandler != null) {
            this.linkAlarmStateHandler.cancel();
            this.linkAlarmStateHandler = null;
        }
        MessageCallback messageCallback = new MessageCallback(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                // A what of 1 carries the linkDevAlarm state as a Boolean in obj for setEnabled;
                // any other code reports onSelectAll.
                if (msg.what == 1) {
                    LinkAlarmPresenter.this.viewRef.get().setEnabled(((Boolean) msg.obj).booleanValue());
                } else {
                    LinkAlarmPresenter.this.viewRef.get().onSelectAll();
                }
            }

            @Override
            protected void onRequestStart() {
                LinkAlarmPresenter.this.viewRef.get().onAdd();
            }

            @Override
            public void onRequestEnd() {
                LinkAlarmPresenter.this.viewRef.get().onClear();
            }
        };
        this.linkAlarmStateHandler = messageCallback;
        ServiceProviders.getDeviceProvider().getAbilitySwitch(this.deviceId, UniDeviceInfo.AbilitysSwitch.linkDevAlarm.name(), this.linkAlarmStateHandler);
    }
}
