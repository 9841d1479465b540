/*
 * Tests the change-password page against the loopback cloud server, using an account that setUp
 * registers and signs in with PASSWORD. One test enters the right old password and checks the
 * success toast and that the server now accepts the new password. The other enters a wrong old
 * password. It checks that the page shows the server's message, stays open and leaves the user
 * signed in. Both tests wait for a toast, because the page reports either outcome that way.
 */
package com.mm.android.usermodule.account;

import android.widget.EditText;

import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.utils.Md5Utils;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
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

/** Change the password of the signed-in account; a wrong old password is told on the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UpdatePasswordActivityTest {
    private static final String ACCOUNT = "eve@example.org";
    private static final String PASSWORD = "Secret#2024";
    /**
     * Differs from PASSWORD, so a successful login with it proves the change reached the server.
     */
    private static final String NEW_PASSWORD = "NewSecret#2025";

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
    public void newPasswordIsSetOnTheServer() throws Exception {
        UpdatePasswordActivity screen = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        // Each field says which password it takes.
        assertEquals("Current password", ((EditText) screen.findViewById(R.id.OLD_PASSWORD_EDIT)).getHint().toString());
        assertEquals("New password", ((EditText) screen.findViewById(R.id.NEW_PASSWORD_EDIT)).getHint().toString());
        assertEquals("Confirm the new password", ((EditText) screen.findViewById(R.id.CONFIRM_PASSWORD_EDIT)).getHint().toString());
        ((EditText) screen.findViewById(R.id.OLD_PASSWORD_EDIT)).setText(PASSWORD);
        ((EditText) screen.findViewById(R.id.NEW_PASSWORD_EDIT)).setText(NEW_PASSWORD);
        ((EditText) screen.findViewById(R.id.CONFIRM_PASSWORD_EDIT)).setText(NEW_PASSWORD);
        screen.findViewById(R.id.SUBMIT_BUTTON).performClick();
        // Robolectric's toast record starts empty in each test, so lastToast stays null until the
        // page's answer shows.
        CloudStandIn.idleUntil(() -> CloudStandIn.lastToast() != null);

        assertEquals(screen.getString(R.string.PASSWORD_CHANGED), CloudStandIn.lastToast());
        // The same two steps as the login helper in SaasProviderCloudTest: account credentials
        // with the lowercase MD5 of the password, then login with its AES-encrypted form; a
        // non-empty token means the new password works.
        ServiceProviders.getSaasProvider().setToken("account\\" + ACCOUNT, Md5Utils.md5Lower(NEW_PASSWORD));
        assertFalse(ServiceProviders.getSaasProvider().login(0, 0, StringCryptoUtils.encryptAes(NEW_PASSWORD), 10000).getToken().isEmpty());
    }

    @Test
    public void aWrongOldPasswordIsToldAndTheUserStaysSignedIn() throws Exception {
        UpdatePasswordActivity screen = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.OLD_PASSWORD_EDIT)).setText("NotMine#2024");
        ((EditText) screen.findViewById(R.id.NEW_PASSWORD_EDIT)).setText(NEW_PASSWORD);
        ((EditText) screen.findViewById(R.id.CONFIRM_PASSWORD_EDIT)).setText(NEW_PASSWORD);
        screen.findViewById(R.id.SUBMIT_BUTTON).performClick();
        CloudStandIn.idleUntil(() -> CloudStandIn.lastToast() != null);

        // The server's word for it, and no "Login expired" dialog over the page.
        assertEquals("wrong password", CloudStandIn.lastToast());
        // Any LCAlertDialog among the page's fragments fails this, so the page must answer with
        // the toast alone.
        assertTrue(screen.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof LCAlertDialog));
        assertFalse(screen.isFinishing());
        // The account provider still reports a signed-in user, so the refused change did not sign
        // the user out.
        assertTrue(ServiceProviders.getAccountProvider().isLoggedIn());
    }
}
