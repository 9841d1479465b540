/*
 * Robolectric tests that drive AddDevActivity's add-device flow page by page, from typing a serial
 * to the cloud binding the device to the logged-in account. CloudStandIn holds the cloud:
 * accounts, registered serials, online state and owners. DeviceTable holds the devices the app
 * finds on the network, with their address, credentials and Wi-Fi settings. setUp logs in, fetches
 * the server list, registers a wired camera, marks the phone as on Wi-Fi and opens the flow
 * through the device list's route. The helpers act on whichever fragment sits in
 * fragment_container and then run the main looper, and waitFor and idleUntil poll until a page or
 * condition appears.
 */
package com.mm.android.adddevices.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.company.NetSDK.DeviceTable;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.choosedevice.TypeChooseFragment;
import com.mm.android.adddevices.fragment.BindDeviceFragment;
import com.mm.android.adddevices.fragment.DeviceEditFragment;
import com.mm.android.adddevices.fragment.DeviceInitFragment;
import com.mm.android.adddevices.fragment.DeviceSNFragment;
import com.mm.android.adddevices.fragment.NetworkSelectorFragment;
import com.mm.android.adddevices.fragment.TestChimeFragment;
import com.mm.android.adddevices.fragment.TimeZoneFragment;
import com.mm.android.adddevices.fragment.WifiGuideFragment;
import com.mm.android.adddevices.fragment.WiredGuideFragment;
import com.mm.android.adddevices.fragment.doorbell.doorbell.DeviceTestFailedFragment;
import com.mm.android.adddevices.fragment.doorbell.doorbell.DoorbellConnectHotFragment;
import com.mm.android.adddevices.fragment.doorbell.doorbell.DoorbellConnectResultFragment;
import com.mm.android.adddevices.fragment.doorbell.doorbell.DoorbellOpenHotFragment;
import com.mm.android.adddevices.fragment.doorbell.doorbell.DoorbellWiFiConfigFragment;
import com.mm.android.adddevices.fragment.doorbell.doorbell.DoorbellWiFiDetailNewFragment;
import com.mm.android.adddevices.helper.SeachDeviceService;
import com.mm.android.adddevices.helper.WifiHelper;
import com.mm.android.devicemodule.DeviceStandIn;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.ralbera.MainActivity;
import com.mm.android.ralbera.R;
import com.mm.android.usermodule.CloudStandIn;
import com.mm.android.usermodule.provider.UserAccountManager;
import com.telberen.client.api.device.list.DeviceDetailsInfoPageGet;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import app.adddevices.popwindow.DeviceSuccessfullyAddedDialog;
import app.api.config.ServiceProviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Add a device from the device list's add button: its serial typed, the wired guide's search on
 * the local network, the device password, the name; the cloud stand-in then holds it bound.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AddDevActivityTest {
    /**
     * This is the account every test logs into; the deviceOwner assertions compare against it.
     */
    private static final String ACCOUNT = "ann@example.org";
    private static final String PASSWORD = "Secret#2024";
    /**
     * setUp registers this serial and puts it in DeviceTable. enterSerialAndPassword types it in
     * lower case, yet the first test still finds the device owned under the upper-case serial.
     */
    private static final String SERIAL = "7K0A1B2PAZ3C4D5";
    /**
     * DeviceTable gives the known devices this password, so a test that enters another one expects
     * the device to refuse it.
     */
    private static final String DEVICE_PASSWORD = "Dev#Pass1";

    /**
     * cloud is started in setUp and stopped in tearDown, so each test begins with a fresh set of
     * accounts and bindings.
     */
    private CloudStandIn cloud;
    /**
     * page keeps the controller so tearDown and the rotation test can drive the lifecycle; add
     * must be read again from page after recreate.
     */
    private ActivityController<AddDevActivity> page;
    private AddDevActivity add;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start();
        cloud.register(ACCOUNT, PASSWORD);
        // The login comes before the flow opens, because the bind step attaches devices to
        // whichever account is logged in.
        UserAccountManager.getInstance().loginWithLocation(ACCOUNT, PASSWORD, 0, 0, true, false);
        // The server list the app's start fetches (ConfigServerInfo): its P2P keys go with each device login.
        ServiceProviders.getAppProvider().requestServerList();
        // A wired camera the maker made, cabled to the phone's Wi-Fi network and initialised.
        cloud.server.registerDevice(SERIAL, "IPC-T1", "IPC", "IPC", 1);
        DeviceTable.clear();
        DeviceTable.add("192.168.1.108", 37777, SERIAL, "3c:ef:8c:01:02:03", "admin", DEVICE_PASSWORD);
        // The active network is marked as connected Wi-Fi, so the flow sees the phone on a local
        // network.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The device list's add button.
        DeviceMainPageHelper.openAddDevice(null);
        // The route passes the app's interceptors on ARouter's own thread first.
        Intent[] started = new Intent[1];
        // The lambda keeps the first intent it finds in started[0], and the short-circuit stops it
        // from asking again. getNextStartedActivity removes the intent from the queue, so a second
        // call would return null and lose it.
        CloudStandIn.idleUntil(() -> started[0] != null || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Intent intent = started[0];
        // setup() runs create, start, resume and visible, so the flow's first page is in the
        // container when setUp returns.
        page = Robolectric.buildActivity(AddDevActivity.class, intent).setup();
        add = page.get();
    }

    @After
    public void tearDown() {
        // Leaving the page clears the flow's cache, as it does on a phone.
        page.pause().stop().destroy();
        cloud.stop();
    }

    /**
     * This gives the fragment in fragment_container, which is the page the flow currently shows;
     * it is null while no page has been added.
     */
    private Fragment top() {
        return add.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void click(int id) {
        top().getView().findViewById(id).performClick();
        // Idling the main looper runs the tasks the click posted, so any page change it commits
        // has happened before the next step.
        ShadowLooper.idleMainLooper();
    }

    /** Taps the word the user sees on the top page. */
    private void clickText(String text) {
        // The user-facing text is matched inside the current page's view, so tests do not depend
        // on ids for buttons found this way.
        DeviceStandIn.clickText(top().getView(), text);
        ShadowLooper.idleMainLooper();
    }

    /**
     * No looper idling is needed here, because setText and its text watchers take effect at once.
     */
    private void type(int id, String text) {
        ((EditText) top().getView().findViewById(id)).setText(text);
    }

    /**
     * The parameter page hides the field of the same name; inside this method it means the
     * fragment class to wait for.
     */
    private void waitFor(Class<? extends Fragment> page) throws InterruptedException {
        CloudStandIn.idleUntil(() -> page.isInstance(top()));
    }

    /** Typed serial, wired guide's search, password: the password page's next. */
    private void enterSerialAndPassword(String serial, String devicePassword) throws InterruptedException {
        click(R.id.device_card_input_sn);
        // The serial is typed in lower case, so the flow has to accept and normalise it.
        type(R.id.sn_edit, serial.toLowerCase());
        click(R.id.next);
        // The wired guide appears after an asynchronous step, so the test waits for its checkbox
        // to exist instead of for a fragment class.
        CloudStandIn.idleUntil(() -> top().getView().findViewById(R.id.idDeviceInitCb) != null);
        ((CheckBox) top().getView().findViewById(R.id.idDeviceInitCb)).setChecked(true);
        assertEquals("Next", ((TextView) top().getView().findViewById(R.id.idWiredNextButton)).getText().toString());
        click(R.id.idWiredNextButton);
        // The wired guide's next searches the local network for the serial and reaches the
        // password page only once the DeviceTable entry is found.
        waitFor(DeviceEditFragment.class);
        type(R.id.device_edit_password, devicePassword);
        // Submitting the password starts the device logins. Callers then wait for the bind or
        // time-zone page, or for a toast when the device refuses.
        click(R.id.device_edit_next);
    }

    @Test
    public void typedSerialIsBoundToTheAccountWithItsName() throws Exception {
        enterSerialAndPassword(SERIAL, DEVICE_PASSWORD);
        // The bind page waits until the cabled device has reported to the cloud.
        cloud.server.deviceOnline(SERIAL);
        waitFor(TimeZoneFragment.class);
        // The name suggestion the user taps.
        clickText("Porch");
        click(R.id.tv_preview);
        // Finishing the time-zone page closes the activity; the test waits first for that, then
        // for the activity it starts, which must be MainActivity.
        CloudStandIn.idleUntil(add::isFinishing);
        CloudStandIn.idleUntil(() -> shadowOf(add).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ACCOUNT, cloud.server.deviceOwner(SERIAL));
        // The account's device list is read back through the SaaS provider, and the new device
        // must be its first entry, named with the suggestion that was tapped.
        DeviceDetailsInfoPageGet.Response list = ServiceProviders.getSaasProvider().getDeviceDetailsPage(0, 10, "", "false", 10000);
        assertEquals(SERIAL, list.data.deviceList.get(0).deviceId);
        assertEquals("Porch", list.data.deviceList.get(0).name);
    }

    @Test
    public void recorderAddedOffersTheSuccessDialog() throws Exception {
        String recorder = "4N0V1R2E3C4D";
        // A second device, a recorder, is registered besides setUp's camera, and its table entry
        // reports four channels.
        cloud.server.registerDevice(recorder, "N42B1P", "NVR", "NVR", 1);
        DeviceTable.add("192.168.1.109", 37777, recorder, "3c:ef:8c:04:05:06", "admin", DEVICE_PASSWORD).channels = 4;
        enterSerialAndPassword(recorder, DEVICE_PASSWORD);
        // The channel count the device login reports goes on with the device to the bind step.
        waitFor(BindDeviceFragment.class);
        assertEquals(4, ((Device) top().getArguments().getSerializable("device")).getChannelCount());
        // The first server of the list fetched in setUp must still carry its P2P secret key once a
        // device login has used it.
        ServerInfo p2p = ServiceProviders.getP2pProvider().getServerList().get(0);
        assertEquals("stand-in-p2p-secret", p2p.getP2pSK());
        // The bind page waits until the recorder has reported to the cloud.
        cloud.server.deviceOnline(recorder);
        waitFor(TimeZoneFragment.class);
        // For a recorder, the time-zone page's button reads Done, and finishing shows
        // DeviceSuccessfullyAddedDialog instead of closing the flow.
        assertEquals("Done", ((TextView) top().getView().findViewById(R.id.tv_preview)).getText().toString());
        type(R.id.et_dev_name, "Garage recorder");
        click(R.id.tv_preview);
        // The poll checks the type of the latest dialog, because other dialogs may appear along
        // the way.
        CloudStandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DeviceSuccessfullyAddedDialog);

        Dialog added = ShadowDialog.getLatestDialog();
        assertTrue(added.isShowing());
        assertEquals(ACCOUNT, cloud.server.deviceOwner(recorder));
        assertEquals("Add another device", ((TextView) added.findViewById(R.id.firstButton)).getText().toString());
        assertEquals("Done", ((TextView) added.findViewById(R.id.secondButton)).getText().toString());
    }

    @Test
    public void newDeviceGetsThePasswordTheUserSets() throws Exception {
        // setUp's entry is replaced with one that has no user or password, and with it the flow
        // shows DeviceInitFragment instead of the password page.
        DeviceTable.clear();
        // camera keeps the entry so the test can read the password the flow writes to it.
        DeviceTable.Entry camera = DeviceTable.add("192.168.1.108", 37777, SERIAL, "3c:ef:8c:01:02:03", null, null);
        click(R.id.device_card_input_sn);
        type(R.id.sn_edit, SERIAL);
        click(R.id.next);
        CloudStandIn.idleUntil(() -> top().getView().findViewById(R.id.idDeviceInitCb) != null);
        ((CheckBox) top().getView().findViewById(R.id.idDeviceInitCb)).setChecked(true);
        click(R.id.idWiredNextButton);
        waitFor(DeviceInitFragment.class);
        // The device is brought online before the new password is confirmed, so the bind that
        // follows initialisation finds it reporting.
        cloud.server.deviceOnline(SERIAL);
        type(R.id.new_pwd, "Fresh#Pass9");
        type(R.id.confirm_pwd, "Fresh#Pass9");
        clickText("Confirm");
        waitFor(TimeZoneFragment.class);

        // The entry's password must now be the one the user typed, not null.
        assertEquals("Fresh#Pass9", camera.password);
        assertEquals(ACCOUNT, cloud.server.deviceOwner(SERIAL));
    }

    @Test
    public void turningThePhoneKeepsTheDeviceTheHotspotFound() throws Exception {
        String apSerial = "8H0T5P0TCAM4";
        cloud.server.registerDevice(apSerial, "IPC-H3", "IPC", "IPC", 8);
        // This entry sits at the hotspot's gateway address that joinHotspotOf sets up, so the
        // search on the hotspot finds this camera.
        DeviceTable.add("192.168.10.1", 37777, apSerial, "3c:ef:8c:0d:0e:12", "admin", DEVICE_PASSWORD);
        joinHotspotOf(apSerial, "IPC-H3");
        waitFor(DeviceEditFragment.class);
        // The phone is turned: Android builds the page again.
        page.recreate();
        // recreate builds a new activity instance, so add has to be read again.
        add = page.get();

        // The network info found over the hotspot lives in AddDeviceCache, outside the activity,
        // and must survive the rebuild.
        assertNotNull(AddDeviceCache.instance().getDevicNetInfo());
    }

    @Test
    public void chimeTestPageTakesTheUsersAnswer() {
        // The chime test page is put on directly with commitNow, with no flow before it, so the
        // tap below acts on it at once.
        add.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new TestChimeFragment()).commitNow();
        clickText("The chime did not ring");
        assertTrue(top() instanceof DeviceTestFailedFragment);
    }

    @Test
    public void wifiGuideOffersTheCableToADeviceThatHasOne() throws Exception {
        String serial = "5B0TH1C4M001";
        // This serial has no DeviceTable entry, and its registration leads the flow to the network
        // selector instead of a guide.
        cloud.server.registerDevice(serial, "IPC-B5", "IPC", "IPC", 3);
        click(R.id.device_card_input_sn);
        type(R.id.sn_edit, serial);
        click(R.id.next);
        waitFor(NetworkSelectorFragment.class);
        click(R.id.network_selector_go_wifi);
        waitFor(WifiGuideFragment.class);
        clickText("Connect with a network cable");
        waitFor(WiredGuideFragment.class);
    }

    @Test
    public void wifiCameraJoinsThePhonesWifiAndIsBound() throws Exception {
        String wifiSerial = "9W1F1C4M0001";
        cloud.server.registerDevice(wifiSerial, "IPC-W2", "IPC", "IPC", 2);
        // addAwaitingWifi gives an entry that waits for Wi-Fi settings; the assertions then read
        // the ssid and password the pairing wrote into it.
        DeviceTable.Entry camera = DeviceTable.addAwaitingWifi("192.168.1.120", 37777, wifiSerial, "3c:ef:8c:0a:0b:0c", "admin", DEVICE_PASSWORD);
        // The SSID the phone is on is the one the pairing page hands to the camera.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(wifiInfo("HomeNet"));
        // Android binds the manifest's search service for the pairing page.
        SeachDeviceService search = Robolectric.buildService(SeachDeviceService.class).create().get();
        // Robolectric does not start services on bind by itself; this maps binding
        // SeachDeviceService to the binder of the instance built above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SeachDeviceService.class), search.onBind(null));

        click(R.id.device_card_input_sn);
        type(R.id.sn_edit, wifiSerial);
        click(R.id.next);
        CloudStandIn.idleUntil(() -> top().getView().findViewById(R.id.idNextButton) != null);
        assertEquals("Next", ((TextView) top().getView().findViewById(R.id.idNextButton)).getText().toString());
        click(R.id.idNextButton);
        type(R.id.wifi_pwd_edit, "wifi-secret");
        clickText("Next");
        waitFor(DeviceEditFragment.class);
        // These values are written to the entry before the password page appears.
        assertEquals("HomeNet", camera.ssid);
        assertEquals("wifi-secret", camera.wifiPassword);
        // On the Wi-Fi now, the camera reports to the cloud.
        cloud.server.deviceOnline(wifiSerial);
        type(R.id.device_edit_password, DEVICE_PASSWORD);
        click(R.id.device_edit_next);
        waitFor(TimeZoneFragment.class);

        assertEquals(ACCOUNT, cloud.server.deviceOwner(wifiSerial));
    }

    private static WifiInfo wifiInfo(String ssid) throws Exception {
        // WifiInfo is built through its shadow, because the class has no public constructor.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        return info;
    }

    /**
     * From the phone on the home Wi-Fi: the typed serial, the hotspot page's next, then Android
     * joins the hotspot the app asked for (the camera's, gateway 192.168.10.1) and reports it.
     */
    private void joinHotspotOf(String serial, String model) throws Exception {
        WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        shadowOf(wifi).setConnectionInfo(wifiInfo("HomeNet"));
        click(R.id.device_card_input_sn);
        type(R.id.sn_edit, serial);
        click(R.id.next);
        waitFor(DoorbellOpenHotFragment.class);
        clickText("Next");
        waitFor(DoorbellConnectHotFragment.class);
        // Running 300 ms of main-looper time lets the connect page's delayed work run before the
        // phone's connection is switched.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        WifiInfo hotspot = wifiInfo(model + "-" + serial);
        shadowOf(hotspot).setInetAddress(InetAddress.getByName("192.168.10.2"));
        shadowOf(wifi).setConnectionInfo(hotspot);
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo holds the address as a little-endian int: the bytes C0, A8, 0A, 01 are 192,
        // 168, 10 and 1.
        dhcp.gateway = 0x010AA8C0; // 192.168.10.1
        shadowOf(wifi).setDhcpInfo(dhcp);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The connect page must already have registered forwardingCallback; the test then calls
        // its onAvailable itself, standing in for Android joining the network.
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().contains(WifiHelper.forwardingCallback));
        WifiHelper.forwardingCallback.onAvailable(connectivity.getActiveNetwork());
    }

    @Test
    public void hotspotWithoutTheCameraEndsInTheFailureAndTheSettingsLink() throws Exception {
        String apSerial = "8H0T5P0TCAM2";
        cloud.server.registerDevice(apSerial, "IPC-H3", "IPC", "IPC", 8);
        // Another device answers at the hotspot's gateway: not the camera being added.
        DeviceTable.add("192.168.10.1", 37777, "8H0T5P0TOTHER", "3c:ef:8c:0d:0e:10", "admin", DEVICE_PASSWORD);
        joinHotspotOf(apSerial, "IPC-H3");
        // The page searches the gateway for about 20 seconds.
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);

        // On failure the page shows the connect_hot_failed toast, stays on the connect page and
        // shows the link to the Wi-Fi settings.
        assertEquals(add.getString(R.string.connect_hot_failed), CloudStandIn.lastToast());
        assertTrue(top() instanceof DoorbellConnectHotFragment);
        assertTrue(top().getView().findViewById(R.id.tv_go_wifi_setting).isShown());
    }

    @Test
    public void hotspotCameraTakesTheHomeWifiOverItsHotspotAndIsBound() throws Exception {
        String apSerial = "8H0T5P0TCAM1";
        cloud.server.registerDevice(apSerial, "IPC-H3", "IPC", "IPC", 8);
        // The camera's hotspot: it is the hotspot's gateway, and it sees the home Wi-Fi.
        DeviceTable.Entry camera = DeviceTable.add("192.168.10.1", 37777, apSerial, "3c:ef:8c:0d:0e:0f", "admin", DEVICE_PASSWORD)
                .seesWifi("HomeNet", 4, 2, -50);
        joinHotspotOf(apSerial, "IPC-H3");
        waitFor(DeviceEditFragment.class);
        type(R.id.device_edit_password, DEVICE_PASSWORD);
        click(R.id.device_edit_next);
        waitFor(DoorbellWiFiConfigFragment.class);
        // The wait is for more than one row before row 0 is tapped; performItemClick with a null
        // view only calls the list's click listener.
        CloudStandIn.idleUntil(() -> ((ListView) top().getView().findViewById(R.id.doorbell_passive_wifi_list)).getAdapter().getCount() > 1);
        ListView list = top().getView().findViewById(R.id.doorbell_passive_wifi_list);
        list.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        waitFor(DoorbellWiFiDetailNewFragment.class);
        type(R.id.wifi_pwd_et, "wifi-secret");
        clickText("Connect");
        waitFor(DoorbellConnectResultFragment.class);
        assertEquals("HomeNet", camera.ssid);
        assertEquals("wifi-secret", camera.wifiPassword);
        // On the home Wi-Fi now, the camera reports to the cloud.
        cloud.server.deviceOnline(apSerial);
        // Tapping the answer only starts the bind, so the test polls until the cloud records an
        // owner.
        clickText("The device is connected");
        CloudStandIn.idleUntil(() -> cloud.server.deviceOwner(apSerial) != null);

        assertEquals(ACCOUNT, cloud.server.deviceOwner(apSerial));
    }

    @Test
    public void typedWifiIsTriedAgainAfterAFailedLookup() throws Exception {
        String apSerial = "8H0T5P0TCAM3";
        cloud.server.registerDevice(apSerial, "IPC-H3", "IPC", "IPC", 8);
        DeviceTable.Entry camera = DeviceTable.add("192.168.10.1", 37777, apSerial, "3c:ef:8c:0d:0e:11", "admin", DEVICE_PASSWORD)
                .seesWifi("HomeNet", 4, 2, -50);
        joinHotspotOf(apSerial, "IPC-H3");
        waitFor(DeviceEditFragment.class);
        type(R.id.device_edit_password, DEVICE_PASSWORD);
        click(R.id.device_edit_next);
        waitFor(DoorbellWiFiConfigFragment.class);
        click(R.id.other_wlan_id);
        waitFor(DoorbellWiFiDetailNewFragment.class);
        // A name longer than any network's can't be looked up on the device.
        type(R.id.wifi_name_et, "HomeNet-and-a-name-far-too-long-for-wifi");
        type(R.id.wifi_pwd_et, "wifi-secret");
        clickText("Connect");
        // The test polls for the get_wifi_info_failed toast; the form stays open, so the name can
        // be corrected and sent again.
        CloudStandIn.idleUntil(() -> add.getString(R.string.get_wifi_info_failed).equals(CloudStandIn.lastToast()));
        type(R.id.wifi_name_et, "HomeNet");
        clickText("Connect");
        waitFor(DoorbellConnectResultFragment.class);

        assertEquals("HomeNet", camera.ssid);
    }

    @Test
    public void wrongDevicePasswordIsRefusedByTheDevice() throws Exception {
        // This entry's real password is DEVICE_PASSWORD, so the guess is refused by the device,
        // not by the cloud.
        enterSerialAndPassword(SERIAL, "guess123");
        // The refusal arrives asynchronously, so the test waits until any toast exists before
        // reading its text.
        CloudStandIn.idleUntil(() -> ShadowToast.getLatestToast() != null);

        // The device counts each wrong password: the app logs in twice (its P2P login and the
        // device login), so three of five tries are left.
        assertEquals(add.getString(R.string.leftLoginTimesFormat, 3), ShadowToast.getTextOfLatestToast());
        // A refused password keeps the user on the password page, and the cloud records no owner.
        assertTrue(top() instanceof DeviceEditFragment);
        assertNull(cloud.server.deviceOwner(SERIAL));
    }

    @Test
    public void shortSerialIsRefusedAndAnUnknownOneAsksForItsType() throws Exception {
        click(R.id.device_card_input_sn);
        // A seven-character serial is refused at once with device_sn_limit, without leaving the
        // serial page.
        type(R.id.sn_edit, "ABC1234");
        click(R.id.next);
        assertEquals(add.getString(R.string.device_sn_limit), ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof DeviceSNFragment);

        // This serial is long enough but not registered in the cloud, so the type chooser appears.
        type(R.id.sn_edit, "ZZ9UNKNOWN01");
        click(R.id.next);
        waitFor(TypeChooseFragment.class);
        // The list drops a tap within half a second of the last one (any test's: the test clock
        // starts again for each test); the last one is marked now and the user taps a second later.
        ViewUtils2.isFastClick(0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The first type, a hotspot-paired camera: its pairing starts on the hotspot page.
        ((TypeChooseFragment) top()).onItemClick(0);
        waitFor(DoorbellOpenHotFragment.class);
    }
}
