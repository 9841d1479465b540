package com.mm.android.ralbera;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.google.firebase.provider.FirebaseInitProvider;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.usermodule.CloudStandIn;
import com.mm.android.usermodule.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.api.config.ServiceProviders;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the manifest's Application runs its startup tasks, then the launcher decides
 * the first page. Here the signature check fails (no build carries the expected signature), so
 * login follows after 500 ms whatever else the splash opened; for a stored account the splash
 * opens the main page.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Lets the main looper and the app's background work run until login has opened (5 s at most). */
    private static List<String> openedWhileSplashRuns() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < 50 && !opened.contains(LoginActivity.class.getName()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    opened.add(next.getComponent().getClassName());
                }
            }
        }
        return opened;
    }

    @Test
    public void theSplashOpensLoginWhenTheSignatureCheckFails() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();

        List<String> opened = openedWhileSplashRuns();

        assertTrue(opened.contains(LoginActivity.class.getName()));
        assertTrue(splash.get().isFinishing());
    }

    @Test
    @Config(application = BaseApplication.class) // the app's own Application runs once per process (above)
    public void aSecondLaunchWithAStoredAccountOpensTheMainPage() throws Exception {
        CloudStandIn cloud = CloudStandIn.start();
        try {
            cloud.register("kim@example.org", "Secret#2024");
            Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.mm.android.ralbera.firebaseinitprovider");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The app has been launched before: the splash's one-time account steps are done.
            PrefsStore.getInstance(RuntimeEnvironment.getApplication()).putBoolean("ACCOUNT_SUIT", true);
            PrefsStore.getInstance(RuntimeEnvironment.getApplication()).putBoolean("ACCOUNT_USERINFO_MOVE", true);
            ServiceProviders.getUserProvider().login("kim@example.org", "Secret#2024", 0, 0, true, null);
            CloudStandIn.idleUntil(() -> !ServiceProviders.getAccountProvider().getAccount().isEmpty());

            Robolectric.buildActivity(SplashActivity.class).setup();

            assertTrue(openedWhileSplashRuns().contains(MainActivity.class.getName()));
        } finally {
            cloud.stop();
        }
    }
}
