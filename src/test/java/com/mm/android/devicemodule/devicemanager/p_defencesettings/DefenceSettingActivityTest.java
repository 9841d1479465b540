package com.mm.android.devicemodule.devicemanager.p_defencesettings;

import com.mm.android.devicemodule.DeviceStandIn;
import com.mm.android.devicemodule.devicemanager.p_setting.DeviceSettingActivity;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.ralbera.R;
import com.mm.android.usermodule.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import app.api.config.ServiceProviders;

import static com.mm.android.devicemodule.DeviceStandIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A device's detection settings, from its settings page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DefenceSettingActivityTest {
    /**
     * Started anew before each test and stopped after it, so no cloud state set by one test is
     * seen by the next.
     */
    private DeviceStandIn stand;

    @Before
    public void setUp() throws Exception {
        stand = DeviceStandIn.start();
        // The page decides which rows to show from this ability list. Tests that call
        // reportAbilities again do so before openPage, so the page sees their list rather than
        // this one.
        stand.cloud.server.reportAbilities(DeviceStandIn.DEVICE_ID, "AlarmMD", "");
    }

    @After
    public void tearDown() {
        stand.stop();
    }

    /** The detection page, once its motion detection switch has loaded. */
    private static DefenceSettingActivity openPage() throws Exception {
        DeviceSettingActivity settings = DeviceStandIn.openSettings(DeviceStandIn.DEVICE_NAME);
        DefenceSettingActivity page = DeviceStandIn.openRow(settings, settings.getString(R.string.defend_setting_title), DefenceSettingActivity.class);
        // Callers get the page only once the motion row's switch is visible, so their clicks and
        // reads act on a loaded row of this newly opened page.
        CloudStandIn.idleUntil(() -> page.findViewById(R.id.item_detection_remind).findViewById(R.id.item_switch).isShown());
        return page;
    }

    @Test
    public void motionDetectionTurnedOnStaysOnWhenReopened() throws Exception {
        DefenceSettingActivity page = openPage();
        List<String> shown = texts(page.getWindow().getDecorView());
        // Only the rows the camera supports show, each under its title.
        assertEquals(true, shown.contains("Motion detection"));
        assertFalse(shown.contains("Face detection"));
        CommonItem motion = page.findViewById(R.id.item_detection_remind);
        // A new camera's motion detection starts off, so the single click below turns it on.
        assertFalse(motion.isSwitchSelected());
        motion.findViewById(R.id.item_switch).performClick();
        // The cloud is read only after the switch shows on, which gives the page's write time to
        // land before the check.
        CloudStandIn.idleUntil(motion::isSwitchSelected);

        // Makes the same query as cloudState, asking only for "motionDetect" and reading it from
        // the first entry of the channel array.
        assertEquals("on", ServiceProviders.getSaasProvider().getAbilityStatus(DeviceStandIn.DEVICE_ID, null,
                Collections.singletonMap("0", Collections.singletonList("motionDetect")), 10000).getChannelArray().get(0).get("motionDetect"));
        // A new page has to load the switch as on from the cloud, because nothing from the page
        // used above carries over.
        CommonItem reopened = openPage().findViewById(R.id.item_detection_remind);
        CloudStandIn.idleUntil(reopened::isSwitchSelected);
    }

    /** The on/off state the cloud keeps for one of the camera's switches. */
    private static String cloudState(String name) throws Exception {
        // Asks the cloud for the one named switch under key "0" and returns its value from the
        // first channel entry. The names used here are "smartTrack" and "autoZoomFocus".
        return ServiceProviders.getSaasProvider().getAbilityStatus(DeviceStandIn.DEVICE_ID, null,
                Collections.singletonMap("0", Collections.singletonList(name)), 10000).getChannelArray().get(0).get(name);
    }

    /** Turns the page's switch row on and waits until the page shows it on. */
    private static void turnOn(DefenceSettingActivity page, int row) throws Exception {
        CommonItem item = page.findViewById(row);
        CloudStandIn.idleUntil(() -> item.findViewById(R.id.item_switch).isShown());
        // Every row this is used on starts off, so the click always means turning it on. A row
        // that is already on fails here rather than being turned off.
        assertFalse(item.isSwitchSelected());
        item.findViewById(R.id.item_switch).performClick();
        CloudStandIn.idleUntil(item::isSwitchSelected);
    }

    @Test
    public void smartTrackShowsWithMotionDetectionAndStaysOnWhenReopened() throws Exception {
        // Adds SmartTrack to the ability list. Its row stays hidden until motion detection is on,
        // as the assertion below checks.
        stand.cloud.server.reportAbilities(DeviceStandIn.DEVICE_ID, "AlarmMD,SmartTrack", "");
        DefenceSettingActivity page = openPage();
        assertFalse(page.findViewById(R.id.item_detection_smartTrack).isShown());
        // turnOn waits for a row's switch to show. Turning motion detection on first is therefore
        // what lets the smart track call go ahead.
        turnOn(page, R.id.item_detection_remind);
        turnOn(page, R.id.item_detection_smartTrack);

        assertEquals("on", cloudState("smartTrack"));
        CommonItem reopened = openPage().findViewById(R.id.item_detection_smartTrack);
        CloudStandIn.idleUntil(reopened::isSwitchSelected);
    }

    @Test
    public void autoZoomShowsWhileSmartTrackIsOnAndStaysOnWhenReopened() throws Exception {
        stand.cloud.server.reportAbilities(DeviceStandIn.DEVICE_ID, "AlarmMD,SmartTrack,ZoomFocus", "");
        DefenceSettingActivity page = openPage();
        turnOn(page, R.id.item_detection_remind);
        // With motion detection on but smart track still off, auto zoom stays hidden. So the three
        // rows are turned on in this order.
        assertFalse(page.findViewById(R.id.item_detection_autoZoom).isShown());
        turnOn(page, R.id.item_detection_smartTrack);
        turnOn(page, R.id.item_detection_autoZoom);

        // The cloud stores this switch as "autoZoomFocus", not under the row's id.
        assertEquals("on", cloudState("autoZoomFocus"));
        CommonItem reopened = openPage().findViewById(R.id.item_detection_autoZoom);
        CloudStandIn.idleUntil(reopened::isSwitchSelected);
    }

    @Test
    public void trackAndFollowShowsWithAiHumanDetection() throws Exception {
        // Reports these three abilities and sets nothing. The test only waits for the AI human row
        // and the "Track and follow" text to appear.
        stand.cloud.server.reportAbilities(DeviceStandIn.DEVICE_ID, "AlarmMD,MotionHumanCarMutex,AiHuman", "");
        DefenceSettingActivity page = openPage();
        CloudStandIn.idleUntil(() -> page.findViewById(R.id.item_detection_aiHuman).isShown());

        CloudStandIn.idleUntil(() -> texts(page.getWindow().getDecorView()).contains("Track and follow"));
    }

    @Test
    public void alarmLinkageOpensTheAreaPage() throws Exception {
        DefenceSettingActivity page = openPage();
        CloudStandIn.idleUntil(() -> texts(page.getWindow().getDecorView()).contains("Alarm linkage"));
        DeviceStandIn.clickText(page.getWindow().getDecorView(), "Alarm linkage");
        // Returns the area page that the click on "Alarm linkage" started.
        PIRAreaActivity area = DeviceStandIn.next(page, PIRAreaActivity.class);

        // No area is chosen yet, so the page says how to choose one.
        assertEquals(true, texts(area.getWindow().getDecorView()).contains("Tap an area to turn its detection on or off."));
    }
}
