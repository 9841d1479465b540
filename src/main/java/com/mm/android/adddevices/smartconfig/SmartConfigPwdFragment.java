/*
 * Collects the Wi-Fi password for smart config. The phone's current SSID is shown when the view is
 * created, on resume, and again when Next is clicked. Next is enabled only while Wi-Fi is
 * connected; on click it rechecks the connection and passes the trimmed SSID and the raw password
 * to the smart config page. The change link opens the system Wi-Fi settings, and returning from
 * there runs onResume, which refreshes the name and the button state.
 */
package com.mm.android.adddevices.smartconfig;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.ralbera.R;

import com.mm.android.adddevices.fragment.BaseAddDeviceFragment;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.adddevices.helper.DeviceSearchManager;
import com.mm.android.mobilecommon.utils.WifiUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.ralbera.dhcommonlib.widget.PasswordEditText;

import androidx.annotation.NonNull;

/**
 * smartconfig 配网时输入Wi-Fi密码的页面.
 */
public class SmartConfigPwdFragment extends BaseAddDeviceFragment implements View.OnClickListener {
    private PasswordEditText mWifiPwd;
    private TextView mChangeWifiTv;
    private TextView mNextBtn;
    private TextView mSSIDTextView;


    public static SmartConfigPwdFragment newInstance() {
        SmartConfigPwdFragment instance = new SmartConfigPwdFragment();
        return instance;
    }

    @Override
    public void initTitle(@NonNull CommonTitle title) {
        super.initTitle(title);
        title.initView(0, View.GONE, R.string.smart_config_title);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setwifi_next_btn) {
            // The SSID is re-read at click time because the phone may have switched networks. The
            // two leading display spaces are removed again by trim when the value is passed on.
            mSSIDTextView.setText("  " + WifiUtils.getWifiSsid(getActivity()));
            //直接获取当前手机连接的
            if (!WifiUtils.isWifiNetworkConnected(getActivity())) {
                showToast(R.string.wifi_not_connected_tip);
                return;
            }
            // The password is passed untrimmed, so leading or trailing spaces stay part of it.
            AddDeviceNavigator.showSmartConfig(this, mSSIDTextView.getText().toString().trim(), mWifiPwd.getText().toString());
        } else if (id == R.id.change_wifi_tv) {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
        }
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_add_device_setwifi, container,
                false);
        mSSIDTextView = (TextView) view.findViewById(R.id.ssid_tv);
        mWifiPwd = (PasswordEditText) view.findViewById(R.id.wifi_pwd_edit);
        mChangeWifiTv = (TextView) view.findViewById(R.id.change_wifi_tv);
        mNextBtn = (TextView) view.findViewById(R.id.setwifi_next_btn);
        mNextBtn.setOnClickListener(this);
        mChangeWifiTv.setOnClickListener(this);
        mSSIDTextView.setText("  " + WifiUtils.getWifiSsid(getActivity()));
        // The shared device search state is reset each time this page's view is created.
        DeviceSearchManager.getInstance().reset();
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        mSSIDTextView.setText("  " + WifiUtils.getWifiSsid(getActivity()));
        //直接获取当前手机连接的
        mNextBtn.setEnabled(WifiUtils.isWifiNetworkConnected(getActivity()));
    }
}
