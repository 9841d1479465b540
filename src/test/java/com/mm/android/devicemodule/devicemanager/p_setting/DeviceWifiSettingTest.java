package com.mm.android.devicemodule.devicemanager.p_setting;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.mm.android.devicemodule.DeviceStandIn;
import com.mm.android.logic.db.WlanInfo;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.ralbera.R;
import com.mm.android.ralbera.devices.setting.view.DevWifiListActivity;
import com.mm.android.usermodule.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.mm.android.devicemodule.DeviceStandIn.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The device's Wi-Fi page, from the Wi-Fi row of its settings page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DeviceWifiSettingTest {
    private DeviceStandIn stand;

    @Before
    public void setUp() throws Exception {
        stand = DeviceStandIn.start();
        stand.cloud.server.reportAbilities(DeviceStandIn.DEVICE_ID, "WLAN", "");
        stand.cloud.server.reportWifi(DeviceStandIn.DEVICE_ID, "Cafe", "OPEN", 2);
    }

    @After
    public void tearDown() {
        stand.stop();
    }

    /** The Wi-Fi page, as the page started by intent shows it once it has the network the device is on. */
    private static DevWifiListActivity openWifi(Intent intent) throws Exception {
        DevWifiListActivity wifi = Robolectric.buildActivity(DevWifiListActivity.class, intent).setup().get();
        CloudStandIn.idleUntil(() -> texts(wifi.getWindow().getDecorView()).contains(wifi.getString(R.string.device_settings_saved_network)));
        return wifi;
    }

    @Test
    public void wifiPageShowsTheDeviceNetworkAndKeepsASwitch() throws Exception {
        DeviceSettingActivity settings = DeviceStandIn.openSettings(DeviceStandIn.DEVICE_NAME);
        // The row names the network the device is on.
        CloudStandIn.idleUntil(() -> texts(settings.getWindow().getDecorView()).contains("HomeNet"));

        // The row's route starts the page from the application, after ARouter's interceptors (off the main thread).
        DeviceStandIn.clickText(settings.getWindow().getDecorView(), "HomeNet");
        CloudStandIn.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DevWifiListActivity wifi = openWifi(started);
        assertEquals("HomeNet", wifi.getWifiSsid());
        // Its router's signal (4 of 5) shows as full.
        ImageView signal = wifi.findViewById(R.id.device_settings_wifi_connected_len);
        assertEquals(R.drawable.device_body_wifi_list_wifi_n, shadowOf(signal.getDrawable()).getCreatedFromResId());

        // The open network it also sees is joined with a tap.
        ListView list = wifi.findViewById(R.id.device_settings_wifi_list);
        int cafe = 0;
        while (!"Cafe".equals(((WlanInfo) list.getAdapter().getItem(cafe)).getWlanSSID())) {
            cafe++;
        }
        list.performItemClick(null, cafe, cafe);
        CloudStandIn.idleUntil(() -> "Cafe".equals(wifi.getWifiSsid()));
        wifi.finish();

        DevWifiListActivity again = openWifi(started);
        assertEquals("Cafe", again.getWifiSsid());
        signal = again.findViewById(R.id.device_settings_wifi_connected_len);
        assertEquals(R.drawable.device_body_wifi_list_wifi1_n, shadowOf(signal.getDrawable()).getCreatedFromResId());
    }
}
