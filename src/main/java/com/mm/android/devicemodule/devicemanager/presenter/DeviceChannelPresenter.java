/*
 * Drives the device/channel management screen: deleting a whole device or unbinding one channel,
 * removing the user's own share, waking a dormant device, and querying a flag before opening the
 * main page. Each network action builds a MessageCallback, stores it in a field and hands it to a
 * provider; the callback shows a progress dialog in handleStart, hides it in handleFinally, and on
 * success either posts a device event (the screen stays open) or drops local data and closes the
 * view. restoreState has to run before the delete and share actions, because it fills deviceId,
 * channelId and channel, and those actions dereference channel. unInit cancels whichever callbacks
 * are still held.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.contract2.DeviceVideoContract;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;

import org.greenrobot.eventbus.EventBus;

public class DeviceChannelPresenter<T extends DeviceVideoContract.View2, F extends DeviceManageModel> extends BaseDevicePresenter<T, F> implements DeviceVideoContract.Presenter {

    /**
     * Set in this class only by restoreState, from model.getChannel; it stays null if the saved
     * ids resolve to nothing.
     */
    protected DHChannel channel;
    /**
     * Read from the saved bundle under "IS_FROM_LIVE_PRIVIEW"; it defaults to false when that key
     * is absent.
     */
    private boolean fromLivePreview;

    /**
     * Each of these fields holds the latest callback of its kind, so unInit can cancel it;
     * starting a new request overwrites the reference to the previous one.
     */
    MessageHandler channelSwitchTask;
    MessageHandler deviceSwitchTask;
    MessageHandler refreshStateTask;
    /**
     * Shared by loadContextInfo and triggerAlarm, so whichever of the two ran last is the only one
     * unInit can cancel.
     */
    MessageHandler contextTask;

    public DeviceChannelPresenter(T view) {
        super(view);
    }

    @Override
    public boolean isAvailable() {
        // Returns false unconditionally in this class.
        return false;
    }

    /**
     * Posts DELETE_DEVICE_DATA on the default EventBus with the id under "device_id", so
     * subscribers can drop local state; it then toasts success and finishes the view. It is
     * reached after a whole-device delete, and after a share removal on a single-channel device.
     */
    private void deleteDeviceData(String deviceId) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        EventBus.getDefault().post(new ActionEvent("DELETE_DEVICE_DATA", bundle));
        viewRef.get().showToastInfo(R.string.operation_success);
        viewRef.get().viewFinish();
    }

    private void unbindChannel(boolean deleteCloudRecords) {
        // Replacing the field means unInit cancels only the most recent channel unbind.
        channelSwitchTask = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                // Once the screen is no longer active, the result is dropped without a toast or
                // event.
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                // what == 1 carries a Boolean result in obj; a false result produces no feedback
                // at all. Any other what carries a BusinessException, shown as a toast.
                if (msg.what == 1) {
                    if ((boolean) msg.obj) {
                        viewRef.get().showToastInfo(R.string.operation_success);
                        // Unlike a whole-device delete, the screen stays open and the change is
                        // only announced through postDeviceEvent.
                        postDeviceEvent(deviceId, channelId);
                    }
                } else {
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
            }

            @Override
            protected void handleFinally() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void handleStart() {
                viewRef.get().showProgressDialog();
            }
        };
        // The channel id is parsed with Integer.valueOf, so a non-numeric id throws
        // NumberFormatException before any request is sent.
        ServiceProviders.getDhDeviceNetProvider().unbindRemoteDevice(deviceId, Integer.valueOf(channel.getChannelId()), deleteCloudRecords, channelSwitchTask);
    }

    private void deleteDevice(boolean deleteData) {
        deviceSwitchTask = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    if ((boolean) msg.obj) {
                        // When the whole device is deleted successfully, its local data is
                        // dropped and the screen closes.
                        deleteDeviceData(deviceId);
                    }
                } else {
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
            }

            @Override
            protected void handleFinally() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void handleStart() {
                viewRef.get().showProgressDialog();
            }
        };
        // deleteData is forwarded unchanged to the provider's deleteDevice call.
        ServiceProviders.getDhDeviceNetProvider().deleteDevice(deviceId, deleteData, deviceSwitchTask);
    }

    @Override
    public void deleteOwnShare() {
        // This callback is stored in refreshStateTask, so unInit can cancel it.
        refreshStateTask = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    if ((boolean) msg.obj) {
                        viewRef.get().showToastInfo(R.string.operation_success);
                        // Needs channel restored. On a multi-channel device only this channel's
                        // share goes, so the screen stays; otherwise the device's data is dropped
                        // and the view closes.
                        if (DeviceHelper.isMultiChannelDevice(channel.getDhDevice())) {
                            postDeviceEvent(deviceId, channelId);
                        } else {
                            deleteDeviceData(deviceId);
                        }
                    }
                } else {
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
            }

            @Override
            protected void handleFinally() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void handleStart() {
                viewRef.get().showProgressDialog();
            }
        };
        ServiceProviders.getDhDeviceNetProvider().deleteOwnShare(deviceId, channelId, refreshStateTask);
    }

    @Override
    public void wakeDormantDevice() {
        // A wake-up is sent only when deviceId is non-empty and the cached device has the
        // "Dormant" ability; the null callback means the result is never observed.
        if (!TextUtils.isEmpty(deviceId)) {
            DHDevice device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
            if (device != null && device.hasAbility("Dormant")) {
                ServiceProviders.getDeviceProvider().wakeUpDevice(deviceId, null);
            }
        }
    }

    /**
     * deleteData is passed to unbindChannel as deleteCloudRecords, or to deleteDevice as
     * deleteData.
     */
    @Override
    public void deleteChannelOrDevice(boolean deleteData) {
        // Multi-channel devices are unbound per channel, others deleted as a whole device
        if (DeviceHelper.isMultiChannelDevice(channel.getDhDevice())) {
            unbindChannel(deleteData);
        } else {
            deleteDevice(deleteData);
        }
    }

    @Override
    public DHDevice getDevice() {
        // Looks the device up in the cache on every call instead of using channel.getDhDevice().
        return ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
    }

    @Override
    public DHChannel getChannel() {
        return channel;
    }

    @Override
    public void loadContextInfo() {
        // The queried flag value is not inspected: any what == 1 result opens the main page with
        // the view's context.
        contextTask = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    ServiceProviders.getAppProvider().gotoMainPage(viewRef.get().getContextInfo());
                } else {
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
            }

            @Override
            protected void handleFinally() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void handleStart() {
                viewRef.get().showProgressDialog();
            }
        };
        model.queryFlag(deviceId, contextTask);
    }

    @Override
    public boolean restoreState(Bundle savedInstanceState) {
        // The superclass restores first, then this class re-reads the ids and re-resolves channel
        // through the model.
        super.restoreState(savedInstanceState);
        if (savedInstanceState != null) {
            deviceId = savedInstanceState.getString("device_id");
            channelId = savedInstanceState.getString("channel_id");
            channel = model.getChannel(deviceId, channelId);
            fromLivePreview = savedInstanceState.getBoolean("IS_FROM_LIVE_PRIVIEW", false);
        }

        // Restoration succeeds only when both the channel and its device resolve. For example, a
        // bundle naming an id pair the model cannot find gives a null channel and false. With a
        // null bundle, the result depends on a channel already held, which is null on first use.
        if (channel != null && channel.getDhDevice() != null) {
            return true;
        }
        return false;
    }

    @Override
    public void triggerAlarm(boolean alarmSwitch) {

        // Same flow as loadContextInfo, but gotoMainPage gets an extra true argument; it reuses
        // the contextTask field.
        contextTask = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    ServiceProviders.getAppProvider().gotoMainPage(viewRef.get().getContextInfo(), true);
                } else {
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
            }

            @Override
            protected void handleFinally() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void handleStart() {
                viewRef.get().showProgressDialog();
            }
        };
        model.queryFlag(deviceId, contextTask);
    }

    @Override
    public void unInit() {
        // Each field is null-checked, since a task may never have been started; clearing it
        // afterwards makes a repeated unInit harmless.
        super.unInit();

        if (channelSwitchTask != null) {
            channelSwitchTask.cancel();
            channelSwitchTask = null;
        }

        if (deviceSwitchTask != null) {
            deviceSwitchTask.cancel();
            deviceSwitchTask = null;
        }

        if (refreshStateTask != null) {
            refreshStateTask.cancel();
            refreshStateTask = null;
        }

        if (contextTask != null) {
            contextTask.cancel();
            contextTask = null;
        }
    }

    @Override
    public boolean isFromLivePreview() {
        return fromLivePreview;
    }
}
