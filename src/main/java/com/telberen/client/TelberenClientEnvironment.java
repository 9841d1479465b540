/*
 * Holds the static settings that the cloud API request classes read. Setters store values, and
 * getters hand them on when a request is prepared. SaasApiRequest reads the API version, the URI
 * prefix and the eleven user-agent fields when it signs. HttpUrlConnectProxy reads the CA path
 * when it prepares TLS, and every client class shares the one logger.
 */
package com.telberen.client;

/**
 * Process-wide settings of the cloud API client: who the client is (type, id, push id, project,
 * versions), the user-agent fields sent with every signed request, the CA file for TLS and the
 * logger.
 */
public class TelberenClientEnvironment {
    /** Path prefix of every SaaS API method, e.g. "/api/user.account.GetUserInfo". */
    private static final String SAAS_PREFIX_URI = "/api/";

    /**
     * One logger, tagged TelberenClient, for the client classes; HttpUrlConnectProxy and
     * SaasApiResponse fetch it when they are created.
     */
    private static final BaseLogger logger = new BaseLogger("TelberenClient");

    /**
     * The defaults are "", so a value that was never set reaches a request as an empty string
     * rather than null.
     */
    private static String clientType = "";
    private static String clientId = "";
    private static String clientPushId = "";
    private static String project = "";
    private static String apiVersion = "";
    private static String clientVersion = "";
    private static String proxyHost = "";

    /**
     * caChecked decides whether getCaPath hands out caPath; while it is false, HttpUrlConnectProxy
     * builds its socket factory without a CA file.
     */
    private static boolean caChecked = false;
    private static String caPath = null;

    /**
     * SaasApiRequest puts these into the x-pcs-client-ua JSON under the keys clientType,
     * clientVersion, clientOV and so on.
     */
    private static String clientUaClientType = "";
    private static String clientUaClientVersion = "";
    private static String clientUaClientOV = "";
    private static String clientUaClientOS = "";
    private static String clientUaTerminalModel = "";
    private static String clientUaTerminalId = "";
    private static String clientUaAppid = "";
    private static String clientUaProject = "";
    private static String clientUaLanguage = "";
    private static String clientUaClientProtocolVersion = "";
    private static String clientUaTimezoneOffset = "";

    /**
     * Everything is static; the private constructor keeps the class from being instantiated.
     */
    private TelberenClientEnvironment() {
    }

    public static BaseLogger getLogger() {
        return logger;
    }

    /**
     * Package-private: only the request classes of this package build URIs from it.
     */
    static String getSaasPrefixUri() {
        return SAAS_PREFIX_URI;
    }

    /**
     * Type and id are always replaced together.
     */
    public static void setClient(String type, String id) {
        clientType = type;
        clientId = id;
    }

    public static String getClientType() {
        return clientType;
    }

    public static void setClientPushId(String pushId) {
        clientPushId = pushId;
    }

    public static void setProject(String name) {
        project = name;
    }

    public static void setApiVersion(String version) {
        apiVersion = version;
    }

    /**
     * Sent as x-pcs-version, separate from the per-request revision that goes out as x-pcs-apiver.
     */
    static String getApiVersion() {
        return apiVersion;
    }

    public static void setClientVersion(String version) {
        clientVersion = version;
    }

    public static void setproxyHost(String host) {
        proxyHost = host;
    }

    /**
     * checked != 0 makes TLS connections of HttpUrlConnectProxy trust the certificates of the PEM
     * file at path, instead of the platform's trust store.
     */
    public static void setCaInfo(int checked, String path) {
        // Any non-zero value turns the CA file on, e.g. 1 or -1. The path is stored even when
        // checked is 0, but getCaPath then returns null.
        caChecked = checked != 0;
        caPath = path;
    }

    static String getCaPath() {
        // Null means no CA file, either because none was enabled or because the stored path is
        // null.
        return caChecked ? caPath : null;
    }

    /**
     * The user-agent fields, in the order the x-pcs-client-ua header lists them.
     */
    public static void setClientUaInfo(String clientType, String clientVersion, String clientOV,
                                       String clientOS, String terminalModel, String terminalId,
                                       String appid, String project, String language,
                                       String clientProtocolVersion, String timezoneOffset) {
        // Each call replaces all eleven fields. A null argument is stored as null, and org.json's
        // put then leaves that key out of the user-agent JSON.
        clientUaClientType = clientType;
        clientUaClientVersion = clientVersion;
        clientUaClientOV = clientOV;
        clientUaClientOS = clientOS;
        clientUaTerminalModel = terminalModel;
        clientUaTerminalId = terminalId;
        clientUaAppid = appid;
        clientUaProject = project;
        clientUaLanguage = language;
        clientUaClientProtocolVersion = clientProtocolVersion;
        clientUaTimezoneOffset = timezoneOffset;
    }

    public static String getClientUaClientType() {
        return clientUaClientType;
    }

    public static String getClientUaClientVersion() {
        return clientUaClientVersion;
    }

    public static String getClientUaClientOV() {
        return clientUaClientOV;
    }

    public static String getClientUaClientOS() {
        return clientUaClientOS;
    }

    public static String getClientUaTerminalModel() {
        return clientUaTerminalModel;
    }

    public static String getClientUaTerminalId() {
        return clientUaTerminalId;
    }

    public static String getClientUaAppid() {
        return clientUaAppid;
    }

    public static String getClientUaProject() {
        return clientUaProject;
    }

    public static String getClientUaLanguage() {
        return clientUaLanguage;
    }

    public static String getClientUaClientProtocolVersion() {
        return clientUaClientProtocolVersion;
    }

    public static String getClientUaTimezoneOffset() {
        return clientUaTimezoneOffset;
    }
}
