/*
 * Acts as the routed entry for device settings. The DEVICE_SETTING_TYPE_PARAM extra, compared with
 * Constants.DeviceSettingType ordinals, picks a screen. Most types open another activity or
 * provider screen with the same extras and then finish this one. An absent or unmatched type
 * instead hosts a setting fragment chosen from the extras. It also passes activity results on to
 * that fragment and closes when a device-deleted event arrives.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.api.config.ServiceProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.p_cloudupgrade.CloudUpgradeActivity;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.DefenceSettingActivity;
import com.mm.android.devicemodule.devicemanager.p_doorbell.RelateChimeActivity;
import com.mm.android.devicemodule.devicemanager.p_linkagevideo.LinkageListActivity;
import com.mm.android.devicemodule.devicemanager.p_localstorage.LocalStorageActivity;
import com.mm.android.devicemodule.devicemanager.p_notifications.NotificationsSettingActivity;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

@Route(path = "/DHDeviceModule/activity/DeviceSettingActivity")
public class DeviceSettingActivity extends BaseFragmentActivity {
    /**
     * Read from the "isMyDevice" extra and false when the extra is absent.
     */
    public boolean isMyDevice = false;

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed again to whatever fragment sits in the setting container.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.setting_fragment_container);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting);
        Bundle extras = getIntent().getExtras();
        // Every path requires a "device_id" extra; without it the activity closes.
        if (extras == null || !extras.containsKey("device_id")) {
            finish();
            return;
        }

        String deviceId = extras.getString("device_id");
        this.isMyDevice = extras.getBoolean("isMyDevice", false);
        // Defaults to -1 when absent. Enum ordinals are never negative, so a missing type falls
        // through to the fragment branch.
        int settingType = extras.getInt("DEVICE_SETTING_TYPE_PARAM", -1);
        Intent intent = null;
        if (settingType == Constants.DeviceSettingType.DEV_SHARE.ordinal()) {
            ServiceProviders.getAppProvider().openDeviceShare(this, extras);
        } else if (settingType == Constants.DeviceSettingType.DEV_SHARE_RIGHT.ordinal()) {
            ServiceProviders.getShareProvider().openShareRight(extras);
        } else if (settingType == Constants.DeviceSettingType.DEV_RELATE_BELL.ordinal()) {
            intent = new Intent(this, RelateChimeActivity.class);
            intent.putExtras(extras);
            startActivity(intent);
        } else if (settingType == Constants.DeviceSettingType.DEV_CLOUD_STORAGE.ordinal()) {
            // Without a channel id nothing opens, and the method returns before the finish() at
            // the end.
            if (!extras.containsKey("channel_id")) {
                return;
            }
            String channelId = extras.getString("channel_id");
            ServiceProviders.getAppProvider().openCloudStorage(this, deviceId, channelId);
        } else if (settingType == Constants.DeviceSettingType.DEV_CLOUD_UPGRADE.ordinal()) {
            intent = new Intent(this, CloudUpgradeActivity.class);
            intent.putExtras(extras);
            startActivity(intent);
        } else if (settingType == Constants.DeviceSettingType.DEV_SDCARD.ordinal()) {
            intent = new Intent(this, LocalStorageActivity.class);
            // channel_id is removed so the local storage screen receives only device-level extras.
            if (extras.containsKey("channel_id")) {
                extras.remove("channel_id");
            }
            intent.putExtras(extras);
            startActivity(intent);
        } else if (settingType == Constants.DeviceSettingType.DEV_ALARM_SUBSCRIBE.ordinal()) {
            intent = new Intent(this, DefenceSettingActivity.class);
            intent.putExtras(extras);
            startActivity(intent);
        } else if (settingType == Constants.DeviceSettingType.DEV_LINKAGE.ordinal()) {
            intent = new Intent(this, LinkageListActivity.class);
            intent.putExtras(extras);
            startActivity(intent);
        } else if (settingType == Constants.DeviceSettingType.DEV_NOTIFICATION.ordinal()) {
            intent = new Intent(this, NotificationsSettingActivity.class);
            intent.putExtras(extras);
            startActivity(intent);
        } else {

            Fragment fragment = null;
            // ap_id wins over channel_id. A channel_id of "-1", in any letter case, counts as no
            // channel and leaves the device-without-channel fragment. The chosen fragment receives
            // all the extras as arguments.
            if (extras.containsKey("ap_id")) {
                fragment = new ApSettingFragment<>();
            } else if (extras.containsKey("channel_id") && !"-1".equalsIgnoreCase(extras.getString("channel_id"))) {
                fragment = new ChannelSettingFragment<>();
            }

            if (fragment == null) {
                fragment = new DeviceNoChannelSettingFragment<>();
            }

            fragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction().replace(R.id.setting_fragment_container, fragment).commit();

            // Returning here keeps this activity alive as the fragment host; every other branch
            // that opens a screen reaches finish() below.
            return;
        }

        finish();
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);

        String eventButton = event.getText();
        // Compares the event text case-insensitively. A device-deleted action closes this screen
        // without checking which device it concerns.
        if (event instanceof ActionEvent && ActionEvent.DEVICE_DELETED_ACTION.equalsIgnoreCase(eventButton)) {
            finish();
        }
    }
}
