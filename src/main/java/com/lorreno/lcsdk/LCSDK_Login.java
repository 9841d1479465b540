/*
 * Wraps the Login singleton in a process-wide facade that null-checks some arguments, logs calls
 * and forwards them. Initialization comes in several forms (init, initP2PSeverAfterSDK,
 * initWithoutSrv, initSDK), which reach Login once their checks pass. Device management, P2P port
 * and state queries, connection control and session setup then go through the same Login object.
 * Listeners and the NetSDK login object are wrapped in adapter classes before being handed to
 * Login or registered with LoginListener through addObserver.
 */
package com.lorreno.lcsdk;

import com.lorreno.common.log.Logger;
import com.lorreno.lcsdk.listener.LoginAdaptListener;
import com.lorreno.lcsdk.listener.NetsdkLoginAdapt;
import com.lorreno.lcsdk.login.Login;
import com.lorreno.lcsdk.login.LoginListener;
import com.lorreno.lcsdk.utils.Utils;

public class LCSDK_Login {
	private final String tag = "LCSDK";
	/**
	 * volatile so that the double-checked creation in getInstance publishes a fully built object
	 * to other threads.
	 */
	private static volatile LCSDK_Login sInstance;
	/**
	 * After this call, the next getInstance builds a new wrapper, which again takes
	 * Login.getInstance().
	 */
	public static void clearInstance() {
		sInstance = null;
	}

	private Login mLogin;
	/**
	 * Holds the isRelay flag of the last init or initP2PSeverAfterSDK call; initWithoutSrv does
	 * not change it.
	 */
	private boolean mIsRelay;
	public static LCSDK_Login getInstance() {
		if (sInstance == null) {
			// The lock is Login.class; the second null check stops two threads that both passed
			// the first check from creating two instances.
			synchronized (Login.class) {
				if (sInstance == null) {
					sInstance = new LCSDK_Login();
				}
			}
		}
		return sInstance;
	}



	private LCSDK_Login() {
		Logger.d(tag, "new LCSDK_Login");
		mLogin = Login.getInstance();
	}

    public void NotifyLoginResult(String mRalberaRet) {
        mLogin.NotifyLoginResult(mRalberaRet);
    }

    public void SetNetSDKLogin(LCSDK_NetsdkLogin netSDKLogin) {
		NetsdkLoginAdapt netSDKAdapt = new NetsdkLoginAdapt(netSDKLogin);
		mLogin.SetNetSDKLogin(netSDKAdapt);
	}

	/**
	 * 初始化登录模块
	 * 
	 * @param appId
	 *            网关服务伙伴ID
	 * @param port
	 *            端口
	 * @param host
	 *            网关服务地址
	 * @param serverPort
	 *            网关服务端口
	 * @param clientInfo
	 *            客户端信息
	 * @param secretKey
	 *            网关服务秘钥
     * @param isRelay
     *            是否开启转发模式
	 */
	public void init(String appId, int port, String host, int serverPort, String clientInfo, String secretKey, boolean isRelay) {
		Logger.d(tag, "LCSDK_Login init" + appId + port + host + serverPort + "pwd" + isRelay);
		// Stored before validation, so isRelay() reports this value even when the call is rejected
		// below.
		mIsRelay = isRelay;
		// When Utils.checkNUll flags any of these four strings, Login is not initialized by this
		// call; port and serverPort are not checked.
		if(Utils.checkNUll(appId, host, clientInfo, secretKey)){
			Logger.d(tag,"init error! param is null");
			return;
		}
		mLogin.init(appId, port, host, serverPort, clientInfo, secretKey, isRelay);
	}

    public void initP2PSeverAfterSDK(String appId, int port, String host, int serverPort, String clientInfo, String secretKey, boolean isRelay) {
        Logger.d(tag, "LCSDK_Login InitP2PSeverAfterSDK" + appId + port + host + serverPort + clientInfo + "pwd" + isRelay);
        // As in init, the flag is kept even if the arguments are then rejected.
        mIsRelay = isRelay;
        if(Utils.checkNUll(appId, host, clientInfo, secretKey)){
            Logger.d(tag,"init error! param is null");
            return;
        }
        mLogin.initP2PSeverAfterSDK(appId, port, host, serverPort, clientInfo, secretKey, isRelay);
    }

	/**
	 * 非阻塞模式
	 * 
	 * @return true ：SDK初始化成功，false：SDK初始化失败
	 */
	public boolean initSDK() {

		return mLogin.initSDK();
	}

	public void initNetWorkComponent() {
        mLogin.initNetWorkComponent();
    }

	public void initWithoutSrv(String clientInfo, String token, boolean isRelay) {
		Logger.d(tag, "LCSDK_Login initWithoutServer" + clientInfo + "pwd" + isRelay);
		// Only clientInfo and token are checked; isRelay goes to Login but is not stored in
		// mIsRelay.
		if(Utils.checkNUll(clientInfo, token)){
			Logger.d(tag,"initWithoutServer error! param is null");
			return;
		}
		mLogin.initWithoutSrv( clientInfo, token, isRelay);
	}

	public boolean isRelay() {
		return mIsRelay;
	}

	/**
	 * 以阻塞模式登录
	 * 
	 * @param devId 设备id
	 * @param channel 通道号
	 * @param parEncode 
	 * @param iErrNo 错误码输出
	 * @return 连接句柄
	 */
	public long tryNetSDKConnect(String devId, int channel, boolean parEncode,
			int iErrNo[]) {
		Logger.d(tag, "LCSDK_Login tryNetSDKConnect");
		// The array reference is passed through, so any error number Login writes into it is
		// visible to the caller afterwards.
		return mLogin.tryNetSDKConnect(devId, channel, parEncode, iErrNo);
	}

	/**
	 * 
	 * @param iDevid
	 *            设备id
	 * @param iDevSession
	 *            设备sessionid
	 * @param iSessionLen
	 *            session长度
	 * @param iToken
	 *            云服务token
	 * @param key
	 *            密钥
	 * @return 是否设置成功
	 */
	public boolean setSessionInfo(short iDevid, String iDevSession, short iSessionLen, String iToken, String key) {
		return mLogin.setSessionInfo(iDevid, iDevSession, iSessionLen, iToken,
				key);
	}

    public void uninit() {
        mLogin.uninit();
    }

	public int getErrNo(String devId){
		Logger.d(tag, "LCSDK_Login getErrNo");
		return mLogin.getErrNo(devId);
	}
    
    public long getNetSDKHandler(String devId, int channel, boolean parEncode) {
    	Logger.d(tag, "LCSDK_Login getNetSDKHandler");
		return mLogin.getNetSDKHandler(devId, channel, parEncode);
	}
    
	public void notifyConnectionChange() {
		Logger.d(tag, "LCSDK_Login notifyConnectionChange");
		mLogin.notifyConnectionChange();
	}

	public boolean reConnectAll() {
		Logger.d(tag, "LCSDK_Login reConnectAll");
		return mLogin.reConnectAll();
	}

	public boolean disConnectAll() {
		Logger.d(tag, "LCSDK_Login disConnectAll");
		return mLogin.disConnectAll();
	}

	public int getP2PPort(String devId, int channel) {
		Logger.d(tag, "LCSDK_Login getP2PPort");
		return mLogin.getP2PPort(devId, channel);
	}
	
	public void setListener(LCSDK_LoginListener listener) {
		// Each call wraps the listener in a new LoginAdaptListener and adds it as an observer;
		// nothing here removes earlier ones.
		LoginAdaptListener loginListener = new LoginAdaptListener(listener);
		LoginListener.getInstance().addObserver(loginListener);
	}

    /**
     * 添加要管理的设备
     *
     * @param devInfoList 设备列表，json形式
     * @return 是否添加成功
     */
    public boolean addDevices(String devInfoList) {
		// A flagged device list returns false without reaching Login.
		if(Utils.checkNUll(devInfoList)){
			Logger.d(tag,"LCSDK_Login addDevices error! param is null");
			return false;
		}

        Logger.d(tag, "LCSDK_Login addDevicesdeviceJsonString");
        return mLogin.addDevices(devInfoList);
    }

    /**
     * 获取设备连接信息
     *
     * @param devId 设备id
     * @return 设备连接信息
     */
    public String getDevLogInfo(String devId) {
        Logger.d(tag, "LCSDK_Login getDevLogInfo");
        return mLogin.getDevLogInfo(devId);
    }

    /**
     * 根据设备ID，通道号，获取P2P端口
     *
     * @param devId   设备id
     * @param channel 通道号
     * @param type 端口选择
     * @return 端口信息
     */
    public int getP2PPort(String devId, int channel, int type) {
        Logger.d(tag, "LCSDK_Login getP2PPort");
        // This form lets the caller pick the port type; the two-argument form leaves that choice
        // to Login.
        return mLogin.getP2PPort(devId, channel, type);
    }

    /**
     * 获取指定设备的状态
     *
     * @param devId 设备id
     * @return 设备状态
     * */
    public int getDevState(String devId) {
        Logger.d(tag, "LCSDK_Login getDevState");
        return mLogin.getDevState(devId);
    }

    /**
     * 获取P2P连接类型
     *
     * @param devId 设备id
     * @return 连接类型
     */
    public int getP2PLinkType(String devId) {
        Logger.d(tag, "LCSDK_Login getP2PLinkType");
        return mLogin.getP2PLinkType(devId);
    }


    /**
     * 删除所有添加的设备
     */
    public void delAllDevices() {
        Logger.d(tag, "LCSDK_Login delAllDevices");
        mLogin.delAllDevices();
    }

    /**
     * 删除设备
     *
     * @param devInfoList 设备列表，json形式
     * @return 是否删除成功
     */
    public boolean delDevices(String devInfoList) {
		// A flagged list returns false without reaching Login, the same as in addDevices.
		if(Utils.checkNUll(devInfoList)){
			Logger.d(tag,"LCSDK_Login delDevices error! param is null");
			return false;
		}

        Logger.d(tag, "LCSDK_Login delDevicesdeviceJsonString");
        return mLogin.delDevices(devInfoList);
    }

    /**
     * 设置最大设备数
     *
     * @param maxDevNum 最大设备数
     */
    public void setMaxDeviceNum(int maxDevNum)
    {
        Logger.d(tag, "LCSDK_Login setMaxDeviceNum" + maxDevNum);
        mLogin.setMaxDeviceNum(maxDevNum);
    }

	public void setClientId(String mClientId) {
		Logger.d(tag, "LCSDK_Login setClientId" + mClientId);
		mLogin.setClientId(mClientId);
	}
}
