package com.mm.android.adddevices.activity;

import android.content.Intent;
import android.widget.TextView;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.fragment.ApPairingFragment;
import com.mm.android.adddevices.fragment.doorbell.doorbell.DeviceResetFragment;
import com.mm.android.adddevices.fragment.DoorbellOldVideoFragment;
import com.mm.android.adddevices.fragment.DoorbellVideoFragment;
import com.mm.android.adddevices.fragment.HubAddCameraSuccessFragment;
import com.mm.android.adddevices.fragment.HubApGuideFragment;
import com.mm.android.adddevices.fragment.HubApGuideTwoFragment;
import com.mm.android.adddevices.fragment.HubCameraGuideFragment;
import com.mm.android.adddevices.fragment.HubCameraSensorSelectFragment;
import com.mm.android.adddevices.fragment.TimeZoneFragment;
import com.mm.android.devicemodule.DeviceStandIn;
import com.mm.android.devicemodule.device.model.DeviceListManager;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.ralbera.R;
import com.mm.android.usermodule.CloudStandIn;
import com.mm.android.usermodule.provider.UserAccountManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.api.config.ServiceProviders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pair a battery camera to a hub already bound: from the hub's add-camera button, through the
 * pairing guide, until the hub reports the camera as its new channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HubCameraPairTest {
    private static final String ACCOUNT = "hal@example.org";
    private static final String PASSWORD = "Secret#2024";
    private static final String HUB = "6H0B3A1B2C3D";

    private CloudStandIn cloud;
    private ActivityController<AddDevActivity> page;
    private AddDevActivity add;

    @After
    public void tearDown() {
        if (page != null) {
            page.pause().stop().destroy();
        }
        cloud.stop();
    }

    private Fragment top() {
        return add.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void click(int id) throws InterruptedException {
        CloudStandIn.idleUntil(() -> top().getView() != null && top().getView().findViewById(id) != null);
        top().getView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the word the user sees on the top page. */
    private void clickText(String text) throws InterruptedException {
        CloudStandIn.idleUntil(() -> top().getView() != null && DeviceStandIn.find(top().getView(), text) != null);
        DeviceStandIn.clickText(top().getView(), text);
        ShadowLooper.idleMainLooper();
    }

    private void waitFor(Class<? extends Fragment> page) throws InterruptedException {
        CloudStandIn.idleUntil(() -> page.isInstance(top()));
    }

    /** From the hub's add-camera button to the first camera's guide, which shows how it is mounted. */
    private void openFirstCameraGuide() throws Exception {
        cloud = CloudStandIn.start();
        cloud.register(ACCOUNT, PASSWORD);
        UserAccountManager.getInstance().loginWithLocation(ACCOUNT, PASSWORD, 0, 0, true, false);
        cloud.server.registerDevice(HUB, "H871T6", "Hub", "Hub", 1);
        ServiceProviders.getSaasProvider().requestAddCloudDevice("", HUB, "admin", "pass1234", "", "", false, 10000);
        // The device list has the hub in the device cache.
        new DeviceListManager().loadDeviceListPage(DeviceMainPageHelper.INVALID_TIME, -1, new Handler(Looper.getMainLooper()));
        CloudStandIn.idleUntil(() -> ServiceProviders.getDeviceCacheManager().getDevice(HUB) != null);

        // The hub's add-camera button on its detail page.
        ARouter.getInstance().build("/adddevices/activity/AddDevActivity").withString("device_param", HUB)
                .withBoolean("hub_pair_param", false).withBoolean("is_device_type_ap", true).navigation();
        Intent[] started = new Intent[1];
        CloudStandIn.idleUntil(() -> started[0] != null || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        page = Robolectric.buildActivity(AddDevActivity.class, started[0]).setup();
        add = page.get();

        waitFor(HubCameraSensorSelectFragment.class);
        clickText("Wire-free camera");
        // A hub with no camera yet goes straight to the first camera's guide.
        clickText("Next");
        waitFor(DoorbellOldVideoFragment.class);
    }

    @Test
    public void aCameraWhoseLightDoesNotFlashIsToldHowToResetIt() throws Exception {
        openFirstCameraGuide();
        clickText("The light is not flashing?");
        waitFor(DeviceResetFragment.class);
    }

    @Test
    public void cameraPairedToTheHubBecomesItsNewChannel() throws Exception {
        openFirstCameraGuide();
        clickText("Next");
        waitFor(HubCameraGuideFragment.class);
        clickText("Next");
        waitFor(HubApGuideFragment.class);
        click(R.id.next);
        waitFor(HubApGuideTwoFragment.class);
        // The user presses the hub's and the camera's pairing buttons: the hub reports the camera.
        String channel = cloud.server.hubPairsCamera(HUB, "", "IPC-B1");
        clickText("Next");
        waitFor(ApPairingFragment.class);
        waitFor(HubAddCameraSuccessFragment.class);

        assertEquals(1, ServiceProviders.getDeviceCacheManager().getDevice(HUB).getChannels().size());
        assertEquals(channel, String.valueOf(AddDeviceCache.instance().getDeviceInfo().getChannelId()));
        // Next shows how to mount the camera, then the step where the user names it.
        clickText("Next");
        waitFor(DoorbellVideoFragment.class);
        clickText("Next");
        waitFor(TimeZoneFragment.class);
        // The name offered is the paired camera's model and its channel.
        CloudStandIn.idleUntil(() -> ("IPC-B1-" + channel).equals(((TextView) top().getView().findViewById(R.id.et_dev_name)).getText().toString()));
    }
}
