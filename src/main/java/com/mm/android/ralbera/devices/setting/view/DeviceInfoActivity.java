/*
 * Shows a device's details (cover, name, channel name, serial number, and for some devices battery
 * level and paired hub) and sends taps to a DevSettingsPresenter. The device is looked up by the
 * devSN extra. If none is found, the presenter is never built and refreshInfo returns early, so
 * the screen keeps its layout defaults. refreshInfo decides what is enabled or visible from online
 * state, sharing, model and device type, and for type-4 devices also from the channelNum extra.
 * Results from screens the presenter opens come back through onActivityResult, and battery results
 * arrive through updateApState.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.devices.setting.presenter.DevSettingsPresenter;
import com.mm.android.ralbera.devices.setting.view.contract.ApConnectView;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.ralbera.share.views.MLImageView;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.StorageProvider;

import app.ui.inject.BindView;
import androidx.annotation.NonNull;

/**
 *  设备信息展示页
 *  Device information Activity
 */
public class DeviceInfoActivity extends BaseFragmentActivity implements ApConnectView {

    /**
     * 标题栏
     * Title bar
     */
    @BindView(R.id.device_settings_info_title)
    private CommonTitle titleBar;

    /**
     * 封面区域
     * Cover's Layout
     */
    @BindView(R.id.device_settings_info_cover)
    private LinearLayout coverLayout;

    /**
     * 封面图片
     * Cover image
     */
    @BindView(R.id.device_settings_info_cover_img)
    private MLImageView coverImage;

    /**
     * 设备名区域
     * Device Name's Layout
     */
    @BindView(R.id.device_settings_info_device_name)
    private LinearLayout deviceNameLayout;

    /**
     * 设备名文字
     * Device name
     */
    @BindView(R.id.device_settings_info_name_tx)
    private TextView deviceNameText;

    /**
     * 通道名区域
     * Channel name's Layout
     */
    @BindView(R.id.device_settings_info_channel_name)
    private LinearLayout channelNameLayout;

    /**
     * 通道名文字
     * Channel name
     */
    @BindView(R.id.device_settings_info_channel_name_tx)
    private TextView channelNameText;

    /**
     * 序列号复制按钮
     * Icon of the QR code
     */
    @BindView(R.id.device_settings_info_serial_sn_img)
    private ImageView serialSnImage;

    /**
     * 序列号区域
     * Serial number's Layout
     */
    @BindView(R.id.device_settings_info_serial_sn)
    private LinearLayout serialSnLayout;

    /**
     * 序列号
     * Serial number
     */
    @BindView(R.id.device_settings_info_serial_sn_tx)
    private TextView serialSnText;

    /**
     * 修改密码
     * Text of modifying password
     */
    @BindView(R.id.device_settings_info_modify_psw)
    private TextView modifyPswText;

    /**
     * 电量显示区域
     * Battery amount's Layout
     */
    @BindView(R.id.device_settings_info_battery_layout)
    private LinearLayout batteryLayout;

    /**
     * 剩余电量
     * Text of the battery amount
     */
    @BindView(R.id.device_settings_info_battery_level)
    private TextView batteryLevelText;

    @BindView(R.id.device_info_electric_progress)
    private ProgressBar electricProgress;

    /**
     * 所属主机布局
     * Pair Hub's Layout
     */
    @BindView(R.id.device_settings_info_pair_hub_layout)
    private LinearLayout pairHubLayout;

    /**
     * 所属主机
     * Text of the pair hub's name
     */
    @BindView(R.id.device_settings_info_pair_hub)
    private TextView pairHubText;

    /**
     * Null when no device matched devSN; every use below is reached only after that case has
     * returned.
     */
    private DevSettingsPresenter deviceInfoPresenter;

    private String devSN;             //设备序列号
    /**
     * Read only for type-4 devices. Otherwise it stays 0, which is also the channel that
     * updateApState and result code 202 then use.
     */
    private int channelNum;           //通道号,-1表示不是从通道进入该页面

    private Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_info);
        super.onCreate(savedInstanceState);
        // Order matters: initPresenter sets device and the presenter, and refreshInfo reads both.
        initPresenter();
        refreshInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化presenter
     * Create presenter
     */
    private void initPresenter() {
        devSN = getIntent().getStringExtra("devSN");
        device = DeviceManager.getInstance().getDevice(devSN);
        if(device == null) {
            return;
        }
        deviceInfoPresenter = new DevSettingsPresenter(this, this, device);
        coverLayout.setOnClickListener(deviceInfoPresenter);
        deviceNameLayout.setOnClickListener(deviceInfoPresenter);
        channelNameLayout.setOnClickListener(deviceInfoPresenter);
        serialSnImage.setOnClickListener(deviceInfoPresenter);
        modifyPswText.setOnClickListener(deviceInfoPresenter);
    }

    /**
     * 初始化标题栏
     * Initialize Title bar
     */
    private void initTitle() {
        titleBar.setTitleTextCenter(getResources().getString(R.string.device_settings_title));
        titleBar.setRightVisibility(false);
        // Called from refreshInfo, so the title listener is set only when the device was found.
        titleBar.setOnTitleClickListener(deviceInfoPresenter);
    }

    /**
     * 刷新设备信息
     * Refresh device info
     */
    private void refreshInfo() {
        if(device == null) return;
        initTitle();
        CommonHelper.loadDeviceCover(device, coverImage);
        deviceNameText.setText(device.getDeviceName());
        // The channel row shows channel 0's name. For type-4 devices it is hidden or replaced
        // below.
        channelNameText.setText(ChannelManager.getInstance().getChannelName(devSN, 0));
        serialSnText.setText(devSN);

        // Online devices enable name, channel name and password change. Offline, only the device
        // name row may stay enabled, and not for a shared device (shared devices can't be renamed,
        // nor their password changed).
        if (CommonHelper.isDeviceOnlineOrNonPlatform(device)) {
            channelNameLayout.setEnabled(true);
            modifyPswText.setEnabled(true);
            deviceNameLayout.setEnabled(true);
        } else {
            channelNameLayout.setEnabled(false);
            modifyPswText.setEnabled(false);
            deviceNameLayout.setEnabled(device.getIsShared() != 1);
        }
        // A shared device never shows the password row here, whatever its online state.
        if(device.getIsShared() == 1){
            modifyPswText.setVisibility(View.GONE);
        }

        if(CommonHelper.isL871T8OrT4(device.getDeviceModel())){
            modifyPswText.setVisibility(View.GONE);
        }

        // For type-4 devices, the page layout depends on whether it was opened from the device
        // settings or from one channel's settings.
        if (CommonHelper.isDeviceType4(device)) {
            channelNum = getIntent().getIntExtra("channelNum", -1);
            // The password row is first hidden for every type-4 device and may be shown again in
            // the device-page case below.
            deviceInfoPresenter.setSelectedChannel(channelNum);
            modifyPswText.setVisibility(View.GONE);
            pairHubText.setText(device.getDeviceName());
            if (channelNum == -1) {   //-1表示从设备的设置页进入
                // Shows the password row again only for devices that are not shared and not
                // matched by isL871T8OrT4. INVISIBLE keeps the copy icon's space in the layout
                // when the device is offline.
                if (device.getIsShared() != 1 && !CommonHelper.isL871T8OrT4(device.getDeviceModel())) {
                    modifyPswText.setVisibility(View.VISIBLE);
                }
                channelNameLayout.setVisibility(View.GONE);
                if (!CommonHelper.isDeviceOnlineOrNonPlatform(device)){
                    serialSnImage.setVisibility(View.INVISIBLE);
                }
            } else {                  //否则表示从通道的设置页进入
                // On a channel page, the name row shows that channel's name, and the cover,
                // channel and serial rows are hidden in favour of battery and paired hub rows.
                deviceNameText.setText(ChannelManager.getInstance().getChannelName(devSN, channelNum));
                coverLayout.setVisibility(View.GONE);
                channelNameLayout.setVisibility(View.GONE);
                serialSnLayout.setVisibility(View.GONE);
                batteryLayout.setVisibility(View.VISIBLE);
                pairHubLayout.setVisibility(View.VISIBLE);
                // The battery row stays only when the channel has a battery, and only then is
                // switchChannel called on the presenter.
                if (!CommonHelper.hasBattery(device, channelNum)) {
                    batteryLayout.setVisibility(View.GONE);
                } else {
                    deviceInfoPresenter.switchChannel(channelNum);
                }
            }
            if (device.getIsShared() == 1) {      //分享设备不能改名
                // Turns off clicks and strips the name's compound drawables. This happens only for
                // type-4 devices; other shared devices were handled by the enable logic above.
                deviceNameLayout.setClickable(false);
                deviceNameText.setCompoundDrawables(null, null, null, null);
            }
        }

    }

    @Override
    public void onApConnect() {
        finish();
    }

    @Override
    public void updateApState(int errorCode, int value) {
        // errorCode 20000 with a value other than -1 counts as success. For example, value 80
        // shows "80%" and stores 80 as the electric level of the channelNum channel, if that
        // channel exists. Any other combination shows the load-failed text.
        electricProgress.setVisibility(View.GONE);
        if(errorCode == 20000 && value != -1) {
            batteryLevelText.setText(value+"%");
            Channel channel = ChannelManager.getInstance().getChannel(devSN,channelNum);
            if(channel != null) {
                channel.setElectric(value);
                ChannelManager.getInstance().updateElectric(channel);
            }
        } else {
            batteryLevelText.setText(R.string.playback_cloud_failed_to_load);
        }
    }

    @Override
    public String getApName() {
        // Returns the displayed name, which is the channel's name when the page was opened from a
        // channel.
        return deviceNameText.getText().toString();
    }

    @Override
    @NonNull
    public StorageProvider getStatusBarConfig() {
        return StorageProvider.Default.INSTANCE;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // Request codes are handled whatever the resultCode. 200 reloads the cover from a
            // fresh DeviceManager lookup of the device.
            case 200:
                CommonHelper.loadDeviceCover(DeviceManager.getInstance().getDevice(device.getSN()), coverImage);
                break;
            // The new name from the devName extra updates both the label and the in-memory device.
            case 201:
                if (data != null) {
                    String newName = data.getStringExtra("devName");
                    deviceNameText.setText(newName);
                    device.setDeviceName(newName);
                }
                break;
            // Type-4 devices show the channel name in the name row, so that row is refreshed for
            // channelNum. Other devices refresh the channel row for channel 0.
            case 202:
                if ((CommonHelper.isDeviceType4(device))) {
                    deviceNameText.setText(ChannelManager.getInstance().getChannelName(devSN, channelNum));
                } else {
                    channelNameText.setText(ChannelManager.getInstance().getChannelName(devSN, 0));
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
