package com.lorreno.common.rest.client;

import com.telberen.client.BaseLogger;

/**
 * Process-wide settings of the player SDK's REST client (set through LCSDK_RestApi): which user
 * kind signs the requests, the client identity, the user-agent fields of x-pcs-client-ua, the CA
 * settings and the logger.
 */
public class TelberenClientEnvironment_inside {
	/** lorreNo: SaaS requests under getSaasPrefixUri signed with x-pcs-*; unset: x-hs-* under getPrefixUri. */
	public enum User {
		lorreNo
	}

	private static final String PREFIX_URI = "/openapi/";
	private static final String SAAS_PREFIX_URI = "/api/";
	private static final String API_VERSION = "1.0";

	private static final BaseLogger logger = new BaseLogger("LCSDK_Rest");

	/** The app's own requests are signed as the SaaS client (lorreNo); nothing in the app sets another kind. */
	private static volatile User client_ua_user = User.lorreNo;
	private static String clientType = "";
	private static String clientVersion = "";
	private static String clientMac = "";
	private static String clientPushId = "";
	private static String project = "";
	private static int caSwitch;
	private static String caPath;

	private static String uaClientType = "";
	private static String uaClientVersion = "";
	private static String uaClientOV = "";
	private static String uaClientOS = "";
	private static String uaTerminalModel = "";
	private static String uaTerminalId = "";
	private static String uaAppid = "";
	private static String uaProject = "";
	private static String uaLanguage = "";
	private static String uaProtocolVersion = "";

	public static BaseLogger getLogger() {
		return logger;
	}

	public static User getClient_ua_user() {
		return client_ua_user;
	}

	public static void setClient_ua_user(User user) {
		client_ua_user = user;
	}

	public static String getPrefixUri() {
		return PREFIX_URI;
	}

	public static String getSaasPrefixUri() {
		return SAAS_PREFIX_URI;
	}

	public static String getApiVersion() {
		return API_VERSION;
	}

	public static synchronized void setClient(String type, String version) {
		clientType = type;
		clientVersion = version;
	}

	public static String getClientType() {
		return clientType;
	}

	public static synchronized void setClientVersion(String version) {
		clientVersion = version;
	}

	public static String getClientVersion() {
		return clientVersion;
	}

	public static String getClientMac() {
		return clientMac;
	}

	public static void setClientPushId(String pushId) {
		clientPushId = pushId;
	}

	public static String getClientPushId() {
		return clientPushId;
	}

	public static void setProject(String name) {
		project = name;
	}

	public static String getProject() {
		return project;
	}

	/** caSwitch 1 checks the server certificate against the CA file at caPath. */
	public static synchronized void setCaInfo(int caSwitchValue, String path) {
		caSwitch = caSwitchValue;
		caPath = path;
	}

	public static int getCaSwitch() {
		return caSwitch;
	}

	public static String getCaPath() {
		return caPath;
	}

	/** The user-agent fields in the order x-pcs-client-ua lists them. */
	public static synchronized void setClientUaInfo(String clientType, String clientVersion, String clientOV,
			String clientOS, String terminalModel, String terminalId, String appid, String project,
			String language, String clientProtocolVersion) {
		uaClientType = clientType;
		uaClientVersion = clientVersion;
		uaClientOV = clientOV;
		uaClientOS = clientOS;
		uaTerminalModel = terminalModel;
		uaTerminalId = terminalId;
		uaAppid = appid;
		uaProject = project;
		uaLanguage = language;
		uaProtocolVersion = clientProtocolVersion;
	}

	public static String getClientUaClientType() {
		return uaClientType;
	}

	public static String getClientUaClientVersion() {
		return uaClientVersion;
	}

	public static String getClientUaClientOV() {
		return uaClientOV;
	}

	public static String getClientUaClientOS() {
		return uaClientOS;
	}

	public static String getClientUaTerminalModel() {
		return uaTerminalModel;
	}

	public static String getClientUaTerminalId() {
		return uaTerminalId;
	}

	public static String getClientUaAppid() {
		return uaAppid;
	}

	public static String getClientUaProject() {
		return uaProject;
	}

	public static String getClientLanguage() {
		return uaLanguage;
	}

	public static String getClientProtocolVersion() {
		return uaProtocolVersion;
	}
}
