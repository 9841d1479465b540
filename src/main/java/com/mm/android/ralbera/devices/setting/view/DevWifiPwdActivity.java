/*
 * Lets the user type the password for one Wi-Fi network and sends it back to the screen that
 * opened this one. The device and the chosen WlanInfo arrive as serialized extras and go to a
 * WifiConfigPresenter, which handles the title taps, including the right save button. The
 * presenter reads the typed text through getPassword and calls setPassword, which returns the
 * value with RESULT_OK and closes the screen. The save button is enabled only while the field
 * holds text.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.devices.setting.presenter.WifiConfigPresenter;
import com.mm.android.ralbera.devices.setting.view.contract.PasswordInputView;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;
import com.mm.android.lorex.R;
import com.mm.ralbera.dhcommonlib.widget.PasswordEditText;

import app.ui.inject.BindView;

/**
 * 编辑wifi密码页面
 * Activity of password
 */
public class DevWifiPwdActivity extends BaseActivity implements PasswordInputView {

    /**
     * 标题栏
     * Title bar
     */
    @BindView(R.id.device_settings_wifi_pwd_title)
    private CommonTitle titleBar;

    /**
     * 密码输入框
     * Input area of the password
     */
    @BindView(R.id.device_settings_wifi_pwd)
    private PasswordEditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_wifi_config_pwd);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        Bundle arguments = getIntent().getExtras();
        // The presenter is not kept in a field; it is reached only through the two title bar
        // listeners set next.
        WifiConfigPresenter configFragmentPresenter = new WifiConfigPresenter(this, this,
                (Device) arguments.getSerializable("device"),
                (WlanInfo) arguments.getSerializable("wlanInfo"));

        titleBar.setOnTitleClickListener(configFragmentPresenter);
        titleBar.setRightListener(configFragmentPresenter);
        titleBar.setRightIcon(R.string.common_save);

        WlanInfo wlanInfo = (WlanInfo) arguments.getSerializable("wlanInfo");
        if (wlanInfo != null) {
            // A password already stored for the selected network prefills the field.
            passwordInput.setText(wlanInfo.getWlanPassword());
        }
        // With prefilled text, the cursor moves to the end and saving is enabled at once. An empty
        // field keeps save disabled until something is typed.
        if (passwordInput.getText().toString().length() > 0) {
            setPasswordVisible(true);
            passwordInput.setSelection(passwordInput.getText().toString().length());
        } else {
            setPasswordVisible(false);
        }
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked after every edit, so clearing the field disables save again.
                setPasswordVisible(s.toString().length() > 0);
            }
        });
    }

    @Override
    public void hideProDialog() {
        hideProgressDialog();
    }

    @Override
    public void showProDialog(String message) {
        // The message text is not shown; only the base class loading indicator appears.
        showLoading(false);
    }

    @Override
    public void showToastInfo(String info) {
        showToast(info);
    }

    @Override
    public void showToastInfo(String info, int duration) {
        showToastWithCount(info, duration);
    }

    @Override
    public void viewFinish() {
        finish();
    }

    @Override
    public String getPassword() {
        return passwordInput.getText().toString();
    }

    @Override
    public void setPassword(String wifiName) {

        // The value passed in goes back under the ssidPassword extra, which DevWifiListActivity
        // reads for request code 147, and then this screen closes.
        Intent intent = new Intent();
        intent.putExtra("ssidPassword", wifiName);
        setResult(RESULT_OK, intent);
        viewFinish();
    }

    @Override
    public void setPasswordVisible(boolean visible) {
        // Here "visible" means whether the save button is enabled, not whether the password
        // characters are shown.
        titleBar.setRightEnable(visible);
    }
}
