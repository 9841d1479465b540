package com.mm.android.devicemodule.devicemanager.p_cloudupgrade;

import android.os.Looper;

import com.mm.android.adddevices.controller.DeviceUpdateVM;
import com.mm.android.adddevices.controller.ExecuteUpdateRequest;
import com.mm.android.devicemodule.DeviceStandIn;
import com.mm.android.devicemodule.devicemanager.p_setting.DeviceSettingActivity;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.ralbera.R;
import com.mm.android.usermodule.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import app.api.config.ServiceProviders;

import static com.mm.android.devicemodule.DeviceStandIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A device's firmware upgrade, from its settings page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CloudUpgradeActivityTest {
    private DeviceStandIn stand;

    @Before
    public void setUp() throws Exception {
        stand = DeviceStandIn.start();
        stand.cloud.server.reportFirmware(DeviceStandIn.DEVICE_ID, "V2.800.0000000.12.R.230401", "V2.800.0000000.14.R.240910", "Better night vision");
    }

    @After
    public void tearDown() {
        stand.stop();
    }

    @Test
    public void addFlowsUpdateRequestSendsTheUpgradeCommand() {
        DHDevice device = new DHDevice();
        device.setDeviceId(DeviceStandIn.DEVICE_ID);
        DeviceUpdateVM vm = new DeviceUpdateVM();
        vm.setDeviceUpgrade(vm.new NonBatteryCameraUpgrade(device, "/firmware/" + DeviceStandIn.DEVICE_ID + "/V2.800.0000000.14.R.240910.bin"));

        assertEquals(true, new ExecuteUpdateRequest(vm).request().getData());
        assertEquals("V2.800.0000000.14.R.240910", stand.cloud.server.upgradingTo(DeviceStandIn.DEVICE_ID));
    }

    @Test
    public void offeredFirmwareIsInstalledOnceTheUpgradeIsConfirmed() throws Exception {
        DeviceSettingActivity settings = DeviceStandIn.openSettings(DeviceStandIn.DEVICE_NAME);
        // As DeviceStandIn.openRow does, with the page's controller kept to leave the page at the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DeviceStandIn.clickText(settings.getWindow().getDecorView(), settings.getString(R.string.device_version));
        ActivityController<CloudUpgradeActivity> controller = Robolectric.buildActivity(CloudUpgradeActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CloudUpgradeActivity<?> page = controller.get();
        // The page has the offer once its upgrade button shows, with the device, the current and the new version.
        CloudStandIn.idleUntil(() -> page.findViewById(R.id.action_button).isShown());
        assertTrue(texts(page.getWindow().getDecorView()).containsAll(Arrays.asList(DeviceStandIn.DEVICE_NAME, "2.800.0000000.12.R.230401", "2.800.0000000.14.R.240910")));
        // A device with an offer is not told it has the latest version.
        assertNotEquals(page.getString(R.string.common_has_latest_version), ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.action_button).performClick();
        CloudStandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        // The user confirms; the device fetches the offered package, and the page follows it until
        // the device runs the new firmware.
        CloudStandIn.idleUntil(() -> texts(page.getWindow().getDecorView()).contains(page.getString(R.string.upgrading) + "50%"));
        CloudStandIn.idleUntil(() -> page.findViewById(R.id.retry_tip).isShown());

        assertEquals("", stand.cloud.server.upgradingTo(DeviceStandIn.DEVICE_ID));
        assertEquals("V2.800.0000000.14.R.240910", ServiceProviders.getSaasProvider().queryUpgradeStatus(DeviceStandIn.DEVICE_ID, 10000).getVersion());
        // Leaving the page ends its watch of the upgrade.
        controller.pause().stop().destroy();
    }
}
