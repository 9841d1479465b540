package com.mm.android.usermodule.login;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;
import com.mm.android.logic.utility.AppPreferences;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.utils.AppPrefs;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.ralbera.MainActivity;
import com.mm.android.ralbera.R;
import com.mm.android.usermodule.CloudStandIn;
import com.mm.ralbera.dhcommonlib.oem.OEMMoudle;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in with account and password on the login page; a wrong password or an unknown account is told. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginSignInTest {
    private static final String ACCOUNT = "erin@example.org";
    private static final String PASSWORD = "Secret#2024";

    private CloudStandIn cloud;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start();
        cloud.register(ACCOUNT, PASSWORD);
        // Android creates the manifest's providers before any page; the sign-in's push registration needs Firebase.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.mm.android.ralbera.firebaseinitprovider");
        // The page asks for storage a second after it opens; this user has allowed it before.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private void signIn(String password) throws InterruptedException {
        ((EditText) login.findViewById(R.id.login_account_edit)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.login_password_edit)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void aRegisteredAccountSignsInAndTheMainPageOpens() throws Exception {
        signIn(PASSWORD);
        CloudStandIn.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ACCOUNT, ServiceProviders.getAccountProvider().getUserInfo().getEmail());

        // The main page keeps the account's service address as the cloud gave it, and opens the
        // account's own settings (kept under its id) without a restart.
        Robolectric.buildActivity(MainActivity.class, next).setup();
        assertEquals(cloud.server.getHostPort(), AppPreferences.getServiceAddressInfo().getSAAS_Addr());
        AppPrefs.setAlexaLinkingState("LINKED");
        String userId = String.valueOf(ServiceProviders.getAccountProvider().getUserId());
        assertEquals("LINKED", RuntimeEnvironment.getApplication().getSharedPreferences(userId, 0).getString("AlexaLinkingState", ""));
        // Its device list asks for the host of the app's web pages (device sharing) and keeps it.
        PrefsStore prefs = PrefsStore.getInstance(RuntimeEnvironment.getApplication());
        CloudStandIn.idleUntil(() -> !prefs.getString("H5URL").isEmpty());
        assertEquals(cloud.server.getHostPort(), prefs.getString("H5URL"));
    }

    @Test
    public void anAppConfiguredForAnotherLoginModeAlsoOpensTheMainPage() throws Exception {
        // A build whose config names another login mode signs in the same way.
        OEMMoudle oem = OEMMoudle.getInstance();
        int mode = oem.getVariantFlag("loginMode");
        oem.setVariantFlag("loginMode", 0);
        try {
            login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            signIn(PASSWORD);
            CloudStandIn.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

            assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
            assertEquals(View.GONE, login.findViewById(R.id.login_loading_layout).getVisibility());
        } finally {
            oem.setVariantFlag("loginMode", mode);
        }
    }

    @Test
    public void aWrongPasswordShowsThePasswordErrorAndClearsTheField() throws Exception {
        signIn("Wrong#2024");
        TextView error = login.findViewById(R.id.login_error_text);
        CloudStandIn.idleUntil(() -> error.getVisibility() == View.VISIBLE);

        assertEquals(login.getString(R.string.password_error_tip_first), error.getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.login_password_edit)).getText().toString());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void anUnknownAccountIsToldSo() throws Exception {
        ((EditText) login.findViewById(R.id.login_account_edit)).setText("nobody@example.org");
        ((EditText) login.findViewById(R.id.login_password_edit)).setText(PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        CloudStandIn.idleUntil(() -> CloudStandIn.lastToast() != null);

        // The server's word for it, not "Login expired".
        assertEquals("no such account", CloudStandIn.lastToast());
        assertTrue(login.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof LCAlertDialog));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }
}
