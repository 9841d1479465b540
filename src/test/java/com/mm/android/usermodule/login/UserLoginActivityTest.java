/*
 * Robolectric tests of UserLoginActivity, reached the way a user reaches it. setUp builds
 * UserLoginSelectActivity, clicks its login entry and builds the page from the intent that click
 * started. signIn clears the error text, fills both fields, clicks login and waits for either an
 * error message or a started page, then returns the error text shown. The tests check that two
 * wrong passwords in a row give the first and then the second invalid message, and that a
 * different loginMode flag still reaches the main page. They also check that a successful sign-in
 * leaves the account in the list LoginActivity offers.
 */
package com.mm.android.usermodule.login;

import android.Manifest;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;
import com.mm.android.mobilecommon.base.BaseApplication;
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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Sign in from the login selection: wrong passwords are told apart by how often they came, the right one opens the main page and is saved for the next sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UserLoginActivityTest {
    private static final String ACCOUNT = "lee@example.org";
    private static final String PASSWORD = "Secret#2024";

    private CloudStandIn cloud;
    private UserLoginActivity login;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start();
        cloud.register(ACCOUNT, PASSWORD);
        // Android creates the manifest's providers before any page; the sign-in's push registration needs Firebase.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.mm.android.ralbera.firebaseinitprovider");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserLoginSelectActivity select = Robolectric.buildActivity(UserLoginSelectActivity.class).setup().get();
        select.findViewById(R.id.tv_login).performClick();
        login = Robolectric.buildActivity(UserLoginActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private String signIn(String password) throws InterruptedException {
        TextView error = login.findViewById(R.id.login_error_text);
        // The text is emptied first so the wait cannot end on the previous attempt's message. An
        // empty return then means no error was shown.
        error.setText("");
        ((EditText) login.findViewById(R.id.login_user_name_edit)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.login_password_edit)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        // Either outcome ends the wait, so the same helper serves wrong and right passwords.
        CloudStandIn.idleUntil(() -> error.getText().length() > 0 || shadowOf(login).peekNextStartedActivity() != null);
        return error.getText().toString();
    }

    @Test
    public void wrongPasswordsAreCountedAndTheRightOneSignsIn() throws Exception {
        assertEquals(login.getString(R.string.username_or_password_invalid_first), signIn("Wrong#1"));
        // A refused attempt leaves the password field empty.
        assertEquals("", ((EditText) login.findViewById(R.id.login_password_edit)).getText().toString());
        // A different second message shows that failures are counted across attempts on the same
        // page.
        assertEquals(login.getString(R.string.username_or_password_invalid_second), signIn("Wrong#2"));

        signIn(PASSWORD);
        // Once signIn returns with no error, the started page should be the main one.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAppConfiguredForAnotherLoginModeAlsoOpensTheMainPage() throws Exception {
        // A build whose config names another login mode signs in the same way.
        OEMMoudle oem = OEMMoudle.getInstance();
        // The flag lives on a shared singleton, so its old value is kept here and restored in
        // finally for later tests.
        int mode = oem.getVariantFlag("loginMode");
        oem.setVariantFlag("loginMode", 0);
        try {
            // A new page is built after the flag changes, reusing the intent from setUp.
            login = Robolectric.buildActivity(UserLoginActivity.class, login.getIntent()).setup().get();
            signIn(PASSWORD);
            assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        } finally {
            oem.setVariantFlag("loginMode", mode);
        }
    }

    @Test
    public void theOtherLoginPageOffersTheAccountSavedHere() throws Exception {
        signIn(PASSWORD);
        // After a sign-out the splash opens the other login page, which reads the same saved list.
        LoginActivity other = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A touch-down on the account field opens the saved-account popup, whose list is then read
        // from the latest popup window.
        other.findViewById(R.id.login_account_edit).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ListView accounts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.account_list_view);
        // Position 0 holds the account that just signed in on the other page.
        assertEquals(ACCOUNT, ((LoginAccountInfo) accounts.getAdapter().getItem(0)).userName);
    }
}
