/*
 * Checks the device reorder page. setUp seeds two devices on CloudStandIn and writes the cloud's
 * list into the device cache; the test opens the page from the Me tab, drags the second row above
 * the first through the adapter's touch helper callbacks, saves, and reads the order back from the
 * cloud. The save button stays disabled until the order changes, and the page finishes once the
 * save is done.
 */
package com.mm.android.mine.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.mine.adapter.RearrangeDevicesAdapter;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.ralbera.R;
import com.mm.android.unifiedapimodule.saas.ISaasService;
import com.mm.android.usermodule.CloudStandIn;
import com.mm.android.usermodule.provider.UserAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.api.config.ServiceProviders;

import static com.mm.android.ralbera.me.MeTabFragmentTest.ACCOUNT;
import static com.mm.android.ralbera.me.MeTabFragmentTest.PASSWORD;
import static com.mm.android.ralbera.me.MeTabFragmentTest.openMeTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Me > My devices: the account's devices in their order; a device dragged up and saved keeps its new place on the cloud. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RearrangeDevicesActTest {
    private CloudStandIn cloud;
    /**
     * Kept so the test can read the stored order back after saving.
     */
    private ISaasService saas;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start();
        cloud.register(ACCOUNT, PASSWORD);
        UserAccountManager.getInstance().loginWithLocation(ACCOUNT, PASSWORD, 0, 0, true, false);
        saas = ServiceProviders.getSaasProvider();
        saas.requestAddDeviceBySerial("", "5J0ABC1234", "Cam#1234", "admin", "", "", 10000);
        saas.requestAddDeviceBySerial("", "5J0XYZ9876", "Cam#9876", "admin", "", "", 10000);
        // The device list the main page loaded.
        ServiceProviders.getDeviceCacheManager().saveDevicePage(-1L, true, saas.getDeviceList(-1L, 50, "bindAndShare", "true", 10000));
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private static List<String> rows(RecyclerView list) {
        // A tall 2000 pixel layout turns both rows into child views; without measure and layout
        // getChildCount would be 0. Each row's tv_name is then read in display order.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void aDeviceDraggedUpKeepsItsPlaceOnTheCloud() throws Exception {
        openMeTab().findViewById(R.id.me_my_devices).performClick();
        // The click starts the page later; the wait ends once an activity start is queued, and the
        // next line takes that intent.
        CloudStandIn.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        RearrangeDevicesAct page = Robolectric.buildActivity(RearrangeDevicesAct.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(R.id.rearrange_devices_list);
        // The rows show the serial numbers in the order the devices were added.
        assertEquals(List.of("5J0ABC1234", "5J0XYZ9876"), rows(list));
        View save = page.findViewById(R.id.title_right);
        assertTrue(save.isShown());
        // Visible but disabled, since there is nothing to save yet.
        assertFalse(save.isEnabled());

        // The drag the list's touch helper runs: the second row moved onto the first, then dropped.
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        // A fresh callback on the list's own adapter, called directly in the order ItemTouchHelper
        // uses: select, move, clear. onMove takes row 1 onto row 0 and clearView ends the drag.
        RearrangeDevicesAdapter.DeviceItemTouchHelper drag = new RearrangeDevicesAdapter.DeviceItemTouchHelper((RearrangeDevicesAdapter) list.getAdapter());
        drag.onSelectedChanged(second, ItemTouchHelper.ACTION_STATE_DRAG);
        drag.onMove(list, second, list.findViewHolderForAdapterPosition(0));
        drag.clearView(list, second);
        assertEquals(List.of("5J0XYZ9876", "5J0ABC1234"), rows(list));
        // The move enables saving.
        assertTrue(save.isEnabled());

        save.performClick();
        // The page finishing marks the end of the save; only then is the cloud's list read.
        CloudStandIn.idleUntil(page::isFinishing);
        List<String> order = new ArrayList<>();
        for (DHDevice device : saas.getDeviceList(-1L, 50, "bindAndShare", "true", 10000)) {
            order.add(device.getDeviceId());
        }
        assertEquals(List.of("5J0XYZ9876", "5J0ABC1234"), order);
    }
}
