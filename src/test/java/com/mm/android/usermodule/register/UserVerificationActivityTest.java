/*
 * Drives registration through UserVerificationActivity under Robolectric, against a CloudStandIn
 * server that each test starts and stops. The test presses past the country step when its button
 * is shown, fills in the account, names and both passwords, and ticks the agreement. It then waits
 * for the mailed code and the code field. A wrong code must show an error while the activity stays
 * open. The right code must finish the activity and start UserLoginActivity with the account and
 * password. Last, the new account signs in through the provider.
 */
package com.mm.android.usermodule.register;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.utils.Md5Utils;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.android.ralbera.R;
import com.mm.android.usermodule.CloudStandIn;
import com.mm.android.usermodule.login.UserLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.api.config.ServiceProviders;
import app.googleauth.MeasureUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Register with email verification: country, account and password, then the mailed code (a wrong one is told). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UserVerificationActivityTest {
    /**
     * Not registered beforehand, because setUp only starts the server; the account exists only
     * once the flow succeeds.
     */
    private static final String ACCOUNT = "bob@example.org";
    private static final String PASSWORD = "Secret#2024";

    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void newAccountRegistersWithTheMailedCodeAndGoesOnToSignIn() throws Exception {
        // What the login screen's register link starts (login mode 1, use register).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserVerificationActivity.class)
                .putExtra("USER_VERIFICATION_TYPE", MeasureUtils.getVerifyFlags(1073741824, 0));
        UserVerificationActivity screen = Robolectric.buildActivity(UserVerificationActivity.class, intent).setup().get();
        // Handles both layouts: when the country step's OK button is shown, it is pressed and the
        // main looper drained, so the next step's fields exist before they are filled.
        if (screen.findViewById(R.id.btn_ok) != null) {
            screen.findViewById(R.id.btn_ok).performClick(); // the country step
            ShadowLooper.idleMainLooper();
        }
        ((EditText) screen.findViewById(R.id.account_input)).setText(ACCOUNT);
        ((EditText) screen.findViewById(R.id.nickname_input)).setText("Bob");
        ((EditText) screen.findViewById(R.id.secondary_input)).setText("Smith");
        ((EditText) screen.findViewById(R.id.password_input)).setText(PASSWORD);
        ((EditText) screen.findViewById(R.id.confirm_password_input)).setText(PASSWORD);
        screen.findViewById(R.id.agreement_icon).performClick();
        screen.findViewById(R.id.next_button).performClick();
        // Waits until the server holds a code for the account and the code field is on screen;
        // both are used right after.
        CloudStandIn.idleUntil(() -> cloud.server.lastCode(ACCOUNT) != null && screen.findViewById(R.id.code_input_view) != null);

        // A wrong code is told at the code field; the page stays.
        String code = cloud.server.lastCode(ACCOUNT);
        ((EditText) screen.findViewById(R.id.code_input_view)).setText(code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.code_next_button).performClick();
        // The code page has its own error view, code_error_text, separate from any error view of
        // the earlier step.
        TextView error = screen.findViewById(R.id.code_error_text);
        CloudStandIn.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("wrong verification code", error.getText().toString());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.code_input_view)).setText(code);
        screen.findViewById(R.id.code_next_button).performClick();
        // Finishing alone is not enough, so the start of the next activity is awaited too. peek
        // leaves the intent queued for getNextStartedActivity to take.
        CloudStandIn.idleUntil(screen::isFinishing);
        CloudStandIn.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        UniAccountUniversalInfo info = (UniAccountUniversalInfo) next.getSerializableExtra("USER_VERIFICATION_PARAMETER");
        // The login screen receives the chosen account and plain password through the serializable
        // extra.
        assertEquals(ACCOUNT, info.getAccount());
        assertEquals(PASSWORD, info.getOriginalPassword());
        // The stand-in now holds the account: it signs in with the password chosen.
        ServiceProviders.getSaasProvider().setToken("account\\" + ACCOUNT, Md5Utils.md5Lower(PASSWORD));
        assertFalse(ServiceProviders.getSaasProvider().login(0, 0, StringCryptoUtils.encryptAes(PASSWORD), 10000).getToken().isEmpty());
    }
}
