package com.mm.android.devicemodule.devicemainpage.p_mainpage;

import android.view.View;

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
import org.robolectric.shadows.ShadowDialog;

import app.api.config.ServiceProviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main page's device tab lists the devices the cloud holds for the signed-in account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DeviceListTest {
    private DeviceStandIn stand;

    @Before
    public void setUp() throws Exception {
        stand = DeviceStandIn.start();
    }

    @After
    public void tearDown() {
        stand.stop();
    }

    @Test
    public void boundDeviceShowsInTheDeviceTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CloudStandIn.idleUntil(() -> DeviceStandIn.texts(main.getWindow().getDecorView()).contains(DeviceStandIn.DEVICE_NAME));
    }

    @Test
    public void deviceThatWentOffShowsOffline() throws Exception {
        // The camera loses its link to the cloud after it was bound.
        stand.cloud.server.deviceOffline(DeviceStandIn.DEVICE_ID);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CloudStandIn.idleUntil(() -> DeviceStandIn.texts(main.getWindow().getDecorView()).contains(DeviceStandIn.DEVICE_NAME));

        assertTrue(DeviceStandIn.texts(main.getWindow().getDecorView()).contains(main.getString(R.string.child_offline)));
    }

    @Test
    public void cardNotificationButtonTurnsTheCamerasAlertsOff() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CloudStandIn.idleUntil(() -> main.findViewById(R.id.alarm_btn) != null && main.findViewById(R.id.alarm_btn).isShown());
        main.findViewById(R.id.alarm_btn).performClick();
        CloudStandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_turn_off_alert) != null);
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        popup.findViewById(R.id.tv_turn_off_alert).performClick();
        popup.findViewById(R.id.alert_save_to_disk).performClick();
        CloudStandIn.idleUntil(() -> "off".equals(ServiceProviders.getDeviceCacheManager().getChannel(DeviceStandIn.DEVICE_ID, "0").getSnoozeStatus()));

        assertEquals("off", ServiceProviders.getSaasProvider().getSwitchStatus(DeviceStandIn.DEVICE_ID, "0", 10000));
    }
}
