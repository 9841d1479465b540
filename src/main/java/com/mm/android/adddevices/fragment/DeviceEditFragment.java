/*
 * Collects the device password and passes control to AddDeviceLoginController, which init sets as
 * the Next button's click listener. The controller answers through the DeviceSetupView methods to
 * read the password, show or hide progress, and open the bind, doorbell Wi-Fi or install-location
 * page. The isEthernet flag goes from newInstance's arguments into the controller, and
 * gotoBindDevice passes it on. isDetach reports whether onDetach has run.
 */
package com.mm.android.adddevices.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.ralbera.R;

import com.mm.android.adddevices.addinterface.DeviceSetupView;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.controller.AddDeviceLoginController;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.ralbera.dhcommonlib.widget.PasswordEditText;

import androidx.annotation.NonNull;

public class DeviceEditFragment extends BaseAddDeviceFragment implements DeviceSetupView {
    private TextView mNext;
    private PasswordEditText mDevicePwd;
    /**
     * Starts false and becomes true in onDetach; it is never reset.
     */
    private boolean mIsDetach;

    private void init() {
        Bundle bundle = getArguments();
        boolean isEthernet = false;
        if (null != bundle) {
            // Defaults to false when the fragment was created without arguments.
            isEthernet = bundle.getBoolean("isEthernet", false);
        }
        // The controller is referenced only by the button listener, which keeps it alive as long
        // as the view.
        AddDeviceLoginController controller = new AddDeviceLoginController(getActivity(), this, isEthernet);
        mNext.setOnClickListener(controller);
        AddDeviceCache.instance().getDeviceInfo();
    }

    public static DeviceEditFragment newInstance(boolean isEthernet) {
        DeviceEditFragment fragment = new DeviceEditFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEthernet", isEthernet);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getDevicePassword() {
        // Returns the current field text, which may be an empty string.
        return mDevicePwd.getEditableText().toString();
    }

    @Override
    public void gotoBindDevice(Device device, boolean isEthernet) {
        AddDeviceNavigator.showBindDevice(this, device, isEthernet);
    }

    @Override
    public void gotoDevWifiConfig(Device device) {

    }

    @Override
    public void gotoDoorbellWifiConfig(Device device) {
        AddDeviceNavigator.showDoorbellWifiConfig(this, device);
    }

    @Override
    public void gotoInstallLocation(Device device) {
        AddDeviceNavigator.showInstallLocation(this, device);
    }

    @Override
    public void hideProDialog() {
        hideProgressDialog();
    }

    @Override
    public void initTitle(@NonNull CommonTitle commonTitle) {
        super.initTitle(commonTitle);
        commonTitle.initView(8, 0, R.string.device_edit_title);
    }

    @Override
    public boolean isDetach() {
        return mIsDetach;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContentView = inflater.inflate(R.layout.fragment_device_edit, container, false);
        mNext = mContentView.findViewById(R.id.device_edit_next);
        mDevicePwd = mContentView.findViewById(R.id.device_edit_password);
        return mContentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Set after the base detach runs, so later isDetach calls return true.
        mIsDetach = true;
    }

    @Override
    public void showProDialog(String message) {
        showProgressDialog("", false);
    }

    @Override
    public void showToastInfo(String message) {
        this.showToast(message);
    }

    @Override
    public void showToastInfo(String message, int length) {
        this.showToast(message, length);
    }

    @Override
    public void viewFinish() {

    }
}
