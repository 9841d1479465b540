/*
 * Walks from settings to account cancellation through real pages that Robolectric builds. Settings
 * starts the account security page through the router, and that page starts the cancellation page.
 * Confirming the dialog there mails a code and opens the code page, and submitting the code
 * cancels the account and starts the sign-in page. Robolectric does not launch started activities
 * by itself, so each one is read from the shadow of the page that started it and built with that
 * intent. The test ends by checking on the server side that the account can no longer sign in.
 */
package com.mm.android.usermodule.account;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.ralbera.R;
import com.mm.android.ralbera.me.settings.SettingsActivity;
import com.mm.android.usermodule.CloudStandIn;
import com.mm.android.usermodule.code.VerifyCodeActivity;
import com.mm.android.usermodule.login.UserLoginActivity;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

/** Cancel the account from the settings' account security page, with the code mailed to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AccountCancellationActivityTest {
    private static final String ACCOUNT = "ivy@example.org";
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
    public void theMailedCodeCancelsTheAccount() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.account_safety).performClick();
        // The route passes ARouter's interceptors on a background thread first.
        CloudStandIn.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent off the application's queue, so it is read once,
        // only after peek has shown that it arrived.
        Intent safetyIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AccountPasswordActivity safety = Robolectric.buildActivity(AccountPasswordActivity.class, safetyIntent).setup().get();
        // This start is read from safety's shadow right away with no wait, so it is in the queue
        // as soon as the click returns.
        safety.findViewById(R.id.cancel_account_layout).performClick();
        AccountCancellationActivity page = Robolectric.buildActivity(AccountCancellationActivity.class,
                shadowOf(safety).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.user_cancel_cancel_btn).performClick();
        // Lets the dialog fragment's pending work run on the main looper so confirmDialog can find
        // it in the fragment manager.
        ShadowLooper.idleMainLooper();
        confirmDialog(page).getView().findViewById(R.id.right_button).performClick();
        CloudStandIn.idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);

        VerifyCodeActivity codePage = Robolectric.buildActivity(VerifyCodeActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ((EditText) codePage.findViewById(R.id.verify_code_input)).setText(cloud.server.lastCode(ACCOUNT));
        codePage.findViewById(R.id.verify_next).performClick();
        // Two waits: one for the code page to close and one for its next page's intent, which the
        // assert below reads from codePage's shadow.
        CloudStandIn.idleUntil(codePage::isFinishing);
        CloudStandIn.idleUntil(() -> shadowOf(codePage).peekNextStartedActivity() != null);

        assertEquals(UserLoginActivity.class.getName(), shadowOf(codePage).getNextStartedActivity().getComponent().getClassName());
        // The cloud holds the account no more: it cannot sign in.
        assertThrows(BusinessException.class, () -> UserAccountManager.getInstance().loginWithLocation(ACCOUNT, PASSWORD, 0, 0, true, false));
    }

    /**
     * Returns the first LCAlertDialog among the page's fragments; if there is none, the test fails
     * with an AssertionError.
     */
    private static LCAlertDialog confirmDialog(AccountCancellationActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof LCAlertDialog) {
                return (LCAlertDialog) f;
            }
        }
        throw new AssertionError("no confirm dialog");
    }
}
