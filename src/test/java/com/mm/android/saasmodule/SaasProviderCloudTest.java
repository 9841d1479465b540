package com.mm.android.saasmodule;

import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.Md5Utils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.android.ralbera.config.ServerConfigLoader;
import com.mm.android.unifiedapimodule.commonApi.IApp;
import com.mm.android.unifiedapimodule.saas.ISaasService;
import com.mm.ralbera.dhcommonlib.AppConstant;
import com.mm.ralbera.dhcommonlib.oem.OEMMoudle;
import com.telberen.client.TelberenClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.api.config.ServiceProviders;
import stubs.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Registers and logs in through the app's cloud provider against the stand-in server on loopback,
 * the way the user module does it.
 */
@RunWith(RobolectricTestRunner.class)
// RalberaApplication's base sets up ARouter and its route tables; the full start runs in the start tests.
@Config(application = BaseApplication.class)
public class SaasProviderCloudTest {
    private static final int TIMEOUT_MS = 10000;
    private static final String ACCOUNT = "ann@example.org";
    private static final String PASSWORD = "Secret#2024";

    private CloudServer server;
    private ISaasService saas;

    @Before
    public void setUp() throws Exception {
        server = CloudServer.start(0);
        saas = ServiceProviders.getSaasProvider();
        // The app's own server setting (what the tools' address broadcast saves): a custom server at
        // the stand-in's host:port, plain HTTP.
        PrefsStore prefs = PrefsStore.getInstance(RuntimeEnvironment.getApplication());
        prefs.putBoolean(AppConstant.ToolLaunchKeys.IS_START_RALBERA_FROM_TOOL, true);
        prefs.putString(AppConstant.ToolLaunchKeys.RALBERA_LAUNCH_SERVER_ADDRESS, server.getHostPort());
        prefs.putInt(AppConstant.ToolLaunchKeys.SERVER_REQUEST_MODE, 0);
        prefs.putInt(AppConstant.ToolLaunchKeys.RALBERA_LAUNCH_PAD, AppConstant.AppLaunchPad.CUSTOM.ordinal());
        // The start: OemConfigInit reads the config; TelberenClientInit (logged out) sets up the
        // client; CommonHelper.reportLoginInfo gives it the app's client credentials. The placeholder
        // config carries no client key pair, so the test gives one where the config puts it.
        ServerConfigLoader.loadConfig(RuntimeEnvironment.getApplication());
        OEMMoudle.getInstance().setRegion("test-client");
        OEMMoudle.getInstance().setRefreshToken("test-client-key");
        IApp app = ServiceProviders.getAppProvider();
        saas.initSaasClient(app.getRestApiDomain(), "phone", "", "", app.getProjectId(), app.getAppVersion(),
                Boolean.parseBoolean(OEMMoudle.getInstance().getSessionKey()) ? TelberenClient.PROTO_HTTPS : TelberenClient.PROTO_HTTP);
        app.saveConfig(app.getAppName(), app.getUserName());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Register step 1 and 2 (code from the server), as the register screens send them. */
    private void register() throws BusinessException {
        UniAccountUniversalInfo info = UniAccountUniversalInfo.createChangeEmailInfo(ACCOUNT, UniAccountUniversalInfo.Usage.Register);
        info.setPassword(StringCryptoUtils.encryptAes(PASSWORD));
        assertTrue(saas.sendValidCode(info, TIMEOUT_MS));
        info.setValideCode(server.lastCode(ACCOUNT));
        assertTrue(saas.register(info, "US", TIMEOUT_MS));
    }

    /** UserAccountManager.loginWithLocation: account credentials, token login, then the session's. */
    private UniLoginInfo login(String password) throws BusinessException {
        saas.setToken("account\\" + ACCOUNT, Md5Utils.md5Lower(password));
        return saas.login(0, 0, StringCryptoUtils.encryptAes(password), TIMEOUT_MS);
    }

    @Test
    public void registeredAccountLogsInAndReadsItsUserInfoAndDevices() throws Exception {
        register();
        UniLoginInfo loginInfo = login(PASSWORD);
        assertFalse(loginInfo.getToken().isEmpty());
        saas.setToken("token/" + loginInfo.getUsername(), loginInfo.getToken());

        UniUserInfo user = saas.queryLoginUserInfo(0, TIMEOUT_MS);
        assertEquals(ACCOUNT, user.getEmail());
        assertEquals("US", user.getCountry());
        assertTrue(saas.queryDeviceDetailList(TIMEOUT_MS).isEmpty());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersCode() throws Exception {
        register();
        try {
            login("not-the-password");
            fail("login with a wrong password succeeded");
        } catch (BusinessException e) {
            // The server answers 12003 (wrong password); the client maps it to the app's 23002.
            assertEquals(23002, e.errorCode);
            assertEquals("wrong password", e.errorDescription);
        }
    }
}
