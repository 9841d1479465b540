/*
 * Sets up the session after an account logs in. initialize saves account info, moves fingerprint
 * and first-login flags into PrefsStore, switches the per-account database, gives
 * RalbeRaComponentApi the token and server addresses, and configures the REST and SaaS clients. As
 * an LCSDK_LoginListener, a successful onLoginResult starts a background task that reads the P2P
 * and PSS servers, initializes the SDK login and its P2P servers, and then sets up the REST API.
 * One instance is created under double-checked locking, and network changes are forwarded to
 * LCSDK_Login.
 */
package app.ralbera.session;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.api.config.ServiceProviders;
import app.userinfo.UserInfoPrefs;

import com.lorreno.lcsdk.LCSDK_Login;
import com.lorreno.lcsdk.LCSDK_LoginListener;
import com.lorreno.lcsdk.LCSDK_RestApi;
import com.mm.android.logic.db.DatabaseHelper;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.db.AlarmMessageManager2;
import com.mm.android.logic.db.SharedAccountManager;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.AlarmMessageManager;
import com.mm.android.logic.params.ServiceAddressInfo;
import com.mm.android.logic.utility.AppUtils;
import com.mm.android.logic.utility.AppPreferences;
import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.jjevent.EventReporter;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.Md5Utils;
import com.mm.android.mobilecommon.utils.DbFileUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.utils.CommonPreferences;
import com.mm.android.unifiedapimodule.commonApi.IUser;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import java.security.NoSuchAlgorithmException;
import java.util.List;

public class RalbeRaLoginManager implements LCSDK_LoginListener {
    /**
     * Marked volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile RalbeRaLoginManager instance;

    /**
     * Every message is logged, but only non-empty ones are also reported as a P2PLogInfo client
     * event.
     */
    @Override
    public void onP2PLogInfo(String info) {
        LogUtils.logFormatted("cacheLog", "_", this.getClass().getSimpleName(), Thread.currentThread().getId(), "onP2PLogInfo ", info);
        if (TextUtils.isEmpty(info)) {
            return;
        }
        EventReporter.reportClientEvent("P2PLogInfo", info);
    }

    /**
     * SSL is chosen from the port suffix, so "host:443" gives 1 and "host:8080" gives 0. Prefixed
     * usernames are rewritten: "token/abc" becomes uuid\abc and "default/bob" becomes default\bob.
     * Because replace removes every occurrence of the prefix text, not only the leading one, the
     * prefix text is also stripped from later in the name. Other usernames pass through unchanged.
     */
    public static void initRestApi(String domain, String username, String token) {
        boolean useSSl = domain.endsWith(":443");
        if (username.startsWith("token/")) {
            username = username.replace("token/", "");
            username = "uuid\\" + username;
        } else if (username.startsWith("default/")) {
            username = username.replace("default/", "");
            username = "default\\" + username;
        }
        LCSDK_RestApi.getInstance().init(domain, useSSl ? 1 : 0, username, token);
    }

    public static RalbeRaLoginManager getInstance() {
        if (instance == null) {
            synchronized (RalbeRaLoginManager.class) {
                if (instance == null) {
                    instance = new RalbeRaLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Copies fingerprint and first-login settings from AppPreferences into PrefsStore for the
     * given context, clears each source after it is copied, and finally clears the user info. If
     * UserInfoPrefs reports the image URL absent, nothing is copied or cleared.
     */
    private void saveLoginState(Context context) {
        UserInfoPrefs.init(context, "Ralbera");
        if (UserInfoPrefs.isImageUrlAbsent()) {
            return;
        }
        boolean fpAbility = AppPreferences.isFingerprintAbility();
        int fingerStatus = AppPreferences.getFingerprintStatus();
        AppPreferences.getFingerprintAuthenticateError();
        PrefsStore.getInstance(context).putBoolean("FingerprintAbility", fpAbility);
        AppPreferences.clearFingerprintAbility();
        String status = "close";
        // A fingerprint status of -1 maps to "false", 1 maps to "open", and any other value keeps
        // "close".
        switch (fingerStatus) {
            case -1:
                status = "false";
                break;
            case 1:
                status = "open";
                break;
        }
        PrefsStore.getInstance(context).putString("fpSwitchStatus", status);
        AppPreferences.clearFingerprintStatus();
        String clearFirstLogin = AppPreferences.getFirstLogin();
        // first_login is true whenever the old first-login string is non-empty.
        PrefsStore.getInstance(context).putBoolean("first_login", !TextUtils.isEmpty(clearFirstLogin));
        AppPreferences.clearFirstLogin();
        UserInfoPrefs.clearUserInfo();
    }

    private void setServerAddresses(ServiceAddressInfo addressInfo) {
        int index;
        String cfs_Addr = addressInfo.getCFS_Addr();
        if (cfs_Addr.length() > 0 && cfs_Addr.contains(":")) {
            index = cfs_Addr.indexOf(":");
            RalbeRaComponentApi.instance().SetCfsSvrInfo(cfs_Addr.substring(0, index), Integer.parseInt(cfs_Addr.substring(index+1)));
        }
        String as_Addr = addressInfo.getAS_Addr();
        if (as_Addr.length() > 0 && as_Addr.contains(":")) {
            index = as_Addr.indexOf(":");
            RalbeRaComponentApi.instance().SetApsSvrInfo(as_Addr.substring(0, index), Integer.parseInt(as_Addr.substring(index+1)));
        }
        String cs_Addr = addressInfo.getCS_Addr();
        if (cs_Addr.length() > 0 && cs_Addr.contains(":")) {
            index = cs_Addr.indexOf(":");
            RalbeRaComponentApi.instance().SetCSSvrInfo(cs_Addr.substring(0, index), Integer.parseInt(cs_Addr.substring(index+1)));
        }
        String faq_Addr = addressInfo.getFAQ_Addr();
        if (faq_Addr.length() > 0 && faq_Addr.contains(":")) {
            index = faq_Addr.indexOf(":");
            RalbeRaComponentApi.instance().SetFaqSvrInfo(faq_Addr.substring(0, index), Integer.parseInt(faq_Addr.substring(index+1)));
        }
        String vqs_Addr = addressInfo.getVQS_Addr();
        if (vqs_Addr.length() > 0 && vqs_Addr.contains(":")) {
            index = vqs_Addr.indexOf(":");
            RalbeRaComponentApi.instance().SetVqsSvrInfo(vqs_Addr.substring(0, index), Integer.parseInt(vqs_Addr.substring(index+1)));
        }
        String uad_Addr = addressInfo.getUAD_Addr();
        if (uad_Addr.length() > 0 && uad_Addr.contains(":")) {
            index = uad_Addr.indexOf(":");
            RalbeRaComponentApi.instance().SetUadSvrInfo(uad_Addr.substring(0, index), Integer.parseInt(uad_Addr.substring(index+1)));
        }

        String cloudStoregeUrl = addressInfo.getCS_Addr();
        if (cloudStoregeUrl.length() > 0 && cloudStoregeUrl.contains(":")) {
            index = cloudStoregeUrl.indexOf(":");
        }

        String shareWeb_Addr = addressInfo.getShareWeb_Addr();
        if (shareWeb_Addr.length() > 0 && shareWeb_Addr.contains(":")) {
            index = shareWeb_Addr.indexOf(":");
            RalbeRaComponentApi.instance().SetWebSvrInfo(shareWeb_Addr.substring(0, index), Integer.parseInt(shareWeb_Addr.substring(index+1)));
        }

        String dus_Addr = addressInfo.getDUS_Addr();
        if (dus_Addr.length() > 0 && dus_Addr.contains(":")) {
            index = dus_Addr.indexOf(":");
            RalbeRaComponentApi.instance().SetDusSvrInfo(dus_Addr.substring(0, index), Integer.parseInt(dus_Addr.substring(index+1)));
        }

        String mssurl = addressInfo.getMSSLB_Addr();
        if (mssurl.length() > 0 && mssurl.contains(":")) {
            index = mssurl.indexOf(":");
            RalbeRaComponentApi.instance().SetMssSvrInfo(mssurl.substring(0, index), Integer.parseInt(mssurl.substring(index+1)));
        }

        String mtssurl = addressInfo.getMTSLB_Addr();
        if (mtssurl.length() > 0 && mtssurl.contains(":")) {
            index = mtssurl.indexOf(":");
            RalbeRaComponentApi.instance().SetMtsSvrInfo(mtssurl.substring(0, index), Integer.parseInt(mtssurl.substring(index+1)));
        }

        String usv_Addr = addressInfo.getUSV_Addr();
        if (usv_Addr.length() > 0 && usv_Addr.contains(":")) {
            index = usv_Addr.indexOf(":");
            RalbeRaComponentApi.instance().SetUsvSvrInfo(usv_Addr.substring(0, index), Integer.parseInt(usv_Addr.substring(index+1)));
        }
    }

    /**
     * Releases the device, channel, AP info and alarm message managers, then resets the second
     * alarm manager and the shared account manager.
     */
    private static void clearLocalData() {
        DeviceManager.getInstance().release();
        ChannelManager.getInstance().release();
        ApInfoManager.getInstance().release();
        AlarmMessageManager.getInstance().release();
        AlarmMessageManager2.getInstance().resetInstance();
        SharedAccountManager.getInstance().resetInstance();
    }

    /**
     * The account and user info are saved, preferences copied and the per-account database
     * switched before the SDK gets the token, server addresses and client setup; the three init
     * values are written only after all of these return. If the account provider has no user name,
     * the type-3 custom username stands in, and that same value is the token passed to SetToken.
     */
    public void initialize(Context context) {
        String username = ServiceProviders.getAccountProvider().getUserName();
        String token = ServiceProviders.getAccountCustomProvider().getUsername(3);
        if (TextUtils.isEmpty(username)) {
            username = token;
        }
        String secret = ServiceProviders.getAccountProvider().getEncryptKey();
        AppUtils.saveAccount(context, username);
        String userId = String.valueOf(ServiceProviders.getUserProvider().getUserId());
        // Stored lower-cased, so "Bob" and "bob" save the same name.
        CommonPreferences.saveUserInfo(username.toLowerCase(), userId, context);
        saveLoginState(context);
        onAccountChanged(context, username);
        RalbeRaComponentApi.instance().SetToken(token, "", secret);
        // Addresses come from the saved ServiceAddressInfo; a malformed port throws here, so
        // neither configureClient nor the init values run.
        setServerAddresses(AppPreferences.getServiceAddressInfo());
        configureClient();
        CommonPreferences.setInitLevel(5);
        CommonPreferences.setInitMode(0);
        CommonPreferences.setInitState(1);
    }

    /**
     * Passes the CA string along with the flag set to true.
     */
    public void setCaInfo(String caInfo) {
        RalbeRaComponentApi.instance().SetCaInfo(true, caInfo);
    }

    /**
     * Points the REST and SaaS clients at the entry URL's host:port with the type-4 token, both
     * with the SSL flag of the server setting.
     */
    public void configureClient() {
        // Host and port are taken from the user's entry URL, and the same value is used for both
        // the REST client and the SaaS client.
        String imageServerIp = StringCryptoUtils.toHostPort(ServiceProviders.getAccountProvider().getUserInfo().getEntryUrl());
        String token = ServiceProviders.getAccountCustomProvider().getUsername(4);
        String secret = ServiceProviders.getAccountProvider().getEncryptKey();
        // The SSL flag is 1 only when the OEM session key parses as true (the text "true" in any
        // case); any other text, or null, gives 0.
        LCSDK_RestApi.getInstance().init(imageServerIp, Boolean.parseBoolean(com.mm.ralbera.dhcommonlib.oem.OEMMoudle.getInstance().getSessionKey()) ? 1 : 0, token, secret);
        String version = ServiceProviders.getAppProvider().getAppVersion();
        // Reports the client as "phone" with the app version, the platform codename, and a device
        // string made of brand and model separated by a space.
        LCSDK_RestApi.getInstance().setClientUaInfo("phone", version, Build.VERSION.CODENAME, "", Build.BRAND + " " + Build.MODEL, "", ServiceProviders.getAppProvider().getAppId(), ServiceProviders.getAppProvider().getProjectId(), "", "");
        ServiceProviders.getSaasProvider().initSaasClient(imageServerIp, "phone", "", "", ServiceProviders.getAppProvider().getProjectId(), version, Boolean.parseBoolean(com.mm.ralbera.dhcommonlib.oem.OEMMoudle.getInstance().getSessionKey()) ? 1 : 0);
        ServiceProviders.getSaasProvider().setToken(token, secret);
    }

    /**
     * Takes the MD5 hex of the lower-cased user name, renames the database for that hash and the
     * account id, calls DatabaseHelper.getHelper, and then clears the in-memory managers. If MD5
     * is unavailable, the stack trace is printed and the rename still runs with the initial hash
     * value.
     */
    public void onAccountChanged(Context context, String userName) {
        String md5 = "";
        try {
            md5 = Md5Utils.md5Hex(userName.toLowerCase());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        String accountId = String.valueOf(ServiceProviders.getAccountProvider().getAccountId());
        DbFileUtils.renameDatabase(context, md5, accountId);
        DatabaseHelper.getHelper(context);
        clearLocalData();
    }

    /**
     * Only a result of 1 with an empty message and a reason of 0 starts the setup; any other
     * outcome is ignored. The work runs through TaskExecutor rather than in the caller's frame.
     */
    @Override
    public void onLoginResult(int result, String message, int reason) {
        if (result == 1 && TextUtils.isEmpty(message) && reason == 0) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    List<ServerInfo> serverInfos = ServiceProviders.getP2pProvider().getServerList();
                    IUser userProvider = ServiceProviders.getUserProvider();
                    LCSDK_Login.getInstance().setClientId(userProvider.getClientId());
                    String p2pServerIp = "";
                    int p2pServerPort = 0;
                    String pss1Ip = "";
                    int pss1Port = 0;
                    if (serverInfos != null) {
                        // When several servers share a type, the last one in the list wins. Types
                        // other than "p2p" and "pss" are ignored, and a type that never appears
                        // leaves its address empty and its port at 0.
                        for (ServerInfo serverInfo : serverInfos) {
                            if (serverInfo.getType().equals("p2p")) {
                                p2pServerIp = serverInfo.getIp();
                                p2pServerPort = serverInfo.getPort();
                                continue;
                            }
                            if (serverInfo.getType().equals("pss")) {
                                pss1Ip = serverInfo.getIp();
                                pss1Port = serverInfo.getPort();
                            }
                        }
                    }
                    // initSDK runs before the P2P servers are set.
                    LCSDK_Login.getInstance().initSDK();
                    String account = userProvider.getUsername();
                    // P2P servers are configured only when both the user name and the token are
                    // non-empty, and they use the converted account name.
                    if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(userProvider.getToken())) {
                        account = ServiceProviders.getAppProvider().convertUserName(account);
                        LCSDK_Login.getInstance().initP2PSeverAfterSDK(p2pServerIp, p2pServerPort, pss1Ip, pss1Port, account, userProvider.getToken(), false);
                    }
                    // Runs whether or not the P2P step ran, and passes the unconverted user name,
                    // which initRestApi rewrites itself.
                    RalbeRaLoginManager.initRestApi(ServiceProviders.getAppProvider().getRestApiDomain(), userProvider.getUsername(), userProvider.getToken());
                }
            });

        }
    }

    /**
     * The phone has no usable network: every device connection of the SDK is dropped.
     */
    public void onNetworkLost() {
        LCSDK_Login.getInstance().disConnectAll();
    }

    /**
     * A network is connected again: the SDK is told the connection changed, so it reconnects.
     */
    public void onNetworkAvailable() {
        LCSDK_Login.getInstance().notifyConnectionChange();
    }

    @Override
    public void onNetSDKDisconnect(String deviceSn) {

    }
}
