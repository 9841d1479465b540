/*
 * Backs the channel settings screen. onNewIntent takes the device id and the cached channel from
 * the intent, then decides which setting rows to load. For a channel on a standard device it
 * starts a chained query, where a true video result also triggers the large-image and name-list
 * queries. When no channel is cached but the device is a supported type, only the offline-event
 * setting is queried. Each query and each setter owns one handler field and cancels the previous
 * handler in that field before replacing it. The TYPE constants tell the view which row is busy or
 * has failed, and unInit releases the model and every handler field.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract2.ChannelSettingContract2;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

public class ChannelSettingsPresenter<T extends ChannelSettingContract2.ChannelSettingView, F extends DeviceManageModel> extends BasePresenter<T> implements ChannelSettingContract2.ChannelSettingPresenter {
    protected DHChannel channel;
    protected F model;
    protected String deviceId;
    /**
     * Row identifiers, passed to showChannelIndex (true on start, false on finish) and to
     * showChannelStatus when a query fails.
     */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_CALL = 1;
    public static final int TYPE_OFFLINE = 2;
    public static final int TYPE_LARGE_IMAGE = 3;
    public static final int TYPE_LIST = 4;
    /**
     * Keys handed to the model to name the call-event and offline-event settings.
     */
    private static final String CALL_EVENT_KEY = "callEvent";
    private static final String OFFLINE_EVENT_KEY = "offlineEvent";
    private MessageHandler videoHandler;
    private MessageHandler enableHandler;
    private MessageHandler unusedHandler;

    private MessageHandler callEventHandler;
    private MessageHandler offlineEventHandler;
    private MessageHandler offlineStateHandler;
    private MessageHandler largeImageHandler;
    private MessageHandler listHandler;

    /**
     * Queries the channel status. On success the Boolean sets whether the channel is editable, and
     * true continues through onVideoEnableChanged(true) to load the dependent rows.
     */
    private void bindVideoHandler() {
        cancelHandler(videoHandler);
        videoHandler = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    boolean isChange = (boolean) msg.obj;
                    viewRef.get().setChannelEditable(isChange);
                    if (isChange) {
                        onVideoEnableChanged(true);
                    }
                } else {
                    viewRef.get().showChannelStatus(TYPE_VIDEO);
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().showChannelIndex(TYPE_VIDEO, false);
            }

            @Override
            public void onStart() {
                viewRef.get().showChannelIndex(TYPE_VIDEO, true);
            }
        };
        // Needs channel to be non-null; onNewIntent calls this only on the branch where a channel
        // was found.
        model.isDeviceStatusOn(deviceId, channel.getChannelId(), videoHandler);
    }

    /**
     * Loads the channel name list and shows only its first entry; a null or empty list leaves the
     * shown name unchanged.
     */
    private void bindListHandler() {
        cancelHandler(listHandler);
        listHandler = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    List<String> title = (List<String>) msg.obj;
                    if (title != null && !title.isEmpty()) {
                        viewRef.get().showChannelName(title.get(0));
                    }
                } else {
                    viewRef.get().showChannelStatus(TYPE_LIST);
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().showChannelIndex(TYPE_LIST, false);
            }

            @Override
            public void onStart() {
                viewRef.get().showChannelIndex(TYPE_LIST, true);
            }
        };
        model.getDeviceStringList(deviceId, channel.getChannelId(), listHandler);
    }

    /**
     * Reads the offline-event flag using only the device id and OFFLINE_EVENT_KEY, so it works on
     * the branch where no channel is cached.
     */
    private void bindOfflineEventHandler() {
        cancelHandler(offlineEventHandler);
        offlineEventHandler = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    boolean isChange = (boolean) msg.obj;
                    viewRef.get().showChannelSwitch(isChange);
                } else {
                    viewRef.get().showChannelStatus(TYPE_OFFLINE);
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().showChannelIndex(TYPE_OFFLINE, false);
            }

            @Override
            public void onStart() {
                viewRef.get().showChannelIndex(TYPE_OFFLINE, true);
            }
        };
        model.checkDeviceBoolean(deviceId, OFFLINE_EVENT_KEY, offlineEventHandler);
    }

    /**
     * Loads the large-image setting for the channel and shows it through setChannelRecord.
     */
    private void bindLargeImageHandler() {
        cancelHandler(largeImageHandler);
        largeImageHandler = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    boolean isChange = (boolean) msg.obj;
                    viewRef.get().setChannelRecord(isChange);
                } else {
                    viewRef.get().showChannelStatus(TYPE_LARGE_IMAGE);
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().showChannelIndex(TYPE_LARGE_IMAGE, false);
            }

            @Override
            public void onStart() {
                viewRef.get().showChannelIndex(TYPE_LARGE_IMAGE, true);
            }
        };
        model.setDeviceDisplayOption(deviceId, channel.getChannelId(), "largeImage", largeImageHandler);
    }

    /**
     * Device-level fallback used when no channel is cached: a device qualifies if any one of the
     * three helper predicates accepts it.
     */
    private boolean isSupportedDevice(DHDevice device) {
        return DeviceHelper.isMultiChannelDevice(device) || DeviceAbilityUtils.isEmptyAgwDevice(device) || DeviceHelper.isAcchm1Device(device);
    }

    /**
     * Shared by the video query and setChannelVisible. True updates the talk row and also reloads
     * the large-image and name rows; false only updates the talk row.
     */
    private void onVideoEnableChanged(boolean isChange) {
        viewRef.get().setChannelTalk(isChange);
        if (isChange) {
            bindLargeImageHandler();
            bindListHandler();
        }
    }

    public ChannelSettingsPresenter(T viewRef) {
        super(viewRef);
        // The unchecked cast only holds when F is DeviceModelImpl or one of its supertypes.
        model = (F) new DeviceModelImpl();
    }

    /**
     * Writes the large-image setting. On success the switch keeps the requested state; on failure
     * it is set to the opposite value and a failure toast is shown. It reuses largeImageHandler,
     * so any pending large-image query handler is replaced.
     */
    @Override
    public void setChannelEnabled(final boolean enable) {
        cancelHandler(largeImageHandler);
        largeImageHandler = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    viewRef.get().setChannelRecord(enable);
                } else {
                    viewRef.get().setChannelRecord(!enable);
                    viewRef.get().showToastInfo(R.string.common_set_failed);
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().showChannelIndex(TYPE_LARGE_IMAGE, false);
            }

            @Override
            public void onStart() {
                viewRef.get().showChannelIndex(TYPE_LARGE_IMAGE, true);
            }
        };
        model.setDeviceTrack(deviceId, channel.getChannelId(), "largeImage", enable, largeImageHandler);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            deviceId = intent.getExtras().getString("device_id");
            String channelId = intent.getExtras().getString("channel_id");
            // The channel comes from the shared device cache rather than the model; null means the
            // id was not found, which sends control to the device-level branch.
            channel = ServiceProviders.getDeviceCacheManager().getChannel(deviceId, channelId);
            DeviceAbilityUtils.isSeniorMode();
            if (channel != null) {
                // The talk row starts off and is turned on only when the video query chain reports
                // true.
                viewRef.get().setChannelTalk(false);
                if (DeviceAbilityUtils.isStandardDevice(channel.getDhDevice())) {
                    bindVideoHandler();
                    viewRef.get().setChannelPtz(true);
                } else {
                    viewRef.get().setChannelPtz(false);
                }
                viewRef.get().setChannelOnline(DeviceHelper.hasSeniorConfigure(channel));
                // The loading flag is the inverse of the shared flag, so shared channels get false
                // here.
                viewRef.get().setChannelLoading(!channel.isShared());
            } else {
                // Without a cached channel, only device-level rows are configured, and only for
                // supported devices; for any other device the view is left as it is.
                DHDevice device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
                if (null != device && isSupportedDevice(device)) {
                    viewRef.get().setChannelPtz(false);
                    viewRef.get().setChannelOnline(false);
                    viewRef.get().setChannelMute(true);
                    bindOfflineEventHandler();
                }
            }
        }
    }

    @Override
    public DHChannel getChannel() {
        return channel;
    }

    @Override
    public void saveChannelSettings() {
        // Records through the model, for the view's context, that the notification dialog was
        // shown; isChannelValid reads back the same record.
        model.setNotificationDialogShown(viewRef.get().getContextInfo());
    }

    /**
     * Sends the remote enable state. A true result applies it to the editable state and to
     * onVideoEnableChanged, a false result changes nothing, and a failed request sets the view to
     * the opposite state.
     */
    @Override
    public void setChannelVisible(boolean isVisible) {
        cancelHandler(enableHandler);
        enableHandler = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    boolean isChange = (boolean) msg.obj;
                    if (isChange) {
                        viewRef.get().setChannelEditable(isVisible);
                        onVideoEnableChanged(isVisible);
                    }
                } else {
                    viewRef.get().setChannelEditable(!isVisible);
                    viewRef.get().showToastInfo(R.string.common_set_failed);
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().showChannelIndex(TYPE_VIDEO, false);
            }

            @Override
            public void onStart() {
                viewRef.get().showChannelIndex(TYPE_VIDEO, true);
            }
        };
        model.setDeviceRemote(deviceId, channel.getChannelId(), isVisible, enableHandler);
    }

    @Override
    public void setChannelTitle(String title) {
        cancelHandler(listHandler);
        listHandler = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    viewRef.get().showChannelName(title);
                } else {
                    viewRef.get().showToastInfo(R.string.common_set_failed);
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().showChannelIndex(TYPE_LIST, false);
            }

            @Override
            public void onStart() {
                viewRef.get().showChannelIndex(TYPE_LIST, true);
            }
        };
        // The model takes a list, so the single title is wrapped in a one-element list; on success
        // the view shows the title that was sent, not a value read back.
        List<String> title1 = new ArrayList<String>();
        title1.add(title);
        model.setChannelItems(deviceId, channel.getChannelId(), title1, listHandler);
    }

    @Override
    public boolean isChannelValid() {
        return model.isNotificationDialogShown(viewRef.get().getContextInfo());
    }

    @Override
    public void unInit() {
        // Any request method called after this would reach a null model.
        if (model != null) {
            model.unInit();
            model = null;
        }
        cancelHandler(videoHandler);
        cancelHandler(enableHandler);
        cancelHandler(unusedHandler);
        cancelHandler(callEventHandler);
        cancelHandler(offlineEventHandler);
        cancelHandler(offlineStateHandler);
        cancelHandler(largeImageHandler);
        cancelHandler(listHandler);
    }

    /**
     * Writes the offline-event flag under the same key that bindOfflineEventHandler reads. A true
     * result shows the requested state, and a failure reverts the switch and shows a toast.
     */
    @Override
    public void setChannelSwitch(final boolean checked) {
        cancelHandler(offlineStateHandler);
        offlineStateHandler = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    boolean isChange = (boolean) msg.obj;
                    if (isChange) {
                        viewRef.get().showChannelSwitch(checked);
                    }
                } else {
                    viewRef.get().showChannelSwitch(!checked);
                    viewRef.get().showToastInfo(R.string.common_set_failed);
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().showChannelIndex(TYPE_OFFLINE, false);
            }

            @Override
            public void onStart() {
                viewRef.get().showChannelIndex(TYPE_OFFLINE, true);
            }
        };
        model.setDeviceEnable(deviceId, checked, OFFLINE_EVENT_KEY, offlineStateHandler);
    }

    /**
     * Same pattern as setChannelSwitch, but for CALL_EVENT_KEY, reporting on the TYPE_CALL row.
     */
    @Override
    public void setChannelAudio(final boolean isChecked) {
        cancelHandler(callEventHandler);
        callEventHandler = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    boolean isChange = (boolean) msg.obj;
                    if (isChange) {
                        viewRef.get().showChannelAudio(isChecked);
                    }
                } else {
                    viewRef.get().showChannelAudio(!isChecked);
                    viewRef.get().showToastInfo(R.string.common_set_failed);
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().showChannelIndex(TYPE_CALL, false);
            }

            @Override
            public void onStart() {
                viewRef.get().showChannelIndex(TYPE_CALL, true);
            }
        };
        model.setDeviceEnable(deviceId, isChecked, CALL_EVENT_KEY, callEventHandler);
    }

}
