package com.mm.android.devicemodule.devicemainpage.p_mainpage;

import com.mm.android.devicemodule.DeviceStandIn;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.ralbera.MainActivity;
import com.mm.android.usermodule.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
}
