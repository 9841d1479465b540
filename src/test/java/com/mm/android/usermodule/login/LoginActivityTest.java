/*
 * A Robolectric test builds LoginActivity with no server and checks that the login button's
 * enabled state follows both fields. The button is off with only the account, on once the password
 * is added, and off again when the account is cleared.
 */
package com.mm.android.usermodule.login;

import android.widget.EditText;

import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.ralbera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sign in: the login button stays off until both the account and the password are filled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginActivityTest {

    @Test
    public void loginIsRefusedUntilAccountAndPasswordAreFilled() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText account = login.findViewById(R.id.login_account_edit);
        EditText password = login.findViewById(R.id.login_password_edit);

        account.setText("someone@example.com");
        assertFalse(login.findViewById(R.id.login_button).isEnabled());

        password.setText("Secret123");
        assertTrue(login.findViewById(R.id.login_button).isEnabled());

        // Clearing the account after both fields were filled shows that the state is re-checked on
        // every edit, not just set once.
        account.setText("");
        assertFalse(login.findViewById(R.id.login_button).isEnabled());
    }
}
