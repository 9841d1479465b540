/*
 * Changes the signed-in account's nickname on its page and checks both ends: the result the page
 * hands back to its caller and the nickname the server now returns. The page gets the current user
 * info from the account provider under the USER_INFO extra, as a caller would pass it.
 */
package com.mm.android.usermodule.account;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.api.config.ServiceProviders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Change the nickname of the signed-in account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AccountNickNameActivityTest {
    private static final String ACCOUNT = "dan@example.org";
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
    public void newNicknameIsSavedOnTheServerAndHandedBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountNickNameActivity.class)
                .putExtra("USER_INFO", ServiceProviders.getAccountProvider().getUserInfo());
        AccountNickNameActivity screen = Robolectric.buildActivity(AccountNickNameActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.nick_name_edit)).setText("Danny");
        // The title bar's right button saves; idleUntil waits for the page to finish, which comes
        // after the save request.
        screen.findViewById(R.id.title_right).performClick();
        CloudStandIn.idleUntil(screen::isFinishing);

        // RESULT_OK, with the new name under USER_MODULE_NICK_NAME, is what the calling page reads
        // back.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Danny", shadowOf(screen).getResultIntent().getStringExtra("USER_MODULE_NICK_NAME"));
        // Read back from the server, not from the page, so a name that was kept only on the client
        // would fail here.
        assertEquals("Danny", ServiceProviders.getSaasProvider().queryLoginUserInfo(0, 10000).getNickName());
    }
}
