/*
 * Shows a bell device's name and serial and, when the device is editable, lets the user rename it.
 * It also offers a popup built from the device through the serial icon. A rename is started for
 * result 201, and its returned name updates the label and the cached Device. Pressing back hands
 * that name to the caller as "devName".
 */
package com.mm.android.ralbera.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.title.TitleClickListener;
import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.ralbera.share.views.popwindow.PopWindowFactory;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import app.ui.inject.BindView;

public class BellInfoActivity extends BaseFragmentActivity implements View.OnClickListener {

    @BindView(R.id.bell_settings_info_title)
    private CommonTitle titleBar;

    @BindView(R.id.bell_settings_info_device_name_ll)
    private LinearLayout deviceNameLayout;

    @BindView(R.id.bell_settings_info_name)
    private TextView deviceNameText;

    @BindView(R.id.bell_settings_info_serial_sn_img)
    private ImageView serialSnIcon;

    @BindView(R.id.bell_settings_info_serial_sn_tx)
    private TextView serialSnText;

    @BindView(R.id.bell_settings_info_device_type)
    private TextView deviceTypeText;

    private Device device;
    private String devSN;
    /**
     * Stays null until a rename result arrives. Back still sends it, so a caller can receive a
     * null "devName".
     */
    private String newDeviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bell_info);
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        devSN = getIntent().getStringExtra("devSN");
        // Both early returns leave every listener unset, including the title's back action.
        if (TextUtils.isEmpty(devSN)) {
            return;
        }
        device = DeviceManager.getInstance().getDevice(devSN);
        if (device == null) {
            return;
        }

        titleBar.setTitleTextCenter(getResources().getString(R.string
                .device_settings_title));
        titleBar.setRightVisibility(false);
        // Back always reports RESULT_OK, whether or not a rename happened.
        titleBar.setOnTitleClickListener(new TitleClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = new Intent();
                data.putExtra("devName", newDeviceName);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        deviceNameLayout.setOnClickListener(this);
        serialSnIcon.setOnClickListener(this);
        deviceNameText.setText(device.getDeviceName());
        serialSnText.setText(devSN);
        // The name row accepts clicks only when CommonHelper.isDeviceEditable allows it.
        deviceNameLayout.setEnabled(CommonHelper.isDeviceEditable(device));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 201 matches the request code passed to gotoModifyDeviceName below. The result code is
        // not checked, so any returned intent with data updates the label and the in-memory Device
        // name.
        if (requestCode == 201 && null != data) {
            newDeviceName = data.getStringExtra("devName");
            deviceNameText.setText(newDeviceName);
            device.setDeviceName(newDeviceName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps, so the rename page or popup opens only once.
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        int viewId = v.getId();

        if (viewId == R.id.bell_settings_info_device_name_ll) {
            CommonHelper.gotoModifyDeviceName(this, device.getSN(), device.getDeviceName(), 201);
        } else if (viewId == R.id.bell_settings_info_serial_sn_img) {
            new PopWindowFactory().createPopWindow(this, true, AppConstant.PopWindowType.DevCodePop, device);
        }
    }


}
