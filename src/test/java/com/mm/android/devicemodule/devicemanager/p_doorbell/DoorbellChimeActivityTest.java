/*
 * Changes a chime's ring mode from its settings page. The test opens the chime page, then the link
 * page from the ringtone row. It picks option two, saves, and hands the link page's result back to
 * the chime page. It then checks that the cloud's ring type is 2 and that a page opened again
 * shows option two. openPage waits for the given mode text, which makes it double as the check on
 * reopening.
 */
package com.mm.android.devicemodule.devicemanager.p_doorbell;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

import app.api.config.ServiceProviders;

import static com.mm.android.devicemodule.DeviceStandIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A chime's ring mode, from its settings page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DoorbellChimeActivityTest {
    private DeviceStandIn stand;

    @Before
    public void setUp() throws Exception {
        stand = DeviceStandIn.start("CH-W1", "Chime");
    }

    @After
    public void tearDown() {
        stand.stop();
    }

    /** The chime page, once it shows the mode the chime has. */
    private static DoorbellChimeActivity<?> openPage(String mode) throws Exception {
        DeviceSettingActivity settings = DeviceStandIn.openSettings(DeviceStandIn.DEVICE_NAME);
        DoorbellChimeActivity<?> page = DeviceStandIn.openRow(settings, settings.getString(R.string.doorbell_chme_settings), DoorbellChimeActivity.class);
        // The page is returned only once it shows the expected mode text, which proves it has read
        // the chime's current mode.
        CloudStandIn.idleUntil(() -> texts(page.getWindow().getDecorView()).contains(mode));
        return page;
    }

    @Test
    public void ringModeChosenIsSavedAndShownOnReopening() throws Exception {
        DoorbellChimeActivity<?> page = openPage(RuntimeEnvironment.getApplication().getString(R.string.chime_mode_default));
        // The two rows say which chime each links.
        assertTrue(texts(page.getWindow().getDecorView()).containsAll(Arrays.asList("Link a wired chime", "Link a Wi-Fi chime")));
        page.findViewById(R.id.item_ringtone).performClick();
        LinkThirdPartyChimeActivity link = DeviceStandIn.next(page, LinkThirdPartyChimeActivity.class);
        // Selects option two; clicking title_right then saves it.
        link.findViewById(R.id.mode_two_layout).performClick();
        link.findViewById(R.id.title_right).performClick();
        // The page gives its result once the chime has the mode, and closes half a second later.
        CloudStandIn.idleUntil(() -> shadowOf(link).getResultCode() == Activity.RESULT_OK);
        // Runs one second of main looper time so the close, delayed by half a second, takes place
        // before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(link.isFinishing());
        // Passes the link page's result code and intent to the chime page with receiveResult, as
        // the launcher would deliver them.
        shadowOf(page).receiveResult(new Intent(page, LinkThirdPartyChimeActivity.class), shadowOf(link).getResultCode(), shadowOf(link).getResultIntent());

        // Option two is stored in the cloud as ring type 2.
        assertEquals(2, ServiceProviders.getSaasProvider().getThirdRingType(DeviceStandIn.DEVICE_ID, "0", 10000));
        // Serves as the final check: openPage only returns once the reopened page shows option
        // two's text.
        openPage(page.getString(R.string.chime_mode_option_two));
    }
}
