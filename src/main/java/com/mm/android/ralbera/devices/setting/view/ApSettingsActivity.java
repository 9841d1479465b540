/*
 * Settings page for one AP, found from the "devSN" and "apSN" extras. It shows the name and cover
 * image, plus cloud upgrade, protection config and linkage camera rows and a delete button. Every
 * click goes to ApSettingPresenter, which answers through the VideoQualityView callbacks.
 * setQualityLevel(201) opens ApInfoActivity, setBitrate asks to confirm deletion, setStreamType
 * toggles loading, and setHdEnabled reports whether an upgrade exists. Row visibility depends on
 * the AP's io type, type string, status and whether the user is local to the parent device. Each
 * onResume asks the presenter for upgrade info when the status allows it.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.devices.setting.presenter.ApSettingPresenter;
import com.mm.android.ralbera.devices.setting.view.contract.VideoQualityView;
import com.mm.android.ralbera.share.helper.CommonHelper;
import app.ui.inject.BindView;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.utils.ViewUtils2;

public class ApSettingsActivity extends BaseActivity implements VideoQualityView {

    @BindView(R.id.device_settings_ap_title)
    private CommonTitle title;
    @BindView(R.id.device_settings_ap_cover_layout)
    private RelativeLayout coverLayout;
    @BindView(R.id.device_settings_ap_cover_name_img)
    private ImageView coverImg;
    @BindView(R.id.device_settings_ap_name)
    private TextView nameText;
    @BindView(R.id.device_settings_ap_cloud_upgrade_rl)
    private RelativeLayout cloudUpgradeLayout;//云升级的父容器
    @BindView(R.id.device_settings_ap_cloud_upgrade_state)
    private TextView cloudUpgradeState;//云升级的状态
    @BindView(R.id.device_settings_ap_cloud_upgrade_icon)
    private ImageView cloudUpgradeIcon;//云升级的ICON
    @BindView(R.id.device_settings_upgrade_load_pb)
    private ProgressBar upgradeProgress;
    @BindView(R.id.device_settings_protection_config)
    private TextView protectionConfigText;
    @BindView(R.id.device_settings_linkage_camera)
    private TextView linkageCameraText;
    @BindView(R.id.device_settings_delete_ap)
    private Button deleteButton;

    private ApSettingPresenter presenter;
    private ApInfo apInfo;
    private String apSn;
    private String devSn;
    /**
     * -100 stays when the extras or the AP are missing. Since presenter is created only together
     * with a real status, refreshUpgradeState then never reaches the null presenter.
     */
    private int apStatus = -100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_ap_settings);
        super.onCreate(savedInstanceState);
        loadIntentData();
        bindView();
    }

    private void hideUpgradeViews() {
        cloudUpgradeLayout.setVisibility(View.GONE);
        protectionConfigText.setVisibility(View.GONE);
        linkageCameraText.setVisibility(View.GONE);
    }

    private void setCoverImage() {
        // The default gateway icon is set for every type except alarmbell, magnetomer, defence and
        // curtainsensor, which keep the image from the layout.
        if (!"alarmbell".equals(apInfo.getApType()) && !"magnetomer".equals(apInfo.getApType()) && !"defence".equals(apInfo.getApType()) && !"curtainsensor".equals(apInfo.getApType())) {
            coverImg.setImageResource(R.drawable.gatewaylist_icon_default);
        }
    }

    private void loadIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        apSn = bundle.getString("apSN");
        devSn = bundle.getString("devSN");
        if (TextUtils.isEmpty(apSn) || TextUtils.isEmpty(devSn)) return;
        apInfo = ApInfoManager.getInstance().findInfo(devSn, apSn);
        if (apInfo == null) return;
        presenter = new ApSettingPresenter(this, this, devSn, apSn);
        apStatus = apInfo.getApStatus();
    }

    private void bindView() {
        title.setOnTitleClickListener(presenter);
        if (apInfo != null) {
            coverLayout.setOnClickListener(presenter);
            cloudUpgradeLayout.setOnClickListener(presenter);
            protectionConfigText.setOnClickListener(presenter);
            linkageCameraText.setOnClickListener(presenter);
            deleteButton.setOnClickListener(presenter);
            setCoverImage();
            if (apInfo.getApName() != null) {
                nameText.setText(apInfo.getApName());
            }
            // Protection and linkage rows are hidden for a non-zero io type, a missing type, or an
            // alarmbell.
            if (apInfo.getIoType() != 0 || apInfo.getApType() == null || apInfo.getApType().equals("alarmbell")) {
                protectionConfigText.setVisibility(View.GONE);
                linkageCameraText.setVisibility(View.GONE);
            }
            Device device = DeviceManager.getInstance().getDevice(apInfo.getParentSn());
            // Without the parent device the permission and status checks below are skipped, so the
            // upgrade row stays visible.
            if (device == null) return;
            boolean isLocalUser = CommonHelper.isLocalUser(device);
            if (!isLocalUser) {
                ViewUtils2.setViewsEnabledWithAnimation(false, deleteButton);
                hideUpgradeViews();
            }
            // Status 1 leaves the rows as set above; -1 shows only the upgrade row of the three;
            // any other status hides all three. A non-local user with status -1 therefore still
            // sees the upgrade row.
            if (apStatus != 1) {
                hideUpgradeViews();
                if (apStatus == -1) {
                    cloudUpgradeLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void refreshUpgradeState() {
        // The icon and text are cleared and a spinner is shown until setHdEnabled delivers the
        // answer.
        if (apStatus == 1 || apStatus == -1) {
            cloudUpgradeIcon.setVisibility(View.GONE);
            cloudUpgradeState.setText("");
            upgradeProgress.setVisibility(View.VISIBLE);
            presenter.loadUpgradeInfo();
        }
    }

    @Override
    public void setHdEnabled(boolean isHasNewVersion) {
        // The result may arrive after the user has left, so views are not touched while finishing.
        if (isFinishing()) {
            return;
        }
        upgradeProgress.setVisibility(View.GONE);
        boolean isAppVersion = isHasNewVersion;
        if (isAppVersion) {
            cloudUpgradeIcon.setVisibility(View.VISIBLE);
            cloudUpgradeState.setText("");
        } else {
            cloudUpgradeIcon.setVisibility(View.GONE);
            // No newer version: the icon is hidden and the "no update" text is shown in its place.
            cloudUpgradeState.setText(getResources().getString(R.string.device_setting_cloud_no_update));
        }
    }

    @Override
    public void setStreamType(String streamType, boolean isLoad) {
        showLoading(isLoad);
    }

    @Override
    public void setQualityLevel(int code) {
        if (201 == code) {
            Bundle bundle = new Bundle();
            bundle.putString("devSN", devSn);
            bundle.putString("apSN", apSn);
            CommonHelper.startActivityWithBundleForResult(this, ApInfoActivity.class, bundle, 201);
        }
    }

    @Override
    public void setBitrate(int type) {
        showConfirmDialog(this, getString(R.string.common_cancel), getString(R.string.common_confirm),
                getString(R.string.device_settings_is_delete_ap), presenter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The name is re-read from ApInfoManager for request 201 whatever the result code. The
        // local variable hides the field, so the field keeps the object loaded in onCreate.
        if (requestCode == 201) {
            ApInfo apInfo = ApInfoManager.getInstance().findInfo(devSn, apSn);
            if (apInfo != null) {
                nameText.setText(apInfo.getApName());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks upgrade state each time the page returns, including the first display after
        // onCreate.
        refreshUpgradeState();
    }

    @Override
    public void viewFinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the presenter's subscriptions so late upgrade results cannot call back into this
        // destroyed activity.
        if (presenter != null) {
            presenter.clearSubscriptions();
        }
    }
}
