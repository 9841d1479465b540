/*
 * A Robolectric test signs in to an account that has two-step verification on, against a
 * CloudStandIn. setUp signs in, turns the setting on through the SaaS provider and logs out, so
 * the test starts from a fresh login page. The test follows the login page to
 * UserVerificationActivity and enters a wrong code, then the code the server recorded. It expects
 * the verification page to finish and the login page to start MainActivity.
 */
package com.mm.android.usermodule.login;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.ralbera.MainActivity;
import com.mm.android.ralbera.R;
import com.mm.android.usermodule.CloudStandIn;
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

import app.api.config.ServiceProviders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Sign in to an account with two-step verification on: the code mailed at sign-in, not a wrong one, opens the main page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginTwoStepTest {
    private static final String ACCOUNT = "gina@example.org";
    private static final String PASSWORD = "Secret#2024";

    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start();
        cloud.register(ACCOUNT, PASSWORD);
        // The account's owner turned two-step verification on earlier, then signed out.
        UserAccountManager.getInstance().loginWithLocation(ACCOUNT, PASSWORD, 0, 0, true, false);
        // This has to run while signed in, which is why it sits between the login and the logout.
        ServiceProviders.getSaasProvider().switchTwoStepVerifyState("on", 10000);
        ServiceProviders.getAccountProvider().logout();
        // Android creates the manifest's providers before any page; the sign-in's push registration needs Firebase.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.mm.android.ralbera.firebaseinitprovider");
        // Granted before any page opens, since the login page asks for this permission after
        // opening.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void theMailedCodeCompletesTheSignIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account_edit)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.login_password_edit)).setText(PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        // A two-step account is sent to the code page for a result instead of going straight to
        // the main page.
        CloudStandIn.idleUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);

        Intent codeIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        // Clearing matters because the later peekNextStartedActivity should only see what login
        // starts after the code is accepted. Otherwise the code page's intent would end that wait
        // early.
        shadowOf(login).clearNextStartedActivities();
        assertEquals(UserVerificationActivity.class.getName(), codeIntent.getComponent().getClassName());
        UserVerificationActivity codePage = Robolectric.buildActivity(UserVerificationActivity.class, codeIntent).setup().get();
        // A wrong code is refused on the page, which stays open.
        String code = cloud.server.lastCode(ACCOUNT);
        ((EditText) codePage.findViewById(R.id.code_input_view)).setText(code.equals("000000") ? "111111" : "000000");
        codePage.findViewById(R.id.code_next_button).performClick();
        TextView error = codePage.findViewById(R.id.code_error_text);
        // The error text is empty until the server's refusal comes back.
        CloudStandIn.idleUntil(() -> error.getText().length() > 0);
        assertEquals(codePage.getString(R.string.verify_code_wrong), error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());

        ((EditText) codePage.findViewById(R.id.code_input_view)).setText(code);
        codePage.findViewById(R.id.code_next_button).performClick();
        // There are two waits because the code page finishes first and the main page is started by
        // the login page after that.
        CloudStandIn.idleUntil(codePage::isFinishing);
        CloudStandIn.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
