package com.mm.android.usermodule.fingerPrint;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.startup.task.BaseInitTask;
import com.mm.android.ralbera.appstart.task.AppInit;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.ralbera.MainActivity;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Fingerprint login, as the splash opens it for a stored account with fingerprint login on: a matching finger opens the main page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginBiometicActivityTest {
    private static final String ACCOUNT = "nia@example.org";
    private static final String PASSWORD = "Secret#2024";

    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start();
        cloud.register(ACCOUNT, PASSWORD);
        UserAccountManager.getInstance().loginWithLocation(ACCOUNT, PASSWORD, 0, 0, true, false);
        Context app = RuntimeEnvironment.getApplication();
        // The app's start task the page's avatar relies on (image loader), for this test's Application.
        BaseInitTask.application = RuntimeEnvironment.getApplication();
        new AppInit().execute();
        // The start turns the file log on for a server set from the tools, as the stand-in's is; not here.
        LogUtils.setLogEnabled(false);
        // A phone with a sensor and an enrolled finger; fingerprint login turned on in account security.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        sensor().setIsHardwareDetected(true);
        sensor().setDefaultFingerprints(1);
        PrefsStore.getInstance(app).putBoolean("FingerprintAbility", true);
        PrefsStore.getInstance(app).putString("fpSwitchStatus", "open");
    }

    private static ShadowFingerprintManager sensor() {
        return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
    }

    @After
    public void tearDown() {
        PrefsStore.getInstance(RuntimeEnvironment.getApplication()).putString("fpSwitchStatus", "close");
        cloud.stop();
    }

    @Test
    public void aMatchingFingerOpensTheMainPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginBiometicActivity.class).putExtra("splash2Main", true);
        LoginBiometicActivity page = Robolectric.buildActivity(LoginBiometicActivity.class, intent).setup().get();
        sensor().authenticationSucceeds();
        ShadowLooper.idleMainLooper();

        Intent main = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(true, main.getBooleanExtra("splash2Main", false));
    }
}
