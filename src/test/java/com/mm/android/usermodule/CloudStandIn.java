package com.mm.android.usermodule;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.helper.ResProvider;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.android.ralbera.config.ServerConfigLoader;
import com.mm.android.unifiedapimodule.commonApi.IApp;
import com.mm.android.unifiedapimodule.saas.ISaasService;
import com.mm.ralbera.dhcommonlib.AppConstant;
import com.mm.ralbera.dhcommonlib.oem.OEMMoudle;
import com.telberen.client.TelberenClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.api.config.ServiceProviders;
import app.filecache.FileCacheHolder;
import stubs.cloud.CloudServer;

import static org.junit.Assert.assertTrue;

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
        // What the app's start (AppInit) sets; RalberaApplication is not in the build yet.
        ResProvider.appContext = RuntimeEnvironment.getApplication();
        FileCacheHolder.init(RuntimeEnvironment.getApplication());
        // Each test starts signed out, as a new install: the app's singletons outlive a test.
        ServiceProviders.getAccountProvider().logout();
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

    /** An account the stand-in holds, registered the way the register screens send it. */
    public void register(String account, String password) throws Exception {
        ISaasService saas = ServiceProviders.getSaasProvider();
        UniAccountUniversalInfo info = UniAccountUniversalInfo.createChangeEmailInfo(account, UniAccountUniversalInfo.Usage.Register);
        info.setPassword(StringCryptoUtils.encryptAes(password));
        assertTrue(saas.sendValidCode(info, 10000));
        info.setValideCode(server.lastCode(account));
        assertTrue(saas.bindAccountInfo(info, "US", 10000));
    }

    /** Runs the main looper until the app's background request has answered. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.getAsBoolean());
    }

    public void stop() {
        server.stop();
    }
}
