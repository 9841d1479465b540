/*
 * Process-wide holder of config values, created on first use by a synchronized getInstance. Each
 * setter writes exactly one field, which one or more getters read back. The accessor names differ
 * from the field names, so the field comment is what says which config element a value comes from.
 * Strings default to "", ports to 0, and flags to absent. reset restores those defaults so that a
 * reload can fill the fields again.
 */
package com.mm.ralbera.dhcommonlib.oem;

/**
 * The OEM configuration of the app (accounts of the cloud SDK, push settings and server
 * addresses), filled from the config XML by the config loader and read by the providers. Each
 * field is named after its config element; the accessors keep the names their callers use.
 */
public class OEMMoudle {

    /**
     * Set only inside the synchronized getInstance.
     */
    private static OEMMoudle instance;

    /** fakeUsername: the client name sent to the cloud SDK */
    private String fakeUsername = "";
    /** fakePasswd */
    private String fakePasswd = "";
    /** clientid */
    private String clientId = "";
    /** AK */
    private String accessKeyId = "";
    /** SK */
    private String secretKey = "";
    /** app_id */
    private String appId = "";
    /** project_id */
    private String projectId = "";
    /** pushconfig/sender_id */
    private String pushSenderId = "";
    /** pushconfig/apikey */
    private String pushApiKey = "";
    /** pushconfig/project_id */
    private String pushProjectId = "";
    /** pushconfig/application_id */
    private String pushApplicationId = "";
    /** pushconfig/topic: the prefix of the push topics */
    private String pushTopic = "";
    /** OEMRestrict/identifier */
    private String identifier = "";
    /** OEMRestrict/isIdentifier */
    private String isIdentifier = "";
    /** ServerConfig/httpsEnable, "true" or "false" */
    private String httpsEnable = "";
    /** usaddr */
    private String usAddr = "";
    /** usaddrPortHttp */
    private String usAddrPortHttp = "";
    /** usaddrPortHttps */
    private String usAddrPortHttps = "";
    /** tokenSvrAddr */
    private String tokenSvrAddr = "";
    /** tokenSvrAddrHttp port */
    private String tokenSvrAddrPortHttp = "";
    /** tokenSvrAddrHttps port */
    private String tokenSvrAddrPortHttps = "";
    /** thirdAccessSvrAddr */
    private String thirdAccessSvrAddr = "";
    /** thirdAccessSvrAddrHttp */
    private String thirdAccessSvrAddrPortHttp = "";
    /** thirdAccessSvrAddrHttps */
    private String thirdAccessSvrAddrPortHttps = "";
    /** deviceaddr */
    private String deviceAddr = "";
    /** deviceaddrPort */
    private String deviceAddrPort = "";
    /** dusaddr */
    private String dusAddr = "";
    /** dusaddrPort */
    private String dusAddrPort = "";
    /** mssDataCenterAddr */
    private String mssDataCenterAddr = "";
    /** mssDataCenterAddrPort */
    private String mssDataCenterAddrPort = "";
    /** mtsLBaddr */
    private String mtsLbAddr = "";
    /** mtsLBaddrPort */
    private String mtsLbAddrPort = "";
    /** shareWebServer: also the entry of the app's web pages */
    private String shareWebServer = "";
    /** shareWebPort */
    private String shareWebPort = "";
    /** IOSPushServer */
    private String iosPushServer = "";
    /** IOSPushPort */
    private String iosPushPort = "";
    /** AndroidPushServer */
    private String androidPushServer = "";
    /** AndroidPushPort */
    private String androidPushPort = "";
    /** report_server/host */
    private String reportHost = "";
    /** report_server/port */
    private int reportPort;
    /** trace_report_server/host */
    private String traceReportHost = "";
    /** trace_report_server/port */
    private int traceReportPort;
    /**
     * reset replaces this with a new empty object instead of clearing it, so a reference taken
     * before a reset keeps the old values.
     */
    private ServerInfo2 serverConfig = new ServerInfo2();
    /** The AppVariant flags of the config, by element name. */
    private final java.util.Map<String, Integer> variantFlags = new java.util.HashMap<>();

    /**
     * Synchronized so that two threads asking at the same moment get the same object.
     */
    public static synchronized OEMMoudle getInstance() {
        if (instance == null) {
            instance = new OEMMoudle();
        }
        return instance;
    }

    /**
     * Drops every value read so far, so a reload starts from an empty config.
     */
    public void reset() {
        fakeUsername = "";
        fakePasswd = "";
        clientId = "";
        accessKeyId = "";
        secretKey = "";
        appId = "";
        projectId = "";
        pushSenderId = "";
        pushApiKey = "";
        pushProjectId = "";
        pushApplicationId = "";
        pushTopic = "";
        identifier = "";
        isIdentifier = "";
        httpsEnable = "";
        usAddr = "";
        usAddrPortHttp = "";
        usAddrPortHttps = "";
        tokenSvrAddr = "";
        tokenSvrAddrPortHttp = "";
        tokenSvrAddrPortHttps = "";
        thirdAccessSvrAddr = "";
        thirdAccessSvrAddrPortHttp = "";
        thirdAccessSvrAddrPortHttps = "";
        deviceAddr = "";
        deviceAddrPort = "";
        dusAddr = "";
        dusAddrPort = "";
        mssDataCenterAddr = "";
        mssDataCenterAddrPort = "";
        mtsLbAddr = "";
        mtsLbAddrPort = "";
        shareWebServer = "";
        shareWebPort = "";
        iosPushServer = "";
        iosPushPort = "";
        androidPushServer = "";
        androidPushPort = "";
        reportHost = "";
        reportPort = 0;
        traceReportHost = "";
        traceReportPort = 0;
        serverConfig = new ServerInfo2();
        // After clearing, every flag reads 0 through getVariantFlag.
        variantFlags.clear();
    }

    public void setVariantFlag(String name, int value) {
        // Setting the same name again replaces the earlier value.
        variantFlags.put(name, value);
    }

    /**
     * A flag the config does not name reads as 0.
     */
    public int getVariantFlag(String name) {
        Integer value = variantFlags.get(name);
        // A flag that is missing reads as 0, exactly like one set to 0, so callers cannot tell the
        // two apart.
        return value == null ? 0 : value;
    }

    public void setAppName(String value) {
        // Writes fakeUsername, the client name sent to the cloud SDK; getAppName reads it back.
        this.fakeUsername = value;
    }

    public String getAppName() {
        return fakeUsername;
    }

    public void setAppSecret(String value) {
        this.fakePasswd = value;
    }

    public String getAppSecret() {
        return fakePasswd;
    }

    public void setCloudUser(String value) {
        // Writes clientId; getCloudUser reads it back. This is not the field that getClientId
        // returns.
        this.clientId = value;
    }

    public String getCloudUser() {
        return clientId;
    }

    public void setRegion(String value) {
        // setRegion and getRegion hold the AK value (accessKeyId).
        this.accessKeyId = value;
    }

    public String getRegion() {
        return accessKeyId;
    }

    public void setLanguage(String value) {
        // Writes secretKey (SK); no getter in this class returns it.
        this.secretKey = value;
    }

    public void setSessionId(String value) {
        // setSessionId and getSessionId hold app_id.
        this.appId = value;
    }

    public String getSessionId() {
        return appId;
    }

    public void setAuthToken(String value) {
        // setAuthToken and getAuthToken hold project_id, not the push project id.
        this.projectId = value;
    }

    public String getAuthToken() {
        return projectId;
    }

    public void setSenderId(String value) {
        this.pushSenderId = value;
    }

    public String getSenderId() {
        return pushSenderId;
    }

    public void setClientId(String value) {
        // Writes the push apikey; getClientId returns this field, not clientId.
        this.pushApiKey = value;
    }

    public String getClientId() {
        return pushApiKey;
    }

    public void setRefreshToken(String value) {
        // setRefreshToken and getRefreshToken hold pushconfig/project_id.
        this.pushProjectId = value;
    }

    public String getRefreshToken() {
        return pushProjectId;
    }

    public void setAccessKey(String value) {
        // setAccessKey and getAccessKey hold pushconfig/application_id.
        this.pushApplicationId = value;
    }

    public String getAccessKey() {
        return pushApplicationId;
    }

    public void setPushTopic(String value) {
        this.pushTopic = value;
    }

    public String getTopicPrefix() {
        // Returns the pushconfig/topic value that setPushTopic stored.
        return pushTopic;
    }

    public void setReserved1(String value) {
        // Writes identifier; no getter here returns it, and the same holds for isIdentifier below.
        this.identifier = value;
    }

    public void setReserved2(String value) {
        this.isIdentifier = value;
    }

    public void setSessionKey(String value) {
        this.httpsEnable = value;
    }

    public String getSessionKey() {
        // Returns httpsEnable as text ("true", "false", or "" before loading), so callers must
        // compare the string themselves.
        return httpsEnable;
    }

    public void setRegionCode(String value) {
        // setRegionCode and getRegionCode hold usaddr; its HTTP port is read through
        // getUsServerAddrPortHttp.
        this.usAddr = value;
    }

    public String getRegionCode() {
        return usAddr;
    }

    public void setTokenSecret(String value) {
        this.usAddrPortHttp = value;
    }

    public String getUsServerAddrPortHttp() {
        return usAddrPortHttp;
    }

    public void setDeviceType(String value) {
        // setDeviceType and getDeviceType hold the usaddr HTTPS port.
        this.usAddrPortHttps = value;
    }

    public String getDeviceType() {
        return usAddrPortHttps;
    }

    public void setMediaServer(String value) {
        // setMediaServer and getMediaServer hold tokenSvrAddr.
        this.tokenSvrAddr = value;
    }

    public String getMediaServer() {
        return tokenSvrAddr;
    }

    public void setMediaPort(String value) {
        this.tokenSvrAddrPortHttp = value;
    }

    public String getMediaPort() {
        return tokenSvrAddrPortHttp;
    }

    /**
     * Reads the same field as getMediaPort, the token server HTTP port.
     */
    public String getTokenSvrAddrPortHttp() {
        return tokenSvrAddrPortHttp;
    }

    public void setRelayServer(String value) {
        // setRelayServer and getRelayServer hold the token server HTTPS port.
        this.tokenSvrAddrPortHttps = value;
    }

    public String getRelayServer() {
        return tokenSvrAddrPortHttps;
    }

    public void setSdkVersion(String value) {
        // setSdkVersion and getSdkVersion hold thirdAccessSvrAddr; its HTTP port is read through
        // getThirdAccessSvrAddrPortHttp and its HTTPS port through getChannelName.
        this.thirdAccessSvrAddr = value;
    }

    public String getSdkVersion() {
        return thirdAccessSvrAddr;
    }

    public void setPackageName(String value) {
        this.thirdAccessSvrAddrPortHttp = value;
    }

    public String getThirdAccessSvrAddrPortHttp() {
        return thirdAccessSvrAddrPortHttp;
    }

    public void setChannelName(String value) {
        this.thirdAccessSvrAddrPortHttps = value;
    }

    public String getChannelName() {
        return thirdAccessSvrAddrPortHttps;
    }

    public void setLocale(String value) {
        // setLocale and getLocale hold deviceaddr; its port is read through
        // getDeviceServerAddrPort.
        this.deviceAddr = value;
    }

    public String getLocale() {
        return deviceAddr;
    }

    public void setTimezone(String value) {
        this.deviceAddrPort = value;
    }

    public String getDeviceServerAddrPort() {
        return deviceAddrPort;
    }

    public void setOsVersion(String value) {
        // setOsVersion and getOsVersion hold dusaddr; its port is read through
        // getDusServerAddrPort.
        this.dusAddr = value;
    }

    public String getOsVersion() {
        return dusAddr;
    }

    public void setAppVersion(String value) {
        this.dusAddrPort = value;
    }

    public String getDusServerAddrPort() {
        return dusAddrPort;
    }

    public void setUuid(String value) {
        // setUuid and getUuid hold mssDataCenterAddr; its port is read through
        // getMssDataCenterAddrPort.
        this.mssDataCenterAddr = value;
    }

    public String getUuid() {
        return mssDataCenterAddr;
    }

    public void setMac(String value) {
        this.mssDataCenterAddrPort = value;
    }

    public String getMssDataCenterAddrPort() {
        return mssDataCenterAddrPort;
    }

    public void setIp(String value) {
        // setIp and getIp hold mtsLBaddr; its port is read through getTslbAddrPort.
        this.mtsLbAddr = value;
    }

    public String getIp() {
        return mtsLbAddr;
    }

    public void setBrand(String value) {
        this.mtsLbAddrPort = value;
    }

    public String getTslbAddrPort() {
        return mtsLbAddrPort;
    }

    public void setModel(String value) {
        this.shareWebServer = value;
    }

    public String getModel() {
        return shareWebServer;
    }

    /**
     * Reads the same field as getModel: the share web server also serves as the entry of the app's
     * web pages.
     */
    public String getEntryServer() {
        return shareWebServer;
    }

    public void setCookie(String value) {
        // Writes shareWebPort, which getShareWebServerPort reads back.
        this.shareWebPort = value;
    }

    public String getShareWebServerPort() {
        return shareWebPort;
    }

    public void setCloudPassword(String value) {
        // setCloudPassword, getCloudPassword, setLoginServer and getLoginServer hold the
        // IOSPushServer host and port.
        this.iosPushServer = value;
    }

    public String getCloudPassword() {
        return iosPushServer;
    }

    public void setLoginServer(String value) {
        this.iosPushPort = value;
    }

    public String getLoginServer() {
        return iosPushPort;
    }

    public void setP2pHost(String value) {
        // setP2pHost and getP2pHost hold AndroidPushServer; setApiHost and getApiHost hold its
        // port as text.
        this.androidPushServer = value;
    }

    public String getP2pHost() {
        return androidPushServer;
    }

    public void setApiHost(String value) {
        this.androidPushPort = value;
    }

    public String getApiHost() {
        return androidPushPort;
    }

    public void setUserId(String value) {
        // setUserId and getUserId hold report_server/host; its port is the int behind setTimeout
        // and getTimeout.
        this.reportHost = value;
    }

    public String getUserId() {
        return reportHost;
    }

    public void setTimeout(int value) {
        // An int port that stays 0 until set and returns to 0 on reset.
        this.reportPort = value;
    }

    public int getTimeout() {
        return reportPort;
    }

    public void setDeviceId(String value) {
        // setDeviceId and getDeviceId hold trace_report_server/host; its int port is behind
        // setProtocolVersion and getProtocolVersion.
        this.traceReportHost = value;
    }

    public String getDeviceId() {
        return traceReportHost;
    }

    public void setProtocolVersion(int value) {
        this.traceReportPort = value;
    }

    public int getProtocolVersion() {
        return traceReportPort;
    }

    public void setServerConfig(ServerInfo2 serverConfig) {
        // Replaces the whole server object; a later reset swaps in a new empty one.
        this.serverConfig = serverConfig;
    }

    public ServerInfo2 getServerConfig() {
        return serverConfig;
    }
}
