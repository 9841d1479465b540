package com.mm.android.usermodule.bind;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.ralbera.R;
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

import app.api.config.ServiceProviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Bind a phone number to the account from the account information page, with the code sent to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UserChangeActivityTest {
    private static final String ACCOUNT = "kim@example.org";
    private static final String PASSWORD = "Secret#2024";
    private static final String PHONE = "15550001234";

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
    public void theCodeSentToThePhoneBindsIt() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.me_account_information).performClick();
        // The route passes ARouter's interceptors on a background thread first.
        CloudStandIn.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        info.findViewById(R.id.phone_action_text).performClick();
        ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        UserChangeActivity page = Robolectric.buildActivity(UserChangeActivity.class, started.intent).setup().get();

        // Submit waits for a full number and the agreement.
        ((EditText) page.findViewById(R.id.accountInput)).setText(PHONE);
        assertFalse(page.findViewById(R.id.submit).isEnabled());
        page.findViewById(R.id.typeToggle).performClick();
        page.findViewById(R.id.submit).performClick();
        CloudStandIn.idleUntil(() -> cloud.server.lastCode(PHONE) != null && page.findViewById(R.id.code_input) != null);
        ((EditText) page.findViewById(R.id.code_input).findViewById(R.id.valid_code_edit)).setText(cloud.server.lastCode(PHONE));
        page.findViewById(R.id.send_button).performClick();
        CloudStandIn.idleUntil(page::isFinishing);

        assertEquals(PHONE, ServiceProviders.getSaasProvider().queryLoginUserInfo(0, 10000).getPhone());
        shadowOf(info).receiveResult(started.intent, Activity.RESULT_OK, null);
        CloudStandIn.idleUntil(() -> ((TextView) info.findViewById(R.id.phone_text)).getVisibility() == View.VISIBLE);
        assertEquals(info.getString(R.string.change), ((TextView) info.findViewById(R.id.phone_action_text)).getText().toString());
    }
}
