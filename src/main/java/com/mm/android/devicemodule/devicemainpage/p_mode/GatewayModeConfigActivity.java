/*
 * Hosts GatewayModeConfigFragment as its single fragment. launch stores the device under
 * "DEVICE_INFO" and the starting mode under "key_scene_mode" in the intent, which the fragment
 * hands to its presenter. Back presses go to the fragment first, and the default back runs only
 * when the fragment returns false.
 */
package com.mm.android.devicemodule.devicemainpage.p_mode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseSingleFragmentActivity;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class GatewayModeConfigActivity extends BaseSingleFragmentActivity<GatewayModeConfigFragment> {
    public static void launch(Activity context, String originalMode, DHDevice deviceInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DEVICE_INFO", deviceInfo);
        bundle.putString("key_scene_mode", originalMode);
        Intent intent = new Intent(context, GatewayModeConfigActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected GatewayModeConfigFragment createFragment() {
        return new GatewayModeConfigFragment();
    }

    @Override
    public void onBackPressed() {
        if (!contentFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
