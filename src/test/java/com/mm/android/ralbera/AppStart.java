package com.mm.android.ralbera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.android.unifiedapimodule.saas.ISaasService;
import com.mm.android.usermodule.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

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

/**
 * The host's part of the app's start, run by the README's start command: Robolectric creates the
 * Application named in the manifest; this starts the cloud stand-in on loopback and points the
 * app's server setting at it the way the app's tools do (their address broadcast, which restarts
 * the app at its launcher), lets the main looper run, then prints each screen opened and the
 * visible texts of the last. With -Dstart.account=<e-mail>:<password> the stand-in holds that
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

    @RunWith(RobolectricTestRunner.class)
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
            CloudServer server = CloudServer.start(0);
            try {
                Intent address = new Intent("RALBERA_TOOLS_ACTION_ADDRESS_CONFIG")
                        .putExtra("utp_address", server.getHostPort()).putExtra("server_request_mode", 0);
                LocalBroadcastManager.getInstance(app).sendBroadcast(address);
                ShadowLooper.idleMainLooper();
                if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
                    tapIcon(app);
                }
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
                    saas.bindAccountInfo(info, "US", 10000);
                    // The user goes back from the sign-in choice to the login page the splash opened.
                    screen.onBackPressed();
                    Activity login = OPENED.stream().map(ActivityController::get).filter(a -> a instanceof LoginActivity)
                            .findFirst().orElseThrow(() -> new IllegalStateException("no login page"));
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
