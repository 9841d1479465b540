package com.mm.android.ralbera.devices.adddevices;

import android.content.Intent;
import android.widget.TextView;

import com.mm.android.adddevices.activity.AddDevActivity;
import com.mm.android.devicemodule.DeviceStandIn;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The welcome page greets the new user by name and leads to adding the first device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WelcomeUserActivityTest {
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own.
     */
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start();
        cloud.register("bo@example.org", "Secret#2024");
        // Signs in before any page is built, so the page starts under this account.
        UserAccountManager.getInstance().loginWithLocation("bo@example.org", "Secret#2024", 0, 0, true, false);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void setUpFirstDeviceOpensTheAddPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeUserActivity.class).putExtra("user_first_name", "Bo");
        WelcomeUserActivity welcome = Robolectric.buildActivity(WelcomeUserActivity.class, intent).setup().get();
        assertEquals("Bo", ((TextView) welcome.findViewById(R.id.user_first_name)).getText().toString());

        DeviceStandIn.clickText(welcome.getWindow().getDecorView(), "Set up your first device");
        // The route passes the app's interceptors on ARouter's own thread first.
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent. Once it is set, the short-circuit
        // on next[0] != null stops later polls from replacing it with a later start or with null.
        CloudStandIn.idleUntil(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);

        assertTrue(welcome.isFinishing());
        assertEquals(AddDevActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
