package com.mm.android.devicemodule.devicemanager.p_setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.mm.android.devicemodule.DeviceStandIn;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.ralbera.R;
import com.mm.android.usermodule.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.api.config.ServiceProviders;

import static org.junit.Assert.assertTrue;

/** An accessory's settings page, opened from its row on the hub's page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ApSettingFragmentTest {
    private static final String AP = "AP01";
    private DeviceStandIn stand;

    @Before
    public void setUp() throws Exception {
        stand = DeviceStandIn.start("H871T6", "Hub");
        stand.cloud.server.reportAbilities(DeviceStandIn.DEVICE_ID, "AX", "");
        // Binds the accessory under the hub so that openAccessorySettings can find it.
        ServiceProviders.getSaasProvider().addAp(DeviceStandIn.DEVICE_ID, AP, "Door", 10000);
    }

    @After
    public void tearDown() {
        stand.stop();
    }

    /** The bottom menu the settings fragment shows. */
    private static DialogFragment menu(DeviceSettingActivity settings) {
        // The menu is a child fragment of the fragment in setting_fragment_container. The first
        // DialogFragment found is returned, or null before the menu is shown.
        Fragment page = settings.getSupportFragmentManager().findFragmentById(R.id.setting_fragment_container);
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    private static Button button(View v, String text) {
        // contentEquals compares the button's CharSequence text with the string without converting
        // it.
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
            return (Button) v;
        }
        // Searches depth-first in child order. A view that is not a ViewGroup fails the loop test
        // at once, so only its own text is checked.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button found = button(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void unboundAccessoryLeavesTheHub() throws Exception {
        DeviceSettingActivity settings = DeviceStandIn.openAccessorySettings(AP);
        DeviceStandIn.clickText(settings.getWindow().getDecorView(), settings.getString(R.string.common_base_component_delete_device));
        // Both the menu fragment and its dialog have to exist before the dialog's window can be
        // read.
        CloudStandIn.idleUntil(() -> menu(settings) != null && menu(settings).getDialog() != null);
        // The menu's title reads the same as its button.
        button(menu(settings).getDialog().getWindow().getDecorView(), settings.getString(R.string.unbind)).performClick();
        // The settings page finishes once the accessory has been unbound.
        CloudStandIn.idleUntil(settings::isFinishing);

        // After the unbind, the first device in the account's list has no accessories left.
        assertTrue(ServiceProviders.getSaasProvider().getDeviceList(-1, 10, "bindAndShare", "true", 10000).get(0).getAps().isEmpty());
    }
}
