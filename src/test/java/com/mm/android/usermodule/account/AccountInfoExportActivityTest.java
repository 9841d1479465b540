/*
 * Follows data export from settings. The account security page opens the export page, whose button
 * opens the change page; there an address is typed, a code is mailed to it and the code is
 * entered. The test checks that the page refuses a malformed address. It then checks that the
 * server recorded exactly one export, to the account's address, and that the export page closed.
 * Starts through the router are awaited with CloudStandIn.idleUntil, while direct starts are read
 * straight from the starting page's shadow.
 */
package com.mm.android.usermodule.account;

import android.content.Intent;
import android.widget.EditText;

import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.ralbera.R;
import com.mm.android.ralbera.me.settings.SettingsActivity;
import com.mm.android.usermodule.CloudStandIn;
import com.mm.android.usermodule.bind.UserChangeActivity;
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

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Export the account's data from the settings' account security page, to the address a code was mailed to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AccountInfoExportActivityTest {
    private static final String ACCOUNT = "jay@example.org";
    private static final String PASSWORD = "Secret#2024";

    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start();
        cloud.register(ACCOUNT, PASSWORD);
        UserAccountManager.getInstance().loginWithLocation(ACCOUNT, PASSWORD, 0, 0, true, false);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void theDataIsSentToTheVerifiedAddress() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.account_safety).performClick();
        // The route passes ARouter's interceptors on a background thread first.
        CloudStandIn.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        AccountPasswordActivity safety = Robolectric.buildActivity(AccountPasswordActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        safety.findViewById(R.id.export_data_layout).performClick();
        AccountInfoExportActivity export = Robolectric.buildActivity(AccountInfoExportActivity.class,
                shadowOf(safety).getNextStartedActivity()).setup().get();
        export.findViewById(R.id.export_button).performClick();
        Intent changeIntent = shadowOf(export).getNextStartedActivity();
        UserChangeActivity page = Robolectric.buildActivity(UserChangeActivity.class, changeIntent).setup().get();

        // An address that is no e-mail address leaves the button off.
        EditText address = page.findViewById(R.id.accountInput);
        // The malformed value must leave submit disabled; the account's real address is typed next
        // and submitted.
        address.setText("jay-at-example");
        assertFalse(page.findViewById(R.id.submit).isEnabled());
        address.setText(ACCOUNT);
        page.findViewById(R.id.submit).performClick();
        // Waits until the server holds a code for the address and the page's code input exists;
        // findViewById returns null before that view is in the page.
        CloudStandIn.idleUntil(() -> cloud.server.lastCode(ACCOUNT) != null && page.findViewById(R.id.code_input) != null);

        ((EditText) page.findViewById(R.id.code_input).findViewById(R.id.valid_code_edit)).setText(cloud.server.lastCode(ACCOUNT));
        page.findViewById(R.id.send_button).performClick();
        CloudStandIn.idleUntil(page::isFinishing);
        // One more idle runs whatever was posted to the main looper as the page closed, so the
        // export page's finish is seen below.
        ShadowLooper.idleMainLooper();

        // singletonList checks that the export went out exactly once and only to the verified
        // address.
        assertEquals(Collections.singletonList(ACCOUNT), cloud.server.exportsSent(ACCOUNT));
        assertEquals(true, export.isFinishing());
    }
}
