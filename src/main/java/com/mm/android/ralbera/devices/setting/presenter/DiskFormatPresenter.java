/*
 * Formats a device's disk after a password check and a permission check. The right title button
 * compares the decrypted stored device password with the text the view returns from
 * getNewDeviceName. On a match it shows the progress dialog and asks DeviceTaskLauncher whether
 * the user holds the hard-disk or storage-config right. onUserParamsLoaded then starts the disk
 * control task. onDiskControlResult hides the dialog and either finishes with RESULT_OK or shows
 * an error toast.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.company.NetSDK.NET_DEV_DISKSTATE;
import com.mm.android.ralbera.devices.setting.view.contract.DeviceNameView;
import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.params.IntBoolPair;
import com.mm.android.logic.utility.ErrorCodes;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.ralbeRaApi.RalbeRaComponentApi;
import app.api.config.ServiceProviders;
import app.device.config.DeviceTaskLauncher;
import app.device.config.DiskControlTask.DiskControlListener;
import app.device.config.UserParamsTask.UserParamsListener;

public class DiskFormatPresenter implements DiskControlListener, UserParamsListener, CommonTitle.OnTitleClickListener{
    private DeviceNameView view;
    private Context context;
    private Device device;
    private NET_DEV_DISKSTATE diskState;

    /**
     * Reads "device" and "devDiskState" from the bundle. The device must be present, because its
     * name is set on the view right away; a missing disk state is only passed on later as null.
     */
    public DiskFormatPresenter(Context context, DeviceNameView view, Bundle bundle) {
        this.view = view;
        this.context = context;
        device = (Device) bundle.getSerializable("device");
        diskState = (NET_DEV_DISKSTATE) bundle.getSerializable("devDiskState");
        this.view.setDevName(device.getDeviceName());
    }

    /**
     * The context must be an Activity; RESULT_OK is set before finishing so the caller learns the
     * format succeeded.
     */
    private void showFormatSuccess() {
        view.showToastInfo(context.getString(R.string.device_settings_device_format_success));
        ((Activity)context).setResult(Activity.RESULT_OK);
        view.viewFinish();
    }

    @Override
    public void onDiskControlResult(int errorCode) {
        view.hideProDialog();
        // 0 means success. Codes that CommonHelper marks special get their own message from
        // ErrorCodes; every other code gets the generic format-error text.
        if (errorCode == 0) {
            showFormatSuccess();
        } else {
            if (CommonHelper.isSpecialErrorCode(errorCode)) {
                view.showToastInfo(ErrorCodes.getErrorMessage(errorCode, context));
            } else {
                view.showToastInfo(context.getString(R.string.device_settings_device_format_error));
            }
        }
    }

    @Override
    public void onUserParamsLoaded(IntBoolPair paramsStatus) {
        // Only code 0 with enabled true goes on to format, and that path leaves the dialog up
        // until onDiskControlResult. Every other case hides the dialog here.
        if (paramsStatus.code == 0) {
            if (paramsStatus.enabled) {
                DeviceTaskLauncher.getInstance().controlDisk(device, diskState, this);
            } else {
                view.hideProDialog();
                view.showToastInfo(context.getString(R.string.common_msg_no_permission));
            }

        } else {
            view.hideProDialog();
            view.showToastInfo(context.getString(R.string.device_settings_device_format_error));
        }
    }

    @Override
    public void onCommonTitleClick(int index) {
        switch (index) {
            case CommonTitle.ID_LEFT:
                view.viewFinish();
                break;
            case CommonTitle.ID_RIGHT: {
                // Returns without any toast or dialog.
                if (device == null){
                    return;
                }
                String oldPassword = RalbeRaComponentApi.instance().AesDecrypt256(
                        ServiceProviders.getAccountProvider().getEncryptKey(), device.getPassWord());
                // On a mismatch, no request is sent and only the password-error toast appears.
                if (oldPassword.equals(view.getNewDeviceName())) {
                    view.showProDialog("");
                    DeviceTaskLauncher.getInstance().checkEitherUserRight(device,
                            AppConstant.M_HARDISK, AppConstant.AUTH_STORE_CFG, this);
                } else {
                    view.showToastInfo(context.getResources().getString(R.string.add_devices_smartconfig_pwd_error));
                }
                break;
            }
        }
    }
}
