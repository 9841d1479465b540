/*
 * Shows a device's IP address, MAC address, model, serial number and storage usage, with a button
 * that copies the serial to the clipboard. The details come from DeviceManager by the devSN extra.
 * Storage is requested from the device provider and reported to a MessageCallback that fills the
 * storage text. The callback is kept in a field so onDestroy can release it.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.base.MessageCallback;

import app.api.config.ServiceProviders;
import app.ui.inject.BindView;

/**
 * 设备网络信息
 */
public class DeviceNetInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.common_title)
    CommonTitle commonTitle;

    @BindView(R.id.device_settings_ip_address)
    TextView ipAddressText;

    @BindView(R.id.device_settings_mac_address)
    TextView macAddressText;

    @BindView(R.id.device_settings_device_model)
    TextView deviceModelText;

    @BindView(R.id.device_settings_device_sn)
    TextView deviceSnText;

    @BindView(R.id.device_settings_sn_copy_img)
    ImageView snCopyImage;

    @BindView(R.id.device_settings_device_storage)
    TextView storageText;

    @BindView(R.id.device_settings_storage_pb)
    ProgressBar storageProgress;

    /**
     * Serial from the devSN extra, used both for the lookup and as the text copied to the
     * clipboard.
     */
    private String devSN;

    private MessageCallback storageTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_network_info);
        super.onCreate(savedInstanceState);
        initTitle();
        loadDeviceInfo();
    }

    private void loadDeviceInfo() {
        Bundle arguments = getIntent().getExtras();
        if (arguments == null) {
            return;
        }
        devSN = arguments.getString("devSN");
        // Missing extras or an empty serial return before anything is shown or queried.
        if (TextUtils.isEmpty(devSN)) {
            return;
        }
        Device device = DeviceManager.getInstance().getDevice(devSN);
        // If DeviceManager does not know the serial, the text rows stay empty and the copy button
        // is not wired, but storage is still queried.
        if (null != device) {
            ipAddressText.setText(device.getIpAddress());
            String macAddress = device.getMacAddress();
            // Only the last comma-separated entry is shown. For example, "aa,bb" shows "bb", and a
            // value without commas is shown as it is.
            String[] macAddressList = macAddress.split(",");
            if (macAddressList.length > 0) {
                macAddressText.setText(macAddressList[macAddressList.length - 1]);
            }

            deviceModelText.setText(device.getDeviceModel());
            deviceSnText.setText(devSN);
            snCopyImage.setOnClickListener(this);
        }
        loadStorage(devSN);
    }


    private void loadStorage(String devSn) {
        storageProgress.setVisibility(View.VISIBLE);
        storageTask = new MessageCallback() {
            @Override
            public void onMessage(Message msg) {
                // Ignores a reply that arrives after the screen has started finishing.
                if (isFinishing()){
                    return;
                }
                storageProgress.setVisibility(View.GONE);
                String storageStr = "";
                int resultCode = msg.what;
                Object retValue = msg.obj;
                // A what of 1 carries a String array. Element 1 equal to "0" shows the disk-empty
                // text. Otherwise elements 0 and 1 are shown joined by "/", so {"20","64","x"}
                // shows "20/64". An array of length 2 or less leaves the text empty.
                if (1 == resultCode) {
                    String[] storageArray = (String[]) retValue;
                    if (storageArray != null && storageArray.length > 2) {
                        if ("0".equals(storageArray[1])) {
                            storageStr = getString(R.string.device_setting_disk_empty);
                        } else {
                            storageStr = storageArray[0] + "/" + storageArray[1];
                        }
                    }
                } else {
                    // Any other what carries an Integer code. 40022 shows the disk-empty text, and
                    // every other code shows the disk error text.
                    int errorCode = (Integer) retValue;
                    if(errorCode == 40022){
                        storageStr = getString(R.string.device_setting_disk_empty);
                    } else {
                        storageStr = getString(R.string.device_setting_disk_error);
                    }
                }
                storageText.setText(storageStr);
            }
        };
        ServiceProviders.getDeviceProvider().queryDiskInfo(devSn, storageTask);
    }

    private void initTitle() {
        // Back icon on the left and 0 for the right, with the device info title.
        commonTitle.initView(R.drawable.common_title_back,
                0, R.string.device_setting_device_info);
        commonTitle.setVisibleBottom(View.GONE);
        commonTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int whichClick) {
                switch (whichClick) {
                    case CommonTitle.ID_LEFT: //左边，返回
                        DeviceNetInfoActivity.this.finish();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_settings_sn_copy_img:
                ClipboardManager systemService = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (null != systemService) {
                    // Copies devSN as plain text with no label. If the clipboard service is null,
                    // there is neither a copy nor a toast.
                    ClipData clipData = ClipData.newPlainText(null, devSN);
                    systemService.setPrimaryClip(clipData);
                    showToastRes(R.string.common_copy_success);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (storageTask != null) {
            // Releases the pending storage callback so a late disk reply is not delivered to this
            // destroyed screen.
            storageTask.removeCallbacks(null);
            storageTask.release();
            storageTask = null;
        }
    }
}
