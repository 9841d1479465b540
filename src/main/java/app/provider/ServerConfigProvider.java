package app.provider;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.ralbera.config.ServerConfigLoader;
import com.mm.android.unifiedapimodule.commonApi.IApp;
import com.mm.android.unifiedapimodule.oemconfig.IServerConfig;
import com.mm.ralbera.dhcommonlib.AppConstant;
import com.mm.ralbera.dhcommonlib.oem.OEMMoudle;

import app.api.config.ServiceProviders;

/**
 * The server endpoint as the app's server config gives it (res/raw/config, read into OEMMoudle
 * by ServerConfigLoader).
 */
@Route(path = "/OEMConfigModule/provider/ServerConfigProvider")
public class ServerConfigProvider implements IServerConfig {

    private static final String URL_PREFIX = "https://";

    @Override
    public void init(Context context) {
    }

    /**
     * Selects the config of the given launch pad (an AppConstant.AppLaunchPad ordinal) and reads
     * the config again.
     */
    @Override
    public void setServerType(Context context, int type) {
        PrefsStore prefs = PrefsStore.getInstance(context);
        prefs.putBoolean(AppConstant.ToolLaunchKeys.IS_START_RALBERA_FROM_TOOL, true);
        prefs.putInt(AppConstant.ToolLaunchKeys.RALBERA_LAUNCH_PAD, type);
        ServerConfigLoader.loadConfig(context);
    }

    @Override
    public String getServerHost() {
        return OEMMoudle.getInstance().getMediaServer();
    }

    /**
     * host:port, the port being the https or http one as the config's httpsEnable says.
     */
    @Override
    public String getServerAddress() {
        OEMMoudle oem = OEMMoudle.getInstance();
        return oem.getMediaServer() + ":" + (isHttps() ? oem.getRelayServer() : oem.getMediaPort());
    }

    @Override
    public String getServerProtocol() {
        return isHttps() ? "https" : "http";
    }

    @Override
    public String getServerUrl() {
        return getServerProtocol() + "://" + getServerAddress();
    }

    /**
     * The config names no base path.
     */
    @Override
    public String getServerPath() {
        throw new UnsupportedOperationException("the server config has no path entry");
    }

    /**
     * The config names no API version.
     */
    @Override
    public String getServerVersion() {
        throw new UnsupportedOperationException("the server config has no version entry");
    }

    @Override
    public String getServerRegion() {
        return OEMMoudle.getInstance().getRegionCode();
    }

    /**
     * The name of the selected launch pad (OFFICIAL unless one was chosen).
     */
    @Override
    public String getServerCode() {
        int pad = PrefsStore.getInstance(ServiceProviders.getAppProvider().getAppContext())
                .getIntOrDefault(AppConstant.ToolLaunchKeys.RALBERA_LAUNCH_PAD, AppConstant.AppLaunchPad.OFFICIAL.ordinal());
        AppConstant.AppLaunchPad[] pads = AppConstant.AppLaunchPad.values();
        return pad >= 0 && pad < pads.length ? pads[pad].name() : String.valueOf(pad);
    }

    @Override
    public String getRegistrationAgreementUrl() {
        return webPageUrl("register_privacy_lorreno_enUS.html");
    }

    @Override
    public String getPrivacyPolicyUrl() {
        return webPageUrl("privacy_policy.html");
    }

    /**
     * A page on the config's web entry server, under the app's web path, as the other web pages
     * are built; empty while no entry server is configured.
     */
    private String webPageUrl(String page) {
        String host = OEMMoudle.getInstance().getEntryServer();
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        IApp app = ServiceProviders.getAppProvider();
        return URL_PREFIX + host + "/webFront/" + app.getProjectId() + "_" + app.getAppId() + "/" + page
                + "?lan=" + app.getDeviceId();
    }

    private static boolean isHttps() {
        return Boolean.parseBoolean(OEMMoudle.getInstance().getSessionKey());
    }
}
