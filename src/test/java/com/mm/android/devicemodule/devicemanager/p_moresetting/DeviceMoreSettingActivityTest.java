/*
 * Works with a device's more settings page. setUp reports night vision (infrared light).
 * openMoreSettings waits until that row shows either on or off. The first test picks the first
 * wheel position in the night vision picker and waits for "on". It then closes the page and checks
 * that a page opened again reads on. The second test also reports reboot, confirms a restart,
 * waits for the app to start another activity, and checks that the progress popup is not showing.
 */
package com.mm.android.devicemodule.devicemanager.p_moresetting;

import com.mm.android.devicemodule.DeviceStandIn;
import com.mm.android.devicemodule.devicemanager.p_setting.DeviceSettingActivity;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerDialog;
import com.mm.android.mobilecommon.widget.WheelPicker;
import com.mm.android.ralbera.R;
import com.mm.android.usermodule.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.mm.android.devicemodule.DeviceStandIn.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device's more settings page, from its settings page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DeviceMoreSettingActivityTest {
    private DeviceStandIn stand;

    @Before
    public void setUp() throws Exception {
        stand = DeviceStandIn.start();
        stand.cloud.server.reportAbilities(DeviceStandIn.DEVICE_ID, "InfraredLight", "");
    }

    @After
    public void tearDown() {
        stand.stop();
    }

    /** The more settings page, once its night vision (infrared light) row has read its state. */
    private static DeviceMoreSettingActivity openMoreSettings() throws Exception {
        DeviceSettingActivity settings = DeviceStandIn.openSettings(DeviceStandIn.DEVICE_NAME);
        DeviceMoreSettingActivity more = DeviceStandIn.openRow(settings, settings.getString(R.string.more_settings_title), DeviceMoreSettingActivity.class);
        // Either word means the row has read its state, so callers can check which one it shows.
        CloudStandIn.idleUntil(() -> texts(more.getWindow().getDecorView()).contains(more.getString(R.string.common_off))
                || texts(more.getWindow().getDecorView()).contains(more.getString(R.string.common_on)));
        return more;
    }

    @Test
    public void nightVisionTurnedOnStaysOnWhenReopened() throws Exception {
        DeviceMoreSettingActivity more = openMoreSettings();
        // A new camera's night vision is off.
        assertTrue(texts(more.getWindow().getDecorView()).contains(more.getString(R.string.common_off)));
        DeviceStandIn.clickText(more.getWindow().getDecorView(), more.getString(R.string.infrared_light));
        // The picker is a dialog fragment found by its tag, so the test waits until the fragment
        // manager has added it.
        CloudStandIn.idleUntil(() -> more.getSupportFragmentManager().findFragmentByTag("InfraredLightEnableSelectDialog") != null);
        SingleWheelPickerDialog picker = (SingleWheelPickerDialog) more.getSupportFragmentManager().findFragmentByTag("InfraredLightEnableSelectDialog");
        // The picker's view exists only once the dialog has been created, so its wheel cannot be
        // reached before that.
        CloudStandIn.idleUntil(() -> picker.getView() != null);
        ((WheelPicker<?>) picker.getView().findViewById(R.id.wheel_picker)).setCurrentPosition(0, false);
        picker.getView().findViewById(R.id.wheel_picker_confirm).performClick();
        CloudStandIn.idleUntil(() -> texts(more.getWindow().getDecorView()).contains(more.getString(R.string.common_on)));
        // Closes this page so that the next openMoreSettings reads a new page's state from the
        // cloud.
        more.finish();

        DeviceMoreSettingActivity again = openMoreSettings();
        assertTrue(texts(again.getWindow().getDecorView()).contains(again.getString(R.string.common_on)));
    }

    @Test
    public void restartLeavesNoProgressShownOnceSent() throws Exception {
        // Adds Reboot to the ability list so that the restart row shows.
        stand.cloud.server.reportAbilities(DeviceStandIn.DEVICE_ID, "InfraredLight,Reboot", "");
        DeviceMoreSettingActivity more = openMoreSettings();
        DeviceStandIn.clickText(more.getWindow().getDecorView(), more.getString(R.string.device_reboot));
        CloudStandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        DeviceStandIn.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), more.getString(R.string.device_reboot_confirm));
        // Once the device has the command the app goes back to the main page.
        CloudStandIn.idleUntil(() -> shadowOf(more).peekNextStartedActivity() != null);

        // The progress is a popup under the page's title.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
