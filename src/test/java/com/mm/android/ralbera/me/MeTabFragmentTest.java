package com.mm.android.ralbera.me;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.mm.android.common.customview.CommonWebViewActivity;
import com.mm.android.flutterproxy.FlutterInit;
import com.mm.android.flutterproxy.LorexFlutterAct;
import com.mm.android.flutterproxy.stack.FlutterManager;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.ralbera.MainActivity;
import com.mm.android.mobilecommon.startup.task.BaseInitTask;
import com.mm.android.mobilecommon.utils.WebUrls;
import com.mm.android.ralbera.R;
import com.mm.android.ralbera.appstart.task.AccountInfoSaver;
import com.mm.android.ralbera.appstart.task.AppInit;
import com.mm.android.ralbera.me.settings.PrivacyActivity;
import com.mm.android.usermodule.CloudStandIn;
import com.mm.android.usermodule.account.AccountInfoActivity;
import com.mm.android.usermodule.account.AccountPasswordActivity;
import com.mm.android.usermodule.provider.UserAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.api.config.ServiceProviders;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab of the main page: its rows open the account's pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MeTabFragmentTest {
    public static final String ACCOUNT = "meg@example.org";
    public static final String PASSWORD = "Secret#2024";

    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start();
        cloud.register(ACCOUNT, PASSWORD);
        UserAccountManager.getInstance().loginWithLocation(ACCOUNT, PASSWORD, 0, 0, true, false);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /**
     * What the app's start sets up with its Application, done again for this test's one: its own
     * start tasks (AppInit, AccountInfoSaver for the signed-in account, FlutterInit, whose engine
     * is cached once), ARouter's context (routes started without a page start from it; ARouter
     * initialises once per process), and what Android creates before any page: the manifest's
     * Firebase init provider (once per process too).
     */
    public static void appStart() throws Exception {
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.mm.android.ralbera.firebaseinitprovider");
        }
        BaseInitTask.application = RuntimeEnvironment.getApplication();
        new AppInit().execute();
        new AccountInfoSaver().execute();
        new FlutterInit().execute();
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    /** The me tab as the main page shows it (its third page), in a host of its own. */
    public static FragmentActivity openMeTab() throws Exception {
        appStart();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeTabFragment()).commitNow();
        ShadowLooper.idleMainLooper();
        return host;
    }

    /** Clicks the row and waits for the page it starts (routes start pages off the main thread). */
    public static Intent click(android.app.Activity page, int rowId) throws Exception {
        page.findViewById(rowId).performClick();
        CloudStandIn.idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        return shadowOf(page).getNextStartedActivity();
    }

    /** The Flutter engine's Dart side: a call it makes on a channel, and the answer it gets. */
    public static Object dart(String channel, String method, Object arguments) throws Exception {
        List<Object> answer = new ArrayList<>();
        DartExecutor dart = FlutterManager.getInstance().getChannelMap().getDartExecutor();
        assertTrue(dart.callFromDart(channel, new MethodCall(method, arguments), new MethodChannel.Result() {
            public void success(Object result) { answer.add(result == null ? "null" : result); }
            public void error(String code, String message, Object details) { answer.add("error " + code); }
            public void notImplemented() { answer.add("not implemented"); }
        }));
        CloudStandIn.idleUntil(() -> !answer.isEmpty());
        return answer.get(0);
    }

    /** The last route the app asked the Dart side to show. */
    public static Object lastPushedRoute() {
        List<MethodCall> sent = FlutterManager.getInstance().getChannelMap().getDartExecutor().sentToDart();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).method.equals("lorex/stack/pushRoute")) {
                return sent.get(i).argument("route");
            }
        }
        return null;
    }

    @Test
    public void settingsOpenTheFlutterPageWhosePrivacyRowShowsThePolicy() throws Exception {
        Intent next = click(openMeTab(), R.id.me_settings);
        assertEquals(LorexFlutterAct.class.getName(), next.getComponent().getClassName());
        LorexFlutterAct settings = Robolectric.buildActivity(LorexFlutterAct.class, next).setup().get();
        assertEquals("/accountSetting", lastPushedRoute());

        // The Flutter settings page's privacy row asks for the native page.
        dart("lorex/navigation", "nav", Map.of("route", "/account/privacyPolicy"));
        CloudStandIn.idleUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("Privacy Policy", ((TextView) privacy.findViewById(R.id.title_center)).getText().toString());
        privacy.findViewById(R.id.txt_setting_private).performClick();
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, shadowOf(privacy).getNextStartedActivity()).setup().get();

        String url = WebUrls.getPrivacyPolicyUrl(UserAccountManager.getRegionCode());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void settingsAccountRowsOpenTheAccountPages() throws Exception {
        LorexFlutterAct settings = Robolectric.buildActivity(LorexFlutterAct.class, click(openMeTab(), R.id.me_settings)).setup().get();

        assertEquals(AccountInfoActivity.class.getName(), nativePageFor(settings, "/account/Information"));
        assertEquals(AccountPasswordActivity.class.getName(), nativePageFor(settings, "/account/security"));
    }

    @Test
    public void theAccountPagesPhotoRowOffersANewPhoto() throws Exception {
        appStart();
        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        info.findViewById(R.id.avatar_layout).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(info.getSupportFragmentManager().findFragmentByTag(BottomMenuDialog.class.getSimpleName()) != null);
    }

    @Test
    public void theUserProviderGivesTheUploadedPhotosAddress() throws Exception {
        UserAccountManager.getInstance().uploadUserIcon("aGVsbG8=");

        String avatar = ServiceProviders.getUserProvider().getUserAvatar();
        assertTrue(avatar, avatar.startsWith("http://" + cloud.server.getHostPort() + "/pic/avatar/"));
    }

    @Test
    public void googleAssistantOpensItsGuideOnTheAppsWebHost() throws Exception {
        // The main page's device list asks the cloud for the host of the app's web pages and keeps it.
        appStart();
        Robolectric.buildActivity(MainActivity.class).setup();
        PrefsStore prefs = PrefsStore.getInstance(RuntimeEnvironment.getApplication());
        CloudStandIn.idleUntil(() -> !prefs.getString("H5URL").isEmpty());
        // The next start of the app builds its web pages on the kept host.
        ServiceProviders.getWebViewUrlProvider().init(RuntimeEnvironment.getApplication());

        FragmentActivity host = openMeTab();
        host.findViewById(R.id.me_google_assistant).performClick();
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://" + cloud.server.getHostPort() + "/webFront/"));
        assertTrue(url, url.contains("/guide_google.html?"));
    }

    /** The native page the Flutter page's row asks for, as the bridge starts it. */
    private static String nativePageFor(LorexFlutterAct flutter, String route) throws Exception {
        dart("lorex/navigation", "nav", Map.of("route", route));
        CloudStandIn.idleUntil(() -> shadowOf(flutter).peekNextStartedActivity() != null);
        return shadowOf(flutter).getNextStartedActivity().getComponent().getClassName();
    }
}
