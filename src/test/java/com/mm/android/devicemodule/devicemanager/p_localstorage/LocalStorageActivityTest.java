/*
 * Works with a device's memory card page. The first test opens the page from the settings page and
 * waits for the card's used size. It then opens the card section, formats the card after
 * confirming, and waits for 0.00G. Last, it checks the cloud's capacity pair. The second test taps
 * back as soon as the page is built, ends its lifecycle by hand, and checks that the settings page
 * still shows the device's name.
 */
package com.mm.android.devicemodule.devicemanager.p_localstorage;

import android.os.Looper;

import com.mm.android.devicemodule.DeviceStandIn;
import com.mm.android.devicemodule.devicemanager.p_setting.DeviceSettingActivity;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.ralbera.R;
import com.mm.android.usermodule.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import app.api.config.ServiceProviders;

import static com.mm.android.devicemodule.DeviceStandIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A device's memory card, from its settings page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LocalStorageActivityTest {
    private DeviceStandIn stand;

    @Before
    public void setUp() throws Exception {
        stand = DeviceStandIn.start();
        stand.cloud.server.reportAbilities(DeviceStandIn.DEVICE_ID, "LocalStorage", "");
        // getStorageCapacity later returns these two sizes in this order. The page shows the
        // second one in gigabytes, and formatting sets it to zero.
        stand.cloud.server.reportSdCard(DeviceStandIn.DEVICE_ID, 64_000_000_000L, 12_000_000_000L);
    }

    @After
    public void tearDown() {
        stand.stop();
    }

    @Test
    public void formattedCardIsEmpty() throws Exception {
        DeviceSettingActivity settings = DeviceStandIn.openSettings(DeviceStandIn.DEVICE_NAME);
        LocalStorageActivity page = DeviceStandIn.openRow(settings, settings.getString(R.string.local_storage_title), LocalStorageActivity.class);
        // The card's page opens once its capacity has loaded.
        CloudStandIn.idleUntil(() -> texts(page.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("11.18")));
        page.findViewById(R.id.df_sd_set_host_sv).performClick();
        // The format button exists only after the section is clicked, so it is checked for null
        // before isShown.
        CloudStandIn.idleUntil(() -> page.findViewById(R.id.df_storage_fmt_btn) != null && page.findViewById(R.id.df_storage_fmt_btn).isShown());
        CloudStandIn.idleUntil(() -> texts(page.getWindow().getDecorView()).contains("11.18G"));
        page.findViewById(R.id.df_storage_fmt_btn).performClick();
        // Formatting erases the card: the user confirms first.
        CloudStandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        CloudStandIn.idleUntil(() -> texts(page.getWindow().getDecorView()).contains("0.00G"));

        // The first size is unchanged and the second is now zero.
        assertEquals(Arrays.asList(64_000_000_000L, 0L), ServiceProviders.getSaasProvider().getStorageCapacity(DeviceStandIn.DEVICE_ID, 10000));
    }

    @Test
    public void cardPageLeftAtOnceLeavesTheSettingsShown() throws Exception {
        DeviceSettingActivity settings = DeviceStandIn.openSettings(DeviceStandIn.DEVICE_NAME);
        // Lets the settings page's pending main-thread work run before its storage row is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DeviceStandIn.clickText(settings.getWindow().getDecorView(), settings.getString(R.string.local_storage_title));
        // Builds the page from the intent the settings page started; setup takes it through
        // create, start and resume.
        ActivityController<LocalStorageActivity> page = Robolectric.buildActivity(LocalStorageActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        // The user taps back before the card's capacity has started to load.
        page.get().findViewById(R.id.title_left).performClick();
        // The controller does not move the page through its lifecycle by itself. So pause, stop
        // and destroy are run here, after the back tap.
        page.pause().stop().destroy();
        // Runs any work the page left queued after it was destroyed, before the settings page is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(page.get().isDestroyed());
        assertTrue(texts(settings.getWindow().getDecorView()).contains(DeviceStandIn.DEVICE_NAME));
    }
}
