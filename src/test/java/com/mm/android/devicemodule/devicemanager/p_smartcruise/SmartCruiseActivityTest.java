package com.mm.android.devicemodule.devicemanager.p_smartcruise;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.devicemodule.DeviceStandIn;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.ralbera.MainActivity;
import com.mm.android.ralbera.R;
import com.mm.android.usermodule.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.api.config.ServiceProviders;

import static com.mm.android.devicemodule.DeviceStandIn.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A camera's timed cruise, opened the way the live view's panorama page opens it (by the channel's uuid). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SmartCruiseActivityTest {
    private DeviceStandIn stand;

    @Before
    public void setUp() throws Exception {
        stand = DeviceStandIn.start();
    }

    @After
    public void tearDown() {
        stand.stop();
    }

    /** The page, once it has shown the channel's cruise settings from the cloud. */
    private static SmartCruiseActivity open() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity loads the account's devices into the cache, and channel "0" must be there
        // before its uuid can be read.
        CloudStandIn.idleUntil(() -> ServiceProviders.getDeviceCacheManager().getChannel(DeviceStandIn.DEVICE_ID, "0") != null);
        Bundle bundle = new Bundle();
        bundle.putString("CHANNEL_UUID", ServiceProviders.getDeviceCacheManager().getChannel(DeviceStandIn.DEVICE_ID, "0").getUuid());
        bundle.putInt("request_code", 1);
        // The provider starts the cruise page from main, so next reads it from main's started
        // activities.
        ServiceProviders.getAppProvider().goTimedCruiseSetting(main, bundle);
        CloudStandIn.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        SmartCruiseActivity page = DeviceStandIn.next(main, SmartCruiseActivity.class);
        CloudStandIn.idleUntil(() -> {
            // Each poll moves the main looper clock on by 200 ms so that delayed posts run.
            // Non-empty stay time text means the cruise settings have loaded.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return !((android.widget.TextView) page.findViewById(R.id.stay_time)).getText().toString().isEmpty();
        });
        return page;
    }

    @Test
    public void cruiseTurnedOnInPanoramaModeIsKept() throws Exception {
        SmartCruiseActivity page = open();
        View cruise = page.findViewById(R.id.smart_cruise_switch);
        View panorama = page.findViewById(R.id.panorama_cruise_btn);
        assertFalse(cruise.isSelected());
        // The panorama button is disabled while the cruise is off.
        assertFalse(panorama.isEnabled());

        cruise.performClick();
        CloudStandIn.idleUntil(() -> cruise.isSelected());
        // Turning the cruise on enables the mode buttons.
        assertTrue(panorama.isEnabled());
        panorama.performClick();
        CloudStandIn.idleUntil(() -> panorama.isSelected());

        // A fresh MainActivity and page read the saved state from the cloud.
        SmartCruiseActivity again = open();
        assertTrue(again.findViewById(R.id.smart_cruise_switch).isSelected());
        assertTrue(again.findViewById(R.id.panorama_cruise_btn).isSelected());
        // Collection mode is not selected together with panorama mode.
        assertFalse(again.findViewById(R.id.collection_cruise_btn).isSelected());
    }

    /** A day tapped in the cruise periods opens its page, the whole week in a row at its top. */
    @Test
    public void aDayOfTheCruisePeriodsOpensWithTheWeek() throws Exception {
        SmartCruiseActivity page = open();
        page.findViewById(R.id.cruise_time_layout).performClick();
        CruisePeriodListActivity<?> periods = DeviceStandIn.next(page, CruisePeriodListActivity.class);
        ListView days = periods.findViewById(R.id.period_list);
        // The period list is enabled once its days have loaded, and taps before then would be
        // ignored.
        CloudStandIn.idleUntil(days::isEnabled);
        // Position 0 is the first day in the list.
        days.performItemClick(days.getChildAt(0), 0, days.getItemIdAtPosition(0));
        CruisePeriodSettingActivity<?> day = DeviceStandIn.next(periods, CruisePeriodSettingActivity.class);

        // The day page's week view lists every day, Sunday included.
        assertTrue(texts(day.findViewById(R.id.week_view)).contains("Sunday"));
    }

    /** A day of the week tapped twice in a row stays the day checked. */
    @Test
    public void aDayTappedTwiceInARowStaysChecked() throws Exception {
        SmartCruiseActivity page = open();
        page.findViewById(R.id.cruise_time_layout).performClick();
        CruisePeriodListActivity<?> periods = DeviceStandIn.next(page, CruisePeriodListActivity.class);
        ListView days = periods.findViewById(R.id.period_list);
        CloudStandIn.idleUntil(days::isEnabled);
        days.performItemClick(days.getChildAt(0), 0, days.getItemIdAtPosition(0));
        CruisePeriodSettingActivity<?> day = DeviceStandIn.next(periods, CruisePeriodSettingActivity.class);
        RecyclerView week = day.findViewById(R.id.week_recycler_view);
        // Child 1 is the second day in the week row.
        View tuesday = week.getChildAt(1);

        tuesday.performClick();
        tuesday.performClick();
        // Pending main-thread work runs so the recycler can rebind after the taps.
        shadowOf(Looper.getMainLooper()).idle();
        // Child 1 is looked up again because rebinding may have replaced the view held in tuesday.
        assertTrue(week.getChildAt(1).findViewById(R.id.week_item_check).isShown());
    }
}
