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

import app.api.config.ServiceProviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A zooming camera's auto zoom and focus, on its detection settings while smart tracking is on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AutoZoomFocusTest {
    private DeviceStandIn stand;

    @Before
    public void setUp() throws Exception {
        stand = DeviceStandIn.start();
        stand.cloud.server.reportAbilities(DeviceStandIn.DEVICE_ID, "AlarmMD,SmartTrack,ZoomFocus", "");
    }

    @After
    public void tearDown() {
        stand.stop();
    }

    /** The detection page, once its motion detection switch has loaded. */
    private static DefenceSettingActivity openPage() throws Exception {
        DeviceSettingActivity settings = DeviceStandIn.openSettings(DeviceStandIn.DEVICE_NAME);
        DefenceSettingActivity page = DeviceStandIn.openRow(settings, settings.getString(R.string.defend_setting_title), DefenceSettingActivity.class);
        CloudStandIn.idleUntil(() -> page.findViewById(R.id.item_detection_remind).findViewById(R.id.item_switch).isShown());
        return page;
    }

    /** Turns a row's switch on and waits until the device has taken it. */
    private static void turnOn(DefenceSettingActivity page, int row) throws Exception {
        CommonItem item = page.findViewById(row);
        CloudStandIn.idleUntil(item::isShown);
        item.findViewById(R.id.item_switch).performClick();
        CloudStandIn.idleUntil(item::isSwitchSelected);
    }

    @Test
    public void autoZoomTurnedOnStaysOnWhenReopened() throws Exception {
        DefenceSettingActivity page = openPage();
        // The row shows only while smart tracking is on, which shows only while motion detection is.
        assertFalse(page.findViewById(R.id.item_detection_autoZoom).isShown());
        turnOn(page, R.id.item_detection_remind);
        turnOn(page, R.id.item_detection_smartTrack);
        turnOn(page, R.id.item_detection_autoZoom);

        assertEquals("on", ServiceProviders.getSaasProvider().getAbilityStatus(DeviceStandIn.DEVICE_ID, null,
                Collections.singletonMap("0", Collections.singletonList("autoZoomFocus")), 10000).getChannelArray().get(0).get("autoZoomFocus"));
        CommonItem reopened = openPage().findViewById(R.id.item_detection_autoZoom);
        CloudStandIn.idleUntil(() -> reopened.isShown() && reopened.isSwitchSelected());
    }
}
