/*
 * Robolectric tests of the main page's device tab and of the device cache behind it. Each test
 * starts from DeviceStandIn, with a signed-in account and one bound camera, and stops it
 * afterward. The tests cover the card text for a bound camera and for one gone offline, and the
 * card's alert switch round trip to the cloud. They also cover a chime card's offline mask and the
 * group cache when a channel is removed. The last checks that removing the same device twice
 * leaves no entry.
 */
package com.mm.android.devicemodule.devicemainpage.p_mainpage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.devicemodule.DeviceStandIn;
import com.mm.android.devicemodule.base.cache.DeviceLiteMemoryCache;
import com.mm.android.devicemodule.cache.DeviceCacheManager;
import com.mm.android.mobilecommon.entity.device.BaseDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHGroupDeviceLite;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.ralbera.MainActivity;
import com.mm.android.ralbera.R;
import com.mm.android.unifiedapimodule.dhdevice.IDeviceCacheManager;
import com.mm.android.usermodule.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api.config.ServiceProviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The main page's device tab lists the devices the cloud holds for the signed-in account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DeviceListTest {
    private DeviceStandIn stand;

    @Before
    public void setUp() throws Exception {
        // Called without a model, so the camera is bound without any maker registration.
        stand = DeviceStandIn.start();
    }

    @After
    public void tearDown() {
        stand.stop();
    }

    @Test
    public void boundDeviceShowsInTheDeviceTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The device shows once its name appears anywhere in the visible view tree; idleUntil
        // keeps running posted work until then.
        CloudStandIn.idleUntil(() -> DeviceStandIn.texts(main.getWindow().getDecorView()).contains(DeviceStandIn.DEVICE_NAME));
    }

    @Test
    public void deviceThatWentOffShowsOffline() throws Exception {
        // The camera loses its link to the cloud after it was bound.
        stand.cloud.server.deviceOffline(DeviceStandIn.DEVICE_ID);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CloudStandIn.idleUntil(() -> DeviceStandIn.texts(main.getWindow().getDecorView()).contains(DeviceStandIn.DEVICE_NAME));

        // The offline label is looked up from the app's resources, so the check holds whatever
        // text it has.
        assertTrue(DeviceStandIn.texts(main.getWindow().getDecorView()).contains(main.getString(R.string.child_offline)));
    }

    @Test
    public void cardNotificationButtonTurnsTheCamerasAlertsOff() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The alert button only shows once the camera's card has loaded.
        CloudStandIn.idleUntil(() -> main.findViewById(R.id.alarm_btn) != null && main.findViewById(R.id.alarm_btn).isShown());
        main.findViewById(R.id.alarm_btn).performClick();
        // The popup is ready once the latest dialog contains the turn-off option.
        CloudStandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_turn_off_alert) != null);
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        popup.findViewById(R.id.tv_turn_off_alert).performClick();
        // Choosing turn-off and then saving sends the change; the test waits until the cached
        // channel 0 reports the off state.
        popup.findViewById(R.id.alert_save_to_disk).performClick();
        CloudStandIn.idleUntil(() -> "off".equals(ServiceProviders.getDeviceCacheManager().getChannel(DeviceStandIn.DEVICE_ID, "0").getSnoozeStatus()));

        // The cloud itself must hold the new state too, not just the local cache.
        assertEquals("off", ServiceProviders.getSaasProvider().getSwitchStatus(DeviceStandIn.DEVICE_ID, "0", 10000));
    }

    @Test
    public void chimeCardSaysOfflineOnlyWhileTheChimeIs() throws Exception {
        // A second device, the chime, is registered online, bound and named so it gets its own
        // card next to the camera.
        stand.cloud.server.registerDevice("6K0C1D2E3F", "ACCHM1", "Chime", "Chime", 2);
        stand.cloud.server.deviceOnline("6K0C1D2E3F");
        ServiceProviders.getSaasProvider().requestAddCloudDevice("", "6K0C1D2E3F", "admin", "pass1234", "", "", false, 10000);
        ServiceProviders.getSaasProvider().modifyDeviceName("6K0C1D2E3F", null, "Hall chime", 10000);
        View online = chimeCard();
        // Online: no offline label and the gray mask is GONE, which also keeps it out of the
        // isShown checks.
        assertFalse(DeviceStandIn.texts(online).contains(online.getContext().getString(R.string.channel_offline)));
        assertEquals(View.GONE, online.findViewById(R.id.mask_gray_view).getVisibility());

        // Each chimeCard call builds a new main page, so the offline state is read fresh from the
        // cloud.
        stand.cloud.server.deviceOffline("6K0C1D2E3F");
        View offline = chimeCard();
        assertTrue(offline.findViewById(R.id.mask_gray_view).isShown());
        assertTrue(DeviceStandIn.texts(offline).contains(offline.getContext().getString(R.string.channel_offline)));
    }

    @Test
    public void removedChannelLeavesTheShownDevicesOfAGroup() throws Exception {
        IDeviceCacheManager cache = ServiceProviders.getDeviceCacheManager();
        DHGroupDeviceLite lite = new DHGroupDeviceLite();
        // Group 7 is written to the lite cache with channels 0 and 1; the wait below holds until
        // the cache manager can return the device by group.
        lite.setGroupId(7);
        lite.setDeviceId("6K0C1D2E3F");
        lite.setChannelIds("0,1");
        cache.saveLiteDevices(7, Arrays.<BaseDeviceLite>asList(lite));
        CloudStandIn.idleUntil(() -> DeviceCacheManager.getInstance().getDeviceByGroup(7, "6K0C1D2E3F") != null);
        DHDevice hub = new DHDevice();
        hub.setDeviceId("6K0C1D2E3F");
        List<DHChannel> channels = new ArrayList<>();
        for (String id : new String[] {"0", "1"}) {
            DHChannel channel = new DHChannel();
            channel.setDeviceId("6K0C1D2E3F");
            channel.setChannelId(id);
            channels.add(channel);
        }
        hub.setNetChannels(channels);
        // The full device with the same two channels is saved as a page of group 7, so both caches
        // hold channel 1.
        cache.saveDevicePage(7, true, Arrays.asList(hub));

        cache.removeChannelCache("6K0C1D2E3F", "1");

        // Removing channel 1 must also update the group's lite entry in memory, so only "0" is
        // left.
        assertEquals(Arrays.asList("0"), DeviceLiteMemoryCache.getInstance().getDevice(7, "6K0C1D2E3F").getChannelIdList());
    }

    @Test
    public void deviceRemovedTwiceLeavesTheCacheWithoutError() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The device is in the cache once the main page shows its name.
        CloudStandIn.idleUntil(() -> DeviceStandIn.texts(main.getWindow().getDecorView()).contains(DeviceStandIn.DEVICE_NAME));
        IDeviceCacheManager cache = ServiceProviders.getDeviceCacheManager();
        cache.removeDevice(DeviceStandIn.DEVICE_ID);
        // A second delete finds the device neither in memory nor in the store.
        cache.removeDevice(DeviceStandIn.DEVICE_ID);

        // The device is gone after the second removal, and that removal does not throw.
        assertNull(cache.getDevice(DeviceStandIn.DEVICE_ID));
    }

    /** The chime's card in a newly opened device tab, once it shows the chime's name. */
    private static View chimeCard() throws Exception {
        // The first child of the chime list is taken, since the chime is the only chime device on
        // the account.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CloudStandIn.idleUntil(() -> DeviceStandIn.texts(main.getWindow().getDecorView()).contains("Hall chime"));
        return ((RecyclerView) main.findViewById(R.id.chime_list)).getChildAt(0);
    }
}
