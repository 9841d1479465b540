/*
 * Routes initialization and user credentials to RestApi, and client, certificate and user-agent
 * settings to TelberenClientEnvironment_inside. The init variants, setClient and setUserAuthInfo
 * check their strings with Utils.checkNUll; when any is flagged, they log and return without
 * forwarding. The other setters pass their values on unchecked. The keep-alive flag lives only in
 * this object and is read back through isUseKeepAlive().
 */
package com.lorreno.lcsdk;

import com.lorreno.common.log.Logger;
import com.lorreno.common.rest.client.TelberenClientEnvironment_inside;
import com.lorreno.common.rest.client.HttpUrlConnectProxy_inside;
import com.lorreno.lcsdk.rest.RestApi;
import com.lorreno.lcsdk.utils.Utils;

/**
 * Process-wide facade over RestApi and the static TelberenClientEnvironment_inside settings.
 */
public class LCSDK_RestApi {
	private final static String tag = "LCSDK";
	/**
	 * volatile so that the double-checked creation in getInstance publishes a fully built object.
	 */
	private static volatile LCSDK_RestApi sInstance;
	private RestApi mRestApi;

	/**
	 * Plain int flag that stays 0 until setUseKeepAlive stores another value.
	 */
	private int isUseKeepAlive = 0;
	public int isUseKeepAlive(){
		return isUseKeepAlive;
	}
	public void setUseKeepAlive(int enable){
		isUseKeepAlive = enable;
	}
	public static String getCaPath(){
		return TelberenClientEnvironment_inside.getCaPath();
	}
	public int getCaSwitch() {
		return TelberenClientEnvironment_inside.getCaSwitch();
	}

	public static LCSDK_RestApi getInstance() {
		if (sInstance == null) {
			// Locks on RestApi.class; the inner null check keeps racing threads to a single
			// instance.
			synchronized (RestApi.class) {
				if (sInstance == null) {
					sInstance = new LCSDK_RestApi();
				}
			}
		}
		return sInstance;
	}

	private LCSDK_RestApi() {
		// The RestApi singleton is captured once, so every method here acts on that one object.
		mRestApi = RestApi.getInstance();
	}

	/**
	 * 初始化
	 *
	 * @param appId
	 *            partner id
	 * @param port
	 *            restApi服务端口
	 * @param host
	 *            restApi服务会话地址，不带http
	 * @param api_secret
	 *            秘钥
	 */
	public void init(String appId, int port, String host, String api_secret)
	{
		// Only the three strings are checked; any port value is forwarded.
		if(Utils.checkNUll(appId, host, api_secret)){
			Logger.d(tag, "LCSDK_RestApi init error! param is null");
			return;
		}
		mRestApi.init(appId, port, host, api_secret);
	}
	/**
	 * 初始化
	 * 
	 * @param appId
	 *            partner id
	 * @param port
	 *            restApi服务端口
	 * @param host
	 *            restApi服务会话地址，不带http
	 * @param api_secret
	 *            秘钥
	 * @param user
	 *            数字签名的用户对象
	 */
	public void init(String appId, int port, String host, String api_secret, TelberenClientEnvironment_inside.User user)
	{
		if(Utils.checkNUll(appId, host, api_secret)){
			Logger.d(tag, "LCSDK_RestApi init error! param is null");
			return;
		}
		mRestApi.init(appId, port, host, api_secret,user);
	}
	
	public void init_Md5(String appId, int port, String host, String api_secret) {
		if(Utils.checkNUll(appId, host, api_secret)){
			Logger.d(tag, "LCSDK_RestApi init_Md5 error! param is null");
			return;
		}
		mRestApi.init_Md5(appId, port, host, api_secret);
	}

	/**
	 * ca切换及ca地址设置
	 *
	 * @param caSwitch 1 为开启ca校验，其他为关闭
	 * @param caPath 证书路径
	 */
	public void setCaInfo(int caSwitch, String caPath) {
		// The environment receives the raw switch value, while the connection proxy gets a boolean
		// that is true only for 1; a value of 2, for example, turns checking off there.
		TelberenClientEnvironment_inside.setCaInfo(caSwitch, caPath);
		boolean isDebugCaCheckEnable = false;
		if(caSwitch == 1){
			isDebugCaCheckEnable = true;
		}else{
			isDebugCaCheckEnable = false;
		}
		// Any Throwable from the proxy is logged and not rethrown, so the environment setting
		// above stays applied even when this step fails.
		try {
			HttpUrlConnectProxy_inside.setCaInfo(isDebugCaCheckEnable, caPath);
		} catch (Throwable e) {
			Logger.e(tag,e.toString());
		}
	}

	public void setClient(String client_type, String client_version) {
		if(Utils.checkNUll(client_type, client_version)){
			Logger.d(tag, "LCSDK_RestApi error! param is null");
			return;
		}
		TelberenClientEnvironment_inside.setClient(client_type, client_version);
	}
	public void setClientProject(String project) {
		TelberenClientEnvironment_inside.setProject(project);
	}
	public void setClientPushId(String clientPushId) {
		TelberenClientEnvironment_inside.setClientPushId(clientPushId);
	}
	public void setClientUaInfo(String newOsType,
	                             String newOsVersion,
	                             String newCityId,
	                             String newAreCode,
	                             String newLongitude,
	                             String newLatitude,
	                             String newIspInfo,
	                             String newCountryCode,
	                             String newDeviceInfo,
                                 String imei){
		TelberenClientEnvironment_inside.setClientUaInfo(newOsType,
				newOsVersion,
				newCityId,
				newAreCode,
				newLongitude,
				newLatitude,
				newIspInfo,
				newCountryCode,
				newDeviceInfo,
                imei);
	}
	public void setClientVersion(String version) {
		TelberenClientEnvironment_inside.setClientVersion(version);
	}
	
	/**
	 * 设置用户账号，用户密码，用户token值
	 *
	 * @param userName
	 *            用户名或者设备id
	 * @param password
	 *            用户密码
	 * @param token
	 *            用户token
	 */
	public void setUserAuthInfo(String userName, String password, String token) {
		// All three values must pass the check; otherwise nothing is stored and the error is
		// logged.
		if(Utils.checkNUll(userName, password, token)){
			Logger.e(tag,"LCSDK_RestApi setUserAuthInfo error! param is null");
			return;
		}
		if (mRestApi != null) {
			mRestApi.setUserAuthInfo(userName, password, token);
		} else {
			Logger.e(tag, " RestApi is null");
		}
	}
}
