package com.lorreno.lcsdk.login;

import android.text.TextUtils;

import com.lorreno.common.log.Logger;
import com.lorreno.common.login.INetsdkLogin;
import com.lorreno.common.login.LoginManager;
import com.lorreno.common.login.ReportManager;
import com.lorreno.common.play.PlayerParam;
import com.lorreno.lcsdk.rest.RestApi;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对外提供设置用户客户信息接口
 */
public class Login {

	private static final String tag = "LCSDK";

	/**
	 * volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile Login sInstance;// 单例实例

	private LoginManager mLoginMgr = null;
	private ReportManager mReporterMgr = null;

	/**
	 * Set by init or initP2PSeverAfterSDK and checked by most login calls; uninit does not clear
	 * it.
	 */
	private boolean isInitLoginMgr = false;
	/**
	 * volatile because initReporterMgr() sets it on a worker thread and other threads read it.
	 */
	private volatile boolean isInitReportMgr = false;

	private Login() {
		mLoginMgr = LoginManager.getInstance();
		mReporterMgr = ReportManager.getInstance();
	}

	/**
	 * 将手机登录获取设备列表信息转换成上传服务器信息字符串
	 * 
	 * @param deviceInfo
	 *            设备信息
	 */
	private String createReporterDeviceJson(String deviceInfo) {

		// Returns null for null input, and addDevices passes that null on to addDeviceInfo.
		if (null == deviceInfo) {
			Logger.d(tag, "create ReporterDeviceJson error ");
			return null;
		}
		StringBuilder builder = new StringBuilder();
		builder.append("[");

		// 解析设备列表获取设备id
		try {
			// Builds a JSON array of Sn strings, e.g. [{"Sn":"A"},{"Sn":"B"}] gives ["A","B"] and
			// an empty array gives []; on a parse error, ids read so far are kept and the array is
			// still closed.
			JSONArray jsonArray = new JSONArray(deviceInfo);
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				// An element without Sn adds an empty string "" to the list.
				String deviceId = jsonObject.optString("Sn");
				builder.append("\"" + deviceId + "\"" + ",");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Drops the comma after the last id; with no ids there is no comma to drop.
		int index = builder.lastIndexOf(",");
		if (index != -1) {
			builder.deleteCharAt(index);
		}
		builder.append("]");

		Logger.d(tag, "create ReporterDeviceJson " + builder.toString());

		return builder.toString();
	}

	public static Login getInstance() {
		if (sInstance == null) {
			synchronized (Login.class) {
				if (sInstance == null) {
					sInstance = new Login();
				}
			}
		}
		return sInstance;
	}

	/**
	 * 初始化gson
	 */
	private void initGson(){
		// The returned string is discarded; the call exists for its side effect.
		new PlayerParam("").toJsonString();
	}

	/**
	 * 初始化登录管理模块
	 */
	private void initLoginMgr(String p2pIP, int p2pPort, String user,
			String pwd, boolean enableP2PDomainParse) {
		Logger.d(tag, "init loginMgr");
		// The flag is set before mLoginMgr.init runs, so later calls go through whatever the init
		// did.
		isInitLoginMgr = true;
		mLoginMgr.init(p2pIP, p2pPort, user, pwd, enableP2PDomainParse);
		mLoginMgr.setListener(LoginListener.getInstance());
	}

	/**
	 * 初始化上报模块
	 */
	private void initReporterMgr(String pssIP, int pssPort) {
		Logger.d(tag, "init ReporterMgr");

		// An empty host or a port of 0 or less leaves the report module as it was, including any
		// earlier init.
		if (TextUtils.isEmpty(pssIP) || pssPort <= 0) {
			Logger.e(tag, "init ReporterMgr failed, param illegal");
			return;
		}

		// A second init first releases the earlier one.
		if (isInitReportMgr) {
			mReporterMgr.unInit();
		}

		// The cast to char keeps the low 16 bits: ports up to 65535 pass unchanged, 70000 becomes
		// 70000 - 65536 = 4464.
		mReporterMgr.init(pssIP, (char) pssPort, 1, 3000);
		isInitReportMgr = true;
	}

	/**
	 * 去初始化本地登录模块
	 */
	private void uninitLoginMgr() {

		mLoginMgr.unInit();

	}

	/**
	 * 去初始化本地登录上报模块
	 */
	private void uninitReporterMgr() {

		mReporterMgr.unInit();

	}

	/**
	 * 通知设置LoginManager中的登录结果
	 * 
	 * @param deviceSnJsonString
	 */
	public void NotifyLoginResult(String deviceSnJsonString) {

		mLoginMgr.NotifyLoginResult(deviceSnJsonString);

	}

	/**
	 * 设置NetSdk登录函数
	 * 
	 * @param login
	 */
	public void SetNetSDKLogin(final INetsdkLogin login) {

		mLoginMgr.SetNetSDKLogin(login);
	}

	/**
	 * 添加设备信息 本地登录
	 * 
	 * @param deviceJsonString
	 *            设备信息配置JSON格式数据
	 * @return 是否添加设备成功
	 */
	public boolean addDevices(String deviceJsonString) {

		if (!isInitLoginMgr) {
			return false;
		}
		boolean result = mLoginMgr.addDevices(deviceJsonString);

		// If reporting is not ready, an asynchronous init is started and this call's devices are
		// never reported.
		if (!isInitReportMgr) {
			initReporterMgr();
			return result;
		}

		// 将设备信息上报间隔服务器
		String reportDeviceInfo = createReporterDeviceJson(deviceJsonString);
		mReporterMgr.addDeviceInfo(reportDeviceInfo);

		return result;

	}

	/**
	 * 删除所有设备 本地登录
	 */
	public void delAllDevices() {

		if (!isInitLoginMgr) {
			return;
		}

		mLoginMgr.delAllDevices();

	}

	/**
	 * 删除指定设备 本地登录
	 * 
	 * @param deviceJsonString
	 *            设备信息（Json数组形式，支持同时删除多个设备）格式如下 [{Sn：”XX”},{Sn:”XX”}...]
	 * @return 删除设备是否成功
	 */
	public boolean delDevices(String deviceJsonString) {
		if (!isInitLoginMgr) {
			return false;
		}
		return mLoginMgr.delDevices(deviceJsonString);
	}

	/**
	 * 断开所有连接
	 * 
	 * @return 断开连接是否成功
	 */
	public boolean disConnectAll() {
		if (!isInitLoginMgr) {
			return false;
		}
		return mLoginMgr.disConnectAll();
	}

	/**
	 * 获取设备的Log，包含P2P连接信息
	 * 
	 * @param deviceSn
	 *            设备Sn
	 * @return 设备的Log字符串
	 */
	public String getDevLogInfo(String deviceSn) {
		return mLoginMgr.getDevLogInfo(deviceSn);
	}

	/**
	 * 获取设备状态
	 * 
	 * @param deviceSn
	 *            设备Sn
	 * @return 登录设备返回设备当前的状态值
	 */
	public int getDevState(String deviceSn) {
		return mLoginMgr.getDevState(deviceSn);
	}

	/**
	 * 获取错误号
	 * 
	 * @param deviceSn
	 *            设备Sn
	 * @return 错误码
	 */
	public int getErrNo(String deviceSn) {
		return mLoginMgr.getErrNo(deviceSn);
	}

	/**
	 * 获取NetSDK登录句柄
	 * 
	 * @param deviceJsonString
	 *            设备信息JSON字符串数据
	 * @param timeOut
	 *            超时时间
	 * @param enableLoginAsyn
	 *            是否启用异步登录
	 * @return <table class="jd-details" width="100%"> <tr> <td nowrap="">句柄></td><td
	 *         width="100%">成功</td> </tr> <tr> <td nowrap="">0></td><td
	 *         width="100%">失败</td>
	 *         </table>
	 */
	public long getNetSDKHandler(String deviceJsonString, int timeOut,
			boolean enableLoginAsyn) {
		if (!isInitLoginMgr) {
			return 0;
		}

		Logger.d(tag, "Login getNetSDKHandler" + "deviceJsonString");

		long result = mLoginMgr.getNetSDKHandler(deviceJsonString, timeOut,
				enableLoginAsyn);

		Logger.d(tag, "getNetSDKHandler  result:" + result);

		return result;
	}

	/**
	 * 
	 * @param deviceSn
	 * @param user
	 * @param pwd
	 * @param loginType
	 * @param timeOut
	 * @param stepId
	 * @return <table class="jd-details" width="100%"> <tr> <td nowrap="">句柄></td><td
	 *         width="100%">成功</td> </tr> <tr> <td nowrap="">0></td><td
	 *         width="100%">失败</td>
	 *         </table>
	 */
	public long getNetSDKHandler(String deviceSn, String user, String pwd,
			String loginType, int timeOut, long stepId) {
		if (!isInitLoginMgr) {
			return 0;
		}

		Logger.d("LOG_PLAY_STEP", stepId + "_NETSDK_GetUrlBegin_"
				+ System.currentTimeMillis());

		// 获取设备登录json信息串
		String Sn = "{\"Sn\":" + "\"" + deviceSn + "\",";
		String Type = "\"Type\":0" + ",";
		String Port = "\"Port\":0" + ",";
		// loginType is inserted without quotes, so it must already be a JSON literal such as a
		// number.
		String LoginType = "\"LoginType\":" + loginType + ",";
		String User = "\"User\":" + "\"" + user + "\",";
		String Pwd = "\"Pwd\":" + "\"" + pwd + "\"}";

		Logger.d(tag, "getNetSDKHandler" + "builder.toString()");

		// E.g. deviceSn "A", loginType "1", user "u", pwd "p" give
		// {"Sn":"A","Type":0,"Port":0,"LoginType":1,"User":"u","Pwd":"p"}; login is always
		// synchronous here.
		long result = mLoginMgr.getNetSDKHandler(Sn + Type + Port + LoginType
				+ User + Pwd, timeOut, false);

		Logger.d("LOG_PLAY_STEP", stepId + "_NETSDK_GetUrlEnd_"
				+ System.currentTimeMillis());

		Logger.d(tag, "getNetSDKHandler  result : " + result);

		return result;
	}

	/**
	 * 获取P2P传输类型
	 * 
	 * @param deviceSn
	 *            设备Sn
	 * @return 返回P2P传输类型
	 */
	public int getP2PLinkType(String deviceSn) {
		return mLoginMgr.getP2PLinkType(deviceSn);
	}

	/**
	 * 获取P2P登录端口
	 * 
	 * @param deviceJsonString
	 *            设备信息JSON字符串数据
	 * @param timeOut
	 *            超时时间
	 * @return端口号>0，成功；0，其他失败
	 */
	public int getP2PPort(String deviceJsonString, int timeOut) {
		if (!isInitLoginMgr) {
			return 0;
		}
		Logger.d(tag, "Login getP2pPort" + "deviceJsonString");
		return mLoginMgr.getP2PPort(deviceJsonString, timeOut);
	}

	/**
	 * 获取P2P登录端口
	 * 
	 * @param deviceSn
	 * @param timeOut
	 * @param devicePort
	 * @return >0, 正确端口；0.其他失败
	 */
	public int getP2PPort(String deviceSn, int timeOut, int devicePort) {
		if (!isInitLoginMgr) {
			return 0;
		}
		Logger.d(tag, "Login getP2pPort" + deviceSn);
		return mLoginMgr.getP2PPort(deviceSn, timeOut, devicePort);
	}

	/**
	 * 获取P2P登录端口
	 * 
	 * @param deviceSn
	 * @param timeOut
	 * @param stepId
	 * @return >0, 正确端口；0.其他失败
	 */
	public int getP2PPort(String deviceSn, int timeOut, long stepId) {
		if (!isInitLoginMgr) {
			return 0;
		}
		Logger.d("LOG_PLAY_STEP", stepId + "_P2P_GetUrlBegin_"
				+ System.currentTimeMillis());
		// 获取设备登录json信息串
		StringBuilder builder = new StringBuilder();
		String Sn = "{\"Sn\":" + "\"" + deviceSn + "\",";
		// P2P uses Type 1 with empty user and password, e.g.
		// {"Sn":"A","Type":1,"Port":0,"User":"","Pwd":""}.
		String Type = "\"Type\":1" + ",";
		String Port = "\"Port\":0" + ",";
		String User = "\"User\":" + "\"\",";
		String Pwd = "\"Pwd\":" + "\"\"}";
		builder.append(Sn);
		builder.append(Type);
		builder.append(Port);
		builder.append(User);
		builder.append(Pwd);
		Logger.d(tag, "getP2pPort" + builder.toString());
		int port = mLoginMgr.getP2PPort(builder.toString(), timeOut);
		Logger.d("LOG_PLAY_STEP", stepId + "_P2P_GetUrlEnd_"
				+ System.currentTimeMillis());
		return port;
	}

	/**
	 * 获取取流方式
	 * 
	 * @param deviceId
	 *            设备id，非空
	 * @param channelId
	 *            通道号 0-255
	 * @param streamType
	 *            码流类型
	 * @return 返回取流方式
	 */
	public int getStreamMode(String deviceId, int channelId, int streamType) {
		// Before reporting is ready, the call starts the asynchronous init and returns -1 at once.
		if (!isInitReportMgr) {
			initReporterMgr();
			return -1;
		}
		Integer resultValue = new Integer(-1);
		ReportManager.getInstance().getStreamMode(deviceId, channelId,
				streamType, resultValue);
		Logger.d(tag, "getStreamMode" + resultValue);

		return resultValue;

	}

	/**
	 * 初始化SDK内部服务器
	 * 
	 * @param p2pIP
	 *            p2p 服务器IP 或域名，必须使用字母域名 ,not null,
	 * @param p2pPort
	 *            p2p 服务器端口
	 * @param pssIP
	 *            pss服务器IP或域名，必须使用字母域名
	 * @param pssPort
	 *            pss服务器端口
	 * @param user
	 *            用户名 默认填写
	 * @param pwd
	 *            用户密码 默认填写
	 * @param enableP2PDomainParse
	 *            是否启用P2P域名 解析功能，默认为false
	 * 
	 * @see uninit
	 */
	public void init(String p2pIP, int p2pPort, String pssIP, int pssPort,
			String user, String pwd, boolean enableP2PDomainParse) {
		// Login first, then reporting, then initGson; a bad pss address only skips reporting and
		// does not stop the rest.
		initLoginMgr(p2pIP, p2pPort, user, pwd, enableP2PDomainParse);
		initReporterMgr(pssIP, pssPort);
		initGson();
	}

	/**
	 * 初始化登录网络组件
	 */
	public void initNetWorkComponent() {
		mLoginMgr.initNetWorkComponent();
	}

	/**
	 * 初始化服务器
	 * 
	 * @param p2pIP
	 *            p2p 服务器IP 或域名，必须使用字母域名 ,not null,
	 * @param p2pPort
	 *            p2p 服务器端口
	 * @param pssIP
	 *            pss服务器IP或域名，必须使用字母域名
	 * @param pssPort
	 *            pss服务器端口
	 * @param user
	 *            用户名 默认填写
	 * @param pwd
	 *            用户密码 默认填写
	 * @param enableP2PDomainParse
	 *            是否启用P2P域名 解析功能，默认为false
	 */
	public void initP2PSeverAfterSDK(String p2pIP, int p2pPort, String pssIP,
			int pssPort, String user, String pwd, boolean enableP2PDomainParse) {
		Logger.d(tag, "InitP2PSeverAfterSDK loginMgr");
		// Unlike init, this path does not call initGson.
		isInitLoginMgr = true;
		mLoginMgr.initP2PSeverAfterSDK(p2pIP, p2pPort, user, pwd,
				enableP2PDomainParse);
		mLoginMgr.setListener(LoginListener.getInstance());
		initReporterMgr(pssIP, pssPort);
	}

	public void initReporterMgr() {

		Logger.d(tag, "Login initReporterMgr");

		// The server list is fetched on a new thread; this method returns at once, and
		// isInitReportMgr becomes true later or not at all.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<ServerInfo> serverList = RestApi.getInstance().GetServerConfig(2);

				// Checked again on the worker because another init may have finished while the
				// list was fetched.
				if (null == serverList || serverList.isEmpty()
						|| isInitReportMgr) {
					Logger.e(tag, "Login initReporterMgr failed");
					return;
				}

				ServerInfo pushServer = new ServerInfo();
				int size = serverList.size();
				for (int i = 0; i < size; i++) {
					// The first "pss" entry wins; the rest of the list is not read.
					if ("pss".equals(serverList.get(i).type)) {
						pushServer = serverList.get(i);
						Logger.d(tag, "initReporterMgr" + pushServer.host
								+ pushServer.port);

						// The cast to char keeps the low 16 bits of the port, as in
						// initReporterMgr(String, int).
						mReporterMgr.init(pushServer.host,
								(char) pushServer.port, 1, 3000);
						isInitReportMgr = true;
						return;
					}
				}

				Logger.e(tag, "Login initReporterMgr failed");

			}
		}).start();

	}

	/**
	 * 初始化SDK
	 */

	public boolean initSDK() {

		Logger.d(tag, "initSDK loginMgr");
		initGson();
		return mLoginMgr.initSDK();
	}


	/**
	 * 注册、单设备登录(初始化SDK内部服务器——获取服务器地址——初始化SDK内部一些管理器)
	 * 
	 * @param user
	 *            用户名 默认填写
	 * @param pwd
	 *            用户密码 默认填写
	 * @param enableP2PDomainParse
	 *            是否启用P2P域名解析功能，默认为false
	 * 
	 */
	public void initWithoutSrv(final String user, final String pwd,
			final boolean enableP2PDomainParse) {

		// Runs on a new thread, so the caller returns before init has run and before
		// isInitLoginMgr is set.
		new Thread(new Runnable() {

			@Override
			public void run() {// 注册、单设备登录模式下的参数设置

				RestApi mRestApi = RestApi.getInstance();

				List<ServerInfo> serverList = mRestApi.GetServerConfig(0);

				if (null == serverList || serverList.isEmpty()) {
					Logger.d(tag, "LCSDK_Login getServer failed");
					// Without a server list, login is still initialised with an empty host and
					// port 0, and reporting is skipped by the port check.
					init("", 0, "", 0, user, pwd, enableP2PDomainParse);
					return;
				}

				ServerInfo p2pServer = new ServerInfo();
				ServerInfo pssServer = new ServerInfo();

				int size = serverList.size();
				// For each type the last matching entry wins.
				for (int i = 0; i < size; i++) {

					ServerInfo serverInfo = serverList.get(i);

					if ("p2p".equals(serverInfo.type)) {
						p2pServer = serverInfo;

					} else if ("pss".equals(serverInfo.type)) {
						pssServer = serverInfo;
					}
				}

				init(p2pServer.host, p2pServer.port, pssServer.host,
						pssServer.port, user, pwd, enableP2PDomainParse);
			}
		}).start();

	}

	/**
	 * 在SDK处于异常断开（例如wifi和gprs网络切换或时断时续等网络异常情况下）后，调用本接口实现重连SDK
	 */
	public void notifyConnectionChange() {
		mLoginMgr.notifyConnectionChange();
	}

	/**
	 * 重连所有设备
	 * 
	 * @return 重连设备是否成功
	 */
	public boolean reConnectAll() {
		if (!isInitLoginMgr) {
			return false;
		}
		return mLoginMgr.reConnectAll();
	}

	/**
	 * 上报开始取流
	 * 
	 * @param deviceSn
	 *            设备Sn
	 * @param appUUID
	 *            客户端uuid 第三方app；非空
	 * @param channelId
	 *            通道号 0-255
	 * @param streamType
	 *            码流类型 0:子码流 1:主码流
	 * @param streamMode
	 *            取流方式
	 * @return 是否成功
	 */
	public boolean reportPullStream(String deviceSn, String appUUID,
			int channelId, int streamType, Integer streamMode) {

		// Returns false until the report module is initialised.
		if (!isInitReportMgr) {
			return false;
		}
		Logger.d(tag, "Login reportPullStream" + deviceSn + appUUID + channelId
				+ streamType + streamMode);

		return mReporterMgr.reportPullStream(deviceSn, appUUID, channelId,
				streamType, streamMode);

	}

	/**
	 * 上报停止取流
	 * 
	 * @param deviceSn
	 *            设备Sn，非空
	 * @param appUUID
	 *            客户端uuid 第三方app 非空
	 * @param channelId
	 *            通道号 0-255
	 * @param streamType
	 *            码流类型 0:子码流 1:主码流
	 * @return 是否成功
	 */
	public boolean reportStopPullStream(String deviceSn, String appUUID,
			int channelId, int streamType) {

		if (!isInitReportMgr) {
			return false;
		}

		Logger.d(tag, "Login reportStopPullStream");

		return mReporterMgr.reportStopPullStream(deviceSn, appUUID, channelId,
				streamType);

	}

	/**
	 * 设置clientId
	 * 
	 * @param clientId
	 */
	public void setClientId(String clientId) {
		ReportService.setClientId(clientId);
	}

	/**
	 * 设置最大登录数
	 * 
	 * @param maxNum
	 *            最大登录数量
	 */
	public void setMaxDeviceNum(int maxNum) {
		if (!isInitLoginMgr) {
			return;
		}
		mLoginMgr.setMaxDeviceNum(maxNum);
	}

	/**
	 * 保存SessionInfo
	 * 
	 * @param p2pType
	 * @param tcpServerIp
	 * @param tcpServerPort
	 * @param sessionID
	 * @param deviceSn
	 * @return
	 */
	public boolean setSessionInfo(short p2pType, String tcpServerIp,
			short tcpServerPort, String sessionID, String deviceSn) {
		return mLoginMgr.setSessionInfo(p2pType, tcpServerIp, tcpServerPort,
				sessionID, deviceSn);

	}

	/**
	 * 尝试获取NetSDK登录句柄
	 * 
	 * @param deviceJsonString
	 *            设备信息JSON字符串数据
	 * @param timeOut
	 *            超时时间
	 * @param enableLoginAsyn
	 *            是否启用异步登录
	 * @param outLoginErrCode
	 *            输出登录错误码
	 * @return 登录句柄，失败为0
	 */
	public long tryNetSDKConnect(String deviceJsonString, int timeOut,
			boolean enableLoginAsyn, int[] outLoginErrCode) {
		if (!isInitLoginMgr) {
			return 0;
		}

		Logger.d(tag, "Login tryNetSDKConnect" + "deviceJsonString");

		long value = mLoginMgr.tryNetSDKConnect(deviceJsonString, timeOut,
				enableLoginAsyn, outLoginErrCode);

		Logger.d(tag, "tryNetSDKConnect  result:" + value);

		return value;
	}

	/**
	 * 去初始化SDK服务器
	 */
	public void uninit() {
		// Login is released before reporting; the listener singleton is dropped last so the next
		// getInstance creates one with no observers.
		uninitLoginMgr();
		uninitReporterMgr();
		LoginListener.clearInstance();
	}

}
