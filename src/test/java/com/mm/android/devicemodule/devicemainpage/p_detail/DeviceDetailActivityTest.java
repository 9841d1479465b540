package com.mm.android.devicemodule.devicemainpage.p_detail;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mm.android.devicemodule.DeviceStandIn;
import com.mm.android.devicemodule.devicemanager.presenter.DeviceListPresenter;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHFitting;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.ralbera.MainActivity;
import com.mm.android.ralbera.R;
import com.mm.android.usermodule.CloudStandIn;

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

import app.api.config.ServiceProviders;

import static com.mm.android.devicemodule.DeviceStandIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A fitting tapped in the device list opens the detail page of the device it names by uuid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DeviceDetailActivityTest {
    private DeviceStandIn stand;

    @Before
    public void setUp() throws Exception {
        stand = DeviceStandIn.start("H871T6", "Hub");
    }

    @After
    public void tearDown() {
        stand.stop();
    }

    @Test
    public void fittingOpensItsDevicesDetailPage() throws Exception {
        Intent intent = openFitting();
        assertEquals(DeviceDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
        CloudStandIn.idleUntil(() -> texts(page.getWindow().getDecorView()).contains(DeviceStandIn.DEVICE_NAME));
    }

    @Test
    public void cameraSwitchTheCloudRefusesDoesNotSayTheCameraTurnedOn() throws Exception {
        // Reporting CloseCamera as an ability is what makes the page show the camera switch waited
        // for below.
        stand.cloud.server.reportAbilities(DeviceStandIn.DEVICE_ID, "", "CloseCamera");
        FragmentActivity page = (FragmentActivity) Robolectric.buildActivity(DeviceDetailActivity.class, openFitting()).setup().get();
        CloudStandIn.idleUntil(() -> page.findViewById(R.id.tv_camera_switch) != null && page.findViewById(R.id.tv_camera_switch).isShown());
        // The camera is removed from the account elsewhere meanwhile, so the cloud refuses the switch
        // (the unbind's answer carries no data, which the provider reports as an error).
        try {
            ServiceProviders.getSaasProvider().unbindUserDevice(DeviceStandIn.DEVICE_ID, "retain", 10000);
        } catch (BusinessException answeredWithoutData) {
        }

        page.findViewById(R.id.tv_camera_switch).performClick();
        ShadowLooper.idleMainLooper();
        // The switch asks for confirmation first; its right button sends the request.
        confirmDialog(page).getView().findViewById(R.id.right_button).performClick();
        // Memory is reclaimed while the request runs; its answer must still reach the page.
        System.gc();
        // Waits for any toast, which marks that the refused request's answer reached the page.
        CloudStandIn.idleUntil(() -> CloudStandIn.lastToast() != null);

        // Only the success text is ruled out; the test does not check which failure text is shown.
        assertFalse(ShadowToast.showedToast(page.getString(R.string.ib_cancel_success)));
    }

    /** The main page fills the device cache the list reads; a fitting of the device is then opened. */
    private static Intent openFitting() throws Exception {
        // The main page has filled the device cache once the settings icon on a device card shows.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CloudStandIn.idleUntil(() -> main.findViewById(R.id.devSettingsImg) != null && main.findViewById(R.id.devSettingsImg).isShown());
        DHFitting fitting = new DHFitting();
        fitting.setUuid(DeviceStandIn.DEVICE_ID);
        // The presenter is given a null view, so the detail page is started from the application
        // context; that is why the intent is read from the application's shadow below.
        new DeviceListPresenter<>(null).handleDataInfo(fitting);
        CloudStandIn.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Returns the first LCAlertDialog among the page's support fragments, and fails the test if
     * none is showing.
     */
    private static LCAlertDialog confirmDialog(FragmentActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof LCAlertDialog) {
                return (LCAlertDialog) f;
            }
        }
        throw new AssertionError("no confirm dialog");
    }
}
