/*
 * Hosts the more-settings page and picks its fragment from the launch intent: a channel under
 * "DHCHANNEL_INFO" gets ChannelMoreSettingFragment, otherwise a device under "DHDEVICE_INFO" gets
 * DeviceNoChannelMoreSettingFragment.
 */
package com.mm.android.devicemodule.devicemanager.p_moresetting;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class DeviceMoreSettingActivity extends BaseFragmentActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that reach the activity are passed on to whichever fragment currently fills the
        // container.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_more_setting);
        Bundle extras = getIntent().getExtras();
        // With no extras there is nothing to show, so the activity closes at once.
        if (extras == null) {
            finish();
            return;
        }
        Fragment fragment = null;
        // The channel key is tested first, so an intent carrying both keys opens the channel page;
        // with neither key, no fragment is added and the container stays empty.
        if (extras.containsKey("DHCHANNEL_INFO")) {
            fragment = ChannelMoreSettingFragment.newInstance((DHChannel) extras.getSerializable("DHCHANNEL_INFO"));
        } else if (extras.containsKey("DHDEVICE_INFO")) {
            fragment = DeviceNoChannelMoreSettingFragment.newInstance((DHDevice) extras.getSerializable("DHDEVICE_INFO"));
        }
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}
