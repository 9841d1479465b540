/*
 * Main settings screen for a bell device. It reads the serial, looks up the Device, and shows the
 * device name and cover image. Every clickable row and the title bar hand their clicks to one
 * BellSettingPresenter. The presenter answers through the SettingToggleView methods: it shows the
 * upgrade status and loading bar, asks to confirm a delete, opens the info page, shows toasts and
 * closes the screen. The upgrade check reruns on every resume for editable, non-shared devices.
 * Returning from the info page reloads the name and cover from DeviceManager.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.ralbera.devices.setting.presenter.BellSettingPresenter;
import com.mm.android.ralbera.devices.setting.view.contract.SettingToggleView;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.ralbera.share.views.MLImageView;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.widget.CommonTitle;
import app.ui.inject.BindView;

public class BellSettingActivity extends BaseFragmentActivity implements SettingToggleView {

    @BindView(R.id.bell_settings_title)
    CommonTitle titleBar;

    @BindView(R.id.bell_settings_cover_name)
    RelativeLayout coverNameLayout;

    //名称
    @BindView(R.id.bell_settings_device_name)
    TextView deviceNameText;

    //预览图
    @BindView(R.id.bell_settings_cover_name_img)
    MLImageView coverImage;

    //音量调节
    @BindView(R.id.bell_settings_volume_setting)
    TextView volumeSettingText;

    //联动可视对讲
    @BindView(R.id.bell_settings_connect_videodoor)
    TextView connectVideoDoorText;

    @BindView(R.id.bell_settings_cover_name_img)
    MLImageView coverNameImgCopy;

    //wifi信息
    @BindView(R.id.bell_settings_wifi_info)
    TextView wifiInfoText;

    //固件升级
    @BindView(R.id.bell_settings_cloud_upgrade)
    RelativeLayout cloudUpgradeLayout;

    //最新版本
    @BindView(R.id.bell_settings_cloud_upgrade_state)
    TextView cloudUpgradeStateText;

    //是否最新版本提示
    @BindView(R.id.bell_settings_cloud_upgrade_icon)
    ImageView cloudUpgradeIcon;

    //删除设备
    @BindView(R.id.bell_settings_delete_dev)
    private Button deleteDeviceButton;

    @BindView(R.id.device_settings_upgrade_load_pb)
    private ProgressBar loadingBar;

    /**
     * Holds the result of CommonHelper.isDeviceEditable. It controls whether the volume row and
     * upgrade row are visible, and whether onResume starts an upgrade check.
     */
    private boolean isShowCloudUpgrade;
    private String devSN;
    private Device device;
    /**
     * A single presenter listens to the title bar and every row, so it has to tell the clicks
     * apart itself.
     */
    private BellSettingPresenter presenter;
    private Uri coverImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bell_setting);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        devSN = getIntent().getStringExtra("devSN");
        // An early return here leaves the presenter unset and no listeners attached.
        if (TextUtils.isEmpty(devSN)) {
            return;
        }
        device = DeviceManager.getInstance().getDevice(devSN);
        if (device == null) {
            return;
        }
        titleBar.initView(R.drawable.mobile_common_title_back, 0, R.string.device_settings_title);
        deviceNameText.setText(device.getDeviceName());
        presenter = new BellSettingPresenter(this, this, device);
        titleBar.setOnTitleClickListener(presenter);
        coverNameLayout.setOnClickListener(presenter);
        volumeSettingText.setOnClickListener(presenter);
        connectVideoDoorText.setOnClickListener(presenter);
        wifiInfoText.setOnClickListener(presenter);
        cloudUpgradeLayout.setOnClickListener(presenter);
        deleteDeviceButton.setOnClickListener(presenter);

        isShowCloudUpgrade = CommonHelper.isDeviceEditable(device);
        volumeSettingText.setVisibility(isShowCloudUpgrade ? View.VISIBLE : View.GONE);
        cloudUpgradeLayout.setVisibility(isShowCloudUpgrade ? View.VISIBLE : View.GONE);
        CommonHelper.loadDeviceCover(device, coverImage);
    }

    /**
     * Stops here once the activity is finishing, so a late callback does not touch views. Either
     * way the loading bar is hidden first. False shows the "no update" text, and true shows the
     * icon with empty text.
     */
    @Override
    public void setToggleEnabled(boolean show) {
        if (isFinishing()) {
            return;
        }
        setOptionEnabled(false);
        if (show) {
            cloudUpgradeIcon.setVisibility(View.VISIBLE);
            cloudUpgradeStateText.setText("");
        } else {
            cloudUpgradeIcon.setVisibility(View.GONE);
            cloudUpgradeStateText.setText(getResources().getString(R.string.device_setting_cloud_no_update));
        }
    }

    /**
     * Despite its name, this only shows or hides the upgrade loading bar.
     */
    @Override
    public void setOptionEnabled(boolean enable) {
        loadingBar.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void forwardAction(int requestCode, boolean enable) {
        setOptionState(requestCode, enable);
    }

    @Override
    public void hideProDialog() {
        hideProgressDialog();
    }

    /**
     * The index is ignored, and the dialog asks only for delete confirmation and cannot be
     * cancelled by touching outside it. The one-element array lets the anonymous listener read a
     * value from the enclosing method. Nothing here changes it, so deleteDevice always receives
     * false.
     */
    @Override
    public void setOptionValue(int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        final boolean[] flag = {false};
        builder.setTitle(getResources().getString(R.string.device_settings_delete_device_confirm));
        builder.setPositiveButton(
                getResources().getString(R.string.common_delete),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.deleteDevice(flag[0]);
                    }
                })
                .setNegativeButton(
                        getResources().getString(R.string.common_cancel),
                        null).create().show();
    }

    @Override
    public void openOptionPage(Context context, int requestCode) {
        // Only request 205 opens BellInfoActivity. Other codes do nothing.
        if (requestCode == 205) {
            Intent info = new Intent(context, BellInfoActivity.class);
            info.putExtra("devSN", devSN);
            startActivityForResult(info, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For 205 the name and cover are re-read from DeviceManager whatever the result code,
        // instead of using the returned "devName" extra. The local variable hides the device
        // field.
        if (requestCode == 205) {
            Device device = DeviceManager.getInstance().getDevice(devSN);
            deviceNameText.setText(device.getDeviceName());
            CommonHelper.loadDeviceCover(device, coverImage);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shared devices are skipped. Clearing the icon and text first keeps the previous result
        // from showing while the new check runs.
        if (isShowCloudUpgrade && device.getIsShared() != 1) {
            cloudUpgradeIcon.setVisibility(View.GONE);
            cloudUpgradeStateText.setText("");
            presenter.checkCloudUpgrade();
        }
    }

    @Override
    public void showToastInfo(int resid) {
        showToastRes(resid);
    }

    @Override
    public void showToastInfo(String info) {
        showToast(info);
    }

    @Override
    public void showToastInfo(String info, int Length) {
        // Passes the count straight to showToastWithCount.
        showToastWithCount(info, Length);
    }

    @Override
    public void viewFinish() {
        finish();
    }

}
