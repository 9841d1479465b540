/*
 * Shows the step that tells the user to reset a doorbell or battery device, sets its guide text
 * from the cached device info, and routes the next-step button to the matching screen. The serial
 * number is put in the argument bundle by newInstance and read back in onCreateChildView, which
 * also binds the views. initView runs later from onActivityCreated, so the views exist before it
 * fills them. The text choice and the click routing both read the device info in AddDeviceCache,
 * and the click reads it again each time instead of keeping a copy.
 */
package com.mm.android.adddevices.fragment.doorbell.doorbell;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.adddevices.R;

import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.fragment.BaseAddDeviceFragment;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.ralbera.dhcommonlib.helper.DeviceUtils;

import org.jetbrains.annotations.Nullable;

public class DoorbellTurnoffPowerFragment extends BaseAddDeviceFragment implements View.OnClickListener {
    TextView mNextTV;
    TextView mResetGuide;
    TextView mResetTip;
    ImageView mDeviceImage;
    /**
     * Serial number from the arguments; it stays null when the fragment has no arguments, and it
     * is passed on unchanged to the next screens.
     */
    private String deviceSn;

    /**
     * Stores the serial under the "deviceSn" key that onCreateChildView reads, so a fragment built
     * without this factory has a null serial.
     */
    public static DoorbellTurnoffPowerFragment newInstance(String sn) {
        DoorbellTurnoffPowerFragment fragment = new DoorbellTurnoffPowerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceSn", sn);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            deviceSn = bundle.getString("deviceSn");
        }
        View contentView = inflater.inflate(R.layout.fragment_doorbell_turn_off_power, container, false);
        mResetGuide = contentView.findViewById(R.id.doorbell_reset_guide_tv);
        mResetTip = contentView.findViewById(R.id.doorbell_reset_tip_tv);
        mDeviceImage = contentView.findViewById(R.id.doorbell_reset_device_iv);
        mNextTV = contentView.findViewById(R.id.next_step);
        return contentView;
    }

    /**
     * Wires the next button and picks the guide text, tip and image. The battery doorbell, battery
     * camera and battery device checks are tried first, so a model that matches both a battery
     * check and a doorbell check gets the battery text. When the cache is empty or no check
     * matches, the layout's default texts and image stay.
     */
    private void initView() {
        mNextTV.setOnClickListener(this);
        AddDeviceInfo deviceInfo = AddDeviceCache.instance().getDeviceInfo();
        if (deviceInfo != null) {
            if (DeviceHelper.isBatteryDoorbellModel(deviceInfo.getDeviceSerial())
                    || DeviceHelper.isBatteryDoorbellModel(deviceInfo.getDeviceModel())
                    || DeviceHelper.isBatteryCameraModel(deviceInfo.getDeviceSerial())
                    || DeviceHelper.isBatteryCameraModel(deviceInfo.getDeviceModel())
                    || DeviceHelper.isBatteryDeviceModel(deviceInfo.getDeviceModel())) {
                mResetGuide.setText(R.string.contacts_family_bat_dev_init_content1);
                SpannableString ss = new SpannableString(getString(R.string.contacts_family_bat_dev_init_content3));
                // Bolds characters 0 to 7 of the tip, so the string resource must be at least
                // seven characters long or setSpan throws IndexOutOfBoundsException.
                ss.setSpan(new StyleSpan(Typeface.BOLD), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mResetTip.setText(ss);
                mDeviceImage.setImageResource(R.drawable.add_light_guide);
            } else if (AddDeviceNavigator.isDoorbellModel(deviceInfo.getDeviceSerial())
                    || AddDeviceNavigator.isDoorbellModel(deviceInfo.getDeviceModel())
                    || DeviceHelper.isVideoDoorbellModel(deviceInfo.getDeviceModel())) {
                mResetGuide.setText(R.string.contacts_family_bat_dev_init_content2);
                SpannableString ss = new SpannableString(getString(R.string.contacts_family_bat_dev_init_content4));
                ss.setSpan(new StyleSpan(Typeface.BOLD), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mResetTip.setText(ss);
                mDeviceImage.setImageResource(R.drawable.add_light_guide);
            }
        }
    }

    @Override
    public void initTitle(@Nullable CommonTitle title) {
        super.initTitle(title);
        // The title is marked nullable, so it is checked before initView is called on it.
        if (title != null) {
            title.initView(8, 0, R.string.common_return);
        }
    }

    @Override
    public void onClick(View v) {
        // Routes by the first branch that matches, in order: no cached info goes to the hotspot
        // step; the serial and model checks in the next two branches go to offline reset; the
        // remaining doorbell and battery models go to device reset; anything else falls back to
        // the hotspot step.
        int i = v.getId();
        if (i == R.id.next_step) {
            AddDeviceInfo deviceInfo = AddDeviceCache.instance().getDeviceInfo();
            if (deviceInfo == null) {
                AddDeviceNavigator.showDoorbellOpenHot(this, 8, deviceSn, false);
            } else if (DeviceUtils.isDb6iModel(deviceInfo.getDeviceSerial()) || DeviceHelper.isBatteryDoorbellModel(deviceInfo.getDeviceModel())) {
                // This branch and the next both open offline reset. They come before the broader
                // doorbell and battery checks, so those models never reach the reset-with-flag
                // branch.
                AddDeviceNavigator.showDoorbellOfflineReset(this, deviceSn);
            } else if (DeviceUtils.isDb11Model(deviceInfo.getDeviceSerial()) || DeviceHelper.isSpecialModel(deviceInfo.getDeviceModel())) {
                AddDeviceNavigator.showDoorbellOfflineReset(this, deviceSn);
            } else if (AddDeviceNavigator.isDoorbellModel(deviceInfo.getDeviceSerial())
                    || AddDeviceNavigator.isDoorbellModel(deviceInfo.getDeviceModel())
                    || DeviceHelper.isVideoDoorbellModel(deviceInfo.getDeviceModel())
                    || DeviceHelper.isBatteryDeviceModel(deviceInfo.getDeviceModel())
                    || DeviceHelper.isBatteryCameraModel(deviceInfo.getDeviceModel())) {
                AddDeviceNavigator.showDeviceResetWithFlag(this, 0, false);
            } else {
                AddDeviceNavigator.showDoorbellOpenHot(this, 8, deviceSn, false);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView needs the views bound in onCreateChildView, which has already run by this
        // point.
        initView();
    }
}
