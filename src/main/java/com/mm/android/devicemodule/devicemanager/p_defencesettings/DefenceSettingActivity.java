/*
 * Routes a disarm-settings request either to another device-setting screen or to an in-page
 * fragment. On first creation it reads the device and channel ids from the intent and looks the
 * channel up in the device cache. For a non-PaaS device it starts the other screen with request
 * code 215; otherwise it attaches a DefenceSettingFragment that gets the intent extras. Results
 * are forwarded to that fragment, and a 215 result closes this activity.
 */
package com.mm.android.devicemodule.devicemanager.p_defencesettings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.api.config.ServiceProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.SlideBackActivity;
import com.mm.android.mobilecommon.entity.device.DHChannel;

/**
 * 撤防设置
 */
@Route(path = "/DHDeviceModule/activity/DefenceSettingActivity")
public class DefenceSettingActivity extends SlideBackActivity {
    /**
     * Stays null when the other screen was launched or the ids were missing, so onActivityResult
     * checks it before forwarding.
     */
    DefenceSettingFragment settingFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (settingFragment != null) {
            settingFragment.onActivityResult(requestCode, resultCode, data);
        }

        // 从非PaaS设备设置页返回
        if (215 == requestCode) {
            // In the 215 case no fragment was attached, so this host page has nothing to show and
            // closes instead of staying behind.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ill_act_defence_setting);
        // Skipped on recreation, since the fragment manager restores the fragment itself. Also
        // skipped when there are no extras or an id is empty, which leaves the container empty.
        if (savedInstanceState == null && getIntent() != null && getIntent().getExtras() != null) {
            //非PaaS设备跳转到其他页面进行设置
            String deviceSN = getIntent().getStringExtra("device_id");
            String channelId = getIntent().getStringExtra("channel_id");
            if (!TextUtils.isEmpty(deviceSN) && !TextUtils.isEmpty(channelId)) {
                DHChannel channelInfo = ServiceProviders.getDeviceCacheManager().getChannel(deviceSN, channelId);
                if (channelInfo != null && channelInfo.getDhDevice() != null) {
                    if (channelInfo.getDhDevice().isNonPaasDevice()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("device_id", deviceSN);
                        bundle.putString("channel_id", channelId);
                        ServiceProviders.getDhDeviceCustomProvider().startDeviceSettingForResult(this, 215, bundle);
                        return;
                    } else {
                        settingFragment = new DefenceSettingFragment<>();
                    }
                } else {
                    // A channel that is missing from the cache, or has no device, falls back to
                    // the in-page fragment rather than the other screen.
                    settingFragment = new DefenceSettingFragment<>();
                }
                settingFragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().replace(R.id.blSettingsFragContainer, settingFragment).commit();
            }
        }
    }
}
