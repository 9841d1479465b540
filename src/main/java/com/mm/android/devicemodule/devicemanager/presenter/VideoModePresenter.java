/*
 * Drives a video settings screen through the channel-list contract. The enabled flag carries the
 * wide dynamic range switch, the channel name carries the current video mode label, and the
 * channel entries list the selectable modes. onNewIntent must run first, since it sets the ids,
 * looks up the cached device and channel and fills modeMap with three basic modes. loadChannels
 * and setSelectAll read and write wide dynamic range, through the model when the channel has the
 * WDRV2 ability and through the device provider otherwise. refreshChannels reads the current mode
 * and may rebuild modeMap, while selectChannel writes a mode.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.contract2.ChannelListContract;
import com.mm.android.mobilecommon.base.BaseMessageHandler;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.ModeQueryInfo;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.helper.ResProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoModePresenter<T extends ChannelListContract.ChannelListView & BaseView, F extends DeviceManageModel> extends BasePresenter<T> implements ChannelListContract.ChannelListPresenter {
    // Request types passed to the view when a query fails
    public static final int TYPE_WIDE_DYNAMIC = 1;
    public static final int TYPE_VIDEO_MODE = 2;
    private DHDevice device;
    private DHChannel channel;
    protected F model = (F) new DeviceModelImpl();
    protected String deviceId;
    protected String channelId;
    /**
     * Holds the mode key, not the label, of the last mode the device reported or accepted. It
     * stays empty until refreshChannels or selectChannel succeeds, and getChannelName returns it
     * as is.
     */
    private String currentMode = "";
    MessageHandler wdrQueryHandler;
    MessageHandler modeQueryHandler;
    MessageHandler wdrSetHandler;
    MessageHandler modeSetHandler;

    public VideoModePresenter(T view) {
        super(view);
    }

    /**
     * Null handlers are skipped. Each other handler is cancelled and then has all queued callbacks
     * and messages removed by the null token, while the fields keep their references.
     */
    private void releaseHandlers(BaseMessageHandler... handlers) {
        for (BaseMessageHandler handler : handlers) {
            if (handler != null) {
                handler.cancel();
                handler.removeCallbacksAndMessages(null);
            }
        }

    }

    /**
     * Rebuilds the map from scratch in a fixed order: low, middle and high, then ultra only when
     * isSupport is true. The LinkedHashMap keeps that order for getChannelEntries, and the low
     * label depends on isLegacyLevelDevice.
     */
    private void fillModeMap(boolean isSupport) {
        this.modeMap.clear();
        this.modeMap.put("low", ResProvider.INSTANCE.getString(this.isLegacyLevelDevice() ? R.string.video_mode_low_legacy : R.string.video_mode_low));
        this.modeMap.put("middle", ResProvider.INSTANCE.getString(R.string.video_mode_middle));
        this.modeMap.put("high", ResProvider.INSTANCE.getString(R.string.video_mode_high));
        if (isSupport) {
            this.modeMap.put("ultra", ResProvider.INSTANCE.getString(R.string.video_mode_ultra));
        }

    }

    @Override
    public void loadChannels() {
        this.wdrQueryHandler = new MessageCallback(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                // Only a what of 1 is success, and its boolean sets the switch. A failure asks the
                // view to report a load error for request type 1, TYPE_WIDE_DYNAMIC, and no
                // progress dialog is shown.
                if (msg.what == 1) {
                    boolean checked = (Boolean)msg.obj;
                    VideoModePresenter.this.viewRef.get().setChannelEnabled(checked);
                } else {
                    VideoModePresenter.this.viewRef.get().showChannelCount(1, R.string.load_config_failed);
                }

            }

            @Override
            protected void onRequestFinish() {
            }

            @Override
            public void onRequestStart() {
            }
        };
        // channel must already have been set by onNewIntent, since it is dereferenced without a
        // check.
        if (this.channel.hasAbilityInDevice("WDRV2")) {
            this.model.checkChannelFlag(this.deviceId, this.channelId, this.wdrQueryHandler);
        } else {
            ServiceProviders.getDeviceProvider().getAbilitySwitch(this.deviceId, this.channelId, UniDeviceInfo.AbilitysSwitch.wideDynamic.name(), this.wdrQueryHandler);
        }

    }

    /**
     * Always returns true, and nothing in this class reads it.
     */
    public boolean isModeSupport() {
        return true;
    }

    /**
     * True when the device or the channel's model passes the B451aj checks, or when the channel
     * has the DEV480P ability. Its only use is to select the alternative low label.
     */
    public boolean isLegacyLevelDevice() {
        return DeviceHelper.isB451ajDevice(this.device) || DeviceHelper.isB451ajModel(this.channel.getChannelDevModel()) || this.channel.hasAbilityInDevice("DEV480P");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The ids are overwritten only for keys present in the extras, but device and channel are
        // looked up again whenever extras exist.
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            if (bundle.containsKey("device_id")) {
                this.deviceId = bundle.getString("device_id");
            }

            if (bundle.containsKey("channel_id")) {
                this.channelId = bundle.getString("channel_id");
            }

            this.device = ServiceProviders.getDeviceCacheManager().getDevice(this.deviceId);
            this.channel = ServiceProviders.getDeviceCacheManager().getChannel(this.deviceId, this.channelId);
        }

        // Runs even without extras, so the map starts with the three basic modes; refreshChannels
        // adds ultra when the device reports four modes.
        this.fillModeMap(false);
    }

    @Override
    public String getChannelName() {
        return this.currentMode;
    }

    @Override
    public List<Map.Entry<String, String>> getChannelEntries() {
        // Returns a new list on each call, in modeMap's insertion order.
        return new ArrayList<>(this.modeMap.entrySet());
    }

    @Override
    public void setSelectAll(final boolean selectAll) {
        this.wdrSetHandler = new MessageCallback(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                // Success with true sets the switch to selectAll. A false result or a failure sets
                // it to the opposite value and toasts, so turning it on against a device that
                // refuses shows it off.
                if (msg.what == 1) {
                    if ((Boolean)msg.obj) {
                        VideoModePresenter.this.viewRef.get().setChannelEnabled(selectAll);
                    } else {
                        VideoModePresenter.this.viewRef.get().setChannelEnabled(!selectAll);
                        VideoModePresenter.this.viewRef.get().showToastInfo(R.string.set_config_failed);
                    }
                } else {
                    VideoModePresenter.this.viewRef.get().setChannelEnabled(!selectAll);
                    VideoModePresenter.this.viewRef.get().showToastInfo(R.string.set_config_failed);
                }

            }

            @Override
            protected void onRequestFinish() {
            }

            @Override
            public void onRequestStart() {
            }
        };
        if (this.channel.hasAbilityInDevice("WDRV2")) {
            this.model.setWideDynamic(this.deviceId, this.channelId, selectAll, this.wdrSetHandler);
        } else {
            ServiceProviders.getDeviceProvider().setAbilitySwitch(this.deviceId, this.channelId, UniDeviceInfo.AbilitysSwitch.wideDynamic.name(), selectAll, this.wdrSetHandler);
        }

    }

    @Override
    public void selectChannel(final String mode) {
        this.modeSetHandler = new MessageCallback(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                // currentMode changes only after the device confirms the new mode. A false result
                // toasts without touching the label, while an error also restores the label of
                // currentMode. For example, with currentMode middle, a failed switch to high shows
                // the middle label again.
                if (msg.what == 1) {
                    if ((Boolean)msg.obj) {
                        VideoModePresenter.this.currentMode = mode;
                        VideoModePresenter.this.viewRef.get().showChannelName((String)VideoModePresenter.this.modeMap.get(mode));
                    } else {
                        VideoModePresenter.this.viewRef.get().showToastInfo(R.string.set_config_failed);
                    }
                } else {
                    VideoModePresenter.this.viewRef.get().showChannelName((String)VideoModePresenter.this.modeMap.get(VideoModePresenter.this.currentMode));
                    VideoModePresenter.this.viewRef.get().showToastInfo(R.string.set_config_failed);
                }

            }

            @Override
            protected void onRequestFinish() {
            }

            @Override
            public void onRequestStart() {
            }
        };
        // The mode key, such as low or ultra, is sent as the value of the video mode state.
        ServiceProviders.getDeviceProvider().setModeState(this.deviceId, this.channelId, UniDeviceInfo.ModeState.video.name(), mode, this.modeSetHandler);
    }

    @Override
    public DHChannel getSelectedChannel() {
        return this.channel;
    }

    @Override
    public void refreshChannels() {
        this.modeQueryHandler = new MessageCallback(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    ModeQueryInfo modeInfo = (ModeQueryInfo)msg.obj;
                    // currentMode is stored before the map may be rebuilt. When the map size
                    // differs from the device's mode count, the map is rebuilt with ultra only for
                    // exactly four modes. For example, four reported modes against the initial
                    // three adds ultra, while two reported modes rebuild the same three.
                    VideoModePresenter.this.currentMode = modeInfo.getMode();
                    if (VideoModePresenter.this.modeMap.size() != modeInfo.getModes().size()) {
                        VideoModePresenter.this.fillModeMap(modeInfo.getModes().size() == 4);
                    }

                    VideoModePresenter.this.viewRef.get().showChannelName((String)VideoModePresenter.this.modeMap.get(modeInfo.getMode()));
                } else {
                    // A load failure is reported for request type 2, TYPE_VIDEO_MODE.
                    VideoModePresenter.this.viewRef.get().showChannelCount(2, R.string.load_config_failed);
                }

            }

            @Override
            protected void onRequestFinish() {
            }

            @Override
            public void onRequestStart() {
            }
        };
        ServiceProviders.getDeviceProvider().getModeState(this.deviceId, this.channelId, UniDeviceInfo.ModeState.video.name(), this.modeQueryHandler);
    }

    @Override
    public void unInit() {
        if (this.model != null) {
            this.model.unInit();
            this.model = null;
        }

        // The model is released first. All four handlers then go through releaseHandlers, which
        // skips those never created.
        this.releaseHandlers(this.wdrQueryHandler, this.modeQueryHandler, this.wdrSetHandler, this.modeSetHandler);
    }

    /**
     * Keys are the mode strings sent to and read from the device, and values are the localized
     * labels shown by the view. Field initializers run before the constructor body, so the map
     * exists even though it is declared last.
     */
    Map<String, String> modeMap = new LinkedHashMap<>();

    /**
     * Constants spelling the same keys that fillModeMap uses as literals; interface fields are
     * implicitly public static final.
     */
    public interface ModeLevelKeys {
        String KEY_LOW = "low";
        String KEY_MIDDLE = "middle";
        String KEY_HIGH = "high";
        String KEY_ULTRA = "ultra";
    }
}
