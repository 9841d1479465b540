/*
 * Presents the AP settings screen. loadUpgradeInfo fetches upgrade info for the devSn and apSn
 * pair and, when a newer version is offered, requests the upgrade status too. The cloud-upgrade
 * click later packs those cached results into a bundle for CloudUpgradeActivity. The
 * linkage-camera and protection-config rows open their screens with the same two serials, and
 * other rows forward to the view. Confirming the dialog deletes the AP. On success, the deletion
 * is announced through CommonHelper and EventBus before the screen closes.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.mm.android.common.customview.LCDialog;
import com.mm.android.ralbera.devices.setting.view.CloudUpgradeActivity;
import com.mm.android.ralbera.devices.setting.view.contract.VideoQualityView;
import com.mm.android.ralbera.devices.setting.view.linkagevideo.LinkageCameraActivity;
import com.mm.android.ralbera.devices.setting.view.protectionconfig.ProtectionConfigActivity;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.BaseMessageHandler;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.utils.StringUtils;

import app.api.config.ServiceProviders;

import org.greenrobot.eventbus.EventBus;

public class ApSettingPresenter extends BaseSubscriptionHandler implements
        LCDialog.DialogClickListener {

    private Context context;
    private String devSn;
    private String apSn;

    private VideoQualityView settingView;

    private UpgradeInfo upgradeInfo;
    private String upgradeStatus;
    private String upgradePercent;

    public ApSettingPresenter(Context context, VideoQualityView view, String devSn, String apSn) {
        this.context = context;
        this.settingView = view;
        this.apSn = apSn;
        this.devSn = devSn;
    }

    /**
     * Does nothing unless both serials are non-empty. The three cached fields are cleared first,
     * so a cloud-upgrade click while the request is running returns early instead of using the
     * previous results.
     */
    public void loadUpgradeInfo() {
        if (!TextUtils.isEmpty(devSn) && !TextUtils.isEmpty(apSn)) {
            upgradeInfo = null;
            upgradeStatus = null;
            upgradePercent = null;

            ServiceProviders.getApProvider().getApUpgradeInfo(devSn, apSn, new BaseMessageHandler() {
                @Override
                public void onBusinessResult(Message msg) {
                    // Only what == 1 with a non-null obj whose status is 1 is kept. Any other
                    // result leaves upgradeInfo null, which keeps the cloud-upgrade row inert.
                    if (1 == msg.what && null != msg.obj) {
                        UpgradeInfo deviecVersion = (UpgradeInfo) msg.obj;
                        if (deviecVersion.getStatus() == 1) {
                            upgradeInfo = deviecVersion;
                            // only ask for the upgrade progress when a newer version exists
                            if (!TextUtils.isEmpty(upgradeInfo.getUpgradeVersion())
                                    && !TextUtils.isEmpty(upgradeInfo.getCurrentVersion())
                                    && StringUtils.compareVersions(upgradeInfo.getUpgradeVersion(), upgradeInfo.getCurrentVersion()) > 0) {
                                // The versions are compared part by part, numerically where both
                                // parts are digits. For example, "2.10" sorts above "2.9".
                                ServiceProviders.getApProvider().getApUpgradeStatus(devSn, apSn, upgradeCallback);
                            } else {
                                // With no newer version, the status request is skipped, so
                                // upgradeStatus and upgradePercent stay null.
                                settingView.setHdEnabled(false);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Re-enables the view on every result. On success with a status object, it copies status and
     * percent. On failure, both become "" rather than null, so the upgrade screen can get null
     * when the status was never asked for, or "" when asking failed.
     */
    private BaseMessageHandler upgradeCallback = new BaseMessageHandler() {
        @Override
        public void onBusinessResult(Message msg) {
            settingView.setHdEnabled(true);
            if (1 == msg.what) {
                UpgradeStatusInfo upgradeStatusInfo = (UpgradeStatusInfo) msg.obj;
                if (upgradeStatusInfo != null) {
                    upgradeStatus = upgradeStatusInfo.getStatus();
                    upgradePercent = upgradeStatusInfo.getPercent();
                }
            } else {
                upgradeStatus = "";
                upgradePercent = "";
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                settingView.viewFinish();
                break;
            // Returns without opening anything until a load has stored upgrade info with status 1.
            case R.id.device_settings_ap_cloud_upgrade_rl: {
                if (upgradeInfo == null) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("devSN", devSn);
                bundle.putString("apSN", apSn);
                // The key spelling "deviecVersion" is kept exactly as written.
                bundle.putSerializable("deviecVersion", upgradeInfo);
                bundle.putString("upgradeStatus", upgradeStatus);
                bundle.putString("upgradePercent", upgradePercent);
                CommonHelper.startActivityWithBundle(context, CloudUpgradeActivity.class, bundle);
                break;
            }
            case R.id.device_settings_delete_ap: {
                // Hands the row's own view id to setBitrate.
                settingView.setBitrate(v.getId());
                break;
            }

            case R.id.device_settings_linkage_camera: {
                Bundle bundle = new Bundle();
                bundle.putString("apSN", apSn);
                bundle.putString("devSN", devSn);
                CommonHelper.startActivityWithBundle(context, LinkageCameraActivity.class, bundle);
                break;
            }

            case R.id.device_settings_ap_cover_layout:
                // Passes 201 unchanged to setQualityLevel.
                settingView.setQualityLevel(201);
                break;

            case R.id.device_settings_protection_config: {
                Bundle bundle = new Bundle();
                bundle.putString("apSN", apSn);
                bundle.putString("devSN", devSn);
                CommonHelper.startActivityWithBundle(context, ProtectionConfigActivity.class, bundle);
                break;
            }
            default:
                break;
        }
    }

    /**
     * actionId is not checked, so any dialog button starts the deletion. The progress state shown
     * here is hidden in deleteCallback.
     */
    @Override
    public void onDialogClick(LCDialog dialog, int actionId) {

        settingView.showDownloadResult("", false);
        ServiceProviders.getApProvider().deleteAp(devSn, apSn, deleteCallback);
    }

    /**
     * On what == 1, notifies CommonHelper and posts "event_message_device_deleted" on the default
     * EventBus, so other subscribers learn of the deletion. It then shows the success text and
     * finishes the screen. Any other what shows the failure toast with arg1.
     */
    private BaseMessageHandler deleteCallback = new BaseMessageHandler() {
        @Override
        public void onBusinessResult(Message msg) {
            settingView.hideProgressDialog();
            if (1 == msg.what) {

                CommonHelper.notifyDeviceDeleted(context);
                EventBus.getDefault().post(new MessageEvent("event_message_device_deleted"));

                settingView.setFrameRate(R.string.device_setting_delete_success);

                settingView.viewFinish();
            } else {
                settingView.showToast(R.string.device_setting_delete_failed, msg.arg1);
            }
        }
    };

    /**
     * Cancels both stored callbacks and drops them; the null checks let repeated calls pass
     * harmlessly.
     */
    @Override
    public void clearSubscriptions() {
        if (deleteCallback != null) {
            deleteCallback.cancel();
            deleteCallback = null;
        }

        if (upgradeCallback != null) {
            upgradeCallback.cancel();
            upgradeCallback = null;
        }
    }
}
