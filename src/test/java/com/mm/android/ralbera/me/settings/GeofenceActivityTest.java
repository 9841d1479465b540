/*
 * Checks that a camera ticked for the arrival notification is saved on the cloud and shown ticked
 * when the page is opened again. setUp signs in the account shared with MeTabFragmentTest, adds
 * one camera, caches the device list and runs appStart. It then writes the geofence area both to
 * the cloud and to AppPreferences. openArrivingNotifications follows the app's own path from the
 * Me tab, through the geofence page and the notification-type page, to the channel list. The test
 * walks it twice: once to save and once to read the choice back.
 */
package com.mm.android.ralbera.me.settings;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.utils.AppPreferences;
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
import org.robolectric.annotation.Config;

import app.api.config.ServiceProviders;

import static com.mm.android.ralbera.me.MeTabFragmentTest.ACCOUNT;
import static com.mm.android.ralbera.me.MeTabFragmentTest.PASSWORD;
import static com.mm.android.ralbera.me.MeTabFragmentTest.appStart;
import static com.mm.android.ralbera.me.MeTabFragmentTest.click;
import static com.mm.android.ralbera.me.MeTabFragmentTest.openMeTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Me > Geofence: the cameras told when the user arrives home, saved on the cloud and read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GeofenceActivityTest {
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start();
        cloud.register(ACCOUNT, PASSWORD);
        UserAccountManager.getInstance().loginWithLocation(ACCOUNT, PASSWORD, 0, 0, true, false);
        ISaasService saas = ServiceProviders.getSaasProvider();
        // The serial "5J0ABC1234" comes back later as the prefix of the key "5J0ABC1234|0" in the
        // cloud's geofence actions.
        saas.requestAddDeviceBySerial("", "5J0ABC1234", "Cam#1234", "admin", "", "", 10000);
        // The device list the main page loaded.
        ServiceProviders.getDeviceCacheManager().saveDevicePage(-1L, true, saas.getDeviceList(-1L, 50, "bindAndShare", "true", 10000));
        appStart();
        // The area the geofence page saved (its map needs Google Play services): the cloud preset and the page's flag.
        saas.setGeoFencePreset(ACCOUNT, "-79.38", "43.65", "1000.0", true, 10000);
        // The geofence preferences are keyed by the signed-in account's id as a string, so they
        // can only be written after login.
        String me = String.valueOf(UserAccountManager.getInstance().getAccountId());
        // This is the same point as the cloud preset, but with its two numbers in the other order.
        // The radius point differs from it only in the second number, -79.37 against -79.38.
        AppPreferences.setGeofenceCircleCenter(me, "43.65,-79.38");
        AppPreferences.setGeofenceCircleRadiusLatLng(me, "43.65,-79.37");
        AppPreferences.setGeofenceEnabled(me, true);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private GeofenceNotificationSettingActivity openArrivingNotifications() throws Exception {
        // click(openMeTab(), R.id.me_Geofence) returns the intent that the Me tab's geofence entry
        // starts; the title check confirms which page that intent built.
        GeofenceActivity geofence = Robolectric.buildActivity(GeofenceActivity.class, click(openMeTab(), R.id.me_Geofence)).setup().get();
        assertEquals("Geofence", ((TextView) geofence.findViewById(R.id.title_center)).getText().toString());
        geofence.findViewById(R.id.bottom_operator_bar_geofence_notification_btn).performClick();
        // Each page is built from the intent the page before it started, so the path matches what
        // a tap would produce.
        GeofenceNotificationTypeSettingActivity types = Robolectric.buildActivity(GeofenceNotificationTypeSettingActivity.class,
                shadowOf(geofence).getNextStartedActivity()).setup().get();
        types.findViewById(R.id.me_settings_geofence_in_notification).performClick();
        Intent next = shadowOf(types).getNextStartedActivity();
        // visible() attaches the page's window, which the list needs before it lays out the rows
        // that the wait below counts.
        GeofenceNotificationSettingActivity page = Robolectric.buildActivity(GeofenceNotificationSettingActivity.class, next).setup().visible().get();
        ListView channels = page.findViewById(R.id.common_channel_list_lv);
        // Waits until the channel list has at least one row.
        CloudStandIn.idleUntil(() -> channels.getChildCount() > 0);
        return page;
    }

    @Test
    public void arrivingNotificationOfACameraIsSavedAndReadBack() throws Exception {
        GeofenceNotificationSettingActivity page = openArrivingNotifications();
        ListView channels = page.findViewById(R.id.common_channel_list_lv);
        ((CheckBox) channels.getChildAt(0).findViewById(R.id.geofence_channel_check)).performClick();
        page.findViewById(R.id.title_right).performClick();
        // The test treats the title's right button turning disabled as the sign that the save was
        // sent.
        CloudStandIn.idleUntil(() -> !page.findViewById(R.id.title_right).isEnabled());
        // Reads the stored geofence record straight from the cloud's server, with the account
        // passed as both arguments, and takes its "home" actions.
        JsonObject home = cloud.server.geoFence(ACCOUNT, ACCOUNT).getAsJsonObject("actions").getAsJsonObject("home");
        assertTrue(home.getAsJsonObject("5J0ABC1234|0").get("enable").getAsBoolean());

        // A second walk through the same pages must fetch the saved choice from the cloud and show
        // the first row ticked.
        GeofenceNotificationSettingActivity again = openArrivingNotifications();
        ListView shown = again.findViewById(R.id.common_channel_list_lv);
        assertTrue(((CheckBox) shown.getChildAt(0).findViewById(R.id.geofence_channel_check)).isChecked());
    }
}
