/*
 * Changes a device's password. onNewIntent looks up the device in the device cache by the
 * "device_id" extra. addDevice then checks the new and confirm passwords and rejects a new
 * password equal to the old one. It then sends both passwords, AES-encrypted with the device id as
 * key, to the model's setDeviceRegion with a MessageCallback that drives the progress dialog and
 * result toasts. onNewIntent must have set device before isScanning, isAddEnabled or addDevice
 * run, because they dereference it; unInit releases the model and cancels the pending callback.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.helper.DeviceNavigator;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.contract2.DeviceAddContract.DeviceAddPresenter;
import com.mm.android.devicemodule.contract2.DeviceAddContract.DeviceAddView;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.PasswordUtils;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;

public class DeviceAddPresenterImpl<T extends DeviceAddView, F extends DeviceManageModel> extends BasePresenter<T> implements DeviceAddPresenter {

    /**
     * Created in the constructor as a DeviceModelImpl cast to F, and nulled by unInit, so no model
     * call may follow unInit.
     */
    private F model;
    private String deviceId;
    /**
     * Holds the callback of the latest addDevice call so unInit can cancel it; a new addDevice
     * call replaces it without cancelling the earlier one.
     */
    MessageHandler messageHandler;
    protected DHDevice device;

    public DeviceAddPresenterImpl(T view) {
        super(view);
        model = (F) new DeviceModelImpl();
    }


    /**
     * Maps the code from PasswordUtils.validateNewPassword to a toast: each listed code shows its
     * message and returns false, and any other code counts as passed. For example, 60001 shows
     * password_check_tip and returns false.
     */
    private boolean validatePasswordInput(String password, String checkPassword) {
        int verifyResult = PasswordUtils.validateNewPassword(password, checkPassword,
                viewRef.get().getContextInfo());
        boolean passed = false;
        switch (verifyResult) {
            case 59999:
            case 60002:
            case 60003:
                viewRef.get().showToastInfo(R.string.password_invalid_tip);
                break;
            case 60001:
                viewRef.get().showToastInfo(R.string.password_check_tip);
                break;
            case 60005:
                viewRef.get().showToastInfo(R.string.password_confirm_tip);
                break;
            default:
                passed = true;
                break;
        }
        return passed;
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Returning early leaves deviceId and device as they were, which is null on the first
        // call.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        deviceId = intent.getStringExtra("device_id");
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
    }

    @Override
    public boolean isScanning() {
        // True only when the cached device reports the "SCCode" ability.
        return device.hasAbility("SCCode");
    }

    @Override
    public void startScan(Activity activity) {
        DeviceNavigator.startForgetDevicePassword(activity, deviceId);
    }

    @Override
    public void addDevice(String oldPassword, String newPassword, String checkPassword) {
        // Validation runs before the equality test, so an invalid new password shows the
        // validation toast even if it matches the old one; oldPassword must be non-null for the
        // equals call.
        if (!validatePasswordInput(newPassword, checkPassword)) {
            return;
        }
        if (oldPassword.equals(newPassword)) {
            viewRef.get().showToastInfo(R.string.new_password_same_as_old);
            return;
        }
        messageHandler = new MessageCallback(viewRef) {

            @Override
            public void onStart() {
                viewRef.get().showProgressDialog();
            }

            @Override
            protected void handleBusiness(Message msg) {
                if (msg == null) {
                    return;
                }
                // what == 1 counts as success; otherwise arg1 3036 shows a fixed tip and any other
                // failure turns the BusinessException in obj into the message.
                if (msg.what == 1) {
                    viewRef.get().showAddStep(R.string.modify_password_success);
                } else {
                    if (msg.arg1 == 3036) {
                        viewRef.get().showToastInfo(viewRef.get().getContextInfo().getString(R.string.modify_password_failed_tip));
                    } else {
                        viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException)msg.obj));
                    }
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().cancelProgressDialog();
            }
        };
        // Both passwords are encrypted with the device's own id as the key, and the username comes
        // from the cached device.
        model.setDeviceRegion(deviceId, device.getDeviceUsername(),
                StringCryptoUtils.encryptAesWithKey(oldPassword, device.getDeviceId()),
                StringCryptoUtils.encryptAesWithKey(newPassword, device.getDeviceId()), messageHandler);

    }

    @Override
    public boolean isAddEnabled() {
        // Shared devices are never enabled; unshared devices are enabled only if they are DVR or
        // NVR catalog devices, and every other device returns false.
        boolean currentEnabled = false;
        if (device.isShare()) {
            currentEnabled = false;
        } else if (DeviceHelper.isDvrDevice(device)
                || DeviceHelper.isNvrCatalog(device)) {
            currentEnabled = true;
        }
        return currentEnabled;
    }

    @Override
    public void unInit() {
        if (model != null) {
            model.unInit();
            model = null;
        }
        if (messageHandler != null) {
            messageHandler.cancel();
            messageHandler = null;
        }
    }
}
