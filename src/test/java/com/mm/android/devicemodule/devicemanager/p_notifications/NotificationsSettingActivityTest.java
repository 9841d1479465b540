/*
 * Turns a camera's alarm notifications off and checks both the cloud's switch status for channel
 * "0" and a page opened again. alarmRow opens the notification page through the settings page each
 * time it is called and waits for the alarm switch to show.
 */
package com.mm.android.devicemodule.devicemanager.p_notifications;

import com.mm.android.devicemodule.DeviceStandIn;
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

import app.api.config.ServiceProviders;

import static org.junit.Assert.assertEquals;

/** A device's notification switches, from its settings page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NotificationsSettingActivityTest {
    private DeviceStandIn stand;

    @Before
    public void setUp() throws Exception {
        stand = DeviceStandIn.start();
    }

    @After
    public void tearDown() {
        stand.stop();
    }

    /** The alarm notification row of the notification page, once it has loaded. */
    private static CommonItem alarmRow() throws Exception {
        // Opens the page by the row's literal text, not by a string resource.
        NotificationsSettingActivity page = DeviceStandIn.openRow(DeviceStandIn.openSettings(DeviceStandIn.DEVICE_NAME),
                "Notification setting", NotificationsSettingActivity.class);
        CommonItem alarm = page.findViewById(R.id.alarm_item);
        CloudStandIn.idleUntil(() -> alarm.findViewById(R.id.item_switch).isShown());
        return alarm;
    }

    @Test
    public void alarmNotificationTurnedOffStaysOffWhenReopened() throws Exception {
        CommonItem alarm = alarmRow();
        // A camera's alarm notifications start on.
        assertEquals(true, alarm.isSwitchSelected());
        // A single click on the alarm switch turns it off.
        alarm.findViewById(R.id.item_switch).performClick();
        CloudStandIn.idleUntil(() -> !alarm.isSwitchSelected());

        assertEquals("off", ServiceProviders.getSaasProvider().getSwitchStatus(DeviceStandIn.DEVICE_ID, "0", 10000));
        // alarmRow opens a new page, so this reads the switch as loaded from the cloud.
        assertEquals(false, alarmRow().isSwitchSelected());
    }
}
