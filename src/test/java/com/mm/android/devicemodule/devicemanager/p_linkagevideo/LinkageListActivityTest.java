package com.mm.android.devicemodule.devicemanager.p_linkagevideo;

import android.view.View;

import com.mm.android.devicemodule.DeviceStandIn;
import com.mm.android.devicemodule.devicemanager.p_setting.DeviceSettingActivity;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.ralbera.R;
import com.mm.android.usermodule.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.api.config.ServiceProviders;

import static com.mm.android.devicemodule.DeviceStandIn.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An accessory's linked cameras, from its settings page on the hub's page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LinkageListActivityTest {
    /**
     * Accessory id shared by setUp, openPage and linked.
     */
    private static final String AP = "AP01";
    private DeviceStandIn stand;

    @Before
    public void setUp() throws Exception {
        // A hub with one camera and a door sensor; the sensor's alarms record on the camera.
        stand = DeviceStandIn.start("H871T6", "Hub");
        stand.cloud.server.reportAbilities(DeviceStandIn.DEVICE_ID, "AX,RemoteControl", "");
        ServiceProviders.getSaasProvider().addAp(DeviceStandIn.DEVICE_ID, AP, "Door", 10000);
        LinkageInfo link = new LinkageInfo();
        link.setLinkDeviceId(DeviceStandIn.DEVICE_ID);
        link.setLinkChannelId("0");
        ServiceProviders.getSaasProvider().setApLinkageItem(DeviceStandIn.DEVICE_ID, AP, link, 10000);
    }

    @After
    public void tearDown() {
        stand.stop();
    }

    /** The accessory's linkage page, opened from its row on the hub's page, once it lists the camera. */
    private static LinkageListActivity openPage() throws Exception {
        // Opens the accessory's settings page rather than the hub's.
        DeviceSettingActivity settings = DeviceStandIn.openAccessorySettings(AP);
        LinkageListActivity page = DeviceStandIn.openRow(settings, settings.getString(R.string.linkage_setting), LinkageListActivity.class);
        CloudStandIn.idleUntil(() -> texts(page.getWindow().getDecorView()).contains(DeviceStandIn.DEVICE_NAME + "-" + DeviceStandIn.DEVICE_ID));
        return page;
    }

    private static View check(LinkageListActivity page) {
        // findViewById returns the first item_check in the tree, which is the listed camera's
        // check when only one camera is linked.
        return page.findViewById(R.id.item_check);
    }

    /** Whether the cloud holds a linkage of the accessory. */
    private static boolean linked() {
        try {
            // A failed cloud call is rethrown as an AssertionError. So linked declares no checked
            // exception, and a failed query fails the test instead of reading as unlinked.
            return !ServiceProviders.getSaasProvider().getLinkageList(DeviceStandIn.DEVICE_ID, AP, 10000).isEmpty();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void unlinkedCameraIsDroppedAndShownUnlinkedOnReopening() throws Exception {
        LinkageListActivity page = openPage();
        assertTrue(check(page).isSelected());
        check(page).performClick();
        // Unlinking asks for confirmation in a dialog first.
        CloudStandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        DeviceStandIn.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.common_confirm));
        // Waits on the cloud rather than the page, so the reopened page loads after the linkage is
        // gone.
        CloudStandIn.idleUntil(() -> !linked());

        assertFalse(check(openPage()).isSelected());
    }
}
