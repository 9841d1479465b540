package com.mm.android.playmodule;

import android.content.Intent;

import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.devicemodule.devicemanager.p_setting.DeviceSettingActivity;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.usermodule.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A sleeping camera's settings: the camera is woken first, then its settings open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DeviceWakeUpActivityTest {
    private PlayerStandIn env;

    @Before
    public void setUp() throws Exception {
        env = PlayerStandIn.start("wak@example.org");
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void wokenCameraOpensItsSettings() throws Exception {
        // what the device list under "me" sends for a channel that sleeps (ChStandby)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceWakeUpActivity.class)
                .putExtras(DeviceHelper.buildSettingBundle(Constants.ChildType.CHANNEL, PlayerStandIn.SN, "0",
                        Constants.DeviceSettingType.DEV_SETTING, 0));
        DeviceWakeUpActivity page = Robolectric.buildActivity(DeviceWakeUpActivity.class, intent).setup().get();
        CloudStandIn.idleUntil(page::isFinishing);
        // The settings page's route runs its interceptors off the main thread before it starts.
        CloudStandIn.idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(DeviceSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PlayerStandIn.SN, next.getStringExtra("device_id"));
    }
}
