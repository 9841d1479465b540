/*
 * Collects an SSID and password for one network and hands them to an AddDeviceWifiPresenter. The
 * presenter reads them through getSsid and getPassword and answers through the WifiConnectView
 * callbacks. The device and the chosen network arrive as arguments from newInstance, and init runs
 * from onViewCreated after onCreateChildView has bound the views. A password stored per SSID in
 * AppPreferences is filled in at start, saved again by savePassword after a successful connection
 * when the box is ticked, and removed by ingoreWifi; onDetach releases the presenter.
 */
package com.mm.android.adddevices.fragment.doorbell.doorbell;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.adddevices.R;

import com.mm.android.adddevices.addinterface.WifiConnectView;
import com.mm.android.adddevices.controller.AddDeviceWifiPresenter;
import com.mm.android.adddevices.fragment.BaseAddDeviceFragment;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;
import com.mm.android.mobilecommon.utils.AppPreferences;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.ralbera.dhcommonlib.widget.PasswordEditText;

public class DoorbellWiFiDetailFragment extends BaseAddDeviceFragment implements WifiConnectView {
    ClearEditText mWifiName;
    PasswordEditText mPwdEditText;
    CheckBox mSaveWifiCheckBox;
    TextView mConnectBtn;
    TextView mIngoreWifi;
    TextView mOtherWifiBtn;
    RelativeLayout mpwdSaveShow;
    AddDeviceWifiPresenter mDoorbellWiFiDetailController;
    WlanInfo mWlanInfo;
    Device mDevice;
    /**
     * Password stored for this SSID. It is null when none is stored, when no network was passed
     * in, or after ingoreWifi.
     */
    String mSavedPwd;
    LinearLayout mWifiPwdContainer;

    public static DoorbellWiFiDetailFragment newInstance(Device device, WlanInfo wlanInfo) {
        DoorbellWiFiDetailFragment fragment = new DoorbellWiFiDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        bundle.putSerializable("wlanInfo", wlanInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_doorbell_wifi_detail, container, false);
        mWifiName = contentView.findViewById(R.id.wifi_name_tv);
        mPwdEditText = contentView.findViewById(R.id.wifi_pwd_et);
        mSaveWifiCheckBox = contentView.findViewById(R.id.save_pwd_checkbox);
        mIngoreWifi = contentView.findViewById(R.id.ignore_wifi);
        mConnectBtn = contentView.findViewById(R.id.add_device_connect_wlan_bt);
        mOtherWifiBtn = contentView.findViewById(R.id.other_wlan_et);
        mpwdSaveShow = contentView.findViewById(R.id.rl_pwd_show);
        return contentView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDevice = (Device) bundle.getSerializable("device");
            mWlanInfo = (WlanInfo) bundle.getSerializable("wlanInfo");
        }
        // The presenter is the listener for the connect, other-network, ignore and save-box
        // controls, so it has to exist before they are wired.
        mDoorbellWiFiDetailController = new AddDeviceWifiPresenter(this, mDevice, mWlanInfo, getActivity());
        mConnectBtn.setOnClickListener(mDoorbellWiFiDetailController);
        mOtherWifiBtn.setOnClickListener(mDoorbellWiFiDetailController);
        mSaveWifiCheckBox.setOnCheckedChangeListener(mDoorbellWiFiDetailController);
        mIngoreWifi.setOnClickListener(mDoorbellWiFiDetailController);
        initView();
    }

    @Override
    public void initTitle(@org.jetbrains.annotations.Nullable CommonTitle title) {
        super.initTitle(title);
        title.initView(8, 0, R.string.common_return);
    }

    /**
     * With a network given, its SSID goes into a disabled name field and its stored password is
     * looked up. Without one, the save-password row is made invisible and mSavedPwd stays null. A
     * stored password fills the field and ticks the save box; otherwise the connect button is
     * enabled at once.
     */
    private void initView() {
        if (mWlanInfo != null) {
            mWifiName.setText(mWlanInfo.getWlanSSID());
            mWifiName.setEnabled(false);
            mSavedPwd = AppPreferences.getDoorbellWifi(mWlanInfo.getWlanSSID());
        } else {
            mpwdSaveShow.setVisibility(View.INVISIBLE);
        }
        if (mSavedPwd == null)
            connectBtnEnable(true);
        else {
            mPwdEditText.setText(mSavedPwd);
            mSaveWifiCheckBox.setChecked(true);
        }
        mWifiName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mPwdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every password edit and sets the connect button's state through
                // connectBtnEnable.
                connectBtnEnable(s.toString().length() >= 0);
            }
        });
    }

    @Override
    public void connectBtnEnable(boolean flag) {
        mConnectBtn.setEnabled(flag);
    }

    @Override
    public void viewFinish() {
        // Pops the top entry of the activity's fragment back stack, which returns to the previous
        // step.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void showToastInfo(String msg) {
        showToast(msg);
    }

    @Override
    public void showProDialog(String msg) {
        showProgressDialog(msg, false);
    }

    @Override
    public void hideProDialog() {
        hideProgressDialog();
    }

    @Override
    public void savePassword() {
        // Stores nothing unless the box is ticked. The password is keyed by the text in the name
        // field, which is the chosen network's SSID when one was given.
        if (!mSaveWifiCheckBox.isChecked())
            return;
        AppPreferences.setDoorbellWifi(mWifiName.getEditableText().toString(), mPwdEditText.getEditableText()
                .toString());
    }

    @Override
    public String getSsid() {
        return mWifiName.getEditableText().toString();
    }

    @Override
    public String getPassword() {
        return mPwdEditText.getEditableText().toString();
    }

    @Override
    public void ConnectWifiSucceed(String ssid) {
        // The password is saved only after a successful connection, so a failed attempt leaves the
        // stored value as it was.
        savePassword();
        AddDeviceNavigator.showDoorbellConnectResult(this, mDevice, mWlanInfo);
    }

    @Override
    public void gotoNetworkFailFragment() {
        // Sends the device's serial to the failure screen; mDevice comes from the arguments.
        AddDeviceNavigator.showDoorbellNetworkingFail(this, mDevice.getSN());
    }

    @Override
    public void ingoreWifi() {
        // Removes the stored password for the current SSID and clears the cached copy. The text in
        // the fields is not cleared.
        AppPreferences.removeDoorbellWifi(getSsid());
        mSavedPwd = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mDoorbellWiFiDetailController.release();
    }
}
