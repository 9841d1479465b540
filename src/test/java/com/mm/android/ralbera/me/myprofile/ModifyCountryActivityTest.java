/*
 * Tests the country page against a cloud that each test starts and stops. Each test signs an
 * account in, opens ModifyCountryActivity with a "countryName" extra, works the list or the search
 * field, presses save, and then reads the account's country back through the SaaS provider. The
 * first test expects the page to finish and return the chosen name. The second expects the page to
 * stay open and the stored country to stay the same.
 */
package com.mm.android.ralbera.me.myprofile;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.firebase.provider.FirebaseInitProvider;
import com.mm.android.devicemodule.DeviceStandIn;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.ralbera.R;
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

import java.util.Map;

import app.api.config.ServiceProviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Set the account's country, as the main page asks an account without one to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ModifyCountryActivityTest {
    /**
     * The account is registered with the cloud in setUp and signed in right after, so both calls
     * use the same password.
     */
    private static final String ACCOUNT = "max@example.org";
    private static final String PASSWORD = "Secret#2024";

    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start();
        cloud.register(ACCOUNT, PASSWORD);
        // Runs after register and before any page is built, so the page's server calls are made as
        // this account.
        UserAccountManager.getInstance().loginWithLocation(ACCOUNT, PASSWORD, 0, 0, true, false);
        // Android creates the manifest's providers before any page; the country's push topics need Firebase.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.mm.android.ralbera.firebaseinitprovider");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void theChosenCountryIsSavedOnTheServer() throws Exception {
        // What the main page's "improve now" button starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyCountryActivity.class).putExtra("countryName", "");
        // An empty "countryName" is how the page is opened for an account with no country; setup()
        // takes the page through create, start and resume.
        ModifyCountryActivity page = Robolectric.buildActivity(ModifyCountryActivity.class, intent).setup().get();
        ListView list = page.findViewById(R.id.country_list);
        // Stays -1 until the row whose "name" entry is "Canada" is reached. The loop condition
        // then ends the loop, so a later row that doesn't match can't reset the index back to -1.
        int canada = -1;
        for (int i = 0; i < list.getAdapter().getCount() && canada < 0; i++) {
            canada = "Canada".equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("name")) ? i : -1;
        }
        // The found position is passed both as the position and as the row id.
        list.performItemClick(null, canada, canada);
        // The page shows its list, not the search's empty result, and its save button.
        assertFalse(DeviceStandIn.texts(page.getWindow().getDecorView()).contains(page.getString(R.string.user_no_country)));
        DeviceStandIn.clickText(page.getWindow().getDecorView(), page.getString(R.string.common_save));
        // Waits until the page calls finish, which is what the save is expected to lead to.
        CloudStandIn.idleUntil(page::isFinishing);

        // Checks that the result is OK, that the chosen name goes back to the caller, and that the
        // server now holds the code "CA".
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("Canada", shadowOf(page).getResultIntent().getStringExtra("countryName"));
        assertEquals("CA", ServiceProviders.getSaasProvider().queryLoginUserInfo(0, 10000).getCountry());
    }

    @Test
    public void savingAPartlyTypedNameKeepsTheAccountsCountry() throws Exception {
        // Gives the account a country first, so the test can show that the failed save leaves it
        // unchanged.
        ServiceProviders.getSaasProvider().modifyCountry("CA", 10000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyCountryActivity.class).putExtra("countryName", "Canada");
        ModifyCountryActivity page = Robolectric.buildActivity(ModifyCountryActivity.class, intent).setup().get();
        // The search field lists the countries that start with what is typed; "Ger" is none of them yet.
        page.findViewById(R.id.country_input).performClick();
        ((EditText) page.findViewById(R.id.country_input)).setText("Ger");
        // Presses save while the field holds "Ger", which matches no entry in the list.
        DeviceStandIn.clickText(page.getWindow().getDecorView(), page.getString(R.string.common_save));
        // Time for a request, had one been sent, to answer.
        for (int i = 0; i < 20; i++) {
            // There is no condition to wait for, because the expected outcome is that nothing
            // happens. So the loop just runs the main looper 20 times with 50 ms sleeps, about one
            // second in all.
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        // The page stays open, and the server still holds "CA".
        assertFalse(page.isFinishing());
        assertEquals("CA", ServiceProviders.getSaasProvider().queryLoginUserInfo(0, 10000).getCountry());
    }
}
