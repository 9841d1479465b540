/*
 * Collects an SSID and password for the doorbell and hands them to an AddDeviceWifiPresenter. The
 * presenter reads them through getSsid and getPassword and reports back through the
 * WifiConnectView callbacks. Whether a WlanInfo was passed to newInstance fixes one of two modes.
 * With one, the SSID is shown read-only and its password is stored under that SSID. Without one,
 * the user types the SSID into an edit field, and a single last-used name and password pair is
 * stored instead. init runs from onViewCreated after the views are bound, and onDetach releases
 * the presenter.
 */
package com.mm.android.adddevices.fragment.doorbell.doorbell;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public class DoorbellWiFiDetailNewFragment extends BaseAddDeviceFragment implements WifiConnectView {
    TextView mWifiName;
    TextView mWifiNameTitleTv;
    ClearEditText mWifiNamEt;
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
     * Password loaded in initView for the current mode; null when nothing is stored or after
     * ingoreWifi.
     */
    String mSavedPwd;

    public static DoorbellWiFiDetailNewFragment newInstance(Device device, WlanInfo wlanInfo) {
        DoorbellWiFiDetailNewFragment fragment = new DoorbellWiFiDetailNewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        bundle.putSerializable("wlanInfo", wlanInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.device_config_wifi_detail_layout, container, false);
        mWifiName = contentView.findViewById(R.id.wifi_name_tv);
        mWifiNamEt = contentView.findViewById(R.id.wifi_name_et);
        mWifiNameTitleTv = contentView.findViewById(R.id.wifi_name_title_tv);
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
        // controls, so it is created before they are wired.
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
     * Switches the views between the two modes. With a network, the SSID label and its title show
     * and the edit field is hidden; without one it is the other way round. The save row is visible
     * in both modes.
     */
    private void initView() {
        if (mWlanInfo != null) {
            mpwdSaveShow.setVisibility(View.VISIBLE);
            mWifiNameTitleTv.setVisibility(View.VISIBLE);
            mWifiNamEt.setVisibility(View.GONE);
            mWifiName.setText(mWlanInfo.getWlanSSID());
            mSavedPwd = AppPreferences.getDoorbellWifi(mWlanInfo.getWlanSSID());
        } else {
            mWifiName.setVisibility(View.GONE);
            mWifiNameTitleTv.setVisibility(View.GONE);
            mWifiNamEt.setVisibility(View.VISIBLE);
            mpwdSaveShow.setVisibility(View.VISIBLE);
            // Manual mode loads the single stored password rather than one keyed by SSID.
            mSavedPwd = AppPreferences.getDoorbellSsidPassword();
        }
        // The last manual SSID is read in both modes, but it only reaches the edit field, which is
        // hidden when a network was passed in.
        String oldSSID = AppPreferences.getDoorbellSsidName();
        // A stored password is filled in and the save box ticked; with none stored, the connect
        // button is enabled directly.
        if (mSavedPwd == null)
            connectBtnEnable(true);
        else {
            mPwdEditText.setText(mSavedPwd);
            mSaveWifiCheckBox.setChecked(true);
        }
        if (!TextUtils.isEmpty(oldSSID)) {
            mWifiNamEt.setText(oldSSID);
        }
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
        // Nothing is written when the box is unticked.
        if (!mSaveWifiCheckBox.isChecked())
            return;
        // Manual mode overwrites the one saved name and password pair. Network mode stores the
        // password under the displayed SSID, the same key that initView reads.
        if (mWlanInfo == null) {
            AppPreferences.setDoorbellSsidName(mWifiNamEt.getEditableText()
                    .toString());
            AppPreferences.setDoorbellSsidPassword(mPwdEditText.getEditableText()
                    .toString());
        } else {
            AppPreferences.setDoorbellWifi(mWifiName.getText()
                    .toString(), mPwdEditText.getEditableText()
                    .toString());

        }
    }

    @Override
    public String getSsid() {
        // Reads whichever view holds the SSID in the current mode. In network mode this is the key
        // that savePassword and ingoreWifi use.
        return mWlanInfo != null ? mWifiName.getText()
                .toString() : mWifiNamEt.getText()
                .toString();
    }

    @Override
    public String getPassword() {
        return mPwdEditText.getEditableText()
                .toString();
    }

    @Override
    public void ConnectWifiSucceed(String ssid) {
        // Saves only after a successful connection, so a failed attempt leaves the stored values
        // unchanged.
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
        // Forgets the stored values for the current mode and clears mSavedPwd. The fields on
        // screen keep their text.
        if (mWlanInfo == null) {
            AppPreferences.removeDoorbellSsidName();
            AppPreferences.removeDoorbellSsidPassword();
        } else {
            AppPreferences.removeDoorbellWifi(getSsid());
        }
        mSavedPwd = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the presenter created in init, which must have run first.
        mDoorbellWiFiDetailController.release();
    }

}
