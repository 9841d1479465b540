/*
 * Shows the bind-success picture for the cached device and, when Next is tapped, picks the next
 * setup page from the device model. W452ad models go to the time zone page and models that are
 * neither W452ad nor B463aj go to chime setup. For B463aj, the page depends on the doorbell power
 * type, whether the account has non-shared devices, and the device's audio abilities. All data
 * comes from AddDeviceCache and the service device cache; the fragment keeps only its views.
 */
package com.mm.android.adddevices.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import app.api.config.ServiceProviders;

import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.fragment.doorbell.doorbell.DoorbellPowerSelectFragment;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.adddevices.helper.DevicePictureHelper;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.widget.CommonTitle;

import androidx.annotation.NonNull;

import java.util.List;

public class BindSuccessFragment extends BaseAddDeviceFragment implements View.OnClickListener {
    private TextView tvNext;
    private ImageView mDeviceImage;

    /**
     * Runs from onActivityCreated, after onCreateChildView has set tvNext and mDeviceImage.
     */
    private void init() {
        tvNext.setOnClickListener(this);
        initView();
    }

    private void initView() {
        // Requires AddDeviceCache to hold device info; the picture is chosen from its serial and
        // model.
        mDeviceImage.setImageResource(DevicePictureHelper.getPicWhenBindSuccess(AddDeviceCache.instance().getDeviceInfo().getDeviceSerial(), AddDeviceCache.instance().getDeviceInfo().getDeviceModel()));
    }

    @Override
    public void initTitle(@NonNull CommonTitle commonTitle) {
        super.initTitle(commonTitle);
        commonTitle.initView(8, 8, R.string.add_device_title);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.bind_success_next) {
            AddDeviceInfo info = AddDeviceCache.instance().getDeviceInfo();
            if (DeviceHelper.isW452adModel(info.getDeviceModel())) {
                AddDeviceNavigator.showTimeZone(this);
            } else if (DeviceHelper.isB463ajModel(info.getDeviceModel())) {
                // Reads the power type held by DoorbellPowerSelectFragment's companion object.
                DoorbellPowerSelectFragment.DoorbellPowerType bType = DoorbellPowerSelectFragment.Companion.getPowerType();

                // TwoLine power goes straight to chime setup without checking other devices.
                if (bType == DoorbellPowerSelectFragment.DoorbellPowerType.TwoLine) {
                    AddDeviceNavigator.showChimeSetup(this, info.getDeviceSN());
                    return;
                }
                List<DHDevice> deviceList = ServiceProviders.getDeviceCacheManager().getAllDevices();
                // true when at least one device in the list is not a shared one
                boolean needLinkDoorbell = false;
                // A null list counts the same as one with only shared devices, so needLinkDoorbell
                // stays false.
                if (deviceList != null) {
                    for (DHDevice dhDevice : deviceList) {
                        if (!dhDevice.isShare()) {
                            needLinkDoorbell = true;
                            break;
                        }
                    }
                }
                if (needLinkDoorbell) {
                    AddDeviceNavigator.showChimeSetup(this, info.getDeviceSN());
                } else {
                    // Looks the device up by serial number. Any one of the three audio abilities
                    // leads to audio recording; otherwise the time zone page opens.
                    DHDevice dhDevice = ServiceProviders.getDeviceCacheManager().getDeviceBySn(info.getDeviceSN());
                    boolean hasVoiceRecording = dhDevice.hasAbility("AudioEncodeControl")
                            || dhDevice.hasAbility("AudioEncodeControlV2")
                            || dhDevice.hasAbility("AECV3");

                    if (hasVoiceRecording) {
                        AddDeviceNavigator.showAudioRecording(this, new Bundle());
                    } else {
                        AddDeviceNavigator.showTimeZone(this);
                    }
                }
            } else {
                AddDeviceNavigator.showChimeSetup(this, info.getDeviceSN());
            }
        }
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_bind_success, container, false);
        tvNext = contentView.findViewById(R.id.bind_success_next);
        mDeviceImage = contentView.findViewById(R.id.bind_success_image);
        return contentView;
    }

}
