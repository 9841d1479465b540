package com.mm.android.devicemodule.devicemainpage.p_detail;

import android.app.Activity;
import android.content.Intent;

import com.mm.android.devicemodule.DeviceStandIn;
import com.mm.android.devicemodule.devicemanager.presenter.DeviceListPresenter;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.entity.device.DHFitting;
import com.mm.android.ralbera.MainActivity;
import com.mm.android.ralbera.R;
import com.mm.android.usermodule.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.mm.android.devicemodule.DeviceStandIn.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A fitting tapped in the device list opens the detail page of the device it names by uuid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DeviceDetailActivityTest {
    private DeviceStandIn stand;

    @Before
    public void setUp() throws Exception {
        stand = DeviceStandIn.start("H871T6", "Hub");
    }

    @After
    public void tearDown() {
        stand.stop();
    }

    @Test
    public void fittingOpensItsDevicesDetailPage() throws Exception {
        // the main page fills the device cache the list reads
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CloudStandIn.idleUntil(() -> main.findViewById(R.id.devSettingsImg) != null && main.findViewById(R.id.devSettingsImg).isShown());
        DHFitting fitting = new DHFitting();
        fitting.setUuid(DeviceStandIn.DEVICE_ID);
        new DeviceListPresenter<>(null).handleDataInfo(fitting);

        CloudStandIn.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
        CloudStandIn.idleUntil(() -> texts(page.getWindow().getDecorView()).contains(DeviceStandIn.DEVICE_NAME));
    }
}
