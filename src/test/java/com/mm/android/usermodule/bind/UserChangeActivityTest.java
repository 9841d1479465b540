/*
 * Robolectric tests drive the account information page and UserChangeActivity through clicks,
 * against a CloudStandIn that is started before each test and stopped after it. setUp registers
 * and signs in one account, then runs the app start task so pages that load an avatar can be
 * built. The first test goes from settings to the account page and binds a phone with the code the
 * server recorded for it. It then checks the saved profile and the page's refreshed row. The
 * second test binds a phone through the SaaS provider, then changes it with codes for the old and
 * the new number. Results arrive after clicks return, so every wait is a condition handed to
 * CloudStandIn.idleUntil.
 */
package com.mm.android.usermodule.bind;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.startup.task.BaseInitTask;
import com.mm.android.ralbera.R;
import com.mm.android.ralbera.appstart.task.AppInit;
import com.mm.android.ralbera.me.settings.SettingsActivity;
import com.mm.android.usermodule.CloudStandIn;
import com.mm.android.usermodule.account.AccountInfoActivity;
import com.mm.android.usermodule.provider.UserAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import app.api.config.ServiceProviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Bind a phone number to the account from the account information page, and change it, with the codes sent to the numbers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UserChangeActivityTest {
    private static final String ACCOUNT = "kim@example.org";
    private static final String PASSWORD = "Secret#2024";
    /**
     * PHONE is bound in both tests, and NEW_PHONE only replaces it in the second. Codes are looked
     * up per number, so the two never mix.
     */
    private static final String PHONE = "15550001234";
    private static final String NEW_PHONE = "15550005678";

    /**
     * A new one is started in each setUp and stopped in each tearDown.
     */
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start();
        cloud.register(ACCOUNT, PASSWORD);
        // The session has to exist before any page is built, because SettingsActivity and
        // AccountInfoActivity are created below with no login step of their own.
        UserAccountManager.getInstance().loginWithLocation(ACCOUNT, PASSWORD, 0, 0, true, false);
        // The app's start task the account page's avatar relies on (image loader), for this test's Application.
        BaseInitTask.application = RuntimeEnvironment.getApplication();
        // This must follow the assignment above, because the task gets the Application through
        // that static field.
        new AppInit().execute();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void theCodeSentToThePhoneBindsIt() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.me_account_information).performClick();
        // The route passes ARouter's interceptors on a background thread first.
        CloudStandIn.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent that peek only looked at, and that intent
        // carries the route's extras into AccountInfoActivity.
        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // An account with the phone row has no country row.
        assertEquals(View.GONE, info.findViewById(R.id.country_layout).getVisibility());
        // With no phone bound, the action starts UserChangeActivity for a result. The
        // IntentForResult is kept so that result can be handed back to info later.
        info.findViewById(R.id.phone_action_text).performClick();
        ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        UserChangeActivity page = Robolectric.buildActivity(UserChangeActivity.class, started.intent).setup().get();

        assertEquals("By continuing you accept the Terms of Service and the Privacy Policy",
                ((TextView) page.findViewById(R.id.agreement)).getText().toString());
        // Submit waits for a full number and the agreement.
        ((EditText) page.findViewById(R.id.accountInput)).setText(PHONE);
        // Only the number is filled so far, so submit must still be off.
        assertFalse(page.findViewById(R.id.submit).isEnabled());
        // Clicking typeToggle is what meets the remaining condition before submit is clicked.
        page.findViewById(R.id.typeToggle).performClick();
        page.findViewById(R.id.submit).performClick();
        // This waits for both a recorded code for PHONE and the code_input step on the page.
        // Checking either one alone could pass before the other is ready.
        CloudStandIn.idleUntil(() -> cloud.server.lastCode(PHONE) != null && page.findViewById(R.id.code_input) != null);
        EditText code = page.findViewById(R.id.code_input).findViewById(R.id.valid_code_edit);
        assertEquals("Enter the verification code", code.getHint().toString());
        // The code is read from the server's record, so the test never depends on how it is
        // generated.
        code.setText(cloud.server.lastCode(PHONE));
        page.findViewById(R.id.send_button).performClick();
        // A finishing page is the sign that the bind request completed.
        CloudStandIn.idleUntil(page::isFinishing);

        // The profile is read back from the server, so the binding is checked where it is stored,
        // not on the page.
        assertEquals(PHONE, ServiceProviders.getSaasProvider().queryLoginUserInfo(0, 10000).getPhone());
        // Robolectric does not pass the finished page's result back on its own, so RESULT_OK is
        // delivered to info here to make it refresh its phone row.
        shadowOf(info).receiveResult(started.intent, Activity.RESULT_OK, null);
        CloudStandIn.idleUntil(() -> ((TextView) info.findViewById(R.id.phone_text)).getVisibility() == View.VISIBLE);
        // Once a phone is bound, the action offers to change it instead of binding one.
        assertEquals(info.getString(R.string.change), ((TextView) info.findViewById(R.id.phone_action_text)).getText().toString());
    }

    @Test
    public void aBoundPhoneIsChangedWithCodesSentToTheOldAndTheNewNumber() throws Exception {
        // This binds without the UI: request a code for PHONE, read it from the server, then bind
        // with it.
        UniAccountUniversalInfo bound = UniAccountUniversalInfo.createChangePhoneInfo(PHONE, UniAccountUniversalInfo.Usage.BindAccount);
        ServiceProviders.getSaasProvider().sendValidCode(bound, 10000);
        bound.setValideCode(cloud.server.lastCode(PHONE));
        ServiceProviders.getSaasProvider().bindEmailOrPhone(bound, 10000);
        UserAccountManager.getInstance().loginWithLocation(ACCOUNT, PASSWORD, 0, 0, true, false); // signed in again with the phone bound
        // The account information page as settings opens it (see above).
        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        // With a phone already bound, the click first shows an LCAlertDialog rather than opening
        // the change page.
        info.findViewById(R.id.phone_action_text).performClick();
        // Idling lets the dialog fragment be added before the fragments are searched.
        ShadowLooper.idleMainLooper();
        // The dialog is not held in any field, so it is found among the fragments, and its
        // right_button confirms and starts the change page.
        for (Fragment f : info.getSupportFragmentManager().getFragments()) {
            if (f instanceof LCAlertDialog) {
                f.getView().findViewById(R.id.right_button).performClick();
            }
        }
        CloudStandIn.idleUntil(() -> shadowOf(info).peekNextStartedActivityForResult() != null);
        UserChangeActivity page = Robolectric.buildActivity(UserChangeActivity.class, shadowOf(info).getNextStartedActivityForResult().intent).setup().get();

        // The code sent to the number bound now, then the new number and the code sent to it.
        ((EditText) page.findViewById(R.id.code_input).findViewById(R.id.valid_code_edit)).setText(cloud.server.lastCode(PHONE));
        // This first step checks the code sent to the old number.
        page.findViewById(R.id.send_button).performClick();
        // The accountInput field appears only once the old number's code is accepted.
        CloudStandIn.idleUntil(() -> page.findViewById(R.id.accountInput) != null);
        ((EditText) page.findViewById(R.id.accountInput)).setText(NEW_PHONE);
        page.findViewById(R.id.submit).performClick();
        // Both the code for NEW_PHONE and the second step being shown are required before its
        // field is filled.
        CloudStandIn.idleUntil(() -> cloud.server.lastCode(NEW_PHONE) != null && shownStep(page) instanceof UserChangeStep2Fragment);
        View newCode = shownStep(page).getView();
        ((EditText) newCode.findViewById(R.id.valid_code_edit)).setText(cloud.server.lastCode(NEW_PHONE));
        newCode.findViewById(R.id.send_button).performClick();
        CloudStandIn.idleUntil(page::isFinishing);

        // The server's profile holds the new number only if both codes were accepted.
        assertEquals(NEW_PHONE, ServiceProviders.getSaasProvider().queryLoginUserInfo(0, 10000).getPhone());
    }

    /**
     * This returns the last fragment in the manager's list that is not hidden, or null when there
     * are none or all are hidden. Skipping hidden ones keeps earlier steps that remain added from
     * being picked.
     */
    private static Fragment shownStep(UserChangeActivity page) {
        Fragment shown = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            shown = f.isHidden() ? shown : f;
        }
        return shown;
    }
}
