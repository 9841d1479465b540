package com.mm.android.devicemodule.devicemanager.p_abalarmsound;

import com.mm.android.devicemodule.DeviceStandIn;
import com.mm.android.devicemodule.devicemanager.p_setting.DeviceSettingActivity;
import com.mm.android.mobilecommon.base.BaseApplication;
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

/** The abnormal-alarm sound of a camera, from its settings page's row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AbAlarmSoundActivityTest {
    private DeviceStandIn stand;

    @Before
    public void setUp() throws Exception {
        stand = DeviceStandIn.start();
        stand.cloud.server.reportAbilities(DeviceStandIn.DEVICE_ID, "AbAlarmSound", "");
    }

    @After
    public void tearDown() {
        stand.stop();
    }

    @Test
    public void soundTurnedOnFromTheRowIsKeptByTheDevice() throws Exception {
        DeviceSettingActivity settings = DeviceStandIn.openSettings(DeviceStandIn.DEVICE_NAME);
        // The row is found by its visible text, so the resource string must match what the
        // settings page shows.
        AbAlarmSoundActivity<?> page = DeviceStandIn.openRow(settings, settings.getString(R.string.common_base_component_alarm_ab_sound), AbAlarmSoundActivity.class);
        // The page reads the channel's sound switch (off) before it may be turned.
        CloudStandIn.idleUntil(() -> page.findViewById(R.id.navi_voice_notice).findViewById(R.id.item_switch).isShown());
        page.findViewById(R.id.navi_voice_notice).findViewById(R.id.item_switch).performClick();
        // Selected means the page has taken the cloud's answer, not just the tap.
        CloudStandIn.idleUntil(() -> page.findViewById(R.id.navi_voice_notice).findViewById(R.id.item_switch).isSelected());

        // The value is read through the cloud provider under the lowercase ability key, so it
        // shows what the device keeps rather than the page's state.
        assertEquals("on", ServiceProviders.getSaasProvider().getAbilityStatus(DeviceStandIn.DEVICE_ID,
                Collections.singletonList("abAlarmSound"), null, 10000).getDeviceMap().get("abAlarmSound"));
    }
}
