package com.mm.android.ralbera;

import com.google.firebase.provider.FirebaseInitProvider;
import com.mm.android.mobilecommon.base.BaseApplication;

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
    public void theMainPageOpensAndStays() {
        // Android creates the manifest's providers before the page; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.mm.android.ralbera.firebaseinitprovider");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertFalse(main.isFinishing());
    }
}
