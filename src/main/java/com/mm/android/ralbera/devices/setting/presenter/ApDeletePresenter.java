/*
 * Presents actions for one AP, identified by apSn, through a FirmwareDownloadView. The clear and
 * gateway-sound clicks first look up the local AP records for apSn through ApInfoManager. When
 * there are none, the view shows a "no AP" state instead. Confirming the dialog shows a progress
 * state and asks the AP provider to delete. deleteCallback then hides progress and, on success,
 * chooses its next view call by whether setDeviceSn supplied a serial. The gateway-sound request
 * reports only failures, through clearCallback.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.mm.android.common.customview.LCDialog;
import com.mm.android.ralbera.devices.setting.view.contract.FirmwareDownloadView;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.BaseMessageHandler;
import com.mm.android.mobilecommon.widget.CommonTitle;

import app.api.config.ServiceProviders;

import java.util.List;

public class ApDeletePresenter extends BaseSubscriptionHandler
        implements LCDialog.DialogClickListener, AdapterView.OnItemClickListener,
        CommonTitle.OnTitleClickListener {

    private Context context;
    private String apSn;
    private String deviceSn;
    private FirmwareDownloadView settingView;

    public ApDeletePresenter(Context context, FirmwareDownloadView option, String sn) {
        this.context = context;
        this.settingView = option;
        this.apSn = sn;
    }

    /**
     * Queries the database again on every call; a null list and an empty list both count as "no
     * AP".
     */
    private boolean isApListEmpty() {
        List<ApInfo> ApInfos = ApInfoManager.getInstance().listByDevice(apSn);
        return ApInfos == null || ApInfos.size() == 0;
    }

    /**
     * Read by deleteCallback when a delete succeeds, so it must be set before the dialog is
     * confirmed. Left null or empty, success calls onDownloadComplete instead of
     * showFirmwareVersion.
     */
    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    /**
     * actionId is not checked, so any button of the dialog starts the deletion.
     */
    @Override
    public void onDialogClick(LCDialog dialog, int actionId) {

        // Puts the view into its progress state; deleteCallback hides it again whatever the
        // result.
        settingView.showDownloadResult("", false);
        ServiceProviders.getApProvider().deleteAp(apSn, deviceSn, deleteCallback);
    }

    /**
     * A what of 1 is the success case; any other value shows the failure text with arg1 passed
     * along as the code.
     */
    private BaseMessageHandler deleteCallback = new BaseMessageHandler() {

        @Override
        public void onBusinessResult(Message msg) {
            settingView.hideProgressDialog();
            if (1 == msg.what) {

                settingView.setDownloadState(R.string.device_setting_delete_success);

                if (TextUtils.isEmpty(deviceSn)) {
                    settingView.onDownloadComplete();
                } else {
                    settingView.showFirmwareVersion(deviceSn);
                }
            } else {
                settingView.showToast(R.string.device_setting_delete_failed, msg.arg1);
            }
        }
    };

    /**
     * Success is silent here: only a what other than 1 produces a toast, with arg1 as the code.
     */
    private BaseMessageHandler clearCallback = new BaseMessageHandler() {
        @Override
        public void onBusinessResult(Message msg) {

            settingView.hideProgressDialog();
            if (1 != msg.what) {
                settingView.showToast(R.string.me_reset_device_pwd_request_error, msg.arg1);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Base-class click handling runs before the id switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_ap_clear:
                if (isApListEmpty()) {
                    settingView.setDownloadState(R.string.device_settings_no_ap);
                } else {
                    settingView.onDownloadStart();
                }
                break;
            case R.id.tv_gateway_sound_close:
                if (isApListEmpty()) {
                    settingView.setDownloadState(R.string.device_settings_no_ap);
                } else {
                    settingView.showDownloadResult("", false);
                    // Sends apSn with an empty string, "alarm" and false, and reports through
                    // clearCallback rather than deleteCallback.
                    ServiceProviders.getApProvider().setGatewaySound(apSn, "", "alarm", false, clearCallback);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        switch (id) {
            // Title id 0 finishes the view and id 2 opens the AP page for apSn; any other id is
            // ignored.
            case 0:
                settingView.viewFinish();
                break;
            case 2:

                CommonHelper.openApPage(context, apSn);
                break;
            default:
                break;
        }
    }

    /**
     * Cancels and drops only deleteCallback; the null check makes every call after the first do
     * nothing.
     */
    @Override
    public void clearSubscriptions() {
        if (deleteCallback != null) {
            deleteCallback.cancel();
            deleteCallback = null;
        }
    }

    /**
     * Forwards the clicked list position unchanged as the progress value.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        settingView.setDownloadProgress(position);
    }
}
