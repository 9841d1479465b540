/*
 * Hosts DeviceCarrierSettingFragment as its only fragment; start puts the device under
 * "DHDEVICE_INFO", the key the fragment reads in onCreate.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseSingleFragmentActivity;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class DeviceCarrierSettingActivity extends BaseSingleFragmentActivity<DeviceCarrierSettingFragment> {
    public static void start(Activity activity, DHDevice device) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHDEVICE_INFO", device);
        Intent intent = new Intent(activity, DeviceCarrierSettingActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected DeviceCarrierSettingFragment createFragment() {
        return new DeviceCarrierSettingFragment();
    }

    /**
     * The fragment's onBackPressed always returns true, so default back runs only when there is no
     * content fragment; otherwise the fragment chooses between confirming and finishing.
     */
    @Override
    public void onBackPressed() {
        if (contentFragment == null || !contentFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
