package com.mm.android.messagemodule.ui.activity;

import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mm.android.flutterproxy.LorexFlutterFragment;
import com.mm.android.flutterproxy.stack.FlutterManager;
import com.mm.android.flutterproxy.stack.SendMessage;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.ralbera.MainActivity;
import com.mm.android.ralbera.R;
import com.mm.android.ralbera.me.MeTabFragmentTest;
import com.mm.android.usermodule.CloudStandIn;
import com.mm.android.usermodule.provider.UserAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import io.flutter.embedding.android.FlutterView;

import java.util.List;
import java.util.Map;

import app.api.config.ServiceProviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main page's messages tab: the message center is the Flutter page the tab hosts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, shadows = {MessageCenterTabTest.AndroidTabHost.class, MessageCenterTabTest.AndroidTabSpec.class})
public class MessageCenterTabTest {
    private static final String ACCOUNT = "olga@example.org";
    private static final String PASSWORD = "Secret#2024";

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
    public void theMessagesTabShowsTheFlutterMessageCenter() throws Exception {
        MeTabFragmentTest.appStart();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // The device tab, shown first, has loaded the account's devices (none).
        CloudStandIn.idleUntil(() -> main.findViewById(R.id.tv_empty_tip) != null && main.findViewById(R.id.tv_empty_tip).isShown());

        // Tab view 1 is the messages tab, and the view pager follows it to item 1.
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        CloudStandIn.idleUntil(() -> messageCenter(main) != null && messageCenter(main).getView() != null);

        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        FlutterView page = (FlutterView) messageCenter(main).getView();
        assertTrue(page.isShown());
        // The view must run on the engine FlutterManager holds in its channel map, the same one
        // the bridge calls go through.
        assertEquals(FlutterManager.getInstance().getChannelMap(), page.getAttachedFlutterEngine());
        assertEquals("/messageCenter", MeTabFragmentTest.lastPushedRoute());
    }

    @Test
    public void theMessageCenterIsAnsweredAndShownAgainAfterAnotherFlutterPage() throws Exception {
        ServiceProviders.getSaasProvider().requestAddDeviceBySerial("", "5J0ABC1234", "Cam#1234", "admin", "", "", 10000);
        MeTabFragmentTest.appStart();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        // Waits for the fragment to be resumed, not only to have a view, before the bridge is
        // called.
        CloudStandIn.idleUntil(() -> messageCenter(main) != null && messageCenter(main).isResumed());

        // The Flutter page asks the bridge for the account's devices.
        List<?> devices = (List<?>) MeTabFragmentTest.dart("lorex/http", "deviceList", null);
        // The one bound device comes back first in the answer.
        assertEquals("5J0ABC1234", ((Map<?, ?>) devices.get(0)).get("deviceId"));

        // Another Flutter page takes the shared engine; the tab shown again brings its own page back.
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        // Pushes another route on the shared engine, so the last pushed route is no longer the
        // message center.
        FlutterManager.getInstance().sendMessage(new SendMessage("/accountSetting", null));
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        // Showing the messages tab again must push its own route once more.
        CloudStandIn.idleUntil(() -> "/messageCenter".equals(MeTabFragmentTest.lastPushedRoute()));
    }

    /** The tab host as Android runs it: Robolectric's own keeps the tab views out of the tab widget. */
    @Implements(TabHost.class)
    public static class AndroidTabHost extends ShadowViewGroup {
    }

    // Empty shadow for TabSpec, registered together with AndroidTabHost.
    @Implements(TabHost.TabSpec.class)
    public static class AndroidTabSpec {
    }

    /** The Flutter page the messages tab's fragment holds. */
    private static Fragment messageCenter(MainActivity main) {
        // Returns the child in R.id.container of the MessageCenterFragment2 only when that child
        // is a LorexFlutterFragment, and null otherwise, so the waits above keep polling until it
        // is there.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MessageCenterFragment2) {
                return tab.getChildFragmentManager().findFragmentById(R.id.container) instanceof LorexFlutterFragment
                        ? tab.getChildFragmentManager().findFragmentById(R.id.container) : null;
            }
        }
        return null;
    }
}
