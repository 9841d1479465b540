package com.mm.android.ralbera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.android.unifiedapimodule.saas.ISaasService;
import com.mm.android.usermodule.login.LoginActivity;
import com.mm.ralbera.dhcommonlib.AppConstant;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.reflector.ForType;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.api.config.ServiceProviders;
import stubs.cloud.CloudServer;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The host's part of the app's start, run by the README's start command: the cloud stand-in runs
 * on loopback and the app's server setting points at it, as the app's tools leave it; Robolectric
 * creates the Application named in the manifest, the user taps the app's icon, the main looper
 * runs, and each screen opened is printed, then the visible texts of the last. With -Dstart.account=<e-mail>:<password> the stand-in holds that
 * account; the user signs in with it on the login page, closes the app and starts it again, and
 * the second launch is printed the same way. While the Application or the launcher is still left
 * out of the build, it says so instead.
 */
public class AppStart {

    @Test
    public void start() throws Exception {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")),
                StandardCharsets.UTF_8);
        Matcher app = Pattern.compile("<application[^>]*android:name=\"([^\"]+)\"").matcher(manifest);
        Matcher launcher = Pattern.compile("<activity[^>]*android:name=\"([^\"]+)\"[^>]*>"
                + "((?!</activity>).)*android.intent.category.LAUNCHER", Pattern.DOTALL).matcher(manifest);
        if (!app.find() || !launcher.find()) {
            throw new IllegalStateException("the manifest names no application or launcher");
        }
        for (String name : new String[]{app.group(1), launcher.group(1)}) {
            try {
                Class.forName(name, false, AppStart.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                System.out.println("Start: " + name + " is not in the build yet (README, \"Left out of the build\")");
                return;
            }
        }
        Result result = JUnitCore.runClasses(Launch.class);
        if (!result.wasSuccessful()) {
            throw new AssertionError(result.getFailures().get(0).getMessage(),
                    result.getFailures().get(0).getException());
        }
    }

    /**
     * The app's storage as its tools leave it (RalberaToolsReceiver saves the server setting, then
     * restarts the app), so the Application starts with it: put there before the app's own onCreate.
     */
    @Implements(className = "com.mm.android.ralbera.RalberaApplication")
    public static class SavedServerSetting extends ShadowApplication {
        static CloudServer server;
        @RealObject
        android.app.Application app;

        @Implementation
        public void onCreate() throws IOException {
            server = CloudServer.start(0);
            PrefsStore prefs = PrefsStore.getInstance(app);
            prefs.putBoolean(AppConstant.ToolLaunchKeys.IS_START_RALBERA_FROM_TOOL, true);
            prefs.putString(AppConstant.ToolLaunchKeys.RALBERA_LAUNCH_SERVER_ADDRESS, server.getHostPort());
            prefs.putInt(AppConstant.ToolLaunchKeys.SERVER_REQUEST_MODE, 0);
            prefs.putInt(AppConstant.ToolLaunchKeys.RALBERA_LAUNCH_PAD, AppConstant.AppLaunchPad.CUSTOM.ordinal());
            reflector(Direct.class, app).onCreate();
        }

        @ForType(className = "com.mm.android.ralbera.RalberaApplication")
        interface Direct {
            @org.robolectric.util.reflector.Direct
            void onCreate();
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = SavedServerSetting.class)
    public static class Launch {

        @Test
        public void start() throws Exception {
            android.content.Context app = RuntimeEnvironment.getApplication();
            // Android creates the manifest's content providers at the start; Robolectric leaves that to the host.
            Matcher provider = Pattern.compile("<provider[^>]*?android:name=\"([^\"]+)\"[^>]*?android:authorities=\"([^\"]+)\"",
                    Pattern.DOTALL).matcher(new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8));
            while (provider.find()) {
                Robolectric.setupContentProvider(Class.forName(provider.group(1)).asSubclass(android.content.ContentProvider.class),
                        provider.group(2));
            }
            // The user allows the storage access the app asks for.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            CloudServer server = SavedServerSetting.server;
            try {
                tapIcon(app);
                Activity screen = follow(null);
                printTexts(screen.getWindow().getDecorView());
                String stored = System.getProperty("start.account", "");
                if (!stored.isEmpty()) {
                    String email = stored.substring(0, stored.indexOf(':'));
                    String password = stored.substring(stored.indexOf(':') + 1);
                    // The account the stand-in holds, registered as the register pages send it.
                    ISaasService saas = ServiceProviders.getSaasProvider();
                    UniAccountUniversalInfo info = UniAccountUniversalInfo.createChangeEmailInfo(email, UniAccountUniversalInfo.Usage.Register);
                    info.setPassword(StringCryptoUtils.encryptAes(password));
                    saas.sendValidCode(info, 10000);
                    info.setValideCode(server.lastCode(email));
                    saas.register(info, "US", 10000);
                    // The user goes back from the sign-in choice to the login page the splash opened.
                    Activity login = OPENED.stream().map(ActivityController::get).filter(a -> a instanceof LoginActivity)
                            .findFirst().orElseThrow(() -> new IllegalStateException("no login page"));
                    if (screen != login) {
                        screen.onBackPressed();
                    }
                    System.out.println("Sign in as " + email + " on " + login.getClass().getName());
                    ((EditText) login.findViewById(R.id.login_account_edit)).setText(email);
                    ((EditText) login.findViewById(R.id.login_password_edit)).setText(password);
                    login.findViewById(R.id.login_button).performClick();
                    follow(MainActivity.class);
                    System.out.println("The app is closed and started again");
                    for (ActivityController<?> opened : OPENED) {
                        opened.pause().stop().destroy();
                    }
                    tapIcon(app);
                    screen = follow(null);
                    printTexts(screen.getWindow().getDecorView());
                }
            } finally {
                // What the last screen asks of the stand-in in the background is answered before it stops.
                for (int i = 0; i < 20; i++) {
                    ShadowLooper.idleMainLooper();
                    Thread.sleep(50);
                }
                server.stop();
            }
        }

        private static final List<ActivityController<?>> OPENED = new ArrayList<>();

        /** The user taps the app's icon. */
        private static void tapIcon(android.content.Context app) {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
            app.startActivity(launch.setClassName(app, info.activityInfo.name)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        /**
         * Lets the main looper run for 10 s of the app's time (until the page {@code until} opens,
         * if given: the app's requests take real time), opening and printing each screen started;
         * returns the last.
         */
        private static Activity follow(Class<? extends Activity> until) throws InterruptedException {
            Activity screen = null;
            for (int i = 0; i < (until == null ? 20 : 200) && (until == null || !until.isInstance(screen)); i++) {
                ShadowLooper.idleMainLooper(until == null ? 500 : 50, java.util.concurrent.TimeUnit.MILLISECONDS);
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null && next.getComponent() == null) {
                    System.out.println("Opened outside the app: " + next);
                } else if (next != null) {
                    screen = open(next);
                    System.out.println("Screen: " + screen.getClass().getName());
                } else if (until != null) {
                    Thread.sleep(50);
                }
            }
            if (screen == null) {
                throw new IllegalStateException("the app opened no screen");
            }
            return screen;
        }

        @SuppressWarnings("unchecked")
        private static Activity open(Intent intent) {
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
                OPENED.add(controller);
                return controller.get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void printTexts(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }
    }
}
