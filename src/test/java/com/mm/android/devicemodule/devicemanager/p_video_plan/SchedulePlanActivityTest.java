package com.mm.android.devicemodule.devicemanager.p_video_plan;

import android.os.Looper;

import com.mm.android.devicemodule.DeviceStandIn;
import com.mm.android.devicemodule.devicemanager.p_setting.DeviceSettingActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.LightSettingActivity;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.ralbera.R;
import com.mm.android.usermodule.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.api.config.ServiceProviders;

import static com.mm.android.devicemodule.DeviceStandIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A light's weekly plan, from the device's light settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SchedulePlanActivityTest {
    private DeviceStandIn stand;

    @Before
    public void setUp() throws Exception {
        stand = DeviceStandIn.start();
        // The WLM ability makes the light row, and with it the period item, show on the settings
        // page.
        stand.cloud.server.reportAbilities(DeviceStandIn.DEVICE_ID, "WLM", "");
    }

    @After
    public void tearDown() {
        stand.stop();
    }

    /** The plan page of the light, its days listed. */
    private static SchedulePlanActivity openPlan() throws Exception {
        DeviceSettingActivity settings = DeviceStandIn.openSettings(DeviceStandIn.DEVICE_NAME);
        LightSettingActivity<?> light = DeviceStandIn.openRow(settings, settings.getString(R.string.breathlight_setting_title), LightSettingActivity.class);
        light.findViewById(R.id.period_item).performClick();
        SchedulePlanActivity plan = DeviceStandIn.next(light, SchedulePlanActivity.class);
        // The days are listed only once the plan has loaded from the cloud.
        CloudStandIn.idleUntil(() -> texts(plan.getWindow().getDecorView()).contains("Monday"));
        return plan;
    }

    /** The slices the page shows for Monday. */
    private static List<String> mondaySlices(SchedulePlanActivity plan) {
        DeviceStandIn.clickText(plan.getWindow().getDecorView(), "Monday");
        VideosPlanSettingActivity day = DeviceStandIn.next(plan, VideosPlanSettingActivity.class);
        List<String> slices = new ArrayList<>();
        // getAllSlices returns slices for every day, so only those whose period is Monday are
        // kept, each written as begin-end.
        for (TimeSlice slice : day.getAllSlices()) {
            if ("Monday".equals(slice.getPeriod())) {
                slices.add(slice.getBeginTime() + "-" + slice.getEndTime());
            }
        }
        return slices;
    }

    @Test
    public void backLeavesTheDayPageUnchanged() throws Exception {
        SchedulePlanActivity plan = openPlan();
        DeviceStandIn.clickText(plan.getWindow().getDecorView(), "Monday");
        VideosPlanSettingActivity day = DeviceStandIn.next(plan, VideosPlanSettingActivity.class);
        // With nothing changed, back simply finishes the day page.
        day.onBackPressed();

        assertTrue(day.isFinishing());
    }

    @Test
    public void mondayPlanIsSavedAndShownOnReopening() throws Exception {
        SchedulePlanActivity plan = openPlan();
        DeviceStandIn.clickText(plan.getWindow().getDecorView(), "Monday");
        VideosPlanSettingActivity day = DeviceStandIn.next(plan, VideosPlanSettingActivity.class);
        DeviceStandIn.clickText(day.getWindow().getDecorView(), day.getString(R.string.plan_add_time_slice));
        // A new slice covers the whole day; the user takes it as offered.
        AddModifyVideosPlanActivity add = DeviceStandIn.next(day, AddModifyVideosPlanActivity.class);
        add.findViewById(R.id.title_left).performClick();
        // Robolectric does not deliver the result, so the add page's result is passed to the day
        // page by hand, and the main looper then runs so the slice list redraws.
        shadowOf(day).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The offered slice covers the whole day, shown as 12:00 AM to 11:59 PM.
        assertEquals(Collections.singletonList("12:00 AM - 11:59 PM"), texts(day.findViewById(R.id.plan_time_slice_list)));
        day.findViewById(R.id.title_right).performClick();
        CloudStandIn.idleUntil(day::isFinishing);

        // The first list of slices the cloud returns for the device holds exactly one slice.
        assertEquals(1, ServiceProviders.getSaasProvider().getDeviceTimeSlices(DeviceStandIn.DEVICE_ID, 10000).get(0).size());
        // The same slice comes back from the cloud in the stored form T000000-T235959.
        assertEquals(Collections.singletonList("T000000-T235959"), mondaySlices(openPlan()));
    }
}
