/*
 * Links a Wi-Fi chime to the doorbell from the doorbell's chime page. openPage goes through the
 * settings page and the chime page to reach the Wi-Fi chime page, then waits for given text. One
 * test opens the page with no chime bound and expects the empty text and a hidden list. The other
 * binds a named chime with addChime, picks it and saves. It then checks the cloud's link list and
 * the check mark on a reopened page.
 */
package com.mm.android.devicemodule.devicemanager.p_doorbell;

import android.view.View;

import com.mm.android.devicemodule.DeviceStandIn;
import com.mm.android.devicemodule.devicemanager.p_setting.DeviceSettingActivity;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.ralbera.R;
import com.mm.android.usermodule.CloudStandIn;

import com.mm.android.mobilecommon.entity.device.ChimeLinkedDoorbellBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.api.config.ServiceProviders;

import static com.mm.android.devicemodule.DeviceStandIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Linking a Wi-Fi chime to the doorbell, from the doorbell's chime page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DoorbellWifiChimeActivityTest {
    /**
     * Id and name of the extra device that addChime binds. The page's row shows the name, not the
     * id.
     */
    private static final String CHIME_ID = "6K0C1D2E3F";
    private static final String CHIME_NAME = "Hall chime";
    private DeviceStandIn stand;

    @Before
    public void setUp() throws Exception {
        stand = DeviceStandIn.start("CH-W1", "Chime");
    }

    /** A Wi-Fi chime bound to the account under a name. */
    private void addChime() throws Exception {
        stand.cloud.server.registerDevice(CHIME_ID, "ACCHM1", "Chime", "Chime", 2);
        stand.cloud.server.deviceOnline(CHIME_ID);
        ServiceProviders.getSaasProvider().requestAddCloudDevice("", CHIME_ID, "admin", "pass1234", "", "", false, 10000);
        ServiceProviders.getSaasProvider().modifyDeviceName(CHIME_ID, null, CHIME_NAME, 10000);
    }

    @After
    public void tearDown() {
        stand.stop();
    }

    /** The Wi-Fi chime page, once it shows text (the chime's name, or the word for none). */
    private static DoorbellWifiChimeActivity<?> openPage(String text) throws Exception {
        DeviceSettingActivity settings = DeviceStandIn.openSettings(DeviceStandIn.DEVICE_NAME);
        DoorbellChimeActivity<?> chimes = DeviceStandIn.openRow(settings, settings.getString(R.string.doorbell_chme_settings), DoorbellChimeActivity.class);
        // The item_other row opens the Wi-Fi chime page, which next then returns.
        chimes.findViewById(R.id.item_other).performClick();
        DoorbellWifiChimeActivity<?> page = DeviceStandIn.next(chimes, DoorbellWifiChimeActivity.class);
        // Waiting on text rather than on a view lets one helper serve both cases: the empty word
        // and the chime's name.
        CloudStandIn.idleUntil(() -> texts(page.getWindow().getDecorView()).contains(text));
        return page;
    }

    @Test
    public void withNoWifiChimeThePageSaysSo() throws Exception {
        DoorbellWifiChimeActivity<?> page = openPage(BaseApplication.getInstance().getString(R.string.doorbell_wifi_chime_empty));

        // The list view is gone, not merely empty.
        assertEquals(View.GONE, page.findViewById(R.id.chime_list).getVisibility());
    }

    @Test
    public void chimeChosenIsLinkedAndShownCheckedOnReopening() throws Exception {
        addChime();
        DoorbellWifiChimeActivity<?> page = openPage(CHIME_NAME);
        // Clicking the chime's name selects that row, and title_right saves the choice.
        DeviceStandIn.clickText(page.getWindow().getDecorView(), CHIME_NAME);
        page.findViewById(R.id.title_right).performClick();
        // The page closes once the cloud has the link.
        CloudStandIn.idleUntil(page::isFinishing);

        // Exactly one link is expected, and it must come from this doorbell.
        List<ChimeLinkedDoorbellBean> links = ServiceProviders.getSaasProvider().getChimeLinkedDoorbells(DeviceStandIn.DEVICE_ID);
        assertEquals(1, links.size());
        assertEquals(DeviceStandIn.DEVICE_ID, links.get(0).getDoorbellId());
        assertEquals(CHIME_ID, links.get(0).getChimeName());
        // The row is found by the chime's name. Its check mark is a sibling view, so it is looked
        // up from the row's parent.
        View row = DeviceStandIn.find(openPage(CHIME_NAME).getWindow().getDecorView(), CHIME_NAME);
        assertTrue(((View) row.getParent()).findViewById(R.id.device_check).isSelected());
    }
}
