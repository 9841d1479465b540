package com.mm.android.ralbera;

import com.google.firebase.provider.FirebaseInitProvider;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.usermodule.CloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertFalse;

/** The main page that the splash opens for a stored account, with its push registration. */
@RunWith(RobolectricTestRunner.class)
// The app's startup tasks register once per process (TaskDispatcher is a singleton); the start has its own test.
@Config(application = BaseApplication.class)
public class MainActivityTest {

    @Test
    public void theMainPageOpensAndStays() throws Exception {
        // What the app's start sets (AppInit) and its server setting, as in a test run alone.
        CloudStandIn cloud = CloudStandIn.start();
        // Android creates the manifest's providers before the page; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.mm.android.ralbera.firebaseinitprovider");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertFalse(main.isFinishing());
        cloud.stop();
    }
}
