package com.mm.android.devicemodule.devicemanager.p_timezone;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mm.android.devicemodule.DeviceStandIn;
import com.mm.android.devicemodule.devicemanager.p_setting.DeviceSettingActivity;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A device's time zone, from its settings page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TimeZoneConfigActivityTest {
    private DeviceStandIn stand;

    @Before
    public void setUp() throws Exception {
        stand = DeviceStandIn.start();
    }

    @After
    public void tearDown() {
        stand.stop();
    }

    /** The time zone page from the settings page's time zone row. */
    private static TimeZoneConfigActivity openTimeZone() throws Exception {
        DeviceSettingActivity settings = DeviceStandIn.openSettings(DeviceStandIn.DEVICE_NAME);
        TimeZoneConfigActivity page = DeviceStandIn.openRow(settings, settings.getString(R.string.ui_tool_config_area_des), TimeZoneConfigActivity.class);
        CommonItem city = page.findViewById(R.id.time_zone_city_item);
        // The city row is empty until the page has loaded the zone from the cloud.
        CloudStandIn.idleUntil(() -> !city.getName().isEmpty());
        return page;
    }

    @Test
    public void chosenCityIsSavedAndShownWhenReopened() throws Exception {
        TimeZoneConfigActivity page = openTimeZone();
        CommonItem city = page.findViewById(R.id.time_zone_city_item);
        // A device with no zone set shows the "not set" text.
        assertEquals(page.getString(R.string.time_zone_not_set), city.getName());
        // Nothing to save until a city is chosen.
        assertFalse(((CommonTitle) page.findViewById(R.id.title_bar)).isTitleEnabled(2));
        city.performClick();
        TimeZoneSelectActivity select = DeviceStandIn.next(page, TimeZoneSelectActivity.class);
        // The list item at position 5 is expected to be Dubai.
        shadowOf((ListView) select.findViewById(R.id.city_list_view)).performItemClick(5);
        // Robolectric does not deliver the result, so the selection page's result is passed to the
        // time zone page by hand.
        shadowOf(page).receiveResult(new Intent(page, TimeZoneSelectActivity.class), Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("(GMT+04:00)Dubai", city.getName());
        page.findViewById(R.id.title_right).performClick();
        // The page finishes once the cloud has accepted the zone.
        CloudStandIn.idleUntil(page::isFinishing);

        assertEquals("(GMT+04:00)Dubai", ((CommonItem) openTimeZone().findViewById(R.id.time_zone_city_item)).getName());
    }

    /** Summer time by day: the page opened again shows the day times, and its start time row opens the picker. */
    @Test
    public void dayStartTimeOpensItsPicker() throws Exception {
        // The device reports both summer time abilities, so both types can be chosen.
        stand.cloud.server.reportAbilities(DeviceStandIn.DEVICE_ID, "DaySummerTime,WeekSummerTime", "");
        TimeZoneConfigActivity page = openTimeZone();
        // Summer time is switched on before its container is clicked to open the summer time page.
        page.findViewById(R.id.summer_time_switch_item).findViewById(R.id.item_switch).performClick();
        page.findViewById(R.id.summer_time_container).performClick();
        SummerTimeActivity summer = DeviceStandIn.next(page, SummerTimeActivity.class);
        summer.findViewById(R.id.summer_time_day_type_layout).performClick();
        // The day start time shown after choosing the day type is kept for comparison after
        // reopening.
        String dayStart = ((TextView) summer.findViewById(R.id.summer_time_start_text)).getText().toString();
        // Going back returns the summer time page's result, which is then handed to the time zone
        // page by hand.
        summer.findViewById(R.id.title_left).performClick();
        shadowOf(page).receiveResult(new Intent(page, SummerTimeActivity.class), Activity.RESULT_OK, shadowOf(summer).getResultIntent());

        page.findViewById(R.id.summer_time_container).performClick();
        summer = DeviceStandIn.next(page, SummerTimeActivity.class);
        // The reopened summer time page starts from the result the time zone page kept, so it
        // shows the same day start.
        assertEquals(dayStart, ((TextView) summer.findViewById(R.id.summer_time_start_text)).getText().toString());
        summer.findViewById(R.id.summer_time_start_layout).performClick();
        // The picker is a PopupWindow, found through the application shadow's most recent popup.
        PopupWindow picker = shadowOf(summer.getApplication()).getLatestPopupWindow();
        assertTrue(picker != null && picker.isShowing());
    }
}
