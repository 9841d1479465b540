/*
 * Drives the e-mail verification page against the loopback cloud server, with an account that
 * setUp registers and signs in. The test asks for a code, submits a wrong one, then submits the
 * one the server sent. The page's requests run off the main thread, so each step waits with
 * CloudStandIn.idleUntil. That method idles the main looper every 50 ms for up to 400 rounds,
 * about 20 seconds, before it asserts.
 */
package com.mm.android.usermodule.EmailVerification;

import android.view.ViewGroup;
import android.widget.EditText;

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
import org.robolectric.annotation.Config;

import app.api.config.ServiceProviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Verify the account's e-mail with the code sent to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class EmailVerificationActivityTest {
    private static final String ACCOUNT = "gail@example.org";
    private static final String PASSWORD = "Secret#2024";

    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        // start() must run before register: it points the app's server setting and SaaS client at
        // a new server on a free port and signs out whatever an earlier test left signed in.
        cloud = CloudStandIn.start();
        cloud.register(ACCOUNT, PASSWORD);
        UserAccountManager.getInstance().loginWithLocation(ACCOUNT, PASSWORD, 0, 0, true, false);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void aWrongCodeIsRefusedAndTheSentCodeVerifies() throws Exception {
        EmailVerificationActivity screen = Robolectric.buildActivity(EmailVerificationActivity.class).setup().get();
        screen.findViewById(R.id.send_code_layout).performClick();
        // lastCode is null until the page's send request has reached the server, so this waits for
        // that request.
        CloudStandIn.idleUntil(() -> cloud.server.lastCode(ACCOUNT) != null);
        // The code field sits next to the send button in the code input.
        EditText code = (EditText) ((ViewGroup) screen.findViewById(R.id.send_code_layout).getParent()).getChildAt(0);

        // Picks a code that cannot match: if the server happened to send 000000, 111111 is typed
        // instead, so the first submit always fails.
        code.setText("000000".equals(cloud.server.lastCode(ACCOUNT)) ? "111111" : "000000");
        screen.findViewById(R.id.verify_button).performClick();
        CloudStandIn.idleUntil(() -> CloudStandIn.lastToast() != null);
        assertEquals(screen.getString(R.string.verify_code_wrong), CloudStandIn.lastToast());
        assertFalse(screen.isFinishing());

        code.setText(cloud.server.lastCode(ACCOUNT));
        screen.findViewById(R.id.verify_button).performClick();
        CloudStandIn.idleUntil(screen::isFinishing);
        assertEquals(screen.getString(R.string.user_modify_email_address_success), CloudStandIn.lastToast());
        assertTrue(ServiceProviders.getSaasProvider().queryLoginUserInfo(0, 10000).isEmailVerified());
    }
}
