/*
 * Tests the web pages that the app provider opens for cloud storage and for a message's link.
 * openCloudStorage is called with a bare FragmentActivity, and the intent it leads to is taken
 * from the application's queue and built into MyCloudWebViewActivity. The page's JavaScript bridge
 * is then called by reflection, as the page's script would call it. The reply is read from the
 * last script the WebView evaluated: on the cloud page it must name the device and channel, and
 * after moving to another address it must not answer the callback. The third test checks that
 * startWebViewActivity opens CloudPurchaseWebActivity at the given url.
 */
package com.mm.android.ralbera.me.settings.mycloud;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import java.lang.reflect.Method;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.ralbera.R;
import com.mm.android.ralbera.devices.play.CloudPurchaseWebActivity;
import com.mm.android.usermodule.CloudStandIn;
import com.mm.android.usermodule.provider.UserAccountManager;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import app.api.config.ServiceProviders;

import static com.mm.android.ralbera.me.MeTabFragmentTest.ACCOUNT;
import static com.mm.android.ralbera.me.MeTabFragmentTest.PASSWORD;
import static com.mm.android.ralbera.me.MeTabFragmentTest.appStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The cloud web pages: the cloud storage page a device's settings open (told which device it is for) and the purchase page a link opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MyCloudWebViewActivityTest {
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

    @Test
    public void opensTheCloudPageAndTellsItTheDevice() throws Exception {
        appStart();
        // Any FragmentActivity will do as the caller, because the next page is taken from the
        // application's queue and not from this activity's.
        FragmentActivity settings = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ServiceProviders.getAppProvider().openCloudStorage(settings, "5J0ABC1234", "0");
        CloudStandIn.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MyCloudWebViewActivity page = Robolectric.buildActivity(MyCloudWebViewActivity.class, next).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(web);
        // The loaded address must be exactly the provider's cloud page url.
        assertEquals(ServiceProviders.getWebViewUrlProvider().getCloudPageUrl(), shadow.getLastLoadedUrl());

        // The page's script asks for the login info through the bridge.
        Object bridge = shadow.getJavascriptInterface("WebViewJavascriptBridgeNative");
        // getMethod finds the public send(String, String, String). setAccessible still lets invoke
        // work if the bridge's own class is not public.
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        // The arguments are the handler name, the data (null here) and the callback id that the
        // reply is addressed to.
        send.invoke(bridge, "getCloudLoginInfo", null, "cb_1");
        // Runs the main looper so the reply posted to it is evaluated in the WebView.
        ShadowLooper.idleMainLooper();

        String answer = shadow.getLastEvaluatedJavascript();
        // 7 is the length of "cb_1" with its two quotes and the comma, so for an answer ending in
        // "cb_1",X) the reply is X.
        String reply = answer.substring(answer.indexOf("\"cb_1\",") + 7, answer.lastIndexOf(')'));
        // X is itself a JSON string literal, so JSONTokener first unwraps it to text, and that
        // text is then parsed as the object.
        JSONObject info = new JSONObject((String) new JSONTokener(reply).nextValue());
        assertEquals("5J0ABC1234", info.getString("deviceId"));
        assertEquals("0", info.getString("channelId"));
    }

    @Test
    public void aSiteTheCloudPageLinksToGetsNoLoginInfo() throws Exception {
        appStart();
        FragmentActivity settings = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ServiceProviders.getAppProvider().openCloudStorage(settings, "5J0ABC1234", "0");
        CloudStandIn.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MyCloudWebViewActivity page = Robolectric.buildActivity(MyCloudWebViewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ShadowWebView shadow = shadowOf((WebView) page.findViewById(R.id.web_view));

        // The user follows a link from the cloud page to the shop, whose script asks for the login info.
        shadow.pushEntryToHistory(ServiceProviders.getWebViewUrlProvider().getNewFeatureUrl());
        Object bridge = shadow.getJavascriptInterface("WebViewJavascriptBridgeNative");
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(bridge, "getCloudLoginInfo", null, "cb_1");
        ShadowLooper.idleMainLooper();

        String answer = shadow.getLastEvaluatedJavascript();
        // Passes when nothing was evaluated, or when the evaluated script is not addressed to
        // cb_1.
        assertFalse(answer != null && answer.contains("\"cb_1\""));
    }

    @Test
    public void aSystemMessageLinkOpensThePurchasePageAtItsAddress() throws Exception {
        appStart();
        FragmentActivity messages = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle link = new Bundle();
        // The url points at the cloud server's own host and port; the page must load exactly this
        // address.
        link.putString("url", "http://" + cloud.server.getHostPort() + "/offers/cloud");
        link.putString("messageTitle", "Cloud plans");
        // The bundle's "url" and "messageTitle" entries are what the purchase page is opened with.
        ServiceProviders.getAppProvider().startWebViewActivity(messages, link);
        CloudStandIn.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        CloudPurchaseWebActivity page = Robolectric.buildActivity(CloudPurchaseWebActivity.class, next).setup().get();
        assertEquals(link.getString("url"), shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
