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
import com.mm.android.adddevices.helper.SeachDeviceService;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.entity.device.DHDevice;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import app.api.config.ServiceProviders;

import static org.robolectric.Shadows.shadowOf;

/** A bound camera that lost its Wi-Fi gets the phone's Wi-Fi again from its settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OfflineWifiConfigActivityTest {
    private static final String SERIAL = "9W1F1C4M0002";

    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start();
        cloud.register("cy@example.org", "Secret#2024");
        UserAccountManager.getInstance().loginWithLocation("cy@example.org", "Secret#2024", 0, 0, true, false);
        cloud.server.registerDevice(SERIAL, "IPC-W2", "IPC", "IPC", 2);
        ServiceProviders.getSaasProvider().requestAddDeviceBySerial("", SERIAL, "", "admin", "", "", 10000);
        DHDevice bound = new DHDevice();
        bound.setDeviceId(SERIAL);
        ServiceProviders.getDeviceCacheManager().updateDevice(bound);
        DeviceTable.clear();
        DeviceTable.addAwaitingWifi("192.168.1.121", 37777, SERIAL, "3c:ef:8c:0a:0b:0d", "admin", "Dev#Pass1");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeNet");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        SeachDeviceService search = Robolectric.buildService(SeachDeviceService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SeachDeviceService.class), search.onBind(null));
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void offlineCameraRejoinsTheWifi() throws Exception {
        CommonHelper.gotoOfflineWifiConfig(RuntimeEnvironment.getApplication(), SERIAL);
        Intent[] started = new Intent[1];
        CloudStandIn.idleUntil(() -> started[0] != null || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        OfflineWifiConfigActivity page = Robolectric.buildActivity(OfflineWifiConfigActivity.class, started[0]).setup().get();
        for (int i = 0; i < 40; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        System.out.println("DBG " + page.getSupportFragmentManager().findFragmentById(R.id.fragment_container) + " " + ShadowToast.getTextOfLatestToast());
    }
}
