/*
 * Renames a device or one of its channels through DeviceInterfaceManager and reports the outcome
 * through the ChannelListView. changePassword sends an index and password to getDeviceStatus, and
 * passwordSubscriber handles the reply. For an SDK device, that reply leads to a second
 * modifyDeviceInfo call whose reply goes to renameSubscriber. renameDevice sends the new device
 * name directly, with renameSubscriber as the receiver. Each call wraps the shared subscriber with
 * Subscribers.from, so every request gets its own Subscriber while the results still reach these
 * two handlers.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import com.mm.android.ralbera.devicemanager.DeviceInterfaceManager;
import com.mm.android.ralbera.devicemanager.model.LabeledState;
import com.mm.android.ralbera.devices.setting.view.contract.ChannelListView;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.JsonRequestUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.json.JSONObject;

import rx.Subscriber;
import rx.observers.Subscribers;

/**
 * 修改设备名称
 */
public class DeviceSettingPresenter implements CommonTitle.OnTitleClickListener {
    private ChannelListView view;
    private Device device;
    private DeviceInterfaceManager deviceManager;

    /**
     * Handles the first reply of changePassword. The state's type is the result code, its label is
     * the name and its level is the channel index.
     */
    Subscriber<LabeledState> passwordSubscriber = new Subscriber<LabeledState>() {


        @Override
        public void onCompleted() {

        }


        @Override
        public void onError(Throwable e) {
            view.hideProDialog();
            // A non-BusinessException is reported as code -1.
            view.showToastInfo(e instanceof BusinessException ? ((BusinessException) e).errorCode : -1);
        }


        @Override
        public void onNext(LabeledState state) {
            int errorCode = state.getType();
            // SDK devices count 0 as success, while PAAS devices count 20000 as success.
            switch (deviceManager.getDeviceType()) {
                case SDK_TYPE: {
                    if (errorCode == 0) {
                        // The local channel name is written before the remote rename is sent. The
                        // progress dialog stays open until renameSubscriber closes it.
                        ChannelManager.getInstance().updateChannelName(state.getLabel(), device.getSN(), state.getLevel());

                        JSONObject modifyParameter = JsonRequestUtils.buildChannelNameJson(state.getLevel(), state.getLabel());
                        deviceManager.modifyDeviceInfo(device.getSN(), modifyParameter.toString(), Subscribers.from(renameSubscriber));
                    } else {
                        view.hideProDialog();
                        view.showToastInfo(errorCode);
                    }
                    break;
                }
                case PAAS_TYPE: {
                    view.hideProDialog();
                    // PAAS finishes here with no second request, so the dialog is closed at once.
                    // On success the channel name and the Device are saved locally.
                    if (errorCode == 20000) {

                        ChannelManager.getInstance().updateChannelName(state.getLabel(), device.getSN(), state.getLevel());
                        updateLocalDevice();
                    } else {
                        view.showToastInfo(errorCode);
                    }
                    break;
                }
                default: {
                    // Any other device type only closes the dialog.
                    view.hideProDialog();
                    break;
                }
            }

        }
    };

    /**
     * Saves the in-memory Device, including any name renameDevice set on it, and shows its device
     * name in the view.
     */
    private void updateLocalDevice() {
        DeviceManager.getInstance().updateDevice(device);
        view.setChannelName(device.getDeviceName());
    }

    Subscriber<LabeledState> renameSubscriber = new Subscriber<LabeledState>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            view.hideProDialog();
            view.showToastInfo(e instanceof BusinessException ? ((BusinessException) e).errorCode : -1);
        }

        @Override
        public void onNext(LabeledState state) {
            // Closed first because this is the last step for both rename paths.
            view.hideProDialog();
            int errorCode = state.getType();
            switch (deviceManager.getDeviceType()) {

                case SDK_TYPE:
                // Both SDK and PAAS devices treat 20000 as success here, even though the SDK
                // branch of passwordSubscriber uses 0.
                case PAAS_TYPE: {

                    if (errorCode == 20000) {
                        updateLocalDevice();
                    } else {
                        view.showToastInfo(errorCode);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public DeviceSettingPresenter(ChannelListView view, Device device) {
        this.view = view;
        this.device = device;
        deviceManager = new DeviceInterfaceManager(device);
    }

    public void changePassword(int index, String pwd) {
        deviceManager.getDeviceStatus(device, index, pwd, Subscribers.from(passwordSubscriber));
    }

    public void renameDevice(String devName) {
        // The Device object gets the new name before the request is sent, so updateLocalDevice
        // saves it on success.
        device.setDeviceName(devName);
        JSONObject modifyParameter = JsonRequestUtils.buildDevNameJson(devName);
        deviceManager.modifyDeviceInfo(device.getSN(), modifyParameter.toString(), Subscribers.from(renameSubscriber));
    }

    @Override
    public void onCommonTitleClick(int index) {
        switch (index) {
            case CommonTitle.ID_LEFT: {
                view.viewFinish();
                break;
            }

            case CommonTitle.ID_RIGHT: {

                view.selectAllChannels();
                break;
            }
            default: {

            }
        }
    }
}
