/*
 * Checks the device list reached through the Me tab's auto testing entry. setUp seeds two devices,
 * renames the first to "Front door" and caches the list; the test reads the rows, narrows them
 * with the search box, opens the channel check for the remaining device and reads the toast it
 * shows. Rows are plain TextViews: each device line is followed by its channel lines indented with
 * four spaces.
 */
package com.mm.android.mine.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.mobilecommon.base.BaseApplication;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.api.config.ServiceProviders;

import static com.mm.android.ralbera.me.MeTabFragmentTest.ACCOUNT;
import static com.mm.android.ralbera.me.MeTabFragmentTest.PASSWORD;
import static com.mm.android.ralbera.me.MeTabFragmentTest.click;
import static com.mm.android.ralbera.me.MeTabFragmentTest.openMeTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Me > Auto testing (shown when the app is started from the tool) > Device list, and a device's channel check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SimpleDeviceListActTest {
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start();
        cloud.register(ACCOUNT, PASSWORD);
        UserAccountManager.getInstance().loginWithLocation(ACCOUNT, PASSWORD, 0, 0, true, false);
        ISaasService saas = ServiceProviders.getSaasProvider();
        saas.requestAddDeviceBySerial("", "5J0ABC1234", "Cam#1234", "admin", "", "", 10000);
        saas.requestAddDeviceBySerial("", "5J0XYZ9876", "Cam#9876", "admin", "", "", 10000);
        // Only the first device gets a name; the second keeps showing its serial, so the row texts
        // tell the two apart.
        saas.modifyDeviceName("5J0ABC1234", "", "Front door", 10000);
        // The device list the main page loaded.
        ServiceProviders.getDeviceCacheManager().saveDevicePage(-1L, true, saas.getDeviceList(-1L, 50, "bindAndShare", "true", 10000));
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private static List<String> rows(RecyclerView list) {
        // Lays the list out at 480 by 2000 so every row becomes a child view; here each row is
        // itself a TextView, not a container.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    @Test
    public void listsTheAccountsDevicesAndFindsOneByName() throws Exception {
        // The tv_auto_testing entry on the Me tab yields the intent that starts
        // AutoTestingActivity.
        AutoTestingActivity tools = Robolectric.buildActivity(AutoTestingActivity.class, click(openMeTab(), R.id.tv_auto_testing)).setup().get();
        tools.findViewById(R.id.deviceListItem).performClick();
        // Waits until the list page's start is queued, then builds the page from that intent.
        CloudStandIn.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        SimpleDeviceListAct page = Robolectric.buildActivity(SimpleDeviceListAct.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(R.id.simple_device_list_recycler);
        // Each device, then its channels indented under it.
        assertEquals(List.of("Front door", "    5J0ABC1234", "5J0XYZ9876", "    5J0XYZ9876"), rows(list));

        ((EditText) page.findViewById(R.id.simple_device_list_search)).setText("front");
        ShadowLooper.idleMainLooper();
        // Lower-case "front" still finds "Front door"; only that device row remains, with its
        // channel row and the other device filtered out.
        assertEquals(List.of("Front door"), rows(list));

        // Clicking the only row opens the channel check for that device.
        list.getChildAt(0).performClick();
        CloudStandIn.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent verify = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VerifyChannelAct.class.getName(), verify.getComponent().getClassName());
        // The stand-in records no abilities for its devices: the check says so.
        Robolectric.buildActivity(VerifyChannelAct.class, verify).setup();
        CloudStandIn.idleUntil(() -> ShadowToast.getLatestToast() != null);
        Toast toast = ShadowToast.getLatestToast();
        // The toast may carry its own TextView; the text is read from there when present, and from
        // ShadowToast otherwise.
        CharSequence shown = toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText() : ShadowToast.getTextOfLatestToast();
        assertEquals("未记录该设备能力集，请联系APP开发人员", String.valueOf(shown));
    }
}
