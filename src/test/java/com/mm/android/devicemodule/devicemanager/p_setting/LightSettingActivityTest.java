package com.mm.android.devicemodule.devicemanager.p_setting;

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

import java.util.Collections;
import java.util.List;

import app.api.config.ServiceProviders;

import static com.mm.android.devicemodule.DeviceStandIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A device's light settings, from its settings page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LightSettingActivityTest {
    private DeviceStandIn stand;

    @Before
    public void setUp() throws Exception {
        stand = DeviceStandIn.start();
        // These abilities decide which rows the light page shows. With them, the light switch
        // shows and the indicator light does not.
        stand.cloud.server.reportAbilities(DeviceStandIn.DEVICE_ID, "WLM,WLSNL", "");
    }

    @After
    public void tearDown() {
        stand.stop();
    }

    /** The light page, once its light switch has loaded. */
    private static LightSettingActivity<?> openPage() throws Exception {
        DeviceSettingActivity settings = DeviceStandIn.openSettings(DeviceStandIn.DEVICE_NAME);
        LightSettingActivity<?> page = DeviceStandIn.openRow(settings, settings.getString(R.string.breathlight_setting_title), LightSettingActivity.class);
        // The switch loads asynchronously from the cloud, and tapping it before it shows would act
        // on an unloaded state.
        CloudStandIn.idleUntil(() -> page.findViewById(R.id.light_switch_item).findViewById(R.id.item_switch).isShown());
        return page;
    }

    @Test
    public void lightSwitchTurnedOnStaysOnWhenReopened() throws Exception {
        LightSettingActivity<?> page = openPage();
        List<String> shown = texts(page.getWindow().getDecorView());
        // Only the rows the light supports show, each under its title.
        assertTrue(shown.contains("Light switch"));
        // The indicator light row stays hidden because the device does not report an ability for
        // it.
        assertFalse(shown.contains("Indicator light"));
        CommonItem light = page.findViewById(R.id.light_switch_item);
        assertFalse(light.isSwitchSelected());
        light.findViewById(R.id.item_switch).performClick();
        // The switch is selected only once the cloud has accepted the change.
        CloudStandIn.idleUntil(light::isSwitchSelected);

        // The cloud keeps the light switch state under the key "whnl" for channel "0".
        assertEquals("on", ServiceProviders.getSaasProvider().getAbilityStatus(DeviceStandIn.DEVICE_ID, null,
                Collections.singletonMap("0", Collections.singletonList("whnl")), 10000).getChannelArray().get(0).get("whnl"));
        CommonItem reopened = openPage().findViewById(R.id.light_switch_item);
        // The reopened page loads its state again, so the test waits instead of checking at once.
        CloudStandIn.idleUntil(reopened::isSwitchSelected);
    }
}
