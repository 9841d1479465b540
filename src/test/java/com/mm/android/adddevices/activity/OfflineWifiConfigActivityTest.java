/*
 * Drives the offline Wi-Fi recovery of a camera that is already bound to the signed-in account,
 * from the settings entry through to the success toast. setUp signs in against CloudStandIn,
 * registers and binds SERIAL, caches it in the device cache, adds it to DeviceTable as waiting for
 * Wi-Fi, makes the phone look connected to the Wi-Fi named "HomeNet", and hands the activity a
 * bound SeachDeviceService. The test then walks the flow's fragments, brings the camera online in
 * the cloud, and checks which Wi-Fi name and password the camera entry received. tearDown destroys
 * the activity before it stops the cloud.
 */
package com.mm.android.adddevices.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.company.NetSDK.DeviceTable;
import com.mm.android.adddevices.fragment.DeviceEditFragment;
import com.mm.android.adddevices.helper.SeachDeviceService;
import com.mm.android.devicemodule.DeviceStandIn;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.ralbera.MainActivity;
import com.mm.android.ralbera.R;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.usermodule.CloudStandIn;
import com.mm.android.usermodule.provider.UserAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import app.api.config.ServiceProviders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A bound camera that lost its Wi-Fi gets the phone's Wi-Fi again from its settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OfflineWifiConfigActivityTest {
    /**
     * The same serial is used for the cloud registration, the cached DHDevice and the DeviceTable
     * entry, so all three describe one camera.
     */
    private static final String SERIAL = "9W1F1C4M0002";

    private CloudStandIn cloud;
    /**
     * The entry returned by DeviceTable.addAwaitingWifi; its ssid and wifiPassword fields are read
     * at the end to see what the flow sent to the camera.
     */
    private DeviceTable.Entry camera;
    /**
     * Stays null until the test builds the activity, which is why tearDown checks it.
     */
    private ActivityController<OfflineWifiConfigActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Started first because the login, the server list and the device add below all go to it.
        cloud = CloudStandIn.start();
        cloud.register("cy@example.org", "Secret#2024");
        UserAccountManager.getInstance().loginWithLocation("cy@example.org", "Secret#2024", 0, 0, true, false);
        // The server list the app's start fetches (ConfigServerInfo): its P2P keys go with each device login.
        ServiceProviders.getAppProvider().requestServerList();
        cloud.server.registerDevice(SERIAL, "IPC-W2", "IPC", "IPC", 2);
        // Added earlier, so the cloud holds it bound and the device list has cached it.
        ServiceProviders.getSaasProvider().requestAddDeviceBySerial("", SERIAL, "", "admin", "", "", 10000);
        // Only the id is set, which is enough for a lookup by serial in the device cache to find
        // the camera.
        DHDevice bound = new DHDevice();
        bound.setDeviceId(SERIAL);
        ServiceProviders.getDeviceCacheManager().updateDevice(bound);
        // Its router changed: it waits for a Wi-Fi to join.
        DeviceTable.clear();
        camera = DeviceTable.addAwaitingWifi("192.168.1.121", 37777, SERIAL, "3c:ef:8c:0a:0b:0d", "admin", "Dev#Pass1");
        // Reports the active network as connected Wi-Fi; the SSID set on the WifiManager below is
        // the value the last checks expect on the camera.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeNet");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        // The service is created here and its binder is registered for its component name, so a
        // bindService call from the activity receives this instance.
        SeachDeviceService search = Robolectric.buildService(SeachDeviceService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SeachDeviceService.class), search.onBind(null));
    }

    /**
     * Returns null until the flow commits its first fragment into fragment_container.
     */
    private static Fragment top(OfflineWifiConfigActivity page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Idling the main looper after the click runs the posted work, such as fragment transactions,
     * before the next step looks at the page.
     */
    private static void click(OfflineWifiConfigActivity page, int id) {
        top(page).getView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        // Leaving the page clears the flow's cache, as it does on a phone.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        cloud.stop();
    }

    @Test
    public void offlineCameraRejoinsTheWifi() throws Exception {
        // What the device settings' Wi-Fi item opens for an offline device.
        CommonHelper.gotoOfflineWifiConfig(RuntimeEnvironment.getApplication(), SERIAL);
        Intent[] started = new Intent[1];
        // Robolectric only records a started activity's Intent. getNextStartedActivity removes it
        // from the queue, so the loop keeps the first Intent it finds instead of polling again.
        CloudStandIn.idleUntil(() -> started[0] != null || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        controller = Robolectric.buildActivity(OfflineWifiConfigActivity.class, started[0]).setup();
        OfflineWifiConfigActivity page = controller.get();
        // The first page appears asynchronously, so the loop waits until its view holds the next
        // button.
        CloudStandIn.idleUntil(() -> top(page) != null && top(page).getView() != null && top(page).getView().findViewById(R.id.idNextButton) != null);
        click(page, R.id.idNextButton);
        ((EditText) top(page).getView().findViewById(R.id.wifi_pwd_edit)).setText("wifi-secret");
        // clickText does not idle by itself, so the looper is idled on the following line.
        DeviceStandIn.clickText(top(page).getView(), "Next");
        ShadowLooper.idleMainLooper();
        // Sending the Wi-Fi moves the flow on to the page where the device password is entered.
        CloudStandIn.idleUntil(() -> top(page) instanceof DeviceEditFragment);
        // Back on the Wi-Fi, the camera reports to the cloud.
        cloud.server.deviceOnline(SERIAL);
        ((EditText) top(page).getView().findViewById(R.id.device_edit_password)).setText("Dev#Pass1");
        click(page, R.id.device_edit_next);
        // The success toast marks the end of the add; comparing it with the string resource keeps
        // the check independent of the literal text.
        CloudStandIn.idleUntil(() -> page.getString(R.string.device_added_success).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("HomeNet", camera.ssid);
        assertEquals("wifi-secret", camera.wifiPassword);
        // After success the flow opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
