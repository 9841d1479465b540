/*
 * Drives the forgotten-password flow of UserVerificationActivity under Robolectric. Each test runs
 * against its own CloudStandIn server, where the account is already registered under an old
 * password. The test enters the account and waits for both the mailed code and the code page, then
 * fills in the new password twice. It sends a wrong code and checks that an error shows while the
 * activity stays open. Then it sends the right code, reads the result the activity hands back, and
 * signs in through the provider with the new password.
 */
package com.mm.android.usermodule.register;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.utils.Md5Utils;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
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

import java.util.List;

import app.api.config.ServiceProviders;
import app.googleauth.MeasureUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Reset a forgotten password: the account, then the mailed code (a wrong one is told) and the new password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UserForgetStep2FragmentTest {
    /**
     * Registered in setUp under the old password, so the server knows the account before the reset
     * is asked for.
     */
    private static final String ACCOUNT = "cat@example.org";
    private static final String NEW_PASSWORD = "NewSecret#2025";

    /**
     * Started in setUp and stopped in tearDown, so each test works against its own server.
     */
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start();
        cloud.register(ACCOUNT, "OldSecret#2024");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /** The step on top: the earlier ones stay, hidden, under it. */
    private static View top(UserVerificationActivity screen) {
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        // The last fragment in the manager's list is taken as the current step. Ids used on
        // several steps, such as next_button, then resolve to that step's view. An empty list
        // would throw here, so call this only after the activity's setup has added a step.
        return fragments.get(fragments.size() - 1).getView();
    }

    @Test
    public void mailedCodeSetsTheNewPasswordAndHandsItBackToSignIn() throws Exception {
        // What the login screen's forgot-password link starts (login mode 1, use reset).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserVerificationActivity.class)
                .putExtra("USER_VERIFICATION_TYPE", MeasureUtils.getVerifyFlags(1073741824, 1));
        UserVerificationActivity screen = Robolectric.buildActivity(UserVerificationActivity.class, intent).setup().get();
        ((EditText) top(screen).findViewById(R.id.account_input)).setText(ACCOUNT);
        top(screen).findViewById(R.id.next_button).performClick();
        // Both must hold before the next lines: lastCode is read just below, and the code field
        // must exist to be filled.
        CloudStandIn.idleUntil(() -> cloud.server.lastCode(ACCOUNT) != null && top(screen).findViewById(R.id.code_edit_input) != null);

        ((EditText) top(screen).findViewById(R.id.password_input)).setText(NEW_PASSWORD);
        ((EditText) top(screen).findViewById(R.id.confirm_password_input)).setText(NEW_PASSWORD);
        // A wrong code is told at the code field; the page stays.
        String code = cloud.server.lastCode(ACCOUNT);
        ((EditText) top(screen).findViewById(R.id.code_edit_input)).setText(code.equals("000000") ? "111111" : "000000");
        top(screen).findViewById(R.id.next_button).performClick();
        // Looked up once and polled in the lambda below, which works because the page is expected
        // to stay.
        TextView error = top(screen).findViewById(R.id.error_text);
        CloudStandIn.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("wrong verification code", error.getText().toString());
        assertFalse(screen.isFinishing());

        ((EditText) top(screen).findViewById(R.id.code_edit_input)).setText(code);
        top(screen).findViewById(R.id.next_button).performClick();
        // The activity finishing is the sign that the right code was accepted; the result code and
        // intent are read only after it.
        CloudStandIn.idleUntil(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        UniAccountUniversalInfo info = (UniAccountUniversalInfo) shadowOf(screen).getResultIntent().getSerializableExtra("USER_VERIFICATION_PARAMETER");
        assertEquals(NEW_PASSWORD, info.getOriginalPassword());
        // The token is set from the account name and the lower-case MD5 of the new password. A
        // non-empty token from login then shows that the server accepts the new password.
        ServiceProviders.getSaasProvider().setToken("account\\" + ACCOUNT, Md5Utils.md5Lower(NEW_PASSWORD));
        assertFalse(ServiceProviders.getSaasProvider().login(0, 0, StringCryptoUtils.encryptAes(NEW_PASSWORD), 10000).getToken().isEmpty());
    }
}
