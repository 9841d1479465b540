/*
 * Covers turning on two-step verification from three entry points under Robolectric: the
 * VerifyMethodPopup offer with e-mail, the settings row, and the offer with the authenticator app.
 * Before each test a CloudStandIn server is started, and an account is registered and signed in
 * through UserAccountManager; after it, the server is stopped. Each flow is walked one screen at a
 * time: the intent a screen starts is taken from its shadow and used to build the next activity.
 * The e-mail and authenticator tests end by asking the provider for the account's two-step state.
 */
package com.mm.android.usermodule.verify;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.entity.TwoVerifyStatusInfo;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.android.ralbera.R;
import com.mm.android.ralbera.me.settings.SettingsActivity;
import com.mm.android.usermodule.CloudStandIn;
import com.mm.android.usermodule.code.BackupCodesAct;
import com.mm.android.usermodule.code.VerifyCodeActivity;
import com.mm.android.usermodule.code.VerifyMethodPopup;
import com.mm.android.usermodule.provider.UserAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.api.config.ServiceProviders;
import stubs.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Turn two-step verification on by e-mail or with an authenticator app, from the offer the main page shows after sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TwoVerifySelectActivityTest {
    private static final String ACCOUNT = "otto@example.org";
    private static final String PASSWORD = "Secret#2024";
    /**
     * A second address, distinct from the account: codes are sent here, and the final state must
     * name it.
     */
    private static final String CODES_TO = "otto.codes@example.net";

    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start();
        cloud.register(ACCOUNT, PASSWORD);
        // The sign-in runs in setUp, before any screen is built, so every test starts from a
        // signed-in account.
        UserAccountManager.getInstance().loginWithLocation(ACCOUNT, PASSWORD, 0, 0, true, false);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void codesGoToTheAddressChosenAndTwoStepIsOn() throws Exception {
        // A plain Activity hosts the popup; it serves only to catch the intent the offer starts.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        VerifyMethodPopup offer = new VerifyMethodPopup(main);
        // An empty listener is set; the test follows the started intent, not the listener.
        offer.setOnMethodSelectedListener(id -> { });
        TextView turnOn = offer.getContentView().findViewById(R.id.method_popup_option_two);
        assertEquals("Turn on", turnOn.getText().toString());
        turnOn.performClick();
        // Each screen is built from the intent the previous one started. getNextStartedActivity
        // removes that intent from the queue, so each intent is read once.
        TwoVerifySelectActivity select = Robolectric.buildActivity(TwoVerifySelectActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        select.findViewById(R.id.email_layout).performClick();
        select.findViewById(R.id.next_button).performClick();
        GetCodeActivity address = Robolectric.buildActivity(GetCodeActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();

        // Only an e-mail address gets a code.
        EditText input = address.findViewById(R.id.get_code_account_input);
        // Text with no @ and domain leaves the button disabled; the click comes only after the
        // full address is set.
        input.setText("otto.codes");
        assertFalse(address.findViewById(R.id.get_code_button).isEnabled());
        input.setText(CODES_TO);
        address.findViewById(R.id.get_code_button).performClick();
        // Polls until the address page has started the code page; peek leaves the intent for the
        // build below.
        CloudStandIn.idleUntil(() -> shadowOf(address).peekNextStartedActivity() != null);
        VerifyCodeActivity code = Robolectric.buildActivity(VerifyCodeActivity.class, shadowOf(address).getNextStartedActivity()).setup().get();
        ((EditText) code.findViewById(R.id.verify_code_input)).setText(cloud.server.lastCode(CODES_TO));
        code.findViewById(R.id.verify_next).performClick();
        CloudStandIn.idleUntil(code::isFinishing);

        // Accepting the code must close the address and method pages too, not only the code page.
        assertTrue(address.isFinishing() && select.isFinishing());
        TwoVerifyStatusInfo state = ServiceProviders.getSaasProvider().getTwoStepVerifyState(ACCOUNT, StringCryptoUtils.encryptAes(PASSWORD), 10000);
        assertEquals("on", state.getState());
        // The state must name the address the codes went to, CODES_TO, rather than the account.
        assertEquals(CODES_TO, state.getAccount());
    }

    @Test
    public void theTwoStepRowOfSettingsOpensTheChoiceOfMethod() throws Exception {
        // Built with no intent; the sign-in from setUp is the only prior state.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.two_verify).performClick();
        TwoVerifySelectActivity select = Robolectric.buildActivity(TwoVerifySelectActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        select.findViewById(R.id.email_layout).performClick();
        select.findViewById(R.id.next_button).performClick();

        // This test stops at the address page and checks only which activity the Next button
        // starts.
        assertEquals(GetCodeActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAuthenticatorAppsCodeTurnsTwoStepOnAndTheBackupCodesFollow() throws Exception {
        // The authenticator app is on the phone.
        PackageInfo authenticator = new PackageInfo();
        authenticator.packageName = "com.google.android.apps.authenticator2";
        // The package is registered with Robolectric's package manager before any screen is built,
        // so screens that look it up see it as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(authenticator);
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        VerifyMethodPopup offer = new VerifyMethodPopup(main);
        offer.setOnMethodSelectedListener(id -> { });
        offer.getContentView().findViewById(R.id.method_popup_option_two).performClick();
        TwoVerifySelectActivity select = Robolectric.buildActivity(TwoVerifySelectActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        select.findViewById(R.id.google_layout).performClick();
        select.findViewById(R.id.next_button).performClick();
        GoogleAuthenticatorAct google = Robolectric.buildActivity(GoogleAuthenticatorAct.class, shadowOf(select).getNextStartedActivity()).setup().get();
        google.findViewById(R.id.tv_open_app).performClick();
        // Waits for the intent the open-app button starts; its data URI carries the key.
        CloudStandIn.idleUntil(() -> shadowOf(google).peekNextStartedActivity() != null);
        // The key the page hands the authenticator app, and the code the app then shows.
        String key = shadowOf(google).getNextStartedActivity().getData().getQueryParameter("secret");
        // The time step is milliseconds divided by 30,000, so a clock of 1,000,000 ms gives step
        // 33. The code is computed for the current step, as the app would show it.
        String shown = CloudServer.totp(key, System.currentTimeMillis() / 30000);

        google.findViewById(R.id.tv_next).performClick();
        VerifyCodeActivity code = Robolectric.buildActivity(VerifyCodeActivity.class, shadowOf(google).getNextStartedActivity()).setup().get();
        ((EditText) code.findViewById(R.id.verify_code_input)).setText(shown);
        code.findViewById(R.id.verify_next).performClick();
        CloudStandIn.idleUntil(code::isFinishing);
        // The code page first finishes, then the start of the backup-codes page is awaited
        // separately.
        CloudStandIn.idleUntil(() -> shadowOf(code).peekNextStartedActivity() != null);

        Intent backup = shadowOf(code).getNextStartedActivity();
        assertEquals(BackupCodesAct.class.getName(), backup.getComponent().getClassName());
        // The extra must be true; the default of false makes a missing extra fail the assertion.
        assertTrue(backup.getBooleanExtra(BackupCodesAct.hideTitleLeft, false));
        TwoVerifyStatusInfo state = ServiceProviders.getSaasProvider().getTwoStepVerifyState(ACCOUNT, StringCryptoUtils.encryptAes(PASSWORD), 10000);
        assertEquals("on", state.getState());
        // Besides being on, the state must mark the authenticator method.
        assertTrue(state.isGoogle());
    }
}
