package com.mm.android.devicemodule.devicemanager.p_setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.android.devicemodule.DeviceStandIn;
import com.mm.android.devicemodule.devicemanager.p_deviceinfo.DeviceBaseInfoActivity;
import com.mm.android.devicemodule.devicemanager.p_deviceinfo_net.DeviceBaseNetInfoActivity;
import com.mm.android.devicemodule.devicemanager.p_deviceinfo.ModifyDeviceNameActivity;
import com.mm.android.devicemodule.devicemanager.p_videoencryption.VideoEncryptionActivity;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.ralbera.R;
import com.mm.android.usermodule.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import app.api.config.ServiceProviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device settings opened from a device's card in the device list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DeviceSettingActivityTest {
    private DeviceStandIn stand;

    @Before
    public void setUp() throws Exception {
        stand = DeviceStandIn.start();
    }

    @After
    public void tearDown() {
        stand.stop();
    }

    /** The name page opened from the settings page's device row, through the device's info page. */
    private ModifyDeviceNameActivity<?> openRename(DeviceSettingActivity settings) throws Exception {
        // openRow clicks the row showing this text and returns the info activity it starts.
        DeviceBaseInfoActivity info = DeviceStandIn.openRow(settings, DeviceStandIn.DEVICE_NAME, DeviceBaseInfoActivity.class);
        info.findViewById(R.id.item_device_name).performClick();
        // The device-name row starts the name page from the info page, so next reads it from the
        // info activity.
        return DeviceStandIn.next(info, ModifyDeviceNameActivity.class);
    }

    @Test
    public void renamedDeviceIsSavedAndShownOnReopening() throws Exception {
        ModifyDeviceNameActivity<?> rename = openRename(DeviceStandIn.openSettings(DeviceStandIn.DEVICE_NAME));
        ((EditText) rename.findViewById(R.id.base_activity_name_edit)).setText("Garden gate");
        // Saving finishes the page only once the cloud has accepted the name.
        rename.findViewById(R.id.title_right).performClick();
        CloudStandIn.idleUntil(rename::isFinishing);

        // The result code tells the opener that the name changed.
        assertEquals(Activity.RESULT_OK, shadowOf(rename).getResultCode());
        // The account holds this one device, so item 0 of the cloud's device list is the renamed
        // one.
        assertEquals("Garden gate", ServiceProviders.getSaasProvider().getDeviceList(-1, 10, "bindAndShare", "true", 10000).get(0).getName());
        // Opening the settings again by the new name makes the device list show that name.
        DeviceStandIn.openSettings("Garden gate");
    }

    @Test
    public void nameThatIsEmptyOrHasOtherSignsIsRefused() throws Exception {
        ModifyDeviceNameActivity<?> rename = openRename(DeviceStandIn.openSettings(DeviceStandIn.DEVICE_NAME));
        EditText edit = rename.findViewById(R.id.base_activity_name_edit);
        CommonTitle title = rename.findViewById(R.id.title);
        edit.setText("   ");
        // Title element 2 is the save button, and it stays disabled for a name made only of
        // spaces.
        assertFalse(title.isTitleEnabled(2));
        // Only letters, digits, spaces and - _ @ are taken, at most 20 of them.
        edit.setText("Gate#1!");
        // The filter drops '#' and '!', so "Gate#1!" becomes "Gate1".
        assertEquals("Gate1", edit.getText().toString());
        edit.setText("A very long camera name indeed");
        // The 30-character name is cut to the 20-character limit.
        assertEquals(20, edit.getText().length());
    }

    @Test
    public void channelNameIsSavedAndShownOnTheInfoPage() throws Exception {
        DeviceSettingActivity settings = DeviceStandIn.openSettings(DeviceStandIn.DEVICE_NAME);
        DeviceBaseInfoActivity info = DeviceStandIn.openRow(settings, DeviceStandIn.DEVICE_NAME, DeviceBaseInfoActivity.class);
        info.findViewById(R.id.item_device_channel).performClick();
        ModifyDeviceNameActivity<?> rename = DeviceStandIn.next(info, ModifyDeviceNameActivity.class);
        ((EditText) rename.findViewById(R.id.base_activity_name_edit)).setText("Porch");
        rename.findViewById(R.id.title_right).performClick();
        CloudStandIn.idleUntil(rename::isFinishing);
        // Robolectric does not deliver activity results on its own, so the name page's result is
        // handed to the info page here, which lets the info page update its channel row.
        shadowOf(info).receiveResult(new Intent(info, ModifyDeviceNameActivity.class), shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());

        assertEquals("Porch", ((CommonItem) info.findViewById(R.id.item_device_channel)).getName());
        // Channel 0 is the first channel of the account's only device.
        assertEquals("Porch", ServiceProviders.getSaasProvider().getDeviceList(-1, 10, "bindAndShare", "true", 10000).get(0).getChannels().get(0).getChannelName());
    }

    @Test
    public void deletedDeviceLeavesTheAccount() throws Exception {
        DeviceSettingActivity settings = DeviceStandIn.openSettings(DeviceStandIn.DEVICE_NAME);
        // The owner may see the device's network (a friend only with the configure right).
        DeviceStandIn.openRow(settings, settings.getString(R.string.common_base_component_net_info_title2), DeviceBaseNetInfoActivity.class);
        // This item opens a confirmation dialog, and deletion happens only after the dialog's
        // delete button is clicked.
        settings.findViewById(R.id.setting_second_item).performClick();
        CloudStandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        DeviceStandIn.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                settings.getString(R.string.common_base_component_delete_device));
        // The settings page finishes once the cloud has removed the device.
        CloudStandIn.idleUntil(settings::isFinishing);
        // The app then drops the device and sends the account's geofence preset its devices left
        // for arriving and leaving (the preset is the account's even before its area is set).
        CloudStandIn.idleUntil(() -> stand.cloud.server.geoFence(DeviceStandIn.ACCOUNT, DeviceStandIn.ACCOUNT) != null
                && stand.cloud.server.geoFence(DeviceStandIn.ACCOUNT, DeviceStandIn.ACCOUNT).getAsJsonObject("actions").has("away"));

        // The cloud's list and the local cache must both have dropped the device.
        assertTrue(ServiceProviders.getSaasProvider().getDeviceList(-1, 10, "bindAndShare", "true", 10000).isEmpty());
        assertNull(ServiceProviders.getDeviceCacheManager().getDevice(DeviceStandIn.DEVICE_ID));
        // The home arrival actions keep no devices once the only one is deleted.
        assertEquals(0, stand.cloud.server.geoFence(DeviceStandIn.ACCOUNT, DeviceStandIn.ACCOUNT).getAsJsonObject("actions").getAsJsonObject("home").size());
    }

    /** The on/off mark of the settings page's switch row under title (the drawable at its end). */
    private static TextView switchOf(DeviceSettingActivity settings, String title) {
        // Starting from the view with the title, the loop climbs parents until it reaches the row
        // that holds setting_item_end; a title outside any such row would end in a cast failure or
        // null pointer at the root.
        View v = DeviceStandIn.find(settings.getWindow().getDecorView(), title);
        while (v.findViewById(R.id.setting_item_end) == null) {
            v = (View) v.getParent();
        }
        // Child 2 of the end layout is the on/off mark.
        return (TextView) ((ViewGroup) v.findViewById(R.id.setting_item_end)).getChildAt(2);
    }

    private static boolean isOn(TextView toggle) {
        // Relative compound drawables come in the order start, top, end, bottom, so index 2 is the
        // end drawable.
        Drawable end = toggle.getCompoundDrawablesRelative()[2];
        // A missing end drawable counts as off, as does any drawable other than icon_selected.
        return end != null && shadowOf(end).getCreatedFromResId() == R.drawable.icon_selected;
    }

    @Test
    public void trackFollowTurnedOnAfterConfirmingStaysOnWhenReopened() throws Exception {
        // The row appears only for a device that reports TrackFollow.
        stand.cloud.server.reportAbilities(DeviceStandIn.DEVICE_ID, "TrackFollow", "");
        DeviceSettingActivity settings = DeviceStandIn.openSettings(DeviceStandIn.DEVICE_NAME);
        TextView toggle = switchOf(settings, settings.getString(R.string.track_follow));
        assertFalse(isOn(toggle));
        toggle.performClick();
        // Turning it on first asks for confirmation, and the switch flips only after Confirm is
        // clicked.
        CloudStandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        DeviceStandIn.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settings.getString(R.string.alert_confirm));
        CloudStandIn.idleUntil(() -> isOn(toggle));

        // The cloud's stored status for channel "0" must be "on", not just the switch on screen.
        assertEquals("on", ServiceProviders.getSaasProvider().getAbilityStatus(DeviceStandIn.DEVICE_ID, null,
                Collections.singletonMap("0", Collections.singletonList("trackFollow")), 10000).getChannelArray().get(0).get("trackFollow"));
        DeviceSettingActivity reopened = DeviceStandIn.openSettings(DeviceStandIn.DEVICE_NAME);
        // The reopened page reads the state from the cloud again, so the test waits for it to
        // load.
        CloudStandIn.idleUntil(() -> isOn(switchOf(reopened, reopened.getString(R.string.track_follow))));
    }

    @Test
    public void videoEncryptionRowIsShownForACameraWithCk() throws Exception {
        // The CK ability makes the video encryption row appear.
        stand.cloud.server.reportAbilities(DeviceStandIn.DEVICE_ID, "CK", "");
        DeviceSettingActivity settings = DeviceStandIn.openSettings(DeviceStandIn.DEVICE_NAME);
        assertTrue(DeviceStandIn.texts(settings.getWindow().getDecorView()).contains(settings.getString(R.string.video_encryption)));
        DeviceStandIn.clickText(settings.getWindow().getDecorView(), settings.getString(R.string.video_encryption));
        VideoEncryptionActivity page = DeviceStandIn.next(settings, VideoEncryptionActivity.class);
        assertTrue(DeviceStandIn.texts(page.getWindow().getDecorView()).contains(settings.getString(R.string.video_encryption)));
    }
}
