package com.mm.android.flutterproxy;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.mm.android.logic.utility.AppUtils;
import com.mm.android.flutterproxy.stack.FlutterManager;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.webview.CommonWebViewActivity;
import com.mm.android.ralbera.R;
import com.mm.android.unifiedapimodule.saas.ISaasService;
import com.mm.android.usermodule.CloudStandIn;
import com.mm.android.usermodule.login.UserLoginActivity;
import com.mm.android.usermodule.provider.UserAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.api.config.ServiceProviders;
import io.flutter.plugin.common.MethodCall;

import static com.mm.android.ralbera.me.MeTabFragmentTest.ACCOUNT;
import static com.mm.android.ralbera.me.MeTabFragmentTest.PASSWORD;
import static com.mm.android.ralbera.me.MeTabFragmentTest.click;
import static com.mm.android.ralbera.me.MeTabFragmentTest.dart;
import static com.mm.android.ralbera.me.MeTabFragmentTest.lastPushedRoute;
import static com.mm.android.ralbera.me.MeTabFragmentTest.openMeTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Flutter pages of the me tab, run through the app's bridge (the Dart side is the test). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FlutterBridgeTest {
    /**
     * Local cloud server that the app's requests reach; a new one is started for each test, and
     * its server field is read back to see what the app sent.
     */
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start();
        cloud.register(ACCOUNT, PASSWORD);
        // The sign-in must finish before any page is built, because the bridge calls below send
        // this account and are checked against it.
        UserAccountManager.getInstance().loginWithLocation(ACCOUNT, PASSWORD, 0, 0, true, false);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /**
     * Clicks the given row on a freshly opened me tab and builds the Flutter host from the intent
     * the click started. It then asserts the route pushed to Flutter, for example R.id.me_feedback
     * must push "/feedback", and returns the host so a test can read what it starts or whether it
     * finishes.
     */
    private LorexFlutterAct openRow(int rowId, String route) throws Exception {
        Intent next = click(openMeTab(), rowId);
        LorexFlutterAct page = Robolectric.buildActivity(LorexFlutterAct.class, next).setup().get();
        assertEquals(route, lastPushedRoute());
        return page;
    }

    @Test
    public void feedbackPageSendsTheUsersReportToTheCloud() throws Exception {
        openRow(R.id.me_feedback, "/feedback");

        // Stands in for the form's submit: the http channel's feedback method with an email and a
        // text, which the bridge forwards to the cloud before answering with the reply.
        Object answer = dart("lorex/http", "feedback", Map.of("email", ACCOUNT, "content", "The night view is too dark"));

        List<JsonObject> held = cloud.server.feedbacks();
        assertEquals(1, held.size());
        assertEquals("The night view is too dark", held.get(0).get("content").getAsString());
        assertEquals(ACCOUNT, held.get(0).get("account").getAsString());
        // The answer map's code holds the reply code; 10000 is the value this test expects once
        // the report is stored.
        assertEquals(10000, ((Map<?, ?>) answer).get("code"));
    }

    @Test
    public void aFeedbackTheCloudCannotTakeAnswersTheErrorToTheFlutterPage() throws Exception {
        openRow(R.id.me_feedback, "/feedback");
        cloud.stop();

        Map<?, ?> answer = (Map<?, ?>) dart("lorex/http", "feedback", Map.of("email", ACCOUNT, "content", "The night view is too dark"));

        // The failure returns to Flutter as a map whose desc is the localized network-failed
        // string, so the page can show it, and nothing was stored.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.common_b_error_network_failed), answer.get("desc"));
        assertTrue(cloud.server.feedbacks().isEmpty());
    }

    @Test
    public void feedbackDeviceChoiceListsTheAccountsBoundDevices() throws Exception {
        // Two devices are bound before the page opens; only their serials and names differ.
        ISaasService saas = ServiceProviders.getSaasProvider();
        saas.requestAddDeviceBySerial("", "5J0ABC1234", "Cam#1234", "admin", "", "", 10000);
        saas.requestAddDeviceBySerial("", "5J0XYZ9876", "Cam#9876", "admin", "", "", 10000);
        openRow(R.id.me_feedback, "/feedback");

        // deviceList takes no arguments and answers a list of maps, one per bound device, each
        // with a deviceId.
        Object answer = dart("lorex/http", "deviceList", null);

        List<String> ids = new ArrayList<>();
        for (Object device : (List<?>) answer) {
            ids.add((String) ((Map<?, ?>) device).get("deviceId"));
        }
        // The list keeps the order in which the devices were bound.
        assertEquals(List.of("5J0ABC1234", "5J0XYZ9876"), ids);
    }

    @Test
    public void suggestionIsSentAsTheSignedInAccount() throws Exception {
        openRow(R.id.me_suggest, "/suggest");

        // The Dart side passes a different address as account, yet the stored record names the
        // signed-in account, so the bridge sets the account itself and ignores that argument.
        dart("lorex/http", "suggest", Map.of("account", "someone@else.org", "suggest", "Add a night mode"));

        // Suggestions land in the same store as feedback reports, with the text under the key
        // suggest.
        JsonObject held = cloud.server.feedbacks().get(0);
        assertEquals("Add a night mode", held.get("suggest").getAsString());
        assertEquals(ACCOUNT, held.get("account").getAsString());
    }

    @Test
    public void signingOutOfTheSettingsPageReturnsToLogin() throws Exception {
        LorexFlutterAct settings = openRow(R.id.me_settings, "/accountSetting");

        // logout answers true; the host then starts the login screen and the account provider no
        // longer reports a session.
        assertEquals(true, dart("lorex/common", "logout", null));

        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(ServiceProviders.getAccountProvider().isLoggedIn());
    }

    @Test
    public void clearingTheCacheOnTheSettingsPageEmptiesIt() throws Exception {
        openRow(R.id.me_settings, "/accountSetting");
        // A 2048-byte file in the app's file cache folder, which is created first if it is
        // missing, so the reported size must be at least 2048.
        File cached = new File(AppUtils.getFileCachePath(), "cover.jpg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);
        // getCacheSize answers a Number that is compared as a double; other cached files may add
        // to it, hence at least and not equal.
        assertTrue(((Number) dart("lorex/common", "getCacheSize", null)).doubleValue() >= 2048);

        assertEquals(true, dart("lorex/common", "clearCache", null));

        assertFalse(cached.exists());
        // After clearCache answers true, the file is gone and the size reads exactly 0.0.
        assertEquals(0.0, ((Number) dart("lorex/common", "getCacheSize", null)).doubleValue(), 0.0);
    }

    @Test
    public void theAboutPageOpensWhatIsNewInThisVersion() throws Exception {
        LorexFlutterAct about = openRow(R.id.me_about, "/about");

        // This method starts the web page activity with the new-feature URL as its url extra;
        // building that activity must then load the same URL into its web view.
        dart("lorex/common", "version_new_feature_method", null);

        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(ServiceProviders.getWebViewUrlProvider().getNewFeatureUrl(), next.getStringExtra("url"));
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, next).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(ServiceProviders.getWebViewUrlProvider().getNewFeatureUrl(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void backPopsTheFlutterPagesBeforeClosingTheHost() throws Exception {
        LorexFlutterAct feedback = openRow(R.id.me_feedback, "/feedback");
        // The Dart side reports the pages it shows: the form, then the sent page.
        dart("lorex/stack", "onPush", Map.of("route", "/feedback"));
        dart("lorex/stack", "onPush", Map.of("route", "/feedbackSuccess"));
        // With two routes on the stack Dart reported, hasMultipleFlutterPages answers true.
        assertEquals(true, dart("lorex/navigation", "hasMultipleFlutterPages", null));
        // Counts the calls already sent to Dart so that the next one, the pop caused by back, can
        // be picked out by its index.
        int sent = FlutterManager.getInstance().getChannelMap().getDartExecutor().sentToDart().size();

        // With two Flutter pages, back pops inside Flutter: the host stays open and the next call
        // sent to Dart is flutter/navigation/popRoute.
        feedback.onBackPressed();
        assertFalse(feedback.isFinishing());
        List<MethodCall> toDart = FlutterManager.getInstance().getChannelMap().getDartExecutor().sentToDart();
        assertEquals("flutter/navigation/popRoute", toDart.get(sent).method);

        // The host changes only when Dart reports its pops: with one page left the check answers
        // false, and popping the last page finishes the host.
        dart("lorex/stack", "onPop", Map.of("route", "/feedbackSuccess"));
        assertEquals(false, dart("lorex/navigation", "hasMultipleFlutterPages", null));
        dart("lorex/stack", "onPop", Map.of("route", "/feedback"));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void localFilesListTheSnapshotsAndDeleteOne() throws Exception {
        openRow(R.id.me_local_file, "/localFile");
        // A 512-byte snapshot written into the app's image folder, the folder whose files the
        // local file page lists.
        File snapshot = new File(AppUtils.getImageFolder(), "20261215120000_5J0ABC1234_0.jpg");
        snapshot.getParentFile().mkdirs();
        Files.write(snapshot.toPath(), new byte[512]);

        // localSnapshotFiles answers one map per file, with filePath holding the file's full path.
        List<?> shown = (List<?>) dart("lorex/common", "localSnapshotFiles", null);
        assertEquals(1, shown.size());
        Map<?, ?> file = (Map<?, ?>) shown.get(0);
        assertEquals(snapshot.getPath(), file.get("filePath"));

        // deleteFile takes a list of maps shaped as the listing returns them and deletes the file
        // each one names, answering true; a new listing is then empty.
        assertEquals(true, dart("lorex/common", "deleteFile", List.of(file)));
        assertFalse(snapshot.exists());
        assertTrue(((List<?>) dart("lorex/common", "localSnapshotFiles", null)).isEmpty());
    }
}
