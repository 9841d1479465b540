package com.mm.android.devicemodule.devicemanager.p_setting;

import android.view.View;

import com.google.gson.JsonParser;
import com.mm.android.devicemodule.DeviceStandIn;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.widget.GearPicker;
import com.mm.android.ralbera.R;
import com.mm.android.usermodule.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.mm.android.devicemodule.DeviceStandIn.clickText;
import static com.mm.android.devicemodule.DeviceStandIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The deterrence light page, from the light settings of a camera whose light reacts to people and vehicles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DeterrenceLightSettingActTest {
    private DeviceStandIn stand;

    @Before
    public void setUp() throws Exception {
        stand = DeviceStandIn.start();
        // These comma-separated abilities give the page a row per type: the person row at position
        // 0 and the vehicle row at position 1.
        stand.cloud.server.reportAbilities(DeviceStandIn.DEVICE_ID, "DeterrenceLight,AiHuman,AiCar", "");
        // Only the person type is answered at first, so the vehicle row loads as failed until
        // failedRowLoadsAgainWhenTapped reports it.
        reportLight("person");
    }

    @After
    public void tearDown() {
        stand.stop();
    }

    private void reportLight(String type) {
        // JsonParser accepts this lenient JSON with unquoted keys and single quotes. The light
        // starts off in solid mode at brightness 2, within the range 1 to 5, on channel "0".
        stand.cloud.server.reportLight(DeviceStandIn.DEVICE_ID, "0", "deterrenceLightParam", JsonParser.parseString(
                "{type:'" + type + "',enable:false,lightMode:'solid',lightModes:['solid','flashing'],brightness:2,brightRange:[1,5]}").getAsJsonObject());
    }

    /** The page, opened from its row on the light settings, once the person row has loaded. */
    private static DeterrenceLightSettingAct openPage() throws Exception {
        DeviceSettingActivity settings = DeviceStandIn.openSettings(DeviceStandIn.DEVICE_NAME);
        LightSettingActivity<?> light = DeviceStandIn.openRow(settings, settings.getString(R.string.breathlight_setting_title), LightSettingActivity.class);
        // The light settings list loads asynchronously, so its first row must be shown before its
        // text can be clicked.
        CloudStandIn.idleUntil(() -> light.findViewById(R.id.first_setting_item).isShown());
        clickText(light.getWindow().getDecorView(), "Deterrence light");
        // The click starts the next activity only after further main-thread work, so the test
        // waits until the shadow has recorded it before calling next.
        CloudStandIn.idleUntil(() -> shadowOf(light).peekNextStartedActivity() != null);
        DeterrenceLightSettingAct page = DeviceStandIn.next(light, DeterrenceLightSettingAct.class);
        // A visible switch in the first row means the person parameters have arrived from the
        // cloud.
        CloudStandIn.idleUntil(() -> personRow(page).findViewById(R.id.switch_view).isShown());
        return page;
    }

    private static View personRow(DeterrenceLightSettingAct page) {
        // Child 0 of the recycler is its first laid-out row, the person row.
        return ((androidx.recyclerview.widget.RecyclerView) page.findViewById(R.id.record_recycler_view)).getChildAt(0);
    }

    @Test
    public void personLightTurnedOnAtBrightnessFourIsKeptWhenReopened() throws Exception {
        DeterrenceLightSettingAct page = openPage();
        View person = personRow(page);
        assertTrue(texts(person).contains("Person detected"));
        // The save button stays disabled until something on the page changes.
        assertFalse(page.findViewById(R.id.title_right).isEnabled());

        person.findViewById(R.id.switch_view).performClick();
        // The brightness picker shows only once the light is switched on.
        CloudStandIn.idleUntil(() -> personRow(page).findViewById(R.id.si_light_brightness).isShown());
        assertTrue(texts(personRow(page)).contains("Solid"));
        clickText(personRow(page).findViewById(R.id.si_light_brightness), "4");
        assertTrue(page.findViewById(R.id.title_right).isEnabled());
        page.findViewById(R.id.title_right).performClick();
        // The page finishes only after the save has gone through, so reopening afterwards reads
        // the stored values back.
        CloudStandIn.idleUntil(page::isFinishing);

        DeterrenceLightSettingAct reopened = openPage();
        assertTrue(personRow(reopened).findViewById(R.id.switch_view).isSelected());
        GearPicker brightness = personRow(reopened).findViewById(R.id.gp_gear_picker);
        assertEquals(3, brightness.getIndexPicked());
    }

    /** A type the device has not answered shows as failed; a tap asks again and shows what it answers then. */
    @Test
    public void failedRowLoadsAgainWhenTapped() throws Exception {
        DeterrenceLightSettingAct page = openPage();
        // The vehicle type was never reported, so its row shows the load-failed hint.
        CloudStandIn.idleUntil(() -> texts(page.getWindow().getDecorView()).contains(page.getString(R.string.load_failed_hint)));
        reportLight("vehicle");
        clickText(page.getWindow().getDecorView(), page.getString(R.string.load_failed_hint));
        // Both conditions are needed: the hint goes away as soon as the reload starts, but the
        // switch in row 1 shows only once the vehicle parameters have loaded.
        CloudStandIn.idleUntil(() -> !texts(page.getWindow().getDecorView()).contains(page.getString(R.string.load_failed_hint))
                && ((androidx.recyclerview.widget.RecyclerView) page.findViewById(R.id.record_recycler_view)).getChildAt(1).findViewById(R.id.switch_view).isShown());
        assertTrue(texts(page.getWindow().getDecorView()).contains("Vehicle detected"));
    }
}
