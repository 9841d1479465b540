/*
 * Asks for the device password before a disk operation. All logic sits in a DiskFormatPresenter
 * built from the intent extras. It handles the title bar taps (back on the left, confirm on the
 * right) and drives the screen through the DeviceNameView methods here. getNewDeviceName gives it
 * the typed password, and setDevName fills in the device name label.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.os.Bundle;
import android.widget.TextView;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.ralbera.devices.setting.presenter.DiskFormatPresenter;
import com.mm.android.ralbera.devices.setting.view.contract.DeviceNameView;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.ralbera.dhcommonlib.widget.PasswordEditText;

import app.ui.inject.BindView;

/**
 * 磁盘操作-输入设备密码
 * Device password page for disk operations
 */
public class DiskVerifyActivity extends BaseActivity implements DeviceNameView {

    @BindView(R.id.device_settings_disk_verify_title)
    private CommonTitle titleBar;

    @BindView(R.id.device_settings_disk_verify_dev_name)
    private TextView devNameText;

    @BindView(R.id.device_settings_disk_verify_dev_pwd)
    private PasswordEditText devPwdInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_disk_verify);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // The whole extras bundle goes to the presenter; the activity reads none of it itself.
        DiskFormatPresenter diskFormatPresenter = new DiskFormatPresenter(this, this, getIntent().getExtras());
        titleBar.initView(R.drawable.common_title_back, R.string.common_confirm, R.string.device_settings_disk_input_psw);
        titleBar.setOnTitleClickListener(diskFormatPresenter);
        devPwdInput.requestFocus();
    }

    @Override
    public void hideProDialog() {
        hideProgressDialog();
    }

    @Override
    public void showProDialog(String msg) {
        showLoading(false);
    }

    @Override
    public void showToastInfo(String msg) {
        showToast(msg);
    }

    @Override
    public void viewFinish() {
        finish();
    }

    @Override
    public String getNewDeviceName() {
        // Returns the password field's text, not a device name, and this is what the presenter
        // receives through this method.
        return devPwdInput.getText().toString();
    }

    @Override
    public void setDevName(String name) {
        devNameText.setText(name);
    }
}
