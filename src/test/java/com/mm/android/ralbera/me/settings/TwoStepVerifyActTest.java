/*
 * Follows two-step verification from switching it on through to the next sign-in. setUp signs an
 * account in, stores a default TwoVerifyStatusInfo and grants storage writing. The test reaches
 * TwoStepVerifyAct by sending a route over a Flutter channel from the settings host, then turns
 * the switch on. It signs out over another channel and signs in again through UserLoginActivity.
 * Finally it types the code the cloud server last issued into UserVerificationActivity and expects
 * MainActivity to be started.
 */
package com.mm.android.ralbera.me.settings;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.mm.android.flutterproxy.LorexFlutterAct;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.entity.TwoVerifyStatusInfo;
import com.mm.android.ralbera.MainActivity;
import com.mm.android.ralbera.R;
import com.mm.android.usermodule.CloudStandIn;
import com.mm.android.usermodule.login.UserLoginActivity;
import com.mm.android.usermodule.provider.UserAccountManager;
import com.mm.android.usermodule.register.UserVerificationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import app.api.config.ServiceProviders;

import static com.mm.android.ralbera.me.MeTabFragmentTest.click;
import static com.mm.android.ralbera.me.MeTabFragmentTest.dart;
import static com.mm.android.ralbera.me.MeTabFragmentTest.openMeTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Me > Settings > Two-step verification: turned on, the next sign-in asks for the code mailed to the account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TwoStepVerifyActTest {
    private static final String ACCOUNT = "tess@example.org";
    private static final String PASSWORD = "Secret#2024";

    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start();
        cloud.register(ACCOUNT, PASSWORD);
        UserAccountManager.getInstance().loginWithLocation(ACCOUNT, PASSWORD, 0, 0, true, false);
        // What the sign-in page keeps of the cloud's answer (UserLoginActivity.checkTwoVerifyState): off.
        ServiceProviders.getAccountProvider().saveTwoVerifyStatus(new TwoVerifyStatusInfo());
        // Granted on the shadow application, so the pages find the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void turnedOnTheNextSignInTakesTheMailedCode() throws Exception {
        // The Me tab's settings entry opens a Flutter host activity; later navigation is driven by
        // dart() messages.
        LorexFlutterAct settings = Robolectric.buildActivity(LorexFlutterAct.class, click(openMeTab(), R.id.me_settings)).setup().get();
        // Sends the "nav" method on "lorex/navigation" with the two-step route, which is expected
        // to start a native page from settings.
        dart("lorex/navigation", "nav", Map.of("route", "/account/TwoStepVerification"));
        // peek leaves the intent queued, so getNextStartedActivity can take it on the next line.
        CloudStandIn.idleUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        TwoStepVerifyAct page = Robolectric.buildActivity(TwoStepVerifyAct.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // isSelected is the switch's on state, and it starts off to match the status stored in
        // setUp.
        assertTrue(!page.findViewById(R.id.two_step_verify_switch).isSelected());

        page.findViewById(R.id.two_step_verify_switch).performClick();
        // Waits for the switch to become selected; the setup view must then be shown.
        CloudStandIn.idleUntil(() -> page.findViewById(R.id.two_step_verify_switch).isSelected());
        assertTrue(page.findViewById(R.id.user_module_two_setup).isShown());

        // Signed out from the settings page, then in again: the code mailed at sign-in completes it.
        assertEquals(true, dart("lorex/common", "logout", null));
        Intent loginIntent = shadowOf(settings).getNextStartedActivity();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, loginIntent).setup().get();
        // Clears whatever the login page started while it was set up, so the next peek sees only
        // what the sign-in button starts.
        shadowOf(login).clearNextStartedActivities();
        ((EditText) login.findViewById(R.id.login_user_name_edit)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.login_password_edit)).setText(PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        // With verification on, sign-in starts the code page for a result, so the test peeks the
        // for-result queue.
        CloudStandIn.idleUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent codeIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        // Cleared again, so the final check sees only what completing the code starts.
        shadowOf(login).clearNextStartedActivities();
        assertEquals(UserVerificationActivity.class.getName(), codeIntent.getComponent().getClassName());
        UserVerificationActivity codePage = Robolectric.buildActivity(UserVerificationActivity.class, codeIntent).setup().get();
        ((EditText) codePage.findViewById(R.id.code_input_view)).setText(cloud.server.lastCode(ACCOUNT));
        codePage.findViewById(R.id.code_next_button).performClick();
        // MainActivity is started by the login page, not the code page, so the wait reads the
        // login page's queue.
        CloudStandIn.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
