package com.mm.android.usermodule;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.core.LogisticsCenter;

import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;
import com.mm.android.logic.utility.LogicHelper;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.helper.ResProvider;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.ralbera.config.ServerConfigLoader;
import com.mm.android.unifiedapimodule.commonApi.IApp;
import com.mm.android.unifiedapimodule.saas.ISaasService;
import com.mm.ralbera.dhcommonlib.AppConstant;
import com.mm.ralbera.dhcommonlib.oem.OEMMoudle;
import com.telberen.client.TelberenClient;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.api.config.ServiceProviders;
import app.filecache.FileCacheHolder;
import stubs.cloud.CloudServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud stand-in on loopback with the app's server setting pointed at it, as the start does
 * (see SaasProviderCloudTest), for the user module's screen tests.
 */
public final class CloudStandIn {
    public final CloudServer server;

    private CloudStandIn(CloudServer server) {
        this.server = server;
    }

    public static CloudStandIn start() throws Exception {
        CloudServer server = CloudServer.start(0);
        // What the app's start (AppInit) sets, for tests that run without RalberaApplication.
        ResProvider.appContext = RuntimeEnvironment.getApplication();
        LogicHelper.init(RuntimeEnvironment.getApplication());
        // Also set once per process, so done again for this test's Application: the tools' app
        // (toasts) and ARouter's context and main looper (routes started without a page).
        Utils.init(RuntimeEnvironment.getApplication());
        routeFrom(RuntimeEnvironment.getApplication());
        // Nor does a page of an earlier test still listen on the app's event bus, as in a new process.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Pages drop a tap within a moment of the last one; its time, a static field, is of another test's clock.
        Field lastTap = ViewUtils2.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        FileCacheHolder.init(RuntimeEnvironment.getApplication());
        // Each test starts signed out, as a new install: the app's singletons outlive a test.
        ServiceProviders.getAccountProvider().logout();
        // Nor does it hold the alarms an earlier test's stand-in listed (the new one gives their ids again).
        com.mm.android.messagemodule.provider.MessageManager.getInstance().clearAllCaches();
        PrefsStore prefs = PrefsStore.getInstance(RuntimeEnvironment.getApplication());
        prefs.putBoolean(AppConstant.ToolLaunchKeys.IS_START_RALBERA_FROM_TOOL, true);
        prefs.putString(AppConstant.ToolLaunchKeys.RALBERA_LAUNCH_SERVER_ADDRESS, server.getHostPort());
        prefs.putInt(AppConstant.ToolLaunchKeys.SERVER_REQUEST_MODE, 0);
        prefs.putInt(AppConstant.ToolLaunchKeys.RALBERA_LAUNCH_PAD, AppConstant.AppLaunchPad.CUSTOM.ordinal());
        ServerConfigLoader.loadConfig(RuntimeEnvironment.getApplication());
        OEMMoudle.getInstance().setRegion("test-client");
        OEMMoudle.getInstance().setRefreshToken("test-client-key");
        IApp app = ServiceProviders.getAppProvider();
        ServiceProviders.getSaasProvider().initSaasClient(app.getRestApiDomain(), "phone", "", "", app.getProjectId(), app.getAppVersion(),
                Boolean.parseBoolean(OEMMoudle.getInstance().getSessionKey()) ? TelberenClient.PROTO_HTTPS : TelberenClient.PROTO_HTTP);
        app.saveConfig(app.getAppName(), app.getUserName());
        return new CloudStandIn(server);
    }

    /**
     * The router starts pages from the Application and main looper it was set up with, once per
     * process; each test has its own, so the router is pointed at them.
     */
    private static void routeFrom(Context app) throws ReflectiveOperationException {
        Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        for (Class<?> c : new Class<?>[]{router, LogisticsCenter.class}) {
            Field context = c.getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
        }
        Field handler = router.getDeclaredField("mHandler");
        handler.setAccessible(true);
        handler.set(null, new Handler(Looper.getMainLooper()));
    }

    /** An account the stand-in holds, registered the way the register screens send it. */
    public void register(String account, String password) throws Exception {
        ISaasService saas = ServiceProviders.getSaasProvider();
        UniAccountUniversalInfo info = UniAccountUniversalInfo.createChangeEmailInfo(account, UniAccountUniversalInfo.Usage.Register);
        info.setPassword(StringCryptoUtils.encryptAes(password));
        assertTrue(saas.sendValidCode(info, 10000));
        info.setValideCode(server.lastCode(account));
        assertTrue(saas.register(info, "US", 10000));
    }

    /** The latest toast's text; once a page has styled the app's toasts (ToastUtils), each carries its own TextView. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        return text != null || toast == null || !(toast.getView() instanceof TextView) ? text : ((TextView) toast.getView()).getText().toString();
    }

    /** Runs the main looper until the app's background request has answered. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.getAsBoolean());
    }

    public void stop() {
        // What the test's pages still load (a list's request and its answer posted to the main
        // looper) ends in this test, not on a later test's looper: idle until nothing comes for 300 ms.
        for (int quiet = 0, i = 0; quiet < 6 && i < 60; i++) {
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        server.stop();
    }
}
