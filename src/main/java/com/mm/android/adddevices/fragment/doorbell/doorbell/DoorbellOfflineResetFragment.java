/*
 * Shows a screen telling the user how to reset a doorbell that has gone offline, then routes them
 * onward. The device serial comes in through the fragment arguments. It is first looked up in the
 * app's device cache, and if that fails, the in-progress add-device record decides which model
 * applies. That model picks the guide text and image in initView and the destination of the "not
 * flashing" link in onClick. The next button always leads to the same connect step.
 */
package com.mm.android.adddevices.fragment.doorbell.doorbell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;

import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.fragment.BaseAddDeviceFragment;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.widget.CommonTitle;

import androidx.annotation.NonNull;

/**
 * Doorbell Offline Reset
 */
public class DoorbellOfflineResetFragment extends BaseAddDeviceFragment implements View.OnClickListener {
    /**
     * View references bound in onCreateChildView; they are null until then, so initView must not
     * run earlier.
     */
    TextView mResetGuide;
    TextView mResetTip;
    TextView mResetTip2;
    TextView mResetTip3;
    ImageView mDeviceImage;
    TextView mNotFlashing;
    TextView mNextTV;

    /**
     * Serial read back from the arguments; used both for the cache lookup and as the payload
     * passed to the next screens.
     */
    private String deviceSn;

    /**
     * The argument key "deviceSn" must match the key read in onCreateChildView, which calls
     * getArguments() without a null check, so the fragment has to be built through this factory.
     */
    public static DoorbellOfflineResetFragment newInstance(String deviceSn) {
        DoorbellOfflineResetFragment fragment = new DoorbellOfflineResetFragment();

        Bundle bundle = new Bundle();
        bundle.putString("deviceSn", deviceSn);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before initView runs, because the cache lookup there depends on it.
        deviceSn = getArguments().getString("deviceSn");
        View view = inflater.inflate(R.layout.fragment_doorbell_offline_reset, container, false);
        mResetGuide = view.findViewById(R.id.tv_reset_guide);
        mResetTip = view.findViewById(R.id.tv_reset_tip);
        mResetTip2 = view.findViewById(R.id.tv_reset_tip2);
        mResetTip3 = view.findViewById(R.id.tv_reset_tip3);
        mDeviceImage = view.findViewById(R.id.iv_device_image);
        mNotFlashing = view.findViewById(R.id.tv_not_flashing);
        mNextTV = view.findViewById(R.id.tv_next);
        // Runs only after every findViewById above, since it sets text, images and click listeners
        // on those views.
        initView();
        return view;
    }

    @Override
    public void initTitle(@NonNull CommonTitle title) {
        super.initTitle(title);
        title.initView(8, 0, R.string.doorbell_offline_reset_title);
    }

    /**
     * Sets a default image first, so a device matching no branch still shows the b451aj picture.
     * The text views then keep whatever text the layout defines.
     */
    private void initView() {
        mNotFlashing.setOnClickListener(this);
        mNextTV.setOnClickListener(this);
        mDeviceImage.setImageResource(R.drawable.doorbell_reset_b451aj);
        // The result is null when the serial is not in the device cache, for example for a device
        // that is still being added; the else branch then uses AddDeviceCache instead.
        DHDevice device = ServiceProviders.getDeviceCacheManager().getDeviceBySn(deviceSn);
        // Known device: pick the reset guide by device type; otherwise use the cached add-device info
        if (null != device) {
            if (DeviceHelper.isB451ajDevice(device)) {
                mResetGuide.setText(R.string.doorbell_reset_guide);
                mResetTip.setText(R.string.doorbell_reset_tip_b451aj_1);
                mResetTip2.setText(R.string.doorbell_reset_tip_b451aj_2);
                mResetTip3.setText(R.string.doorbell_reset_tip_b451aj_3);
                mDeviceImage.setImageResource(R.drawable.doorbell_reset_b451aj);
            } else if (DeviceHelper.isLnwdb1Device(device)) {
                mResetGuide.setText(R.string.doorbell_reset_guide);
                mResetTip.setText(R.string.doorbell_reset_tip_lnwdb1_1);
                mResetTip2.setText(R.string.doorbell_reset_tip_lnwdb1_2);
                mResetTip3.setText(R.string.doorbell_reset_tip_lnwdb1_3);
                mDeviceImage.setImageResource(R.drawable.doorbell_reset_lnwdb1);
            } else if (DeviceHelper.isB241ajcDevice(device)) {
                // B241ajc reuses the b451aj tip strings and only swaps the picture.
                mResetGuide.setText(R.string.doorbell_reset_guide);
                mResetTip.setText(R.string.doorbell_reset_tip_b451aj_1);
                mResetTip2.setText(R.string.doorbell_reset_tip_b451aj_2);
                mResetTip3.setText(R.string.doorbell_reset_tip_b451aj_3);
                mDeviceImage.setImageResource(R.drawable.doorbell_reset_b241ajc);
            } else if (DeviceHelper.isB463ajDevice(device)) {
                mResetGuide.setText(R.string.doorbell_reset_guide);
                mResetTip.setText(R.string.doorbell_reset_tip_b463aj_1);
                mResetTip2.setText(R.string.doorbell_reset_tip_b463aj_2);
                mResetTip3.setText(R.string.doorbell_reset_tip_b463aj_3);
                mDeviceImage.setImageResource(R.drawable.doorbell_reset_b463aj);
            }
        } else {
            // Branches are tried in order and the first match wins; serial checks come before some
            // model checks. For example, a device whose serial passes isDoorbellModel gets the
            // lnwdb1 guide even if its model would pass isB241ajcModel.
            AddDeviceInfo deviceInfo = AddDeviceCache.instance().getDeviceInfo();
            if (AddDeviceNavigator.isB451ajOrDb6iModel(deviceInfo.getDeviceSerial())) {
                mResetGuide.setText(R.string.doorbell_reset_guide);
                mResetTip.setText(R.string.doorbell_reset_tip_b451aj_1);
                mResetTip2.setText(R.string.doorbell_reset_tip_b451aj_2);
                mResetTip3.setText(R.string.doorbell_reset_tip_b451aj_3);
                mDeviceImage.setImageResource(R.drawable.doorbell_reset_b451aj);
            } else if (DeviceHelper.isB451ajModel(deviceInfo.getDeviceModel())) {
                mResetGuide.setText(R.string.doorbell_reset_guide);
                mResetTip.setText(R.string.doorbell_reset_tip_b451aj_1);
                mResetTip2.setText(R.string.doorbell_reset_tip_b451aj_2);
                mResetTip3.setText(R.string.doorbell_reset_tip_b451aj_3);
                mDeviceImage.setImageResource(R.drawable.doorbell_reset_b451aj);
            } else if (AddDeviceNavigator.isDoorbellModel(deviceInfo.getDeviceSerial())) {
                mResetGuide.setText(R.string.doorbell_reset_guide);
                mResetTip.setText(R.string.doorbell_reset_tip_lnwdb1_1);
                mResetTip2.setText(R.string.doorbell_reset_tip_lnwdb1_2);
                mResetTip3.setText(R.string.doorbell_reset_tip_lnwdb1_3);
                mDeviceImage.setImageResource(R.drawable.doorbell_reset_lnwdb1);
            } else if (DeviceHelper.isB241ajcModel(deviceInfo.getDeviceModel())) {
                mResetGuide.setText(R.string.doorbell_reset_guide);
                mResetTip.setText(R.string.doorbell_reset_tip_b451aj_1);
                mResetTip2.setText(R.string.doorbell_reset_tip_b451aj_2);
                mResetTip3.setText(R.string.doorbell_reset_tip_b451aj_3);
                mDeviceImage.setImageResource(R.drawable.doorbell_reset_b241ajc);
            } else if (DeviceHelper.isB463ajModel(deviceInfo.getDeviceModel())) {
                mResetGuide.setText(R.string.doorbell_reset_guide);
                mResetTip.setText(R.string.doorbell_reset_tip_b463aj_1);
                mResetTip2.setText(R.string.doorbell_reset_tip_b463aj_2);
                mResetTip3.setText(R.string.doorbell_reset_tip_b463aj_3);
                mDeviceImage.setImageResource(R.drawable.doorbell_reset_b463aj);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Dispatches on the clicked view's id; only the two views given this listener in initView can
     * arrive here.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_not_flashing) {
            // The device is looked up again at click time rather than stored from initView, so the
            // route follows the cache's current contents.
            DHDevice device = ServiceProviders.getDeviceCacheManager().getDeviceBySn(deviceSn);
            if (null != device) {
                // B451aj, B241ajc and B463aj devices share one destination; every other cached
                // device, Lnwdb1 included, falls to the generic reset screen below.
                if (DeviceHelper.isB451ajDevice(device)) {
                    AddDeviceNavigator.showDoorbellNotFlashing(this, deviceSn);
                } else if (DeviceHelper.isB241ajcDevice(device)) {
                    AddDeviceNavigator.showDoorbellNotFlashing(this, deviceSn);
                } else if (DeviceHelper.isB463ajDevice(device)) {
                    AddDeviceNavigator.showDoorbellNotFlashing(this, deviceSn);
                } else {
                    // The 0 and false arguments are passed unchanged to the navigator.
                    AddDeviceNavigator.showDeviceResetWithFlag(this, 0, false);
                }
            } else {
                // Mirrors the fallback in initView but has no isDoorbellModel branch. A serial
                // matched only by that check therefore gets the lnwdb1 guide on screen yet is sent
                // to the generic reset screen here.
                AddDeviceInfo deviceInfo = AddDeviceCache.instance().getDeviceInfo();
                if (AddDeviceNavigator.isB451ajOrDb6iModel(deviceInfo.getDeviceSerial())) {
                    AddDeviceNavigator.showDoorbellNotFlashing(this, deviceSn);
                } else if (DeviceHelper.isB451ajModel(deviceInfo.getDeviceModel())) {
                    AddDeviceNavigator.showDoorbellNotFlashing(this, deviceSn);
                } else if (DeviceHelper.isB241ajcModel(deviceInfo.getDeviceModel())) {
                    AddDeviceNavigator.showDoorbellNotFlashing(this, deviceSn);
                } else if (DeviceHelper.isB463ajModel(deviceInfo.getDeviceModel())) {
                    AddDeviceNavigator.showDoorbellNotFlashing(this, deviceSn);
                } else {
                    AddDeviceNavigator.showDeviceResetWithFlag(this, 0, false);
                }
            }
        } else if (id == R.id.tv_next) {
            // Unlike the "not flashing" link, this path does not depend on the model; every device
            // goes to the same connect step with its serial.
            AddDeviceNavigator.showDoorbellConnectHot(this, deviceSn);
        }
    }
}
