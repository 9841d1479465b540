package com.mm.android.devicemodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;
import com.mm.android.devicemodule.devicemainpage.p_detail.DeviceDetailActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.DeviceSettingActivity;
import com.mm.android.mobilecommon.image.ImageLoaderConfig;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.ralbera.MainActivity;
import com.mm.android.ralbera.R;
import com.mm.android.usermodule.CloudStandIn;
import com.mm.android.usermodule.provider.UserAccountManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.api.config.ServiceProviders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud stand-in with a signed-in account that has one camera bound under a name, and what
 * the app's start (AppInit, the manifest's providers) sets up before the main page shows it.
 */
public final class DeviceStandIn {
    public static final String ACCOUNT = "eve@example.org";
    public static final String PASSWORD = "Secret#2024";
    public static final String DEVICE_ID = "5J0A1B2C3D";
    public static final String DEVICE_NAME = "Front door";

    public final CloudStandIn cloud;

    private DeviceStandIn(CloudStandIn cloud) {
        this.cloud = cloud;
    }

    public static DeviceStandIn start() throws Exception {
        return start(null, null);
    }

    /** As start(), the camera made by the maker as the given model and family (kind) first. */
    public static DeviceStandIn start(String model, String family) throws Exception {
        CloudStandIn cloud = CloudStandIn.start();
        cloud.register(ACCOUNT, PASSWORD);
        if (model != null) {
            cloud.server.registerDevice(DEVICE_ID, model, family, family, 2);
        }
        UserAccountManager.getInstance().loginWithLocation(ACCOUNT, PASSWORD, 0, 0, true, false);
        ServiceProviders.getSaasProvider().requestAddCloudDevice("", DEVICE_ID, "admin", "pass1234", "", "", false, 10000);
        ServiceProviders.getSaasProvider().modifyDeviceName(DEVICE_ID, null, DEVICE_NAME, 10000);
        if ("Hub".equals(family)) {
            // A hub's camera is one it has paired, its channel 0.
            cloud.server.hubPairsCamera(DEVICE_ID, DEVICE_ID, "IPC-B1");
        }
        if (!ServiceProviders.getImageLoader().isInited()) {
            ServiceProviders.getImageLoader().init(ImageLoaderConfig.builder(RuntimeEnvironment.getApplication()).build());
        }
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.mm.android.ralbera.firebaseinitprovider");
        return new DeviceStandIn(cloud);
    }

    /**
     * The device's settings page, opened from its card on the main page the way a user does; it is
     * shown once it lists the device under shownName.
     */
    public static DeviceSettingActivity openSettings(String shownName) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CloudStandIn.idleUntil(() -> main.findViewById(R.id.devSettingsImg) != null && main.findViewById(R.id.devSettingsImg).isShown());
        // The card drops a tap that comes within half a second of the last one; the last one is
        // marked now (the test clock starts again for each test) and the user taps a second later.
        ViewUtils2.isFastClick(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.devSettingsImg).performClick();
        // The route's interceptors run in the background before the page starts.
        CloudStandIn.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        DeviceSettingActivity settings = next(main, DeviceSettingActivity.class);
        CloudStandIn.idleUntil(() -> texts(settings.getWindow().getDecorView()).contains(shownName));
        return settings;
    }

    /**
     * An accessory's settings page, opened from its row on the page of the hub (a device with a
     * detail page) that the main page's card opens.
     */
    public static DeviceSettingActivity openAccessorySettings(String apId) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CloudStandIn.idleUntil(() -> main.findViewById(R.id.devSettingsImg) != null && main.findViewById(R.id.devSettingsImg).isShown());
        ViewUtils2.isFastClick(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.devSettingsImg).performClick();
        CloudStandIn.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        DeviceDetailActivity hub = next(main, DeviceDetailActivity.class);
        CloudStandIn.idleUntil(() -> texts(hub.getWindow().getDecorView()).contains(apId));
        clickText(hub.getWindow().getDecorView(), apId);
        CloudStandIn.idleUntil(() -> shadowOf(hub).peekNextStartedActivity() != null);
        return next(hub, DeviceSettingActivity.class);
    }

    /** The page a row of the settings page opens. */
    public static <A extends Activity> A openRow(Activity settings, String row, Class<A> type) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        clickText(settings.getWindow().getDecorView(), row);
        return next(settings, type);
    }

    /** Clicks the row (the nearest clickable view) that shows text under root. */
    public static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    public static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts shown under v. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The activity the page started last, built and shown (and what it posts for later run). */
    public static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        A page = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return page;
    }

    public void stop() {
        cloud.stop();
    }
}
