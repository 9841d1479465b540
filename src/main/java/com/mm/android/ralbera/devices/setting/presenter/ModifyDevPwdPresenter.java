/*
 * Drives a device password change screen: a title-bar click validates the entered passwords, a
 * confirmation dialog then starts the change, and a result callback updates local storage and the
 * view. When pwdType is 0 the change goes through DeviceInterfaceManager.loginDevice, and its
 * Integer results reach pwdSubscriber, which normalises them into onPasswordChanged. Any other
 * pwdType goes through DeviceTaskLauncher.setRecordCryptKey and ends in onRecordCryptKeyResult.
 * The context must be a ModifyDevPwdActivity, because the back button casts it to that type.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.content.Context;
import android.view.View;

import com.mm.android.common.baseclass.EventPayload;
import com.mm.android.common.customview.LCDialog;
import com.mm.android.ralbera.devicemanager.DeviceInterfaceManager;
import com.mm.android.ralbera.devices.setting.view.ExitDialogFragment;
import com.mm.android.ralbera.devices.setting.view.ModifyDevPwdActivity;
import com.mm.android.ralbera.devices.setting.view.contract.PasswordModifyView;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.ErrorCodes;
import com.mm.android.lorex.R;
import com.mm.ralbeRaApi.RalbeRaComponentApi;
import com.mm.ralbera.dhcommonlib.p2plogin.P2pLoginManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.device.config.DeviceTaskLauncher;
import app.device.config.RecordCryptKeyTask.RecordCryptKeyListener;
import app.device.config.ChangePasswordTask.PasswordChangeListener;
import app.api.config.ServiceProviders;
import app.util.PasswordStrength;
import rx.Subscriber;
import rx.observers.Subscribers;

public class ModifyDevPwdPresenter extends BaseSubscriptionHandler implements PasswordChangeListener, LCDialog.DialogClickListener, RecordCryptKeyListener {

    private Context context;
    private PasswordModifyView view;
    /**
     * 0 selects the login-based change with untrimmed input; any other value selects the record
     * crypt key change with trimmed input and the serial-number check.
     */
    private int pwdType;
    private Device device;
    private DeviceInterfaceManager deviceManager;
    /**
     * Parent for the per-request wrappers made in onDialogClick, so unsubscribing it in
     * releaseSubscription drops pwdType 0 results still in flight.
     */
    Subscriber<Integer> pwdSubscriber = new Subscriber<Integer>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            view.hideProDialog();
            view.showModifyResult(-1, context.getResources().getString(R.string.common_pwd_mofify_failed));
        }

        @Override
        public void onNext(Integer aBoolean) {
            // SDK devices report codes that onPasswordChanged already handles, so they pass
            // through unchanged, but PaaS codes are mapped first. For example, 20000 becomes 0 and
            // takes the success path, while 40035 becomes -2147483531, which onPasswordChanged
            // shows with an empty message.
            switch (deviceManager.getDeviceType()) {
                case SDK_TYPE:
                    onPasswordChanged(aBoolean);
                    break;
                case PAAS_TYPE:
                    view.hideProDialog();
                    if (aBoolean != 20000) {
                        if(aBoolean == 40035){
                            onPasswordChanged(-2147483531);
                        }
                        else {
                            view.showModifyResult(aBoolean, context.getResources().getString(R.string.common_pwd_mofify_failed));
                        }
                    } else {
                        onPasswordChanged(0);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public ModifyDevPwdPresenter(Context context, PasswordModifyView view, String deviceId, int pwdType) {
        this.context = context;
        this.view = view;
        this.pwdType = pwdType;
        // The device is looked up once by id and used for the whole screen, and deviceManager is
        // built from that same instance.
        this.device = DeviceManager.getInstance().getDevice(deviceId);
        deviceManager = new DeviceInterfaceManager(device);
    }

    /**
     * Runs after the device row is updated, so the login parameters built from it carry the newly
     * encrypted password; the event then tells subscribers the change succeeded.
     */
    private void notifyPwdChanged() {
        List<Device> devices = new ArrayList<>();
        devices.add(device);
        P2pLoginManager.getInstance().addLoginParams(CommonHelper.buildDeviceLoginParams(devices));
        EventBus.getDefault().post(new EventPayload("modifyDevicePasswordSuccess") {
        });
    }

    private boolean checkPwdInput() {
        boolean ret = true;
        view.clearInputFields();
        // The pwdType 0 path validates the raw text and returns on the first failure.
        if (pwdType == 0) {
            // 60001, 60002 and 60003 are the validator's failure codes
            int result = PasswordStrength.validatePassword(view.getNewPwd(), view.getConfirmPwd());
            if (result == 60001
                    || result == 60002
                    || result == 60003) {
                view.showModifyResult(result, "");
                return false;
            }
        } else {
            String pwd = view.getNewPwd().trim();
            // Here 60002 and 60003 both surface as 60003. A failure only sets ret, so the
            // serial-number check below still runs, and input that fails both reaches the view
            // twice, first 60001 or 60003 and then 60004.
            switch (PasswordStrength.validatePassword(pwd, view.getConfirmPwd().trim())) {
                case 60001:
                    view.showModifyResult(60001, "");
                    ret = false;
                    break;
                case 60002:
                case 60003:
                    view.showModifyResult(60003, "");
                    ret = false;
                    break;
                default:
                    break;
            }
            // Compares the trimmed new password, so a serial number padded with spaces is still
            // rejected.
            if (pwd.equals(device.getSN())) {
                view.showModifyResult(60004, "");
                return false;
            }
        }

        return ret;
    }

    @Override
    public void onRecordCryptKeyResult(int result, String newCryptKey, String deviceSn) {
        view.hideProDialog();
        // On success the returned crypt key, encrypted with the account key, is stored as both the
        // cloud-free password and the device encrypt password for deviceSn. If either key is null
        // or empty that storage is skipped, but the toast and finish still happen.
        if (result == 20000) {
            String key = ServiceProviders.getAccountProvider().getEncryptKey();
            if (key != null && key.length() != 0) {
                if (newCryptKey != null && newCryptKey.length() != 0) {
                    DeviceManager.getInstance().updateCloudFreePwd(RalbeRaComponentApi.instance().AesEncrypt256(key, newCryptKey),
                            1, deviceSn);
                    DeviceManager.getInstance().updateDeviceEncryptPwd(RalbeRaComponentApi.instance().AesEncrypt256(key, newCryptKey),
                            1, deviceSn);
                }
            }
            view.showToastInfo(context.getResources().getString(R.string.common_pwd_modify_success));
            view.viewFinish();
        } else if (result == 40001) {
            view.showModifyResult(result, context.getResources().getString(R.string.device_settings_no_cloud_storage));
        } else if (result == 40002) {
            view.showModifyResult(result, context.getResources().getString(R.string.device_settings_cloud_oldpwd_error));
        } else {
            view.showModifyResult(-1, context.getResources()
                    .getString(R.string.common_pwd_mofify_failed));
        }

    }

    @Override
    public void onDialogClick(LCDialog dia, int id) {
        view.showProDialog(context.getResources().getString(R.string.common_msg_save_cfg));
        // The clicked button id is not checked, so every call here starts the save for the current
        // input.
        if (pwdType == 0) {
            // A subscriber of its own for each request, released with pwdSubscriber.
            Subscriber<Integer> subscriber = Subscribers.from(pwdSubscriber);
            pwdSubscriber.add(subscriber);
            deviceManager.loginDevice(device, view.getOldPwd(), view.getNewPwd(), subscriber);
        } else {
            DeviceTaskLauncher.getInstance().setRecordCryptKey(device.getSN(), view.getOldPwd().trim(),
                    view.getNewPwd().trim(), this);
        }
    }

    public void releaseSubscription() {
        pwdSubscriber.unsubscribe();
    }

    @Override
    public void onPasswordChanged(int result) {
        view.hideProDialog();
        // Success stores the new password, encrypted with the account key, on the device and
        // persists it before notifyPwdChanged reads the device back.
        if (result == 0) {
            String key = ServiceProviders.getAccountProvider().getEncryptKey();
            device.setPassWord(RalbeRaComponentApi.instance().AesEncrypt256(key, view.getNewPwd()));
            DeviceManager.getInstance().updateDevice(device);
            notifyPwdChanged();
            view.showToastInfo(context.getResources().getString(R.string.common_pwd_modify_success));
            view.viewFinish();
        } else if (result == -2147483623) {
            view.showModifyResult(result, ErrorCodes.getErrorMessage(result, context));
        } else if (result == -2147483544
                || result == -2147483548
                || result == -2147483498
                || result == -2147483531) {
            view.showModifyResult(result, "");
        } else {
            view.showModifyResult(-1, context.getResources()
                    .getString(R.string.common_pwd_mofify_failed));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_right:
                // The confirmation dialog opens only when checkPwdInput passes, and its click
                // comes back to onDialogClick.
                if (checkPwdInput()) {
                    view.showSureDialog(context.getString(R.string.common_msg_sure_save));
                }
                break;
            case R.id.title_left:
                new ExitDialogFragment().show(((ModifyDevPwdActivity)context).getFragmentManager(), "");
                break;
        }
    }
}
