/*
 * Implements the device-adding data layer on top of the native NetSDK and the cloud API. Every
 * method that talks to a device, apart from stopSearchDevices, first decrypts the stored password
 * with the account encrypt key. It then logs in with INetSDK.LoginEx2, runs one SDK query or
 * config call and logs out. The exception is loginDevice, which hands its handle to the subscriber
 * instead of logging out. The Observable methods do this work inside the subscribe callback, so it
 * runs on whichever thread subscribes, while bindDevice, checkDeviceInfo and getWlanEncryption
 * block their caller. bindDevice also fills the Device from the cloud reply and stores it, with
 * its parsed channels, in the device cache.
 */
package com.mm.android.adddevices.model;

import android.text.TextUtils;

import com.company.NetSDK.CFG_NETAPP_WLAN;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEVICEINFO_Ex;
import com.company.NetSDK.NET_IN_WLAN_ACCESSPOINT;
import com.company.NetSDK.NET_IN_WLAN_CONFIG_INFO;
import com.company.NetSDK.NET_OUT_WLAN_ACCESSPOINT;
import com.company.NetSDK.NET_OUT_WLAN_CONFIG_INFO;
import com.company.NetSDK.NET_PARAM;
import com.company.NetSDK.NET_WLAN_ACCESSPOINT_INFO;
import com.company.NetSDK.SDKDEV_WLAN_DEVICE_LIST_EX2;
import com.company.NetSDK.SDK_PRODUCTION_DEFNITION;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;
import com.mm.android.logic.params.DbAccessBase;
import com.mm.android.logic.params.DevicePlayParams;
import com.mm.android.logic.params.IntListParams;
import com.mm.android.logic.params.IntObjectPair;
import com.mm.android.logic.params.ObjectArrayParams;
import com.mm.android.logic.params.Range;
import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.JsonRequestUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.ralbeRaApi.RalbeRaComponentApi;
import com.mm.ralbera.dhcommonlib.base.BaseResponse;
import com.mm.ralbera.dhcommonlib.helper.DeviceUtils;
import com.mm.ralbera.dhcommonlib.p2plogin.LoginResult;
import app.api.config.ServiceProviders;
import app.device.mapper.DeviceMapper;
import app.devconfig.SdkConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class DeviceAddModelImpl implements DeviceAddModel {

    /**
     * Timeout in milliseconds for both Wi-Fi write calls in connectWifi; the other SDK calls in
     * this class pass their own literal timeouts.
     */
    private static final int WLAN_TIMEOUT_MS = 10000;

    public DeviceAddModelImpl() {
    }

    @Override
    public Observable observeNothing() {
        return null;
    }


    /**
     * 登录设备
     *
     * @param ip     设备ip地址
     * @param _param 设备信息（含有登录设备所需的用户名，密码等）
     * @return 设备sdk登录结果
     */
    @Override
    public Observable loginDevice(final String ip, final Device _param) {
        // Nothing runs until subscription, and each subscription performs a fresh login and emits
        // one LoginResult.
        Observable observable = Observable.create(new Observable.OnSubscribe<LoginResult>() {
            @Override
            public void call(Subscriber<? super LoginResult> subscriber) {
                NET_DEVICEINFO_Ex deviceInfo = new NET_DEVICEINFO_Ex();
                String encryptKey = ServiceProviders.getAccountProvider().getEncryptKey();
                // The stored password is AES-encrypted under the account key, so it is decrypted
                // before being passed to the SDK login.
                String password = RalbeRaComponentApi.instance().AesDecrypt256(encryptKey, _param.getPassWord());
                //登录设备
                Integer error = new Integer(0);
                // Integer.parseInt throws NumberFormatException for a non-numeric port, before any
                // result is emitted.
                long loginHander = INetSDK.LoginEx2(ip, Integer
                        .parseInt(_param.getPort()), _param.getUserName(), password,
                        20, null, deviceInfo, error);
                //封装登录结果
                LoginResult loginResult = new LoginResult();
                loginResult.serialNumber = _param.getSN();
                // The handle is passed on and is not logged out here, so whoever receives the
                // LoginResult owns the session; a zero handle means the login failed.
                loginResult.handle = loginHander;
                // Only when login failed is error replaced with the SDK's last error.
                if (loginHander == 0) {
                    error = INetSDK.GetLastError();
                    // The mask clears the sign bit so the code logs as a non-negative number, e.g.
                    // 0x80000002 logs as 2.
                    LogUtils.debug("NetSDK", "error： " + (error & 0x7fffffff));
                }
                loginResult.errorCode = error;
                //发送给订阅方
                subscriber.onNext(loginResult);
            }
        });
        return observable;
    }


    /**
     * 绑定设备
     *
     * @param _param 设备信息
     * @return 绑定结果
     */
    @Override
    public BaseResponse<Device> bindDevice(double[] locations, Device _param) {
        String bindResponse;
        // Defaults used when the cloud reply is not parsed or lacks a field: device type "IPC",
        // platform 0, and empty name, model and serial.
        String plugin = "IPC";
        int platform = 0;
        String deviceName = "";
        String deviceModel = "";
        String serial = "";
        String AesPassword = _param.getPassWord();
        String encryptKey = ServiceProviders.getAccountProvider().getEncryptKey();
        // The stored password is decrypted with AesDecrypt256 and then re-encrypted with
        // AesEncrypt under the same account key, so the bind request carries the AesEncrypt form
        // rather than the stored form.
        String password = RalbeRaComponentApi.instance().AesDecrypt256(encryptKey, AesPassword);
        String EncPwd = RalbeRaComponentApi.instance().AesEncrypt(ServiceProviders.getAccountProvider().getEncryptKey(), password);
        //拼接json串
        JSONObject jsonObject = JsonRequestUtils.buildLoginWithGps(AddDeviceCache.instance().getDeviceDT(), _param.getUserName(), EncPwd, locations);
        long startTime = System.currentTimeMillis();
        // Blocking cloud call; its elapsed time is logged next, and JsonResponseParser then reads
        // the result code from the JSON reply.
        bindResponse = RalbeRaComponentApi.instance().BindDevice(_param.getSN(), jsonObject.toString());
        LogUtils.debug("addDevice", "bind device end..." + (System.currentTimeMillis() - startTime) + "ms");
        int result = JsonResponseParser.parseResultCode(bindResponse);
        JSONObject info = null;
        // 这两个结果码都按绑定成功处理
        if (result == 20000 || result == 40116) {
            // The reply is parsed and the cache written only for a device that is not yet cached;
            // for a cached device, _param is returned as passed in.
            if (!ServiceProviders.getDeviceCacheManager().isDeviceCached(_param.getSN())) {
                try {
                    // Any parse failure is caught and logged; values read before the failure are
                    // kept and the rest stay at their defaults. For example, a missing PlatForm
                    // makes getInt throw before DevType is read, leaving platform 0 and type
                    // "IPC", while deviceModel uses optString and falls back to "".
                    info = new JSONObject(bindResponse);
                    platform = info.getInt("PlatForm");
                    plugin = info.getString("DevType");
                    if (info.has("Serial")) {
                        serial = info.getString("Serial");
                    }
                    if (info.has("Name")) {
                        deviceName = info.getString("Name");
                    }
                    deviceModel = info.optString("deviceModel", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These setters run whether or not parsing succeeded, so the device is always
                // marked online and gets a type code derived from type, serial and model.
                _param.setDeviceName(deviceName);
                _param.setDevPlatform(platform);
                _param.setIsOnline("true");
                _param.setDeviceType(DeviceUtils.getDeviceTypeCode(plugin, serial, deviceModel));
                _param.setDeviceModel(deviceModel);

                try {
                    // If the reply could not be parsed at all, info is null, parseChannelList
                    // returns null and the cached device gets a null channel list; a JSONException
                    // here skips the cache update.
                    List<DHChannel> channelList = parseChannelList(_param, info);
                    // The cache entry is built from the updated _param, so the setters above must
                    // run first.
                    DHDevice dhDevice = DeviceMapper.toDHDevice(_param);
                    dhDevice.setNetChannels(channelList);
                    ServiceProviders.getDeviceCacheManager().updateDevice(dhDevice);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            // Both success codes are reported as 20000, so callers check a single value; any other
            // code is returned unchanged with _param as passed in.
            result = 20000;
        }

        BaseResponse<Device> baseResponse = new BaseResponse<>();
        baseResponse.setData(_param);
        baseResponse.setResult(result);
        return baseResponse;
    }

    /**
     * 停止搜索设备
     *
     * @param searchHandle 搜索句柄
     */
    @Override
    public void stopSearchDevices(final long searchHandle) {
        // The SDK stop call runs on a new thread, so this method returns at once and reports no
        // outcome.
        new Thread(new Runnable() {
            @Override
            public void run() {
                INetSDK.StopSearchDevices(searchHandle);
            }
        }).start();
    }

    @Override
    public Observable connectWifi(final String ip, final WlanInfo wlanInfo, final Device params, final String config) {
        // Each subscription logs in, writes the Wi-Fi settings, emits one ConnectWifiResultInfo
        // and then logs out; errorCode holds the failing read or write code, or 0 when the write
        // succeeds.
        return Observable.create(new Observable.OnSubscribe<ConnectWifiResultInfo>() {
            @Override
            public void call(Subscriber<? super ConnectWifiResultInfo> subscriber) {
                LogUtils.debug("addDevice", "配网，开始下发wifi信息...");
                ConnectWifiResultInfo connectWifiResultInfo = new ConnectWifiResultInfo();
                NET_DEVICEINFO_Ex deviceInfo = new NET_DEVICEINFO_Ex();
                String encryptKey = ServiceProviders.getAccountProvider().getEncryptKey();
                String AesDecrypt256 = RalbeRaComponentApi.instance().AesDecrypt256(encryptKey, params.getPassWord());
                //登录设备
                Integer error = new Integer(0);
                long loginHander = INetSDK.LoginEx2(ip, Integer
                        .parseInt(params.getPort()), params.getUserName(), AesDecrypt256,
                        20, null, deviceInfo, error);

                DbAccessBase dbAccessBase = new DbAccessBase();
                dbAccessBase.count = -1;
                dbAccessBase.name = "WLan";
                // intObjectPair.value points at cfg_netapp_wlan, so the config read in the else
                // branch and the later write work on the same struct.
                IntObjectPair intObjectPair = new IntObjectPair();
                CFG_NETAPP_WLAN cfg_netapp_wlan = new CFG_NETAPP_WLAN();
                intObjectPair.value = cfg_netapp_wlan;
                LogUtils.debug("120524", "handle===" + loginHander);
                // There are two paths: when isNetCardIgnored is true, SetWlanConfigInfo is called
                // directly with channel 0, key index 0 and encryption 1; otherwise the named
                // "WLan" config is read, modified and written back.
                if (SdkConfigManager.getInstance().isNetCardIgnored(loginHander)) {
                    NET_IN_WLAN_CONFIG_INFO net_in_wlan_config_info = new NET_IN_WLAN_CONFIG_INFO();
                    // Default-charset bytes are copied into the SDK's buffers; an SSID or key
                    // longer than its buffer makes arraycopy throw IndexOutOfBoundsException.
                    System.arraycopy(wlanInfo.getWlanSSID().getBytes(), 0, net_in_wlan_config_info.szSSID, 0, wlanInfo.getWlanSSID().getBytes().length);
                    System.arraycopy(config.getBytes(), 0, net_in_wlan_config_info.szKeys[0], 0, config.getBytes().length);
                    net_in_wlan_config_info.nChannel = 0;
                    net_in_wlan_config_info.nKeyID = 0;
                    net_in_wlan_config_info.emEncryption = 1;
                    // This write blocks for up to WLAN_TIMEOUT_MS; on false the SDK's last error
                    // is recorded.
                    boolean result = INetSDK.SetWlanConfigInfo(loginHander, net_in_wlan_config_info, new NET_OUT_WLAN_CONFIG_INFO(), WLAN_TIMEOUT_MS);
                    connectWifiResultInfo.setSkipTimeout(true);
                    if (!result) {
                        int errorCode = INetSDK.GetLastError();
                        connectWifiResultInfo.setErrorCode(errorCode);
                    } else {
                        connectWifiResultInfo.setErrorCode(0);
                    }
                } else {
                    // Reading the current config first keeps the device's other WLan fields
                    // intact, and only entry 0 is overwritten below. If the read fails, nothing is
                    // written, skipTimeout stays false and errorCode comes from
                    // intObjectPair.code.
                    if (SdkConfigManager.getInstance().getNamedConfig(loginHander, dbAccessBase, intObjectPair)) {
                        DevicePlayParams devAccessParams = new DevicePlayParams();
                        devAccessParams.type = -1;
                        devAccessParams.name = "WLan";
                        // Fresh zeroed buffers of 36 and 128 bytes replace what the read returned,
                        // so bytes from a longer previous SSID or key cannot trail the new one;
                        // the SSID must fit in 36 bytes and the key in 128.
                        cfg_netapp_wlan.stuWlanInfo[0].szSSID = new byte[36];
                        cfg_netapp_wlan.stuWlanInfo[0].szKeys[0] = new byte[128];
                        System.arraycopy(wlanInfo.getWlanSSID().getBytes(), 0, cfg_netapp_wlan.stuWlanInfo[0].szSSID, 0, wlanInfo.getWlanSSID().getBytes().length);
                        System.arraycopy(config.getBytes(), 0, cfg_netapp_wlan.stuWlanInfo[0].szKeys[0], 0, config.getBytes().length);
                        // Encryption comes from the caller's WlanInfo here, whereas the other
                        // branch passes a fixed value.
                        cfg_netapp_wlan.stuWlanInfo[0].nEncryption = wlanInfo.getWlanEncry();
                        cfg_netapp_wlan.stuWlanInfo[0].bEnable = true;
                        cfg_netapp_wlan.stuWlanInfo[0].bConnectEnable = true;
                        cfg_netapp_wlan.stuWlanInfo[0].nKeyID = 0;
                        cfg_netapp_wlan.stuWlanInfo[0].bKeyFlag = false;
                        cfg_netapp_wlan.stuWlanInfo[0].bLinkEnable = true;
                        // Two fixed DNS server addresses are written into 40-byte buffers for the
                        // wireless network settings.
                        cfg_netapp_wlan.stuWlanInfo[0].stuNetwork.szDnsServers[0] = new byte[40];
                        cfg_netapp_wlan.stuWlanInfo[0].stuNetwork.szDnsServers[1] = new byte[40];
                        String dnsServer0 = "8.8.8.8";
                        System.arraycopy(dnsServer0.getBytes(), 0, cfg_netapp_wlan.stuWlanInfo[0].stuNetwork.szDnsServers[0], 0, dnsServer0.getBytes().length);
                        String dnsServer1 = "8.8.4.4";
                        System.arraycopy(dnsServer1.getBytes(), 0, cfg_netapp_wlan.stuWlanInfo[0].stuNetwork.szDnsServers[1], 0, dnsServer1.getBytes().length);
                        devAccessParams.data = cfg_netapp_wlan;
                        // intList carries the failure code back when the write fails.
                        IntListParams intList = new IntListParams();
                        //设置无线配置
                        boolean isSucceed = SdkConfigManager.getInstance().setConfigWithTimeout(loginHander, devAccessParams, intList, WLAN_TIMEOUT_MS);
                        connectWifiResultInfo.setSkipTimeout(true);
                        if (!isSucceed) {
                            int errorCode = intList.code;
                            connectWifiResultInfo.setErrorCode(errorCode);
                        } else {
                            connectWifiResultInfo.setErrorCode(0);
                        }
                    } else {
                        int errorCode = intObjectPair.code;
                        connectWifiResultInfo.setErrorCode(errorCode);
                    }
                }

                // The result is emitted before logout, and logout happens only when login returned
                // a nonzero handle.
                subscriber.onNext(connectWifiResultInfo);
                if (loginHander != 0) {
                    INetSDK.Logout(loginHander);
                }

            }
        });
    }


    @Override
    public Observable scanWlanAccessPoints(final String ip, final String config, final Device params) {
        return Observable.create(new Observable.OnSubscribe<WlanInfo>() {
            @Override
            public void call(Subscriber<? super WlanInfo> subscriber) {
                WlanInfo wlanInfo = new WlanInfo();
                NET_IN_WLAN_ACCESSPOINT in = new NET_IN_WLAN_ACCESSPOINT();
                // The ip argument is copied into the query's SSID field and later matched against
                // the returned SSIDs, while config is the address used for login.
                System.arraycopy(ip.getBytes(), 0, in.szSSID, 0, ip.getBytes().length);
                NET_OUT_WLAN_ACCESSPOINT out = new NET_OUT_WLAN_ACCESSPOINT();

                NET_DEVICEINFO_Ex deviceInfo = new NET_DEVICEINFO_Ex();
                String encryptKey = ServiceProviders.getAccountProvider().getEncryptKey();
                //登录设备
                Integer error = new Integer(0);
                String AesDecrypt256 = RalbeRaComponentApi.instance().AesDecrypt256(encryptKey, params.getPassWord());
                long loginHander = INetSDK.LoginEx2(config, Integer
                        .parseInt(params.getPort()), params.getUserName(), AesDecrypt256,
                        20, null, deviceInfo, error);


                // This is the same query used in getWlanEncryption, with a 20000 ms timeout and no
                // error holder; a failed query leaves wlanInfo empty.
                boolean result = INetSDK.QueryDevInfo(loginHander, 25, in, out, null, 20000);
                if (result) {
                    // Every returned entry is logged, and each entry whose trimmed SSID equals ip
                    // overwrites wlanInfo, so the last match wins; with no match an empty WlanInfo
                    // is emitted.
                    for (int i = 0; i < out.nCount; i++) {
                        // getLayoutCode maps the auth mode and algorithm pair to the encryption
                        // code stored in WlanInfo, the same mapping getWlanEncryption uses.
                        int encryption = ViewUtils2.getLayoutCode(out.stuInfo[i].nAuthMode, out.stuInfo[i].nEncrAlgr);
                        // trim() removes every leading and trailing char up to U+0020, which
                        // strips the NUL padding of the fixed SSID buffer as well as spaces.
                        String trim = new String(out.stuInfo[i].szSSID).trim();
                        LogUtils.debug("28140", "ssidName : " + trim + " nAuthMode : " + out.stuInfo[i].nAuthMode + " nEncrAlgr : " + out.stuInfo[i].nEncrAlgr + " encry : " + encryption);
                        if (!TextUtils.isEmpty(trim) && trim.equals(ip)) {
                            wlanInfo.setWlanQuality(out.stuInfo[i].nStrength);
                            wlanInfo.setWlanSSID(trim);
                            wlanInfo.setWlanEncry(encryption);
                            wlanInfo.setWlanAuthMode(out.stuInfo[i].nAuthMode);
                            wlanInfo.setWlanEncrAlgr(out.stuInfo[i].nEncrAlgr);
                        }
                    }
                }
                subscriber.onNext(wlanInfo);
                if (loginHander != 0) {
                    INetSDK.Logout(loginHander);
                }
            }
        });

    }


    @Override
    public Observable getWlanDeviceList(final String ip, final Device params, final int deviceConfig) {
        return Observable.create(new Observable.OnSubscribe<SDKDEV_WLAN_DEVICE_LIST_EX2>() {
            @Override
            public void call(Subscriber<? super SDKDEV_WLAN_DEVICE_LIST_EX2> subscriber) {
                NET_DEVICEINFO_Ex deviceInfo = new NET_DEVICEINFO_Ex();
                SDKDEV_WLAN_DEVICE_LIST_EX2 sdkdev_wlan_device_list_ex2 = new SDKDEV_WLAN_DEVICE_LIST_EX2();
                String encryptKey = ServiceProviders.getAccountProvider().getEncryptKey();
                String AesDecrypt256 = RalbeRaComponentApi.instance().AesDecrypt256(encryptKey, params.getPassWord());
                //登录设备
                Integer error = new Integer(0);
                // The SDK network parameter is set before logging in so that its 5000 ms connect
                // time is in place for this login.
                NET_PARAM net_param = new NET_PARAM();
                net_param.nConnectTime = 5000;
                INetSDK.SetNetworkParam(net_param);
                long loginHandle = INetSDK.LoginEx2(ip, Integer
                        .parseInt(params.getPort()), params.getUserName(), AesDecrypt256,
                        20, null, deviceInfo, error);


                Range range = new Range();
                range.min = 136;
                range.max = deviceConfig;
                //获取周围需要配网的设备
                ObjectArrayParams oap = new ObjectArrayParams();
                // The single-slot items array hands the result struct to getDeviceConfig, which
                // fills it in place; on success that same object is emitted.
                oap.items = new Object[1];
                oap.items[0] = sdkdev_wlan_device_list_ex2;
                boolean result = SdkConfigManager.getInstance().getDeviceConfig(loginHandle, range, oap);
                // On failure the subscriber receives null rather than an error, and the SDK error
                // is only logged, masked to a non-negative value.
                if (result) {
                    //返回结果
                    subscriber.onNext(sdkdev_wlan_device_list_ex2);
                } else {
                    int errorCode = INetSDK.GetLastError();
                    oap.count = errorCode;
                    LogUtils.debug("NetSDK", "error： " + (errorCode & 0x7fffffff));
                    //返回结果
                    subscriber.onNext(null);
                }

                // Logout happens after the result has been emitted, and only for a nonzero handle.
                if (loginHandle != 0) {
                    INetSDK.Logout(loginHandle);
                }
            }
        });
    }

    /**
     * Runs synchronously: it logs in at config and reads the production definition. Only when that
     * read succeeds and emWlanScanAndConfig is 2 does it query the access point named by
     * wlanInfo's SSID. The query result is then mapped to an encryption code through
     * getLayoutCode.
     */
    @Override
    public int getWlanEncryption(String ip, String config, Device params, WlanInfo wlanInfo) {
        NET_DEVICEINFO_Ex deviceInfo = new NET_DEVICEINFO_Ex();
        String encryptKey = ServiceProviders.getAccountProvider().getEncryptKey();
        //登录设备
        Integer error = new Integer(0);
        String AesDecrypt256 = RalbeRaComponentApi.instance().AesDecrypt256(encryptKey, params.getPassWord());
        long loginHandle = INetSDK.LoginEx2(config, Integer
                .parseInt(params.getPort()), params.getUserName(), AesDecrypt256,
                20, null, deviceInfo, error);

        boolean isV3 = false;
        SDK_PRODUCTION_DEFNITION sdk_production_defnition = new SDK_PRODUCTION_DEFNITION();
        // Uses a 5000 ms timeout; a failed query leaves isV3 false.
        boolean result = INetSDK.QueryProductionDefinition(loginHandle, sdk_production_defnition, 5000);
        LogUtils.debug("28140", "result : " + result);
        if (result && sdk_production_defnition.emWlanScanAndConfig == 2) {
            isV3 = true;
        }
        LogUtils.debug("28140", "isV3 : " + isV3);
        // Value returned when the device does not qualify, the access point query fails, or it
        // yields no entries.
        int code = 0xC;
        if (isV3) {
            NET_IN_WLAN_ACCESSPOINT in = new NET_IN_WLAN_ACCESSPOINT();
            System.arraycopy(wlanInfo.getWlanSSID().getBytes(), 0, in.szSSID, 0, wlanInfo.getWlanSSID().getBytes().length);
            NET_OUT_WLAN_ACCESSPOINT out = new NET_OUT_WLAN_ACCESSPOINT();
            Integer queryError = new Integer(0);
            boolean queried = INetSDK.QueryDevInfo(loginHandle, 25, in, out, queryError, 5000);
            if (queried) {
                LogUtils.debug("28140", "out.stuInfo : " + out.stuInfo);
                // Only the first entry is used; a null or empty array keeps the default code.
                if (null != out.stuInfo && out.stuInfo.length > 0) {
                    NET_WLAN_ACCESSPOINT_INFO item = out.stuInfo[0];
                    code = ViewUtils2.getLayoutCode(item.nAuthMode, item.nEncrAlgr);
                    LogUtils.debug("28140", "nAuthMode : " + item.nAuthMode + " nEncrAlgr: " + item.nEncrAlgr);
                }
            }
        }
        LogUtils.debug("28140", "wlanEncry : " + code);
        // The session is closed before returning, but only when login produced a nonzero handle.
        if (loginHandle != 0) {
            INetSDK.Logout(loginHandle);
        }
        return code;
    }

    /**
     * Returns null when object is null or has no "Channels-CS" array, and otherwise one DHChannel
     * per element. As a side effect it sets camera's abilities from a non-empty "Device-CS" array,
     * even when it then returns null.
     */
    private List<DHChannel> parseChannelList(Device camera, JSONObject object) throws JSONException {
        List<DHChannel> channels = null;
        if (object == null) {
            return channels;
        }
        JSONArray css = object.optJSONArray("Device-CS");
        if (css != null && css.length() != 0) {
            List<String> abilities = new ArrayList<String>();
            for (int i = 0; i < css.length(); i++) {
                abilities.add(css.getString(i));
            }
            camera.setAbility(abilities);
        }
        //get cs
        channels = new ArrayList<>();
        JSONArray jsonArray = object.optJSONArray("Channels-CS");
        if (jsonArray == null) {
            return null;
        } else {
            JSONObject channelObj;
            int channelId = 0;
            JSONArray channelCSArray;
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws JSONException for an element that is not an object, which
                // makes bindDevice skip the cache update.
                channelObj = jsonArray.getJSONObject(i);
                // optInt yields 0 when ChannelID is missing or not numeric, so such a channel gets
                // id 0 and channelId "0".
                channelId = channelObj.optInt("ChannelID");
                channelCSArray = channelObj.optJSONArray("CS");
                DHChannel dpChannel = new DHChannel();
                dpChannel.setDeviceId(camera.getSN());
                dpChannel.setId(channelId);
                dpChannel.setChannelId(String.valueOf(channelId));
                // Every parsed channel is marked online, whatever the reply says.
                dpChannel.setStatus(DHChannel.ChannelState.online.name());
                // Channel abilities are set only when that channel's "CS" array exists and is
                // non-empty.
                if (channelCSArray != null && channelCSArray.length() != 0) {
                    List<String> abilities = new ArrayList<String>();
                    for (int j = 0; j < channelCSArray.length(); j++) {
                        abilities.add(channelCSArray.getString(j));
                    }
                    dpChannel.setAbilityArray(abilities);
                }
                channels.add(dpChannel);
            }
            return channels;
        }
    }

    /**
     * Synchronous cloud check: it sends {"Serial": serial} for sn, and JsonResponseParser fills
     * deviceInfo from the reply and supplies the result code. The returned data is always
     * deviceInfo with sn and serial already set, even when the check fails.
     */
    @Override
    public BaseResponse<AddDeviceInfo> checkDeviceInfo(String serial, String sn) {
        AddDeviceInfo deviceInfo = new AddDeviceInfo();
        String content = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Serial", serial);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        deviceInfo.setDeviceSN(sn);
        deviceInfo.setDeviceSerial(serial);

        content = RalbeRaComponentApi.instance().CheckDeviceInfo(sn, jsonObject.toString());

        BaseResponse<AddDeviceInfo> baseResponse = new BaseResponse<>();
        //解析输入信息
        baseResponse.setResult(JsonResponseParser.fillAddDeviceInfo(deviceInfo, content));
        baseResponse.setData(deviceInfo);
        return baseResponse;
    }
}
