/*
 * Implements the IDevice interface by forwarding each call to a cloud service from
 * ServiceProviders, to the device SDK INetSDK, or to a P2P login, and reporting the outcome
 * through an Android Handler. Most results arrive as what 1 with the value in obj and most
 * failures as what 2, but the failure payload varies: some methods put the error code in arg1,
 * some box it in obj, and some go through HandlerMessagesKt.sendFailMsg. Work is handed to
 * RxSchedulerUtils, to BusinessRunnable or BusinessOnSubscribe subclasses, or to the taskRunner
 * manager; the taskRunner path needs init to have run first. Two status-polling loops share the
 * polling flag, which clearDeviceCache lowers to stop them. Device and cloud passwords are stored
 * AES-encrypted with the account's key and decrypted with the same key on read.
 */
package app.provider;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import app.api.config.ServiceProviders;
import app.device.config.DeviceInfoCache;
import app.p2p.connect.P2PConnector;
import app.devconfig.SdkConfigManager;
import app.device.mapper.DeviceMapper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CFG_WIFI_INSTALL_PARAM;
import com.mm.android.common.baseclass.EventPayload;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.params.IntBoolPair;
import com.mm.android.logic.params.StringTriple;
import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.DeviceDetailInfo;
import com.mm.android.mobilecommon.entity.DeviceInfo;
import com.mm.android.mobilecommon.entity.InstallLocationInfo;
import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.UniqueIDs;
import com.mm.android.mobilecommon.entity.WeatherInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.entity.share.DeviceShareInfo;
import com.mm.android.mobilecommon.entity.things.ModeQueryInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.exception.HandlerMessagesKt;
import com.mm.android.mobilecommon.task.BusinessOnSubscribe;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.android.mobilecommon.utils.JsonRequestUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.RxSchedulerUtils;
import com.mm.android.mobilecommon.utils.StorageUtils;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.android.mobilecommon.utils.AppEventUtils;
import com.mm.android.unifiedapimodule.device.IDevice;
import com.mm.ralbeRaApi.RalbeRaComponentApi;
import com.mm.ralbera.dhcommonlib.p2plogin.LoginResult;
import com.mm.android.saasmodule.SaasTelberenClient;
import com.telberen.client.api.client.config.GetWeatherList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * <p>设备接口实现</p>
 */
@Route(path = "/apiModule/provider/DeviceProvider")
public class DeviceProvider implements IDevice<UniDeviceInfo> {

    /**
     * Shared run flag for the loops in queryUpgradeStatus and setDeviceWifi. Each of those methods
     * sets it true when it starts, and clearDeviceCache sets it false. Because both loops read
     * this one field, starting either poll keeps the other alive, and a single clear stops both.
     */
    private boolean polling = true;

    /**
     * Created lazily by init through double-checked locking, which is why the field is volatile.
     * Every method that calls subscribeInBackgroundAndGet, and clear as well, dereferences it, so
     * init must run before any of them or the call throws NullPointerException.
     */
    private volatile RxSubscriptionManager taskRunner;

    /**
     * Fetches the device detail list with a 15000 ms timeout and posts the list as what 1. A
     * BusinessException goes to sendFailMsg instead. The handler is dereferenced directly on the
     * success path, so callers must pass a non-null one.
     */
    @Override
    public void queryDeviceList(final Handler handler) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    List<DeviceDetailInfo> infoList = ServiceProviders.getSaasProvider().queryDeviceDetailList(15000);
                    handler.obtainMessage(1, infoList).sendToTarget();
                } catch (BusinessException e) {
                    HandlerMessagesKt.sendFailMsg(handler, e);
                }
            }
        });
    }

    /**
     * deviceName is passed as the device id to queryUpgradeStatus, and the resulting
     * UpgradeStatusInfo is posted as what 1. The handler is read back through getHandler, so a
     * null handler only skips the message. execute declares BusinessException, so a failure leaves
     * execute instead of being posted here.
     */
    @Override
    public void queryDeviceInfo(final String deviceName, Handler handler) {
        final Handler h = handler;
        new BusinessRunnable(h) {
            @Override
            public void execute() throws BusinessException {
                UpgradeStatusInfo statusInfo = ServiceProviders.getSaasProvider().queryUpgradeStatus(deviceName, 15000);
                if (this.getHandler() != null) {
                    this.getHandler().obtainMessage(1, statusInfo).sendToTarget();
                }
            }
        };
    }

    @Override
    public void bindDeviceOwner(final String userid, final String deviceSN, Handler handler) {

    }

    /**
     * Calls the cloud's deleteSound with the relate type, device, channel and index, waiting up to
     * 45000 ms, which is three times the usual 15000. Its boolean result is posted as what 1. No
     * catch here: a BusinessException propagates out of execute.
     */
    @Override
    public void bindRelatedDevice(final String deviceId, final String channelId, final int index, DHDevice.RelateType relateType, Handler handler) {
        final DHDevice.RelateType type = relateType;
        final Handler h = handler;
        new BusinessRunnable(h) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().deleteSound(type, deviceId, channelId, index, 45000);
                if (h != null) {
                    h.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    /**
     * Sets the device-level "alarm" AI function to "on" or "off", with an empty channel string,
     * and posts the boolean as what 1. The failure is caught inside execute and passed to
     * sendFailMsg, so it never propagates out to BusinessOnSubscribe.
     */
    @Override
    public void setAlarmSwitch(final String deviceId, final boolean flagEnable, final Handler handler) {
        final Handler h = handler;
        BusinessOnSubscribe businessOnSubscribe = new BusinessOnSubscribe(h) {
            @Override
            public void execute() throws BusinessException {
                try {
                    boolean result = ServiceProviders.getSaasProvider().setAiFunctionState(deviceId, "", "alarm", flagEnable ? "on" : "off", 15000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (BusinessException be) {
                    be.printStackTrace();
                    HandlerMessagesKt.sendFailMsg(handler, be);
                }
            }
        };
        // Submitting through taskRunner is what requires init to have run first.
        taskRunner.subscribeInBackgroundAndGet(businessOnSubscribe);
    }

    /**
     * Transfers ownership of deviceId to toUserId. On failure it posts what 2 with arg1 =
     * errorCode, arg2 = expandCode and obj = errorDescription. Several methods below use the same
     * fuller failure form.
     */
    @Override
    public void transferDevice(String deviceId, String toUserId, final Handler handler) {
        RxSchedulerUtils.runOnPool(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    boolean result = ServiceProviders.getSaasProvider().transferDeviceOwner(deviceId, toUserId, 15000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }

    /**
     * Reads the device's UpgradeInfo, not a live status, with a 30000 ms timeout. The result goes
     * out as what 1 only when a handler was given.
     */
    @Override
    public void queryDeviceStatus(String deviceId, final Handler handler) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    UpgradeInfo result = ServiceProviders.getSaasProvider().queryUpgradeInfo(deviceId, 30000);
                    if (handler != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (BusinessException be) {
                    HandlerMessagesKt.sendFailMsg(handler, be);
                }
            }
        });
    }

    /**
     * The name of DHDevice.RelateType.reply is sent as the configuration name, so this always
     * reads the reply ringtone configuration for the device. Failures use the errorCode,
     * expandCode and errorDescription form.
     */
    @Override
    public void queryRingtoneConfig(final String userId, final String deviceId, final Handler handler) {
        RxSchedulerUtils.runOnPool(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    RingstoneConfig result = ServiceProviders.getSaasProvider().getRingstoneConfigByName(userId, deviceId, DHDevice.RelateType.reply.name(), 15000);
                    if (handler != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }

    /**
     * Reads the install parameters straight from the device through INetSDK.GetConfig, passing
     * deviceID as its first argument and waiting 10000 ms. On success the mount mode is translated
     * to text, the country bytes are decoded and what 1 carries the InstallLocationInfo. On
     * failure, obj of what 2 is INetSDK.GetLastError().
     */
    @Override
    public void queryDeviceById(final long deviceID, final Handler handler) {
        final Handler h = handler;
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                NET_CFG_WIFI_INSTALL_PARAM alarmInParam = new NET_CFG_WIFI_INSTALL_PARAM();
                boolean ret = INetSDK.GetConfig(deviceID, 12200, -1, alarmInParam, 10000, null);
                if (ret) {
                    int mountMode = alarmInParam.emMountMode;
                    InstallLocationInfo installLocationInfo = new InstallLocationInfo();
                    // 1室内，2室外，其他为未知
                    installLocationInfo.setMountMode(mountMode == 1 ? "Indoor" : mountMode == 2 ? "Outdoor" : "Unknown");
                    // UTF-8 is a charset every Java platform must support, so this catch exists
                    // only because the String constructor declares the exception. The whole
                    // szCountry array is decoded as it stands.
                    try {
                        installLocationInfo.setCountry(new String(alarmInParam.szCountry, "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (h != null) {
                        h.obtainMessage(1, installLocationInfo).sendToTarget();
                        LogUtils.debug("330840", installLocationInfo.toString());
                    }
                } else {
                    if (h != null) {
                        LogUtils.debug("330840", " getDeviceLocationBySDKAsync errorCode = " + INetSDK.GetLastError());
                        h.obtainMessage(2, INetSDK.GetLastError()).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * userId is used as the device id. A cached device with the "Dormant" ability is woken instead
     * of renamed, and the wake result is what the caller receives as what 1. Otherwise the name is
     * changed with a null channel. An uncached device takes the rename path.
     */
    @Override
    public void setDeviceName(String userId, String name, final Handler handler) {
        RxSchedulerUtils.runOnPool(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    boolean result;
                    DHDevice devInfo = ServiceProviders.getDeviceCacheManager().getDevice(userId);
                    if (devInfo != null && devInfo.hasAbility("Dormant")) {
                        result = ServiceProviders.getSaasProvider().wakeUpDevice(userId, 15000);
                    } else {
                        result = ServiceProviders.getSaasProvider().modifyDeviceName(userId, null, name, 15000);
                    }
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }

    /**
     * Reports true only when ability abilityKey is "on", ignoring case. A missing key gives false. A
     * null status or null device map sends nothing.
     */
    @Override
    public void getAbilitySwitch(final String deviceId, final String abilityKey, final Handler handler) {
        BusinessOnSubscribe businessOnSubscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                List<String> ls = new ArrayList<>();
                ls.add(abilityKey);
                // Only the one key is requested, at device level, with no channel map. That is why
                // the reply is read from getDeviceMap.
                AbilityStatusInfo info = ServiceProviders.getSaasProvider().getAbilityStatus(deviceId, ls, null, 15000);
                Handler h = getHandler();
                if (h != null && info != null && info.getDeviceMap() != null) {
                    h.obtainMessage(1, "on".equalsIgnoreCase(info.getDeviceMap().get(abilityKey))).sendToTarget();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(businessOnSubscribe);
    }

    /**
     * Writes one ability, dtAlarm, as "on" or "off" into both the device map and the channelId
     * slot of the channel array. Both places hold the same HashMap instance. The boolean from
     * setAbilityStatus is posted as what 1.
     */
    @Override
    public void setDeviceSwitch(String deviceId, String channelId, String dtAlarm, boolean alarmDetect, Handler handler) {
        final String channels = channelId;
        final Handler h = handler;
        final boolean switchStatus = alarmDetect;
        BusinessOnSubscribe businessOnSubscribe = new BusinessOnSubscribe(h) {
            @Override
            public void execute() throws BusinessException {
                AbilityStatusInfo info = new AbilityStatusInfo();
                HashMap<String, String> enables = new HashMap<String, String>();
                enables.put(dtAlarm, switchStatus ? "on" : "off");
                info.setDeviceMap(enables);
                SparseArray<HashMap<String, String>> array = new SparseArray<>();
                // channelId must be a decimal integer string. For example, "0" fills slot 0, while
                // "" or null makes Integer.valueOf throw NumberFormatException, which is not a
                // BusinessException.
                array.put(Integer.valueOf(channels), enables);
                info.setChannelArray(array);
                boolean result = ServiceProviders.getSaasProvider().setAbilityStatus(deviceId, channels, info, 15000);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(businessOnSubscribe);
    }

    /**
     * A cached single-channel device gets the switch at both device and channel level, as
     * setDeviceSwitch does. A multi-channel or uncached device gets only the channel slot, and its
     * device map stays unset. Either way, channelId must parse as an integer.
     */
    @Override
    public void setAbilitySwitch(final String deviceId, String channelId, String dtNotify, final boolean notifyEnable, final Handler handler) {
        final Handler h = handler;
        final String channels = channelId;
        BusinessOnSubscribe businessOnSubscribe = new BusinessOnSubscribe(h) {
            @Override
            public void execute() throws BusinessException {
                AbilityStatusInfo info = new AbilityStatusInfo();
                DHDevice device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
                if (device != null && device.getChannelNum() == 1) {
                    HashMap<String, String> switches = new HashMap<>();
                    switches.put(dtNotify, notifyEnable ? "on" : "off");
                    info.setDeviceMap(switches);
                    SparseArray<HashMap<String, String>> array = new SparseArray<>();
                    array.put(Integer.valueOf(channels), switches);
                    info.setChannelArray(array);
                } else {
                    SparseArray<HashMap<String, String>> array = new SparseArray<>();
                    HashMap<String, String> ss = new HashMap<>();
                    ss.put(dtNotify, notifyEnable ? "on" : "off");
                    array.put(Integer.valueOf(channels), ss);
                    info.setChannelArray(array);
                }

                boolean result = ServiceProviders.getSaasProvider().setAbilityStatus(deviceId, channels, info, 15000);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(businessOnSubscribe);
    }

    /**
     * Sends the light schedule for deviceSN to the cloud and posts the boolean. Failures carry
     * errorCode, expandCode and errorDescription. The handler is dereferenced on both paths, so it
     * must not be null.
     */
    @Override
    public void setLightTimeSection(final String deviceSN, final LightTimeSectionInfo sectionInfo, final Handler handler) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    boolean result = ServiceProviders.getSaasProvider().modifyLightSchedule(deviceSN, sectionInfo, 15000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }

    /**
     * Local only: the password is AES-encrypted with the account key before it is stored, and no
     * request or message is made.
     */
    @Override
    public void saveDevicePassword(String deviceId, final String password) {
        // The key comes from the account provider, so only the same account's key reads the value
        // back. getDevicePassword decrypts with that same key.
        String savePublicKey = ServiceProviders.getAccountProvider().getEncryptKey();
        String passwordEncrypted = RalbeRaComponentApi.instance().AesEncrypt256(savePublicKey, password);
        DeviceManager.getInstance().updateDeviceEncryptPwd(passwordEncrypted, -1, deviceId);
    }

    /**
     * The cache keeps the plain password and the database keeps the encrypted one.
     */
    @Override
    public void saveCloudPassword(String deviceId, String password) {
        // Caching the plain value first means getCachedPassword returns it without a decrypt. The
        // database receives only the encrypted form.
        DeviceInfoCache.getInstance().put(deviceId, password);
        String savePublicKey = ServiceProviders.getAccountProvider().getEncryptKey();
        String passwordEncrypted = RalbeRaComponentApi.instance().AesEncrypt256(savePublicKey, password);
        DeviceManager.getInstance().updateCloudFreePwd(passwordEncrypted, -1, deviceId);
    }

    /**
     * The plain cloud password kept by saveCloudPassword; when none is cached, the stored one.
     */
    @Override
    public String getCachedPassword(String deviceId) {
        String password = DeviceInfoCache.getInstance().get(deviceId);
        // TextUtils.isEmpty treats null and "" alike, so an empty cached entry also falls back to
        // the decrypted database value.
        return TextUtils.isEmpty(password) ? getCloudPassword(deviceId) : password;
    }

    /**
     * Counterpart of saveCloudPassword. It reads the encrypted value from the database and returns
     * null for null or "". Otherwise the value is decrypted with the current account key.
     */
    @Override
    public String getCloudPassword(String deviceId) {
        String password = DeviceManager.getInstance().getCloudFreePwd(deviceId);
        if (TextUtils.isEmpty(password)) {
            return null;
        }

        String savePublicKey = ServiceProviders.getAccountProvider().getEncryptKey();
        return RalbeRaComponentApi.instance().AesDecrypt256(savePublicKey, password);
    }

    /**
     * Same rule as getCloudPassword: empty gives null, otherwise the value is decrypted with the
     * account key.
     */
    @Override
    public String getDevicePassword(String deviceId) {
        String password = DeviceManager.getInstance().getDeviceEncryptPwd(deviceId);
        if (TextUtils.isEmpty(password)) {
            return null;
        }

        String savePublicKey = ServiceProviders.getAccountProvider().getEncryptKey();
        return RalbeRaComponentApi.instance().AesDecrypt256(savePublicKey, password);
    }

    /**
     * The name of the cached device, or "" when the device is not cached.
     */
    @Override
    public String getDeviceName(String deviceId) {
        DHDevice device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
        return device != null && device.getName() != null ? device.getName() : "";
    }

    /**
     * Whether the device cache has been filled from the device list.
     */
    @Override
    public boolean isDeviceListLoaded() throws BusinessException {
        return ServiceProviders.getDeviceCacheManager().isCacheReady();
    }

    /**
     * A cached device whose status is "offline" (in any case) returns without posting anything, so
     * the caller waits with no reply. An uncached device is still asked to wake. On a true result
     * the cache is marked online and a status-change event is posted on the default EventBus,
     * before the handler hears what 1.
     */
    @Override
    public void wakeUpDevice(final String sn, final Handler handler) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    DHDevice devInfo = ServiceProviders.getDeviceCacheManager().getDevice(sn);
                    // 离线设备不处理
                    if (devInfo != null && "offline".equalsIgnoreCase(devInfo.getStatus())) {
                        return;
                    }

                    boolean result = ServiceProviders.getSaasProvider().wakeUpDevice(sn, 15000);
                    if (result) {
                        ServiceProviders.getDeviceCacheManager().updateDeviceStatus(sn, "online");
                        Bundle bundle = new Bundle();
                        // The bundle stores the new status under the action constant and the
                        // serial under "devSN". The tag set below uses the same action constant.
                        bundle.putString(LCConfiguration.DEVICE_STATUS_CHANGED_ACTION, "online");
                        bundle.putString("devSN", sn);
                        EventPayload eventPayload = new EventPayload(bundle) {
                        };
                        eventPayload.setTag(LCConfiguration.DEVICE_STATUS_CHANGED_ACTION);
                        EventBus.getDefault().post(eventPayload);
                    }

                    if (handler != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        // Any exception lands here. A BusinessException puts its errorCode in
                        // arg1, and any other exception gives 1. arg2 is always 1. Later methods
                        // reuse this form.
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * A channel is woken by waking its device; channelId only names the channel the caller waits
     * for.
     */
    @Override
    public void wakeUpDevice(String sn, String channelId, Handler handler) {
        wakeUpDevice(sn, handler);
    }

    /**
     * Reads storage capacity through RalbeRaComponentApi and treats result code 20000 as success.
     * The array holds used, total and free, in that order, each formatted by StorageUtils.
     * Example: usedBytes 300 and totalBytes 1000 give a free size of 700 before formatting.
     * Missing fields default to 0. Any other code is posted as obj of what 2.
     */
    @Override
    public void queryDiskInfo(String deviceId, final Handler handler) {
        BusinessOnSubscribe businessOnSubscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                String result = RalbeRaComponentApi.instance().GetDeviceStorageCapacity(deviceId, "");
                int error = JsonResponseParser.parseResultCode(result);
                try {
                    Handler handler = getHandler();
                    if (handler != null) {
                        Message msg;
                        if (error == 20000) {
                            JSONObject jsonObject = new JSONObject(result);
                            long usedBytes = jsonObject.optLong("usedBytes", 0);
                            long totalBytes = jsonObject.optLong("totalBytes", 0);
                            String strUsedBytes = StorageUtils.formatStorageSize(usedBytes);
                            String strTotalBytes = StorageUtils.formatStorageSize(totalBytes);
                            String strFreeBytes = StorageUtils.formatStorageSize(totalBytes - usedBytes);
                            String[] storage = {strUsedBytes, strTotalBytes, strFreeBytes};
                            msg = handler.obtainMessage(1, storage);
                        } else {
                            msg = handler.obtainMessage(2, error);
                        }
                        msg.sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(businessOnSubscribe);
    }

    /**
     * A null info, or a device with no stored AP records, gives false. Types are lowercased before
     * comparison, so a record typed "AlarmBell" counts. Example: types ["Siren", "AlarmBell"]
     * return true at the second record.
     */
    @Override
    public boolean isDeviceSupported(UniDeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return false;
        }
        // 任一 AP 类型为 alarmbell 即返回 true
        List<ApInfo> apInfos = ApInfoManager.getInstance().listByDevice(deviceInfo.getSnCode());
        for (ApInfo apInfo : apInfos) {
            if ("alarmbell".equals(apInfo.getApType().toLowerCase())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Polls the cloud upgrade status and posts each reading as what 1. Example: status "upgrading"
     * keeps the 2000 ms cycle. "idle" with percent "100" is posted and slows the cycle to 3000 ms
     * while polling continues. "idle" with any other percent is posted and ends the loop. Only
     * that last case or clearDeviceCache stops it.
     */
    @Override
    public void queryUpgradeStatus(final String deviceId, final Handler handler) {
        polling = true;
        new BusinessRunnable(handler) {
            @Override
            public void execute() {
                long sleepTime = 2000L;
                while (polling) {
                    try {
                        // The sleep comes before each query, so the first reading arrives after
                        // about 2000 ms. An interrupt only cuts that sleep short, and the query
                        // still runs.
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        UpgradeStatusInfo statusInfo = ServiceProviders.getSaasProvider().queryUpgradeStatus(deviceId, 15000);
                        Handler handler = getHandler();
                        if (handler != null) {
                            handler.obtainMessage(1, statusInfo).sendToTarget();
                        }
                        // 非空闲状态继续轮询；空闲且进度为100时放慢轮询，否则结束
                        if ("idle".equalsIgnoreCase(statusInfo.getStatus())
                                && "100".equalsIgnoreCase(statusInfo.getPercent())) {
                            sleepTime = 3000L;
                        } else if ("idle".equalsIgnoreCase(statusInfo.getStatus())) {
                            break;
                        }
                    } catch (BusinessException be) {
                        be.printStackTrace();
                        Handler handler = getHandler();
                        if (handler != null) {
                            Message msg;
                            if (TextUtils.equals("UpdateConflict", be.errorDescription)) {
                                // For an "UpdateConflict" description, the error code itself
                                // becomes the message's what, with the description as obj. Callers
                                // must recognise that code as a separate what value. Any other
                                // failure is what 2 with a null obj.
                                msg = handler.obtainMessage(be.errorCode, be.errorDescription);
                            } else {
                                msg = handler.obtainMessage(2, null);
                            }
                            msg.sendToTarget();
                        }
                    }
                }
            }
        };
    }

    /**
     * Writes install parameters to the device through INetSDK.SetConfig with a 10000 ms wait. The
     * country is always "CA". The mount mode is 1 for "Indoor" and 2 for "Outdoor", case ignored.
     * Any other mountMode leaves emMountMode as the new struct holds it. Success posts what 1 with
     * no obj. Failure posts GetLastError as obj of what 2.
     */
    @Override
    public void updateDeviceFirmware(long deviceID, String mountMode, final Handler handler) {
        final Handler innerHandler = handler;
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                //设置config
                NET_CFG_WIFI_INSTALL_PARAM alarmOutParam = new NET_CFG_WIFI_INSTALL_PARAM();
                String countryCode = "CA";
                // Copies the bytes of the code into the start of szCountry. The rest of the array
                // keeps whatever the new struct holds.
                System.arraycopy(countryCode.getBytes(), 0, alarmOutParam.szCountry, 0, countryCode.getBytes().length);
                if ("Indoor".equalsIgnoreCase(mountMode)) {
                    alarmOutParam.emMountMode = 1; //设置为室内模式
                } else if ("Outdoor".equalsIgnoreCase(mountMode)) {
                    alarmOutParam.emMountMode = 2; //设置为室外模式
                }
                boolean result = INetSDK.SetConfig(deviceID, 12200, -1, alarmOutParam, 10000, null, null);
                if (result) {
                    // With no handler the result is dropped, but only after the configuration has
                    // already been written.
                    if (innerHandler == null) {
                        return;
                    }
                    LogUtils.debug("330840", " setDeviceLocationAsync success");
                    innerHandler.obtainMessage(1).sendToTarget();
                } else {
                    if (innerHandler == null) {
                        return;
                    }
                    LogUtils.debug("330840", " setDeviceLocationBySDKAsync errorCode = " + INetSDK.GetLastError());
                    innerHandler.obtainMessage(2, INetSDK.GetLastError()).sendToTarget();
                }
            }
        });
    }

    @Override
    public void setDeviceLocation(String address, String deviceSN, Handler handler) {

    }

    /**
     * Sends the location to the cloud for deviceId. Failure posts what 2 with errorCode in arg1, 1
     * in arg2 and no obj. A null handler skips both messages.
     */
    @Override
    public void setDeviceInstallLocation(final String deviceId, final InstallLocationInfo locationInfo, final Handler handler) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<InstallLocationInfo>() {
            @Override
            public void call(Subscriber<? super InstallLocationInfo> subscriber) {
                try {
                    boolean result = ServiceProviders.getSaasProvider().modifyInstallLocation(deviceId, locationInfo, 15000);
                    if (handler != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (BusinessException be) {
                    be.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, be.errorCode, 1).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * Sends the serial, device password, user name and both kit tokens to the cloud. Unlike most
     * methods, the failure posts errorCode boxed as obj of what 2, not in arg1. h and handler are
     * the same object.
     */
    @Override
    public void addDeviceBySerial(final String userId, final String serialNum, final String devicePass, final String userName, final String kitToken, final String fullToken, Handler handler) {
        final Handler h = handler;
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    boolean result = ServiceProviders.getSaasProvider().requestAddDeviceBySerial(userId, serialNum, devicePass, userName, kitToken, fullToken, 15000);
                    if (h != null) {
                        h.obtainMessage(1, result).sendToTarget();
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e.errorCode).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * Every exception is caught, so a RuntimeException from the request is also reported as what
     * 2, with arg1 = 1 when it is not a BusinessException.
     */
    @Override
    public void addCloudDevice(final String deviceIP, final String serverId, final String userName, final String devicePsd, final String mineCode, final String autoBind, final boolean forceUpdate, final Handler handler) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    boolean result = ServiceProviders.getSaasProvider().requestAddCloudDevice(deviceIP, serverId, userName, devicePsd, mineCode, autoBind, forceUpdate, 15000);
                    if (handler != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * Binds deviceName as the serial with the device login and the kit codes, as addDeviceBySerial
     * does. Only BusinessException is caught; the failure code is boxed in obj.
     */
    @Override
    public void addDeviceWithCode(final String deviceName, final String devicePsd, final String usrName, final String usrPsd, final String kitToken, final String fullToken, final boolean forceUpdate, final Handler handler) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // usrName is passed both as the user id and as the user name argument.
                    boolean result = ServiceProviders.getSaasProvider().requestAddDeviceBySerial(usrName, deviceName, devicePsd, usrName, kitToken, fullToken, 15000);
                    if (handler != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e.errorCode).sendToTarget();
                    }
                }

            }
        });
    }

    /**
     * Logs in over P2P with the entered credentials and reports the outcome as what 1, even when
     * the login fails. The caller must read obj: 0 means a non-zero handle came back, anything
     * else is an error code. The handler is used without a null check.
     */
    @Override
    public void loginDevice(final int port, final String password, final String userName, final String deviceId, final String deviceName, final Handler handler) {
        BusinessOnSubscribe businessOnSubscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                DHDevice device = new DHDevice();
                device.setDeviceId(deviceId);
                // In the form P2PConnector reads a Device's login: the user as given, the password
                // AES-256 encrypted with the account key.
                device.setDeviceUsername(userName);
                device.setDevicePassword(RalbeRaComponentApi.instance().AesEncrypt256(ServiceProviders.getAccountProvider().getEncryptKey(), password));
                device.setPort(String.valueOf(port));

                // When several servers have type "p2p", the last one's keys are used. With none,
                // or a null list, login receives empty strings.
                List<ServerInfo> infos = ServiceProviders.getP2pProvider().getServerList();
                String sysAk = "";
                String sysSk = "";
                if (infos != null) {
                    for (ServerInfo info : infos) {
                        if (info.getType().equals("p2p")) {
                            sysAk = info.getP2pAK();
                            sysSk = info.getP2pSK();
                        }
                    }
                }

                LoginResult loginResult = P2PConnector.getInstance().login(DeviceMapper.toDevice(device), sysAk, sysSk);
                // 尝试登录设备，失败时返回错误码，成功为0
                int result = 0;
                if (loginResult.handle == 0) {
                    // A zero handle with no error code is still reported as a failure, using the
                    // fixed code -2147483540, so a caller never sees 0 for a failed login.
                    result = loginResult.errorCode == 0 ? -2147483540 : loginResult.errorCode;
                }
                handler.obtainMessage(1, result).sendToTarget();
            }
        };
        taskRunner.subscribeInBackgroundAndGet(businessOnSubscribe);
    }

    /**
     * Makes no request. It posts the cached UniDeviceInfo for deviceId, read through
     * getDeviceCacheProvider, as what 1. The handler is dereferenced directly.
     */
    @Override
    public void setDeviceEnabled(final String deviceId, boolean disable, final Handler handler) {
        BusinessOnSubscribe businessOnSubscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                UniDeviceInfo deviceInfo = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(deviceId);
                handler.obtainMessage(1, deviceInfo).sendToTarget();
            }
        };
        taskRunner.subscribeInBackgroundAndGet(businessOnSubscribe);
    }

    /**
     * Turns the device's automatic connection to the wifi remoteSSID on or off.
     */
    @Override
    public void setDeviceOption(final String deviceId, String remoteSSID, boolean isAutoConn, final Handler handler) {
        RxSchedulerUtils.runOnPool(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // Only the SSID and the on/off flag vary between calls. The empty string and
                    // null fill setDeviceContact's other two slots.
                    boolean result = ServiceProviders.getSaasProvider().setDeviceContact(deviceId, remoteSSID, "", isAutoConn ? "on" : "off", null, 15000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }

            }
        });
    }

    /**
     * Despite the name, this reads ability status, built from two optional parts. The channel list
     * is used only when deviceId and chList are non-empty, and the feature map only when
     * featureCode and featureCodeList are non-empty. Example: chList ["1", "2"] with an empty
     * featureCode queries those channels with a null map. With neither part, no request is made
     * and what 2 is posted with no obj.
     */
    @Override
    public void batchModifyDevices(final String deviceId, final String featureCode, final List<String> chList, final List<String> featureCodeList, final Handler handler) {
        BusinessOnSubscribe businessOnSubscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                List<String> changedChannelList = null;
                if (!TextUtils.isEmpty(deviceId) && chList != null && !chList.isEmpty()) {
                    changedChannelList = new ArrayList<>();
                    // A copy, so later changes to the caller's list do not alter the request.
                    changedChannelList.addAll(chList);
                }

                HashMap<String, List<String>> deviceEnableList = null;
                if (!TextUtils.isEmpty(featureCode) && featureCodeList != null && !featureCodeList.isEmpty()) {
                    deviceEnableList = new HashMap<>();
                    deviceEnableList.put(featureCode, featureCodeList);
                }

                if (changedChannelList == null && deviceEnableList == null) {
                    Handler h = getHandler();
                    if (h != null) {
                        h.obtainMessage(2).sendToTarget();
                    }
                    return;
                }

                AbilityStatusInfo info = ServiceProviders.getSaasProvider().getAbilityStatus(deviceId, changedChannelList, deviceEnableList, 15000);
                Handler h = getHandler();
                if (h != null) {
                    h.obtainMessage(1, info).sendToTarget();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(businessOnSubscribe);
    }

    /**
     * Reads the device's wifi state from the cloud and writes it into the device cache before
     * notifying. Link enabled is stored as "exist", otherwise "noExist", and the intensity is
     * stored as text. A null state updates nothing and posts nothing. Failure posts errorCode in
     * arg1 and 1 in arg2.
     */
    @Override
    public void setDeviceTags(final String deviceId, final String tagName, final Handler h) {
        BusinessOnSubscribe businessOnSubscribe = new BusinessOnSubscribe(h) {
            @Override
            public void execute() {
                try {
                    WifiStateInfo wifiStateInfo = ServiceProviders.getSaasProvider().getWifiState(deviceId, 15000);
                    if (wifiStateInfo != null) {
                        ServiceProviders.getDeviceCacheManager().updateWifiState(deviceId, wifiStateInfo.isLinkEnable() ? "exist" : "noExist", wifiStateInfo.getSSID(), String.valueOf(wifiStateInfo.getIntensity()));
                    }

                    if (getHandler() != null) {
                        if (wifiStateInfo != null) {
                            getHandler().obtainMessage(1, wifiStateInfo).sendToTarget();
                        }
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                    if (getHandler() != null) {
                        h.obtainMessage(2, e.errorCode, 1).sendToTarget();
                    }
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(businessOnSubscribe);
    }

    /**
     * Posts the new point's id as what 1. The 0, false and "" arguments are fixed for every call.
     * Any exception becomes what 2 in the errorCode-or-1 form.
     */
    @Override
    public void addCollectionPoint(final String sn, final int channelId, final CollectionPointInfo collectionPointInfo, final Handler h) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    String id = ServiceProviders.getSaasProvider().addCollectionPoint(sn, String.valueOf(channelId), collectionPointInfo, 0, false, "", 15000);
                    h.obtainMessage(1, id).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    h.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        });
    }

    @Override
    public void setDevicePassword(final String sn, final int channelId, String oldPwsd, final Handler h) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The only password given to modifyDevicePassword is oldPwsd, with null in the
                    // slot before it.
                    boolean result = ServiceProviders.getSaasProvider().modifyDevicePassword(sn, null, oldPwsd, 15000);
                    h.obtainMessage(1, result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    h.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        });

    }

    /**
     * Any exception, not only BusinessException, is passed to sendFailMsg. The handler is
     * dereferenced directly on success.
     */
    @Override
    public void setDeviceGroup(final String deviceId, final String groupId, final String newGroupName, final Handler h) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    boolean result = ServiceProviders.getSaasProvider().modifyDeviceGroup(deviceId, groupId, newGroupName, 15000);
                    h.obtainMessage(1, result).sendToTarget();
                } catch (Exception e) {
                    HandlerMessagesKt.sendFailMsg(h, e);
                }
            }
        });
    }

    /**
     * The channel is sent as text, and the date and time strings are sent as given. Failures use
     * the errorCode-or-1 form.
     */
    @Override
    public void setDeviceDateTime(final String deviceId, final int channelId, final String currentDate, final String currentTime, final Handler h) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    boolean result = ServiceProviders.getSaasProvider().modifyDeviceDateTime(deviceId, String.valueOf(channelId), currentDate, currentTime, 15000);
                    h.obtainMessage(1, result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    h.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        });
    }

    /**
     * A cached single-channel device sends chList as the device-level key list. Any other device,
     * including an uncached one, sends chList under the enableCode key in the map. In both cases
     * the AbilityStatusInfo read back is posted, and no value is written.
     */
    @Override
    public void setDeviceChannelsEnabled(final String deviceId, String enableCode, final List<String> chList, final Handler handler) {
        final Handler h = handler;
        final String featureCode = enableCode;
        BusinessOnSubscribe businessOnSubscribe = new BusinessOnSubscribe(h) {
            @Override
            public void execute() throws BusinessException {
                AbilityStatusInfo info = null;
                DHDevice device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
                if (device != null && device.getChannelNum() == 1) {
                    info = ServiceProviders.getSaasProvider().getAbilityStatus(deviceId, chList, null, 15000);
                } else {
                    HashMap<String, List<String>> enables = new HashMap<>();
                    enables.put(featureCode, chList);
                    info = ServiceProviders.getSaasProvider().getAbilityStatus(deviceId, null, enables, 15000);
                }

                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, info).sendToTarget();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(businessOnSubscribe);
    }

    @Override
    public void queryDeviceAbilities(final String deviceId, final List<String> abilities, final Handler handler) {
        BusinessOnSubscribe businessOnSubscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // The ability names are sent as the device-level key list, with no channel map.
                AbilityStatusInfo info = ServiceProviders.getSaasProvider().getAbilityStatus(deviceId, abilities, null, 15000);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, info).sendToTarget();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(businessOnSubscribe);
    }

    /**
     * Builds the request body from the name-to-boolean map with JsonRequestUtils and sends it
     * through RalbeRaComponentApi. Result code 20000 counts as success. On success the caller gets
     * back the same map it passed in, not a value read from the device. Any other code is posted
     * as obj of what 2.
     */
    @Override
    public void setDeviceFeatures(final String deviceId, final HashMap<String, Boolean> enableFunction, final Handler h) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    JSONObject object = JsonRequestUtils.buildDeviceEnableJson(enableFunction);
                    String content = object.toString();
                    LogUtils.info("32752info", "  makeSetDeviceAbilityStatusBody= " + content);
                    String result = RalbeRaComponentApi.instance().SetDeviceAbilityStatus(deviceId, content);
                    int retCode = JsonResponseParser.parseResultCode(result);
                    Message msg;
                    if (retCode == 20000) {
                        msg = h.obtainMessage(1, enableFunction);
                    } else {
                        msg = h.obtainMessage(2, retCode);
                    }

                    msg.sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    h.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        });
    }

    @Override
    public void setLightTimeSections(final UniqueIDs ids, final String deviceId, final String channelId, final LightTimeSectionInfo timeSectionInfo, final Handler handler) {
        RxSchedulerUtils.runOnPool(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // This call takes no timeout argument, unlike the single-device
                    // setLightTimeSection.
                    boolean result = ServiceProviders.getSaasProvider().modifyUniqueLightSchedule(ids, deviceId, channelId, timeSectionInfo);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }

    /**
     * Runs the same loop as queryUpgradeStatus against remoteQueryUpgradeStatus for userId and
     * remoteSSID: 2000 ms cycles, 3000 ms after idle at 100, and an exit on idle otherwise.
     * Failures always post what 2 with null obj, with no UpdateConflict case, and polling
     * continues.
     */
    @Override
    public void setDeviceWifi(final String userId, final String remoteSSID, final Handler h) {
        polling = true;
        new BusinessRunnable(h) {
            @Override
            public void execute() {
                long sleepTime = 2000L;
                while (polling) {
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        UpgradeStatusInfo statusInfo = ServiceProviders.getSaasProvider().remoteQueryUpgradeStatus(userId, remoteSSID, 15000);
                        Handler handler = getHandler();
                        if (handler != null) {
                            handler.obtainMessage(1, statusInfo).sendToTarget();
                        }
                        // 非空闲状态继续轮询；空闲且进度为100时放慢轮询，否则结束
                        if ("idle".equalsIgnoreCase(statusInfo.getStatus())
                                && "100".equalsIgnoreCase(statusInfo.getPercent())) {
                            sleepTime = 3000L;
                        } else if ("idle".equalsIgnoreCase(statusInfo.getStatus())) {
                            break;
                        }
                    } catch (BusinessException be) {
                        be.printStackTrace();
                        Handler handler = getHandler();
                        if (handler != null) {
                            handler.obtainMessage(2, null).sendToTarget();
                        }
                    }
                }
            }
        };
    }

    /**
     * userId is the device and userName is the ability key. The empty channel string with only a
     * device map sets the switch at device level.
     */
    @Override
    public void setAbilitySwitch(final String userId, final String userName, final boolean isLock, final Handler handler) {
        BusinessOnSubscribe businessOnSubscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                AbilityStatusInfo info = new AbilityStatusInfo();
                HashMap<String, String> map = new HashMap<>();
                //true时为on，false时为off
                map.put(userName, isLock ? "on" : "off");
                info.setDeviceMap(map);
                boolean result = ServiceProviders.getSaasProvider().setAbilityStatus(userId, "", info, 15000);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(businessOnSubscribe);
    }

    @Override
    public void queryCollectionPoints(final String deviceId, final int channelId, final Handler h) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The channel is sent as text, and the posted list is whatever the cloud
                    // returned, possibly null.
                    List<CollectionPointInfo> list = ServiceProviders.getSaasProvider().getCollectionPoints(deviceId, String.valueOf(channelId), 15000);
                    h.obtainMessage(1, list).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    h.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        });
    }

    /**
     * Returns whatever INetSDK.StopSearchDevices reports for deviceID.
     */
    @Override
    public boolean isDeviceExist(long deviceID) {
        return INetSDK.StopSearchDevices(deviceID);
    }

    @Override
    public void setDeviceStream(final String deviceId, final String channelId, final String streamData, final Handler h) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // channelId is already a String here, so String.valueOf changes only a null
                    // into "null".
                    boolean result = ServiceProviders.getSaasProvider().modifyDeviceStream(deviceId, String.valueOf(channelId), streamData, 15000);
                    h.obtainMessage(1, result).sendToTarget();
                } catch (Exception e) {
                    HandlerMessagesKt.sendFailMsg(h, e);
                }
            }
        });
    }

    /**
     * Reads the device's install location from the cloud and posts the InstallLocationInfo as what
     * 1. Only BusinessException is caught, and it posts errorCode in arg1 and 1 in arg2.
     */
    @Override
    public void queryDeviceAlarm(final String deviceId, final Handler h) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<InstallLocationInfo>() {
            @Override
            public void call(Subscriber<? super InstallLocationInfo> subscriber) {
                try {
                    InstallLocationInfo info = ServiceProviders.getSaasProvider().queryInstallLocation(deviceId, 15000);
                    if (h != null) {
                        LogUtils.debug("330840", info.toString());
                        h.obtainMessage(1, info).sendToTarget();
                    }
                } catch (BusinessException be) {
                    be.printStackTrace();
                    if (h != null) {
                        h.obtainMessage(2, be.errorCode, 1).sendToTarget();
                    }
                }
            }
        });
    }

    @Override
    public void queryDeviceDetail(long deviceID, final Handler handler) {
        final long innerDeviceID = deviceID;
        final Handler innerHandler = handler;
        // BusinessRunnable is given no handler, so the result reaches the caller only through the
        // captured innerHandler. The call itself is the same one isDeviceExist makes.
        new BusinessRunnable(null) {
            @Override
            public void execute() throws BusinessException {
                boolean result = INetSDK.StopSearchDevices(innerDeviceID);
                if (innerHandler != null) {
                    innerHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    @Override
    public void setDeviceTimeZone(final String userId, final String timeZone, Handler handler) {
        BusinessOnSubscribe businessOnSubscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Queries the device's share information, with timeZone as the second argument,
                // and posts the DeviceShareInfo.
                DeviceShareInfo result = ServiceProviders.getSaasProvider().queryDeviceShareInfo(userId, timeZone, 15000);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(businessOnSubscribe);
    }

    @Override
    public void queryDeviceStorage(final String deviceId, final Handler h) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                DeviceInfo info = null;
                try {
                    // The DeviceInfo from queryTimeZoneByDay is posted as it is. Any exception
                    // uses the errorCode-or-1 form.
                    info = ServiceProviders.getSaasProvider().queryTimeZoneByDay(deviceId, 15000);
                    h.obtainMessage(1, info).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    h.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        });
    }

    @Override
    public void setDeviceRegion(final String deviceId, final String regionId, final String regionCode, final Handler h) {
        BusinessOnSubscribe businessOnSubscribe = new BusinessOnSubscribe(h) {
            @Override
            public void execute() throws BusinessException {
                List<String> type = new ArrayList<>();
                type.add(regionCode);
                // A null list posts nothing. A non-null list must hold at least one entry, since
                // only get(0) is read and posted whole.
                List<ModeQueryInfo> list = ServiceProviders.getSaasProvider().queryModes(deviceId, regionId, type, 15000);
                if (list != null) {
                    ModeQueryInfo item = list.get(0);
                    h.obtainMessage(1, item).sendToTarget();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(businessOnSubscribe);
    }

    @Override
    public void getModeState(final String deviceId, final String regionId, final String modeType, final Handler h) {
        BusinessOnSubscribe businessOnSubscribe = new BusinessOnSubscribe(h) {
            @Override
            public void execute() throws BusinessException {
                List<String> type = new ArrayList<>();
                type.add(modeType);
                // Same query as setDeviceRegion with modeType as the one type, but only the first
                // entry's mode is posted.
                List<ModeQueryInfo> list = ServiceProviders.getSaasProvider().queryModes(deviceId, regionId, type, 15000);
                if (list != null) {
                    ModeQueryInfo item = list.get(0);
                    h.obtainMessage(1, item.getMode()).sendToTarget();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(businessOnSubscribe);
    }

    /**
     * A cached single-channel device asks for key at device level and reads the device map.
     * Otherwise key is asked under channelId and read from the channel array at
     * Integer.valueOf(channelId). Example: channel "2" with a reply map {key: "ON"} in slot 2
     * posts true. A missing result, map or slot ends without any message.
     */
    @Override
    public void getAbilitySwitch(final String deviceId, final String channelId, final String key, final Handler h) {
        BusinessOnSubscribe businessOnSubscribe = new BusinessOnSubscribe(h) {
            @Override
            public void execute() throws BusinessException {
                List<String> type = null;
                HashMap<String, List<String>> channelList = null;
                DHDevice device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
                if (device != null && device.getChannelNum() == 1) {
                    type = new ArrayList<>();
                    type.add(key);
                } else {
                    channelList = new HashMap<>();
                    List<String> chData = new ArrayList<>();
                    chData.add(key);
                    channelList.put(channelId, chData);
                }

                AbilityStatusInfo result = ServiceProviders.getSaasProvider().getAbilityStatus(deviceId, type, channelList, 15000);
                Handler handler = getHandler();
                if (handler != null) {
                    HashMap<String, String> enables = null;
                    // The device is tested again in the same way, so the reply is read at the same
                    // level that was queried.
                    if (device != null && device.getChannelNum() == 1) {
                        if (result != null && result.getDeviceMap() != null) {
                            enables = result.getDeviceMap();
                        } else {
                            return;
                        }
                    } else {
                        if (result != null && result.getChannelArray() != null) {
                            SparseArray<HashMap<String, String>> channels = result.getChannelArray();
                            int channel = Integer.valueOf(channelId).intValue();
                            enables = channels.get(channel);
                        } else {
                            return;
                        }
                    }
                    if (enables == null) {
                        return;
                    }

                    handler.obtainMessage(1, "on".equalsIgnoreCase(enables.get(key))).sendToTarget();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(businessOnSubscribe);
    }

    @Override
    public void setChannelAbility(final String deviceId, final String channelId, final String credentialsCode, final String credentialsValue, final Handler h) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // String.valueOf on the String channelId only turns null into "null". The code
                    // and value go to setAiFunctionState as given.
                    boolean result = ServiceProviders.getSaasProvider().setAiFunctionState(deviceId, String.valueOf(channelId), credentialsCode, credentialsValue, 15000);
                    h.obtainMessage(1, result).sendToTarget();
                    // Only "closeCamera" also updates local state. Value "on" marks the camera on,
                    // and anything else marks it off. The handler hears the result before the
                    // cache and the broadcast are updated.
                    if (TextUtils.equals(credentialsCode, "closeCamera")) {
                        String status = DHChannel.CameraStatus.off.name();
                        if (TextUtils.equals(credentialsValue, "on")) {
                            status = DHChannel.CameraStatus.on.name();
                        }

                        ServiceProviders.getDeviceCacheManager().updateChannelCameraStatus(deviceId, channelId, status);
                        AppEventUtils.broadcastCameraCloseState(deviceId, Integer.parseInt(channelId), TextUtils.equals(credentialsValue, "on"), ServiceProviders.getAppProvider().getAppContext());
                    }
                } catch (Exception e) {
                    HandlerMessagesKt.sendFailMsg(h, e);
                }
            }
        });
    }

    @Override
    public void setApLinkage(final String deviceId, final String channelId, final LinkageInfo linkageInfo, final Handler h) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // A channel missing from the device cache is rejected before any request, with
                    // what 2 carrying 1 in both arg1 and arg2.
                    if (ServiceProviders.getDeviceCacheManager().getChannel(deviceId, channelId) == null) {
                        if (h != null) {
                            h.obtainMessage(2, 1, 1).sendToTarget();
                        }
                        return;
                    }

                    // This request waits up to 30000 ms, twice the usual 15000.
                    boolean result = ServiceProviders.getSaasProvider().setLinkageInfo(deviceId, channelId, linkageInfo, 30000);
                    if (h != null) {
                        h.obtainMessage(1, result).sendToTarget();
                    }
                } catch (BusinessException e) {
                    HandlerMessagesKt.sendFailMsg(h, e);
                }
            }
        });
    }

    /**
     * userId is used as the cached device id. The device's own user name is checked for the "MPTZ"
     * right of "AuthManuCtr" over a connection from connectWithFlag. checkUserRight fills
     * intBoolPair: code 0 posts the enabled flag as what 1, and any other code is posted as obj of
     * what 2. Any exception uses the errorCode-or-1 form.
     */
    @Override
    public void queryPtzAbility(final String userId, final Handler handler) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    DHDevice info = ServiceProviders.getDeviceCacheManager().getDevice(userId);
                    Device dev = DeviceMapper.toDevice(info);
                    StringTriple stringTriple = new StringTriple();
                    stringTriple.first = dev.getUserName();
                    stringTriple.second = "MPTZ";
                    stringTriple.third = "AuthManuCtr";
                    IntBoolPair intBoolPair = new IntBoolPair();
                    LoginResult resultHandle = P2PConnector.getInstance().connectWithFlag(dev, true);
                    SdkConfigManager.getInstance().checkUserRight(resultHandle.handle, stringTriple, intBoolPair);
                    int result = intBoolPair.code;
                    Message msg;
                    if (result == 0) {
                        boolean ptz = intBoolPair.enabled;
                        if (ptz) {
                            msg = handler.obtainMessage(1, true);
                        } else {
                            msg = handler.obtainMessage(1, false);
                        }
                    } else {
                        msg = handler.obtainMessage(2, result);
                    }

                    msg.sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }

            }
        });
    }

    @Override
    public void setDeviceUsername(final String deviceID, final String userName, Handler handler) {

    }

    @Override
    public void setModeState(final String deviceId, final String channelId, final String settingKey, final String settingValue, final Handler handler) {
        BusinessOnSubscribe businessOnSubscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                try {
                    // The key and value go to modifyDeviceSettings for the given channel. The
                    // failure is caught here and posts errorCode boxed as obj of what 2.
                    boolean result = ServiceProviders.getSaasProvider().modifyDeviceSettings(deviceId, channelId, settingKey, settingValue, 15000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e.errorCode).sendToTarget();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(businessOnSubscribe);
    }

    /**
     * The upgrade check runs in the cloud and is filtered here before posting. Example: a version
     * containing "191031" for a cached C26EI device with account country "FR" is reported as not
     * upgradable with an empty version. Country "ca" keeps the offer, since the comparison ignores
     * case.
     */
    @Override
    public void checkDeviceUpgrade(final String deviceId, final Handler handler) {
        BusinessOnSubscribe businessOnSubscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() {
                try {
                    UpgradeInfo info = ServiceProviders.getSaasProvider().queryUpgradeInfo(deviceId, 15000);
                    Handler handler = getHandler();
                    if (handler != null) {
                        // 非 CA 地区的 C26EI 设备不提示 191031 版本升级
                        if (info != null && info.isCanBeUpgrade() && info.getUpgradeVersion() != null
                                && info.getUpgradeVersion().contains("191031")
                                && !"CA".equalsIgnoreCase(ServiceProviders.getAccountProvider().getUserInfo().getCountry())) {
                            DHDevice device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
                            if (device != null
                                    && DHDevice.DeviceType.C26EI.name().equalsIgnoreCase(device.getDeviceModel())) {
                                info.setCanBeUpgrade(false);
                                info.setUpgradeVersion("");
                            }
                        }
                        handler.obtainMessage(1, info).sendToTarget();
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                    Handler handler = getHandler();
                    if (handler != null) {
                        handler.obtainMessage(2, e.errorCode, 1).sendToTarget();
                    }
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(businessOnSubscribe);
    }

    @Override
    public void setChannelList(final String deviceId, final int channelId, final ArrayList<String> channelIDs, final Handler handler) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The list of channel ids goes to setPushPeriod for the device and channel.
                    // Any exception uses the errorCode-or-1 form.
                    boolean result = ServiceProviders.getSaasProvider().setPushPeriod(deviceId, String.valueOf(channelId), channelIDs, 15000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        });
    }

    /**
     * Logs in over P2P as loginDevice does, with the cached device's port and the given
     * credentials (already encrypted with the serial). what 1 carries true for a non-zero handle.
     */
    @Override
    public void verifyRtspAuth(final String deviceId, final String userName, final String password, final Handler handler) {
        BusinessOnSubscribe businessOnSubscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                DHDevice cached = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
                DHDevice device = new DHDevice();
                device.setDeviceId(deviceId);
                device.setDeviceUsername(userName);
                // The given password is decoded with the device id first, then re-encrypted with
                // the account key, matching the form loginDevice builds.
                device.setDevicePassword(RalbeRaComponentApi.instance().AesEncrypt256(ServiceProviders.getAccountProvider().getEncryptKey(), StringCryptoUtils.decryptRtspAuth(password, deviceId)));
                // Without a cached device, the port is left unset.
                if (cached != null) {
                    device.setPort(cached.getPort());
                }
                String sysAk = "";
                String sysSk = "";
                List<ServerInfo> infos = ServiceProviders.getP2pProvider().getServerList();
                if (infos != null) {
                    for (ServerInfo info : infos) {
                        if ("p2p".equals(info.getType())) {
                            sysAk = info.getP2pAK();
                            sysSk = info.getP2pSK();
                        }
                    }
                }
                LoginResult loginResult = P2PConnector.getInstance().login(DeviceMapper.toDevice(device), sysAk, sysSk);
                Handler h = getHandler();
                if (h != null) {
                    h.obtainMessage(1, loginResult != null && loginResult.handle != 0).sendToTarget();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(businessOnSubscribe);
    }

    @Override
    public void setLightSwitch(final String deviceId, final String channelId, final String type, final String mode, final Handler handler) {
        BusinessOnSubscribe businessOnSubscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // type and mode go to setDeviceSwitch unchanged, and its boolean result is posted.
                boolean result = ServiceProviders.getSaasProvider().setDeviceSwitch(deviceId, channelId, type, mode, 15000);
                Handler h = getHandler();
                if (h != null) {
                    h.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(businessOnSubscribe);
    }

    @Override
    public void deleteCollectionPoints(final String deviceId, final int channelId, final List<String> names, final Handler handler) {
        BusinessOnSubscribe businessOnSubscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // The names are written as the channel's tag list through setDeviceTagList, and
                // that call's boolean is posted.
                boolean result = ServiceProviders.getSaasProvider().setDeviceTagList(deviceId, String.valueOf(channelId), names, 15000);
                Handler h = getHandler();
                if (h != null) {
                    h.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(businessOnSubscribe);
    }

    @Override
    public void renameCollectionPoint(final String deviceId, final int channelId, final String oldName, final String newName, final Handler handler) {
        BusinessOnSubscribe businessOnSubscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Renames the point from oldName to newName on the channel and posts the boolean.
                boolean result = ServiceProviders.getSaasProvider().renameCollectionPoint(deviceId, String.valueOf(channelId), oldName, newName, 15000);
                Handler h = getHandler();
                if (h != null) {
                    h.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(businessOnSubscribe);
    }

    @Override
    public void turnToCollectionPoint(final String deviceId, final int channelId, final String name, final Handler handler) {
        BusinessOnSubscribe businessOnSubscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Asks the device to turn to the named point on the channel and posts the boolean.
                boolean result = ServiceProviders.getSaasProvider().turnToCollection(deviceId, String.valueOf(channelId), name, 15000);
                Handler h = getHandler();
                if (h != null) {
                    h.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(businessOnSubscribe);
    }

    /**
     * Reads the device's "Location" configuration over the SDK. what 1 carries its Province, City
     * and District; on failure obj holds the SDK's last error code.
     */
    @Override
    public void getDeviceRegion(final String deviceId, final String channelId, final Handler handler) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                JSONObject config = readDeviceConfig(deviceId, "Location", channelId);
                // The configuration is read even without a handler, and only the reply is skipped.
                if (handler == null) {
                    return;
                }
                if (config == null) {
                    // A null config covers an uncached device, a failed login and a failed read
                    // alike, and all three are reported with GetLastError.
                    handler.obtainMessage(2, INetSDK.GetLastError()).sendToTarget();
                    return;
                }
                ArrayList<String> region = new ArrayList<>();
                // optString returns "" for a missing field, so the list always holds three entries
                // in province, city, district order.
                region.add(config.optString("Province"));
                region.add(config.optString("City"));
                region.add(config.optString("District"));
                handler.obtainMessage(1, region).sendToTarget();
            }
        });
    }

    /**
     * Reads the device's "SpeechRecognition" configuration over the SDK. what 1 carries 1 when
     * Enable is true, 0 when false and -1 when absent; on failure obj holds the SDK's last error
     * code.
     */
    @Override
    public void getSpeechRecognition(final String deviceId, final String channelId, final Handler handler) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                JSONObject config = readDeviceConfig(deviceId, "SpeechRecognition", channelId);
                if (handler == null) {
                    return;
                }
                if (config == null) {
                    handler.obtainMessage(2, INetSDK.GetLastError()).sendToTarget();
                    return;
                }
                // Example: {"Enable": false} gives 0 and {} gives -1.
                int state = config.has("Enable") ? (config.optBoolean("Enable") ? 1 : 0) : -1;
                handler.obtainMessage(1, state).sendToTarget();
            }
        });
    }

    /**
     * The configuration as JSON, read over the SDK after a P2P login to the cached device; null when
     * the device is not cached or the login or the read fails.
     */
    private JSONObject readDeviceConfig(String deviceId, String command, String channelId) {
        Device device = DeviceMapper.toDevice(ServiceProviders.getDeviceCacheManager().getDevice(deviceId));
        if (device == null) {
            return null;
        }
        LoginResult login = P2PConnector.getInstance().connect(device);
        // The SDK writes the configuration text into this fixed 4096-char buffer. trim then strips
        // the trailing zero chars before parsing, because String.trim removes every char up to
        // U+0020.
        char[] buffer = new char[4096];
        // An empty or null channelId becomes -1. Any other value must parse as an integer, or
        // parseInt throws.
        int channel = TextUtils.isEmpty(channelId) ? -1 : Integer.parseInt(channelId);
        if (login == null || login.handle == 0
                || !INetSDK.GetNewDevConfig(login.handle, command, channel, buffer, buffer.length, 0, 10000)) {
            return null;
        }
        try {
            return new JSONObject(new String(buffer).trim());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Asks the cloud for the weather of the region's city (the part after the province, or the
     * whole region when it has one part): today's day and night weather and the current temperature.
     */
    @Override
    public void getWeatherInfo(final String deviceId, final String region, final Handler handler) {
        BusinessOnSubscribe businessOnSubscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Example: "Ontario/Toronto" asks for "Toronto", "a/b/c" asks for "b", "Toronto"
                // is sent as it is, and null sends "".
                String[] parts = region == null ? new String[0] : region.split("/");
                GetWeatherList request = new GetWeatherList();
                request.data.cityName = parts.length > 1 ? parts[1] : (parts.length == 1 ? parts[0] : "");
                GetWeatherList.Response response = SaasTelberenClient.getInstance().requestWithTimeout(request, 15000);
                if (response == null || response.data == null) {
                    // A null response or data becomes BusinessException code 9, so no empty
                    // WeatherInfo is ever posted.
                    throw new BusinessException(9);
                }
                WeatherInfo info = new WeatherInfo();
                info.setTemperature(response.data.temperature);
                info.setDayWeather(response.data.weather);
                // The top-level weather fills both day and night first, so they are set even when
                // the item list is empty. The first item then overrides them, and it also sets the
                // date.
                info.setNightWeather(response.data.weather);
                info.setDayAirTemperature(response.data.dayTemperature);
                info.setNightAirTemperature(response.data.nightTemperature);
                if (response.data.item != null && !response.data.item.isEmpty()) {
                    GetWeatherList.ResponseData.ItemElement today = response.data.item.get(0);
                    info.setDate(today.day);
                    info.setDayWeather(today.dayWeather);
                    info.setNightWeather(today.nightWeather);
                }
                Handler h = getHandler();
                if (h != null) {
                    h.obtainMessage(1, info).sendToTarget();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(businessOnSubscribe);
    }

    /**
     * Creates taskRunner once. The class-level lock makes concurrent init calls on any instance
     * serialize. The second null check stops a thread that waited on the lock from replacing a
     * manager another thread has already created.
     */
    @Override
    public void init(Context context) {
        if (taskRunner == null) {
            synchronized (DeviceProvider.class) {
                if (taskRunner == null) {
                    taskRunner = new RxSubscriptionManager();
                }
            }
        }
    }

    /**
     * The handler may be null. Failures go through sendFailMsg.
     */
    @Override
    public void setDateSummerTime(final String deviceId, final String areaIndex, final String areaDesc, final String timeZone,
                                  final String beginSunTime, final String endSunTime, final boolean enable, final Handler handler) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // The ByDay service is used here. setWeekSummerTimeWithSwitch below differs
                    // only by calling the ByWeek service.
                    boolean result = ServiceProviders.getSaasProvider().setTimeZoneV1ByDay(deviceId, areaIndex, areaDesc, timeZone, beginSunTime, endSunTime, enable, 15000);
                    if (handler != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (BusinessException be) {
                    HandlerMessagesKt.sendFailMsg(handler, be);
                }
            }
        });
    }

    /**
     * The handler may be null. Failures go through sendFailMsg.
     */
    @Override
    public void setWeekSummerTimeWithSwitch(final String deviceId, final String areaIndex, final String areaDesc, final String timeZone,
                                            final String beginSunTime, final String endSunTime, final boolean enable, final Handler handler) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    boolean result = ServiceProviders.getSaasProvider().setTimeZoneV1ByWeek(deviceId, areaIndex, areaDesc, timeZone, beginSunTime, endSunTime, enable, 15000);
                    if (handler != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (BusinessException be) {
                    HandlerMessagesKt.sendFailMsg(handler, be);
                }
            }
        });
    }

    /**
     * The handler may be null. Failures go through sendFailMsg.
     */
    @Override
    public void setWeekSummerTime(final String deviceId, final String areaIndex, final String areaDesc, final String timeZone,
                                  final String beginSunTime, final String endSunTime, final Handler handler) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // The plain ByWeek call carries no enable flag.
                    boolean result = ServiceProviders.getSaasProvider().setTimeZoneByWeek(deviceId, areaIndex, areaDesc, timeZone, beginSunTime, endSunTime, 15000);
                    if (handler != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (BusinessException be) {
                    HandlerMessagesKt.sendFailMsg(handler, be);
                }
            }
        });
    }

    /**
     * Clears whatever taskRunner holds. Like the submitting methods, it needs init to have run,
     * and it leaves the polling flag untouched.
     */
    @Override
    public void clear() {
        taskRunner.clear();
    }

    /**
     * Changes no cache. It only lowers the shared polling flag, so any running queryUpgradeStatus
     * or setDeviceWifi loop finishes its current sleep-and-query cycle and then exits.
     */
    @Override
    public void clearDeviceCache() {
        polling = false;
    }
}
