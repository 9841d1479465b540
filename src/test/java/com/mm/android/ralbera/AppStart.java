package com.mm.android.ralbera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.cloud.CloudServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the app's start, run by the README's start command: Robolectric creates the
 * Application named in the manifest; this starts the cloud stand-in on loopback and points the
 * app's server setting at it the way the app's tools do (their address broadcast, which restarts
 * the app at its launcher), lets the main looper run, then prints each screen opened and the
 * visible texts of the last. While the Application or the launcher is still left out of the
 * build, it says so instead.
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
            CloudServer server = CloudServer.start(0);
            try {
                Intent address = new Intent("RALBERA_TOOLS_ACTION_ADDRESS_CONFIG")
                        .putExtra("utp_address", server.getHostPort()).putExtra("server_request_mode", 0);
                LocalBroadcastManager.getInstance(app).sendBroadcast(address);
                ShadowLooper.idleMainLooper();
                if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
                    // The user taps the app's icon.
                    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                            .setPackage(app.getPackageName());
                    ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
                    app.startActivity(launch.setClassName(app, info.activityInfo.name)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                Activity screen = null;
                for (int i = 0; i < 20; i++) {
                    ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
                    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    if (next != null && next.getComponent() == null) {
                        System.out.println("Opened outside the app: " + next);
                    } else if (next != null) {
                        screen = open(next);
                        System.out.println("Screen: " + screen.getClass().getName());
                    }
                }
                if (screen == null) {
                    throw new IllegalStateException("the app opened no screen");
                }
                printTexts(screen.getWindow().getDecorView());
            } finally {
                server.stop();
            }
        }

        @SuppressWarnings("unchecked")
        private static Activity open(Intent intent) {
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                return Robolectric.buildActivity(type, intent).setup().get();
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
