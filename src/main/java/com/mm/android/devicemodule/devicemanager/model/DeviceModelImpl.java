/*
 * Gives the app's device-management screens one asynchronous entry point to the platform's SaaS,
 * account and device-cache providers, reached through ServiceProviders. Most methods wrap one
 * provider call in a BusinessOnSubscribe bound to the caller's Handler. They pass it to a
 * subscription manager that is created lazily and shared by every call on this instance, and they
 * post the result back as a message with what set to 1 and the result as obj. Some methods also
 * write the outcome into the device cache, or post an EventBus event, before replying. A few
 * methods read the cache synchronously and return at once. unInit() clears the shared manager, and
 * pollUpgradeStatus() and stopPolling() coordinate through one polling flag.
 */
package com.mm.android.devicemodule.devicemanager.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import app.api.config.ServiceProviders;

import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.mobilecommon.base.ModuleLock;
import com.mm.android.mobilecommon.entity.AiDetectionInfo;
import com.mm.android.mobilecommon.entity.AiDetectionReqParams;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.ChannelRequest;
import com.mm.android.mobilecommon.entity.CloudStorageInfo;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.DeviceFeature;
import com.mm.android.mobilecommon.entity.DeviceInfo;
import com.mm.android.mobilecommon.entity.DeviceLabelInfo;
import com.mm.android.mobilecommon.entity.PIRAreaInfo;
import com.mm.android.mobilecommon.entity.PerformanceModeInfo;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;
import com.mm.android.mobilecommon.entity.RemoteChannelInfo;
import com.mm.android.mobilecommon.entity.RemoteDeviceListBean;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.mobilecommon.entity.SIMInfo;
import com.mm.android.mobilecommon.entity.SignalStrengthInfo;
import com.mm.android.mobilecommon.entity.SmdDetectionInfo;
import com.mm.android.mobilecommon.entity.StroageMediaInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.device.ChimeLinkedDoorbellBean;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.entity.ring.UploadRingRequest;
import com.mm.android.mobilecommon.entity.share.DeviceShareInfo;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.HoverAlarmInfo;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiConfig;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.storage.file.FileHelper;
import com.mm.android.mobilecommon.task.BusinessOnSubscribe;
import com.mm.android.mobilecommon.task.BusinessRunnable;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.android.mobilecommon.task.SubscriptionManager;
import com.mm.android.mobilecommon.utils.Base64Utils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Each instance owns its own subscription manager and polling flag, so tasks started through one
 * instance are not cleared by unInit() on another. The lock used when building the manager is
 * ModuleLock.class, which is shared by all instances.
 */
public class DeviceModelImpl implements DeviceManageModel {
    /**
     * Declared volatile so the double-checked creation in getTaskExecutor() publishes a fully
     * built manager to other threads. It is null until the first task is submitted, and again
     * after unInit(); the next submission then builds a fresh manager.
     */
    private volatile RxSubscriptionManager taskExecutor;
    /**
     * Set to 45,000 ms in the constructor and final after that. Calls that may take longer get it,
     * such as device restart, storage format, Wi-Fi queries, upgrades, schedules and SIM settings;
     * most single reads and writes use DEFAULT_TIMEOUT.
     */
    private final int longTimeout;
    /**
     * 15,000 ms, passed to the provider as the per-call timeout for most reads and writes.
     */
    private static final int DEFAULT_TIMEOUT = 15 * 1000;
    /**
     * Loop condition read by the pollUpgradeStatus loop. stopPolling() clears it, and both the
     * constructor and each new pollUpgradeStatus() call set it again. A stopPolling() made before
     * polling starts is therefore overwritten.
     */
    private boolean polling;

    /**
     * The constructor only fixes the long timeout and arms polling. No executor is built here;
     * getTaskExecutor() creates one on first use.
     */
    public DeviceModelImpl() {
        longTimeout = 45 * 1000;
        polling = true;
    }

    /**
     * This is the pattern used by almost every asynchronous method below. The provider call runs
     * inside BusinessOnSubscribe.execute() on the shared manager, and the boolean is boxed into
     * obj of a what=1 message. If the provider throws BusinessException, execute() leaves before
     * any message is sent, and reporting the error is left to BusinessOnSubscribe.
     */
    @Override
    public void setDeviceSwitch(final String deviceId, final String switchKey, final int switchValue, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean bResult = ServiceProviders.getSaasProvider().setDeviceSwitch(deviceId, switchKey, switchValue, longTimeout);
                // The handler is read back through getHandler() rather than the captured
                // parameter. Some methods below use one form and some the other; what getHandler()
                // returns is up to BusinessOnSubscribe.
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, bResult).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Sends the chime-to-doorbell list to setDeviceList and posts its boolean to the captured
     * handler. No timeout argument is passed, so the provider's own timeout applies.
     */
    @Override
    public void setDeviceList(final String deviceId, final List<ChimeLinkedDoorbellBean> list, final Handler handler) {

        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler){

            @Override
            public void execute() throws BusinessException {
                boolean flag = ServiceProviders.getSaasProvider().setDeviceList(deviceId, list);
                if (handler != null) {
                    handler.obtainMessage(1, flag).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Sends key and value to setAiFunctionState with null as the second argument and the default
     * timeout, then posts the boolean result.
     */
    @Override
    public void setDeviceEnabledFlag(final String deviceId, final String key, final String value, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setAiFunctionState(deviceId, null, key, value, DEFAULT_TIMEOUT);
                Handler bshandler = getHandler();
                if (bshandler != null) {
                    bshandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The relate type is fixed to the reply enum's name, and replyListType is passed in the index
     * position. This is the same provider call that setRelateRing() makes with a caller-chosen
     * type and the long timeout.
     */
    @Override
    public void setReplyFlag(final String deviceId, final String value, final int replyListType, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setRelateRing(deviceId, value, replyListType, DHDevice.RelateType.reply.name(), DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = handler;
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Reads getLocalRecordPlan with the long timeout. The reply is a SparseArray keyed by an int,
     * holding one list of TimeSlice per key. It is posted unchanged, null included.
     */
    @Override
    public void getTimeSliceAlarm(final String deviceId, final String chn, final Handler handler) {
        BusinessOnSubscribe businessRunnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                SparseArray<List<TimeSlice>> alarmSchedule = ServiceProviders.getSaasProvider().getLocalRecordPlan(deviceId, chn, longTimeout);
                Handler alarmScheduleHandler = getHandler();
                if (alarmScheduleHandler != null) {
                    alarmScheduleHandler.obtainMessage(1, alarmSchedule).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(businessRunnable);
    }

    /**
     * Asks the provider whether the device supports key for the given type, using the default
     * timeout, and posts the boolean.
     */
    @Override
    public void checkDeviceAbility(final String deviceId, final String key, final int type, final Handler handler) {

        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().checkDeviceAbility(deviceId, key, type, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Only value is forwarded, to the provider's ringBell call; key is not sent. The boolean
     * result goes to the captured handler.
     */
    @Override
    public void setDeviceInt(final String deviceId, final int value, String key, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().ringBell(deviceId, value, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = handler;
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Passes password and length unchanged to setBrightGearConfig with the default timeout.
     */
    @Override
    public void setDeviceSetting(final String deviceId, final String password, final int length, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setBrightGearConfig(deviceId, password, length, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = handler;
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Builds a BusinessRunnable rather than a BusinessOnSubscribe, and never hands it to this
     * model's subscription manager. unInit() therefore does not affect it, and when execute() runs
     * is decided by BusinessRunnable itself. The result is posted as a boxed int.
     */
    @Override
    public void getSoundVolume(final String deviceId, final String chn, final DHDevice.SoundVolumeType type, final Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                int result = ServiceProviders.getSaasProvider().getSoundVolume(deviceId, chn, type, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    /**
     * Builds the cruise settings for one channel from three sources: the regularCruise switch
     * state, the channel's collection point names, and the stored cruise configs. The list is
     * posted as obj. A missing channel or device throws BusinessException(9) before any network
     * call.
     */
    @Override
    public void getCruiseConfig(final String deviceId, final String chn, final Handler handler) {

        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                DHChannel dhChannel = getChannel(deviceId, chn);
                if (dhChannel == null) {
                    throw new BusinessException(9);
                }
                DHDevice dhDevice = dhChannel.getDhDevice();
                if (dhDevice == null) {
                    throw new BusinessException(9);
                }
                List<String> defences = null;
                Map<String, List<String>> channelDefences = null;
                // The query shape depends on the channel count. A one-channel device asks at
                // device level with a single-item list. Any other count asks per channel with a
                // map from chn to that list, for example {"2": ["regularCruise"]} when chn is "2".
                if (dhDevice.getChannelNum() == 1) {
                    defences = new ArrayList<String>();
                    defences.add(DHDevice.AbilitysSwitch.regularCruise.name());
                } else {
                    channelDefences = new HashMap<>();
                    List<String> list = new ArrayList<String>();
                    list.add(DHDevice.AbilitysSwitch.regularCruise.name());
                    channelDefences.put(chn, list);
                }

                //查询定时巡航开关状态
                AbilityStatusInfo abilityStatusInfo = ServiceProviders.getSaasProvider().getAbilityStatus(deviceId, defences, channelDefences, DEFAULT_TIMEOUT);
                // The switch counts as enabled only if the answer equals "on", ignoring case. A
                // null map, a missing key or any other value leaves it false.
                boolean cruiseEnable = false;
                if (dhDevice.getChannelNum() == 1) {
                    if (abilityStatusInfo != null && abilityStatusInfo.getDeviceMap() != null) {
                        HashMap<String, String> hashMap = abilityStatusInfo.getDeviceMap();
                        cruiseEnable = "on".equalsIgnoreCase(hashMap.get(DHDevice.AbilitysSwitch.regularCruise.name()));
                    }
                } else {
                    if (abilityStatusInfo != null && abilityStatusInfo.getChannelArray() != null) {
                        // chn is parsed as an int key into the channel array, so "2" looks up
                        // entry 2. A non-numeric chn makes Integer.valueOf throw
                        // NumberFormatException.
                        HashMap<String, String> channelDefence = abilityStatusInfo.getChannelArray().get(Integer.valueOf(chn));
                        if (channelDefence != null) {
                            cruiseEnable = "on".equalsIgnoreCase(channelDefence.get(DHDevice.AbilitysSwitch.regularCruise.name()));
                        } else {
                            cruiseEnable = false;
                        }
                    }
                }

                //获取当前预置点
                List<String> collectionPoints = new ArrayList<>();
                // Collection points are fetched only when the device has the "CollectionPoint"
                // ability; otherwise the name list stays empty. Only the name of each point is
                // kept, in the order the provider returns them.
                if (dhChannel.hasAbilityInDevice("CollectionPoint")) {
                    List<CollectionPointInfo> collectionPointInfoList = ServiceProviders.getSaasProvider().getCollectionPoints(dhChannel.getDeviceId(), dhChannel.getChannelId(), DEFAULT_TIMEOUT);
                    if (collectionPointInfoList != null && !collectionPointInfoList.isEmpty()) {
                        for (CollectionPointInfo tmp : collectionPointInfoList) {
                            collectionPoints.add(tmp.getName());
                        }
                    }
                }

                List<CruiseConfig> resultCruiseConfigList = ServiceProviders.getDhDeviceCustomProvider().getCruiseConfigs(dhChannel.getDeviceId(), dhChannel.getChannelId());
                // With no stored config, a placeholder is added to the returned list. It has mode
                // -1, path "default", an empty cruise list and the live switch state and point
                // names. Otherwise only the first stored config gets the switch state and names,
                // and the others pass through unchanged.
                if (resultCruiseConfigList.size() == 0) {
                    CruiseConfig cruiseConfig = new CruiseConfig();
                    cruiseConfig.setMode(-1);
                    cruiseConfig.setCruiseEnable(cruiseEnable);
                    cruiseConfig.setCurrentCollectionName(collectionPoints);
                    resultCruiseConfigList.add(cruiseConfig);
                    cruiseConfig.setCruises(new ArrayList<>());
                    cruiseConfig.setCruisePath("default");
                } else {
                    resultCruiseConfigList.get(0).setCruiseEnable(cruiseEnable);
                    resultCruiseConfigList.get(0).setCurrentCollectionName(collectionPoints);
                }

                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, resultCruiseConfigList).sendToTarget();

                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);

    }

    /**
     * Reads the device cache only. It returns null for an empty or null id, and null when the
     * device is not cached; otherwise it returns the cached device's channel list.
     */
    @Override
    public List<DHChannel> getChannels(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        DHDevice dhDevice = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
        if (dhDevice != null) {
            return dhDevice.getChannels();
        }
        return null;
    }

    /**
     * Reads the cached channel by device id and channel string, with no network call. It is also
     * used by getCruiseConfig().
     */
    @Override
    public DHChannel getChannel(String deviceId, String chn) {
        return ServiceProviders.getDeviceCacheManager().getChannel(deviceId, chn);
    }

    @Override
    public void verifySecretKey(String deviceId, String secretKey, Handler handler) {
        // Verifying is delegated with the caller's handler, which receives the provider's messages
        // directly.
        ServiceProviders.getDhChannelNetProvider().verifySecretKey(deviceId, secretKey, handler);
    }

    /**
     * Another BusinessRunnable that is never handed to the shared manager. Its execute() sends the
     * provider's restartDevice call with the long timeout and posts the boolean.
     */
    @Override
    public void queryFlag(final String deviceId, final Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().restartDevice(deviceId, longTimeout);

                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    /**
     * Reads the stay time first. When cache is true, a second provider call fetches the distance
     * and stores it into the same result object, so the handler receives one object holding both.
     * Both calls use the default timeout.
     */
    @Override
    public void getHoverAlarm(final String deviceId, final boolean cache, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                HoverAlarmInfo result = ServiceProviders.getSaasProvider().getStayTime(deviceId, DEFAULT_TIMEOUT);
                if (cache) {
                    result.setDistance(ServiceProviders.getSaasProvider().getDistance(deviceId, DEFAULT_TIMEOUT));
                }

                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * On success the new password is written into the device cache. The RTSP auth derived from
     * that password and the device id is stored through the cache provider. A false result leaves
     * both caches untouched. device_type is not sent.
     */
    @Override
    public void setDeviceRegion(final String deviceId, final String devInnerId, final String device_type, final String rssd_password, final Handler handler) {

        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().modifyDevicePassword(deviceId, devInnerId, rssd_password, DEFAULT_TIMEOUT);
                if (result) {
                    ServiceProviders.getDeviceCacheManager().updateDevicePassword(deviceId, rssd_password);
                    String rtspAuth = StringCryptoUtils.decryptRtspAuth(rssd_password, deviceId);
                    ServiceProviders.getDeviceCacheProvider().updateRtspAuth(deviceId, rtspAuth);
                }
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Passes deviceId, devInnerId and device_type to the provider's addAp with the long timeout
     * and posts the boolean to the captured handler.
     */
    @Override
    public void setDeviceIntValue(final String deviceId, final String devInnerId, final String device_type, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().addAp(deviceId, devInnerId, device_type, longTimeout);
                Handler   bandledPhoneHandler = handler;
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * type and json go unchanged to setMotionRegion with the default timeout. getMotionRegion()
     * reads the same setting back.
     */
    @Override
    public void setDeviceOption(final String deviceId,  final String type, final String json, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {

            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setMotionRegion(deviceId, type, json, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The switches array is passed to setChannelPirRadius together with the int channel and type,
     * using the long timeout.
     */
    @Override
    public void setChannelSwitches(final String deviceId, final int chn, final int type, final SparseBooleanArray switches, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setChannelPirRadius(deviceId, chn, type, switches, longTimeout);
                Handler updatehander = getHandler();
                if (updatehander != null) {
                    updatehander.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The boolean becomes a string value: true sends "reverse" and false sends "normal".
     * isReverseDirection() maps the same strings back.
     */
    @Override
    public void setDirection(final String deviceId, final String chn, final boolean bReverse, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                String buulValue = bReverse ? "reverse" : "normal";
                boolean result = ServiceProviders.getSaasProvider().setDirection(deviceId, chn, buulValue, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * messageId is forwarded to setAlarmSoundType. The returned boolean is posted even though the
     * local name calls it bound. getDeviceUuid() reads the same setting back.
     */
    @Override
    public void isDeviceBound(final String deviceId, String messageId, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean bound = ServiceProviders.getSaasProvider().setAlarmSoundType(deviceId, messageId, DEFAULT_TIMEOUT);

                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, bound).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Forwards abilitykey to the provider's setDuration with the default timeout.
     * getDeviceSetValue() reads the duration back.
     */
    @Override
    public void checkDeviceOn(final String deviceId, final String abilitykey, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setDuration(deviceId, abilitykey, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Reads a value through getSensitivity with key and jsonValue, using the long timeout. A null
     * value sends no message at all, so the handler hears nothing in that case.
     */
    @Override
    public void getDeviceStr(final String deviceId, final String key, final String jsonValue, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                String value = ServiceProviders.getSaasProvider().getSensitivity(deviceId, key, jsonValue, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null && value != null) {
                    bandledPhoneHandler.obtainMessage(1, value).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Posts the string from getAlarmSoundType, which may be null. It is the read counterpart of
     * isDeviceBound().
     */
    @Override
    public void getDeviceUuid(final String deviceId, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                String uuid = ServiceProviders.getSaasProvider().getAlarmSoundType(deviceId, DEFAULT_TIMEOUT);

                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, uuid).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Reads the SIM contact list with the long timeout and posts it to the captured handler.
     * checkDeviceList() writes the same list.
     */
    @Override
    public void getDeviceNameList(final String deviceId, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                List<String> nameList = ServiceProviders.getSaasProvider().getSimContacts(deviceId, longTimeout);
                Handler bandledPhoneHandler = handler;
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, nameList).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * devType is sent to getEventRemindSwitch, and the switch state is posted as a boolean.
     */
    @Override
    public void checkDeviceBoolean(final String deviceId, final String devType, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().getEventRemindSwitch(deviceId, devType, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Whether the "LogDebug" ability is enabled comes from the custom device provider rather than
     * the SaaS provider. setDebugLog() writes the same ability.
     */
    @Override
    public void isLogDebugEnabled(final String deviceId, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean isLogDebugEnabled = ServiceProviders.getDhDeviceCustomProvider().isAbilityEnabled(deviceId, "LogDebug");
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, isLogDebugEnabled).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The list goes to setBellLinkage. getDeviceNames() reads the linkage back, and
     * deleteDeviceItems() removes entries from it.
     */
    @Override
    public void setChannelNames(final String deviceId, final List<String> channelNames, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setBellLinkage(deviceId, channelNames, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Posts the list from getLinkageByBellId, which may be null.
     */
    @Override
    public void getDeviceNames(final String deviceId, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                List<String> names = ServiceProviders.getSaasProvider().getLinkageByBellId(deviceId, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, names).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Reads a string through getPlayTimes for the channel and device type and posts it to the
     * captured handler. setDeviceProperty() writes the counterpart value.
     */
    @Override
    public void getDeviceStatusString(final String deviceId, final String chn, final String devType, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                String result = ServiceProviders.getSaasProvider().getPlayTimes(deviceId, chn, devType, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = handler;
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The channel id is an int here, unlike the string chn used elsewhere. The Wi-Fi state is read
     * with the long timeout.
     */
    @Override
    public void getWifiState(final String deviceId, final int channelId, final Handler handler) {

        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                WifiStateInfo wifiStateInfo = ServiceProviders.getSaasProvider().getWifiState(deviceId, channelId, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, wifiStateInfo).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);

    }

    /**
     * Reads a string list through getPushPeriod for key. setChannelItems() writes a list through
     * setPushPeriod.
     */
    @Override
    public void getDeviceStringList(final String deviceId, final String key, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                List<String> list = ServiceProviders.getSaasProvider().getPushPeriod(deviceId, key, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, list).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Nothing is submitted to the shared manager. The custom provider's getDeviceTempPassword
     * receives the caller's handler and reports to it on its own.
     */
    @Override
    public void bindDevice(final String deviceId, final String deviceKey, final Handler handler) {
        ServiceProviders.getDhDeviceCustomProvider().getDeviceTempPassword(deviceId, deviceKey, handler);
    }

    /**
     * Reads the PIR area with the long timeout. getPirAreaInfo() reads a per-level variant with
     * the default timeout.
     */
    @Override
    public void getPirAreaStatus(final String deviceId, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                PIRAreaInfo info = ServiceProviders.getSaasProvider().getPirRadius(deviceId, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, info).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * All four values go unchanged to setDeviceStringValue with the default timeout. The result is
     * posted to the captured handler.
     */
    @Override
    public void setDeviceStringValue(final String deviceId, final String devKey, final String devValue, final int deviceType, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setDeviceStringValue(deviceId, devKey, devValue, deviceType, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = handler;
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The cache is reset whatever the server returns. The encrypt mode becomes the DEFAULT name
     * lowercased, "default", and the encrypt key is cleared to a blank string, while the handler
     * still gets the server's boolean. A BusinessException from deleteSecretKey skips both cache
     * writes.
     */
    @Override
    public void resetEncryptMode(final String deviceId, final String password, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean bResetSvr = ServiceProviders.getSaasProvider().deleteSecretKey(deviceId, password, DEFAULT_TIMEOUT);
                ServiceProviders.getDeviceCacheManager().updateEncryptMode(deviceId, DHDevice.EncryptMode.DEFAULT.name().toLowerCase());
                ServiceProviders.getDeviceCacheManager().updateEncryptKey(deviceId, "");
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, bResetSvr).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Both alarmType and ringType filter the ring list, which is read with the long timeout and
     * posted as returned.
     */
    @Override
    public void getRingsList(final String deviceId, final String alarmType, final String ringType, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                List<RingsInfo> list = ServiceProviders.getSaasProvider().getRingsInfoList(deviceId, alarmType, ringType, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, list).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Reads the Wi-Fi the device is connected to, with the long timeout.
     */
    @Override
    public void getCurrentWifi(final String deviceId, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                CurWifiInfo currntWifi = ServiceProviders.getSaasProvider().getCurrentWifi(deviceId, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, currntWifi).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Any status other than exactly "off", compared case-sensitively, counts as on. For example
     * "on" and "OFF" both give true, and "off" gives false.
     */
    @Override
    public void isDeviceStatusOn(final String deviceId, final String key, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = !ServiceProviders.getSaasProvider().getSwitchStatus(deviceId, key, DEFAULT_TIMEOUT).equals("off");
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The string posted is whatever the provider's formatStorage call returns, sent with the long
     * timeout.
     */
    @Override
    public void getDeviceStatus(final String deviceId, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                String status = ServiceProviders.getSaasProvider().formatStorage(deviceId, longTimeout);

                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, status).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * resourceId may be null; loadRingtone() relies on that. The relate type is sent as its enum
     * name.
     */
    @Override
    public void getRingtoneConfig(final String deviceId, final String resourceId, final DHDevice.RelateType relateType, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {

            @Override
            public void execute() throws BusinessException {
                RingstoneConfig result = ServiceProviders.getSaasProvider().getRingstoneConfigByName(deviceId, resourceId, relateType.name(), longTimeout);
                Handler bandledPhoneHandler = handler;
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Reads an int through queryBrightGear for key with the default timeout. The value is boxed as
     * an Integer in obj.
     */
    @Override
    public void getDeviceIntValue(final String deviceId, final String key, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                int result = ServiceProviders.getSaasProvider().queryBrightGear(deviceId, key, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = handler;
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Posts the storage media info, which may be null, with the default timeout.
     */
    @Override
    public void getStorageMediaInfo(final String deviceId, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                StroageMediaInfo result = ServiceProviders.getSaasProvider().getStorageMediaInfo(deviceId, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * devSn is captured without final, which works because it is effectively final. The label is
     * posted to the captured handler.
     */
    @Override
    public void getDeviceLabel(String devSn, Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                DeviceLabelInfo deviceLabelInfo = ServiceProviders.getSaasProvider().getDeviceLabel(devSn, DEFAULT_TIMEOUT);
                if (handler != null) {
                    handler.obtainMessage(1, deviceLabelInfo).sendToTarget();

                }
            }
        };

        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Reads the status of one ability across the listed channels with the long timeout. The list
     * of DeviceFeature is posted as returned.
     */
    @Override
    public void getDeviceChannelInfo(final String devSn, final List<String> channelList, final String ability, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                List<DeviceFeature> result = ServiceProviders.getSaasProvider().getDeviceItemsStatus(devSn, channelList, ability, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The whole bean is passed to the provider, and the remote channel info is posted to the
     * captured handler.
     */
    @Override
    public void getRemoteChannelInfo(final RemoteDeviceListBean remoteDeviceListBean, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                RemoteChannelInfo remoteChannelInfo = ServiceProviders.getSaasProvider().getRemoteChannelInfo(remoteDeviceListBean, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = handler;
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, remoteChannelInfo).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The List<Long> comes from getStorageCapacity, whatever the local name suggests.
     */
    @Override
    public void getTimestampList(final String deviceId, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {

            @Override
            public void execute() throws BusinessException {
                List<Long> result = ServiceProviders.getSaasProvider().getStorageCapacity(deviceId, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Reads the doorbells linked to a chime with no timeout argument. getChannelEntityList() reads
     * the reverse link.
     */
    @Override
    public void getDeviceEntityList(final String deviceId, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {

            @Override
            public void execute() throws BusinessException {
                List<ChimeLinkedDoorbellBean> result = ServiceProviders.getSaasProvider().getChimeLinkedDoorbells(deviceId);
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Switches every schedule type in the list on or off for one channel in a single request. When
     * arming succeeds, it also makes sure the channel has an alarm schedule. The reply carries
     * both outcomes in a Bundle instead of obj.
     */
    @Override
    public void setAbilityStatus(final String deviceId, final String channelId, final List<String> scheduleTypes, final boolean enable, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                AbilityStatusInfo abilityStatusInfo = new AbilityStatusInfo();
                SparseArray<HashMap<String, String>> channelArray = new SparseArray<HashMap<String, String>>();
                HashMap<String, String> map = new HashMap<String, String>();
                // Each listed type gets the same value: with enable true, ["a", "b"] becomes {a:
                // on, b: on}. An empty list sends an empty map. Duplicate types collapse into one
                // key.
                for (String scheduleType : scheduleTypes) {
                    map.put(scheduleType, enable ? "on" : "off");
                }

                // The channel id is parsed as the SparseArray key, so "3" becomes 3. A non-numeric
                // id throws NumberFormatException here, before any request is made.
                channelArray.put(Integer.valueOf(channelId), map);
                abilityStatusInfo.setChannelArray(channelArray);
                boolean result = ServiceProviders.getSaasProvider().setAbilityStatus(deviceId, channelId, abilityStatusInfo, DEFAULT_TIMEOUT);

                boolean isShowDefaultSettingDialog = false;
                if (result && enable) {// 布防的时候，检查到没设置安防时间表时弹出设置默认时间表框
                    try {
                        // 查询时间表，如果时间表为空则显示一个弹窗
                        List<TimeSlice> timeSliceList = ServiceProviders.getSaasProvider().getTimeSlices(deviceId, channelId, longTimeout);
                        // A schedule that is null or empty is replaced by one full-day slice, from
                        // T000000 to T235959, for each Period value, and written back. The dialog
                        // flag is that write's result. If a schedule already exists, the flag
                        // stays false.
                        if (timeSliceList == null || timeSliceList.size() == 0) {
                            if (timeSliceList == null) {
                                timeSliceList = new ArrayList<TimeSlice>();
                            }

                            // 下面设置的时间段为默认时间段
                            for (InterfaceConstant.Period period : InterfaceConstant.Period.values()) {
                                timeSliceList.add(new TimeSlice(period.name(), "T" + "000000", "T" + "235959"));
                            }
                            // 设置时间表
                            isShowDefaultSettingDialog = ServiceProviders.getSaasProvider().setTimeSliceAlarm(deviceId, channelId, timeSliceList, longTimeout);
                        }
                    } catch (BusinessException e) {
                        // A failed schedule query or write is only printed. The arm result is
                        // still reported, with the dialog flag false.
                        e.printStackTrace();
                    }

                }
                Handler uiHandler = getHandler();
                if (uiHandler != null) {
                    // The message has what 1 and no obj. Receivers read SET_ALARM_ENABLE_RESULT
                    // and IS_SHOW_DEFAULT_SETTING_DIALOG from its data Bundle.
                    Message msg = uiHandler.obtainMessage(1);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("SET_ALARM_ENABLE_RESULT", result);
                    bundle.putBoolean("IS_SHOW_DEFAULT_SETTING_DIALOG", isShowDefaultSettingDialog);
                    msg.setData(bundle);
                    msg.sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Delegates to getRingtoneConfig() with a null resourceId, so the same provider call and long
     * timeout apply.
     */
    @Override
    public void loadRingtone(final String deviceId, final DHDevice.RelateType relateType, final Handler handler) {
        getRingtoneConfig(deviceId, null, relateType, handler);
    }

    /**
     * Reads the electric value for id with the default timeout. Unlike getElectricInfo(), it does
     * not write the device cache.
     */
    @Override
    public void getElectricValue(final String id, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {

            @Override
            public void execute() throws BusinessException {
                DeviceEletricInfo result = ServiceProviders.getSaasProvider().getElectricValue(id, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * message is passed to queryCurrentNet, and the String[] it returns is posted unchanged.
     */
    @Override
    public void getDeviceStringArray(final String deviceId, final String message, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                String[] result = ServiceProviders.getSaasProvider().queryCurrentNet(deviceId, message, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * message is not sent; only deviceId and the long timeout reach getLocalAlarmPlan. The result
     * is a SparseArray of slice lists, like getTimeSliceAlarm().
     */
    @Override
    public void getTimeSliceArray(final String deviceId, final String message, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                SparseArray<List<TimeSlice>> result = ServiceProviders.getSaasProvider().getLocalAlarmPlan(deviceId, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Reads the alarm schedule of one channel with the long timeout. setAbilityStatus() uses the
     * same call to detect an empty schedule.
     */
    @Override
    public void getTimeSlices(final String deviceId, final String chn, final Handler handler) {
        BusinessOnSubscribe businessRunnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                List<TimeSlice> alarmSchedule = ServiceProviders.getSaasProvider().getTimeSlices(deviceId, chn, longTimeout);
                Handler alarmScheduleHandler = getHandler();
                if (alarmScheduleHandler != null) {
                    alarmScheduleHandler.obtainMessage(1, alarmSchedule).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(businessRunnable);
    }

    /**
     * A message is sent only when the provider returns true. A false result sends nothing, so
     * callers hear back only about success or through an exception.
     */
    @Override
    public void setSmdDetection(final String deviceId, final String chn, final SmdDetectionInfo info, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setSmdDetection(deviceId, chn, info, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = handler;
                if (bandledPhoneHandler != null && result) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The single itemID is wrapped in a one-item classify list, because the provider takes a list.
     * The detection info is posted to the captured handler.
     */
    @Override
    public void getSmdDetectionInfo(final String deviceId, final String chn, final String itemID, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                List<String> classify = new ArrayList<String>();
                classify.add(itemID);
                SmdDetectionInfo result = ServiceProviders.getSaasProvider().getSmdDetectionInfo(deviceId, chn, classify, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = handler;
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Reads an int through getThirdRingType with the long timeout. setDeviceIntFlag(deviceId, chn,
     * type, handler) writes it.
     */
    @Override
    public void getDeviceModeValue(final String deviceId, final String id, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                int result = ServiceProviders.getSaasProvider().getThirdRingType(deviceId, id, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The string posted comes from getDepartDefenceState for id.
     */
    @Override
    public void getDeviceSetting(final String deviceId, final String id, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                String result = ServiceProviders.getSaasProvider().getDepartDefenceState(deviceId, id, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * modes lists the switch ids to read. The SparseBooleanArray reply is posted unchanged.
     */
    @Override
    public void getSwitchStates(final String deviceId, final List<Integer> modes, final Handler handler) {
        BusinessOnSubscribe businessRunnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                SparseBooleanArray stateList = ServiceProviders.getSaasProvider().getSwitchStates(deviceId, modes, longTimeout);
                Handler stateHandler = getHandler();
                if (stateHandler != null) {
                    stateHandler.obtainMessage(1, stateList).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(businessRunnable);
    }

    /**
     * id is forwarded to getLocalRecordParam with the long timeout, and the string goes to the
     * captured handler.
     */
    @Override
    public void getDeviceTimeValue(final String deviceId, final String id, final Handler handler) {

        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {

            @Override
            public void execute() throws BusinessException {
                String result = ServiceProviders.getSaasProvider().getLocalRecordParam(deviceId, id, longTimeout);
                Handler bandledPhoneHandler = handler;
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Posts the raw upgrade info. checkUpgrade() makes the same call but may hide the offered
     * version first.
     */
    @Override
    public void getUpgradeStatus(final String deviceId, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                UpgradeInfo result = ServiceProviders.getSaasProvider().queryUpgradeInfo(deviceId, DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Makes the same query as getUpgradeStatus(). When the handler is present, it also clears the
     * upgrade offer in one case before posting: the version contains "191031", the account country
     * is not CA, and the cached device type is C26EI.
     */
    @Override
    public void checkUpgrade(final String deviceId, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                UpgradeInfo upgradeInfo = ServiceProviders.getSaasProvider().queryUpgradeInfo(deviceId, DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    if (upgradeInfo != null && upgradeInfo.isCanBeUpgrade() && upgradeInfo.getUpgradeVersion() != null) {//暂时隐藏这1个版本的升级
                        // For example, with that version, country "US" and a cached C26EI device,
                        // canBeUpgrade becomes false and the version becomes a blank string. With
                        // country "CA", or a null country, a non-C26EI type or a device missing
                        // from the cache, the info passes through unchanged.
                        if (upgradeInfo.getUpgradeVersion().contains("191031")) {
                            String countryCode = ServiceProviders.getAccountProvider().getUserInfo().getCountry();
                            if (!"CA".equalsIgnoreCase(countryCode)) {
                                DHDevice dhDevice = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
                                if (dhDevice != null && DHDevice.DeviceType.C26EI == dhDevice.getType()) {
                                    upgradeInfo.setCanBeUpgrade(false);
                                    upgradeInfo.setUpgradeVersion("");
                                }
                            }
                        }
                    }
                    handler.obtainMessage(1, upgradeInfo).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * method is forwarded to getApUpgradeInfo, and the upgrade info of the accessory is posted.
     */
    @Override
    public void getUpgradeInfo(final String deviceId, final String method, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                UpgradeInfo result = ServiceProviders.getSaasProvider().getApUpgradeInfo(deviceId, method, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Reads one accessory's guard plan with the default timeout. setApGuardPlan() writes it.
     */
    @Override
    public void getApGuardPlan(String deviceId, String apId, Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                ApGuardPlanInfo apGuardPlanInfo = ServiceProviders.getSaasProvider().getApGuardPlan(deviceId, apId, DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, apGuardPlanInfo).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    @Override
    public void updateDeviceDetail(final String deviceid, final DeviceInfo deviceInfo, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // The time-zone fields ride in DeviceInfo's slots (see ResponseMapper.toTimeZoneInfo):
                // area index, area text, zone id (sent as text), start, end and the enable flag.
                boolean result = ServiceProviders.getSaasProvider().setTimeZoneV1ByDay(deviceid, deviceInfo.getDeviceId(), deviceInfo.getToken(), "" + deviceInfo.getChannel(), deviceInfo.getModel(), deviceInfo.getLocation(), deviceInfo.getOnline(), DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Reads the chimes linked to a doorbell, with no timeout argument. The list goes to the
     * captured handler.
     */
    @Override
    public void getChannelEntityList(final String deviceId, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                List<ChimeLinkedDoorbellBean> result = ServiceProviders.getSaasProvider().getDoorbellLinkedChimes(deviceId);
                Handler bandledPhoneHandler = handler;
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * type must be numeric, because Integer.valueOf turns it into an int for the provider, so "1"
     * becomes 1. A non-null result is also written into the cache, together with the original type
     * string and the reported type and electric fields.
     */
    @Override
    public void getElectricInfo(final String id, final String type, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {

            @Override
            public void execute() throws BusinessException {
                DeviceEletricInfo result = ServiceProviders.getSaasProvider().getElectricInfo(id, Integer.valueOf(type), longTimeout);
                if (result != null) {
                    ServiceProviders.getDeviceCacheManager().updateElectricInfo(id, type, result.getType(), result.getElectric(), result.getAlkElec(), result.getLitElec());
                }
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The cache is updated only after a true result, and only for two keys, each compared ignoring
     * case. smartDeviceDisplay stores "true" or "false" as text, while trackAndFollow stores the
     * boolean. Any other key changes only the server.
     */
    @Override
    public void setDeviceTrack(final String deviceId, final String chn, final String key, final boolean enable, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setDeviceSwitchStatus(deviceId, chn, enable, key, DEFAULT_TIMEOUT);
                if (result) {
                    if ("smartDeviceDisplay".equalsIgnoreCase(key)) {
                        ServiceProviders.getDeviceCacheManager().updateSmartDisplayStatus(deviceId, chn, String.valueOf(enable));
                    } else if ("trackAndFollow".equalsIgnoreCase(key)) {
                        ServiceProviders.getDeviceCacheManager().updateTrackAndFollow(deviceId, chn, enable);
                    }
                }
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * This reads the switch despite its name. The value read is cached for the same two keys as
     * setDeviceTrack(), whether true or false, and then posted.
     */
    @Override
    public void setDeviceDisplayOption(final String deviceId, final String chn, final String key, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().getDeviceSwitchStatus(deviceId, chn, key, DEFAULT_TIMEOUT);
                if ("smartDeviceDisplay".equalsIgnoreCase(key)) {
                    ServiceProviders.getDeviceCacheManager().updateSmartDisplayStatus(deviceId, chn, result ? "true" : "false");
                } else if ("trackAndFollow".equalsIgnoreCase(key)) {
                    ServiceProviders.getDeviceCacheManager().updateTrackAndFollow(deviceId, chn, result);
                }
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Reads the device Wi-Fi configuration with the long timeout.
     */
    @Override
    public void getWifiConfig(final String deviceId, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                WifiConfig result = ServiceProviders.getSaasProvider().getWifiConfig(deviceId, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Posts the door sensor state string for id, as returned by the provider.
     */
    @Override
    public void getDeviceSerialString(final String deviceId, final String id, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                String result = ServiceProviders.getSaasProvider().getDoorSensorState(deviceId, id, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Posts the network access type string for the device id.
     */
    @Override
    public void getDeviceSerial(final String id, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                String result = ServiceProviders.getSaasProvider().getNetworkAccessType(id, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Writes the whole slice list for the channel with the long timeout. The caller's list is sent
     * as given.
     */
    @Override
    public void setTimeSliceAlarm(final String deviceId, final String chn, final List<TimeSlice> timeSlices, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setTimeSliceAlarm(deviceId, chn, timeSlices, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Reads the electric status with the default timeout, without touching the cache.
     */
    @Override
    public void getElectricStatus(final String deviceId, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {

            @Override
            public void execute() throws BusinessException {
                DeviceEletricInfo result = ServiceProviders.getSaasProvider().getElectricStatus(deviceId, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * A synchronous pass-through to the account provider; the shared executor is not used.
     */
    @Override
    public UniUserInfo getUserInfo() {
        return ServiceProviders.getAccountProvider().getUserInfo();
    }

    /**
     * Posts the duration string that checkDeviceOn() sets.
     */
    @Override
    public void getDeviceSetValue(final String deviceId, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                String result = ServiceProviders.getSaasProvider().getDuration(deviceId, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * levels is passed to getChannelPirRadius with the default timeout, and the area info goes to
     * the captured handler.
     */
    @Override
    public void getPirAreaInfo(final String deviceId, final int levels, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                PIRAreaInfo result = ServiceProviders.getSaasProvider().getChannelPirRadius(deviceId, levels, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = handler;
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Reads the chimes related to the device with the default timeout.
     */
    @Override
    public void getChimeList(final String deviceId, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                List<RelateChimeInfo> list = ServiceProviders.getSaasProvider().getChimeList(deviceId, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, list).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * With fromAD, the custom provider checks the code in the background. The reply is the code
     * itself when valid, or a blank string when not. Otherwise the account provider handles
     * verification and replies to the handler directly.
     */
    @Override
    public void verifyAccountCode(final boolean fromAD, final UniAccountUniversalInfo uniAccountUniversalInfo, final Handler handler) {
        if (fromAD) {
            BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
                @Override
                public void execute() throws BusinessException {
                    String validateCode = ServiceProviders.getDhDeviceCustomProvider().verifyValidateCode(uniAccountUniversalInfo.getAccount(), uniAccountUniversalInfo.getValideCode()) ? uniAccountUniversalInfo.getValideCode() : "";
                    Handler bandledPhoneHandler = getHandler();
                    if (bandledPhoneHandler != null) {
                        bandledPhoneHandler.obtainMessage(1, validateCode).sendToTarget();
                    }
                }
            };
            getTaskExecutor().subscribeInBackgroundAndGet(runnable);
        } else {
            ServiceProviders.getAccountProvider().verifyAccountCode(uniAccountUniversalInfo, handler);
        }
    }

    @Override
    public void checkAccountExists(final boolean fromAD, final UniAccountUniversalInfo uniAccountUniversalInfo, final Handler handler) {
        // With fromAD, existence is checked by the custom provider on the shared executor.
        // Otherwise the account provider sends the verification code for the info's usage and
        // replies to the handler.
        if (fromAD) {
            BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
                @Override
                public void execute() throws BusinessException {
                    boolean isExist = ServiceProviders.getDhDeviceCustomProvider().isAccountExist(uniAccountUniversalInfo.getAccount());
                    Handler bandledPhoneHandler = getHandler();
                    if (bandledPhoneHandler != null) {
                        bandledPhoneHandler.obtainMessage(1, isExist).sendToTarget();
                    }
                }
            };
            getTaskExecutor().subscribeInBackgroundAndGet(runnable);
        } else {
            ServiceProviders.getAccountProvider().requestValidCode(uniAccountUniversalInfo, handler);
        }
    }

    /**
     * Reads the share info of one channel with the default timeout.
     */
    @Override
    public void getShareInfo(final String deviceID, final String channelID, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                DeviceShareInfo shareInfo = ServiceProviders.getSaasProvider().queryDeviceShareInfo(deviceID, channelID, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, shareInfo).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The cached shared flag is false only when the share count is exactly "0". For example "3" or
     * a null count gives true. The info itself is then posted.
     */
    @Override
    public void updateShareStatus(final String deviceID, final String channelID, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                DeviceShareInfo shareInfo = ServiceProviders.getSaasProvider().getApSharedList(deviceID, channelID, DEFAULT_TIMEOUT);
                boolean isShared = !TextUtils.equals(shareInfo.getShareCount(), "0");
                ServiceProviders.getDeviceCacheManager().updateShareState(deviceID, channelID, isShared);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, shareInfo).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Writes the SIM contact list with the long timeout. getDeviceNameList() reads it back.
     */
    @Override
    public void checkDeviceList(final String deviceId, final List<String> list, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setSimContacts(deviceId, list, longTimeout);
                Handler bandledPhoneHandler = handler;
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Writes the local record plan, the counterpart of getTimeSliceAlarm(), with the long timeout.
     */
    @Override
    public void setTimeSliceList(final String deviceId, final String chn, final List<TimeSlice> timeSlicesList, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setLocalRecordPlan(deviceId, chn, timeSlicesList, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The one channel is wrapped in a single-item list for the provider. The reply is a list of
     * SignalStrengthInfo.
     */
    @Override
    public void getSignalStrength(final String deviceId, final String channel, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                List<String> list = new ArrayList<String>();
                list.add(channel);
                List<SignalStrengthInfo> signalStrengthInfos = ServiceProviders.getSaasProvider().getSignalStrength(deviceId, list, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, signalStrengthInfos).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Reads the SIM info with the long timeout and posts it to the captured handler.
     */
    @Override
    public void getSimInfo(String devSn, Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                SIMInfo simInfo = ServiceProviders.getSaasProvider().getSimInfo(devSn, longTimeout);
                if (handler != null) {
                    handler.obtainMessage(1, simInfo).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Nothing runs on the shared manager here. A SaasAuthCallback holding this model, the handler,
     * the flag and both ids is registered with the app provider, and that callback carries the
     * operation on.
     */
    @Override
    public void setDeviceRemote(final String deviceId, final String channelId, final boolean enabled, final Handler handler) {
        ServiceProviders.getAppProvider().registerCallback(new SaasAuthCallback(this, handler, enabled, deviceId, channelId));
    }

    /**
     * The flag is stored per user under "NOT_SHOW_NOTIFICATION_DIALOG_" plus the user id, for
     * example NOT_SHOW_NOTIFICATION_DIALOG_42 for user 42. It is only ever set to true here.
     */
    @Override
    public void setNotificationDialogShown(Context context) {
        long userId = ServiceProviders.getUserProvider().getUserId();
        PrefsStore.getInstance(context).putBoolean("NOT_SHOW_NOTIFICATION_DIALOG_" + userId, true);
    }

    /**
     * Reads the same per-user key. It returns false until setNotificationDialogShown() has run for
     * the current user.
     */
    @Override
    public boolean isNotificationDialogShown(Context context) {
        long userId = ServiceProviders.getUserProvider().getUserId();
        return PrefsStore.getInstance(context).getBooleanOrDefault("NOT_SHOW_NOTIFICATION_DIALOG_" + userId, false);
    }

    @Override
    public void updateDeviceDetailFlag(final String deviceid, final DeviceInfo deviceInfo, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // The same fields as updateDeviceDetail are sent, minus the enable flag.
                boolean result = ServiceProviders.getSaasProvider().setTimeZoneByDay(deviceid, deviceInfo.getDeviceId(), deviceInfo.getToken(), "" + deviceInfo.getChannel(), deviceInfo.getModel(), deviceInfo.getLocation(), DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * mode is sent to setCallVolume with the default timeout. getDeviceState() reads the volume
     * back.
     */
    @Override
    public void setDeviceDetectMode(final String deviceId, final int mode, final Handler handler) {

        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setCallVolume(deviceId, mode, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Writes the "LogDebug" ability through the custom provider, and posts the boolean that
     * provider returns.
     */
    @Override
    public void setDebugLog(final String deviceId, final boolean bEnable, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getDhDeviceCustomProvider().setAbilityEnabled(deviceId, "LogDebug", bEnable);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * A null region sends no message, so the handler hears back only when there is data.
     */
    @Override
    public void getMotionRegion(final String deviceId, final String chn, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                MotionRegionInfo motionRegionInfo = ServiceProviders.getSaasProvider().getMotionRegion(deviceId, chn, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null && motionRegionInfo != null) {
                    bandledPhoneHandler.obtainMessage(1, motionRegionInfo).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * key and value are written through setPlayTimes for the channel, and the boolean goes to the
     * captured handler.
     */
    @Override
    public void setDeviceProperty(final String deviceId, final String channel, final String key, final String value, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setPlayTimes(deviceId, channel, key, value, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = handler;
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Writes the SIM info with the long timeout. handler is not declared final but is effectively
     * final, so the inner class can use it.
     */
    @Override
    public void setSimInfo(final String devSn, final SIMInfo simInfo, Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean flag = ServiceProviders.getSaasProvider().setSimInfo(devSn, simInfo, longTimeout);
                if (handler != null) {
                    handler.obtainMessage(1, flag).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The request object carries the channel selection. The cloud storage list is posted as
     * returned.
     */
    @Override
    public void getCloudStorageList(final ChannelRequest channelRequest, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                List<CloudStorageInfo> result = ServiceProviders.getSaasProvider().getCloudStorageList(channelRequest, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The relate type and related device go to the provider's deleteSound together with
     * deviceIndex, using the long timeout.
     */
    @Override
    public void setRelateDevice(final DHDevice.RelateType releated, final String deviceId, final String relatedDeviceId, final int deviceIndex, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().deleteSound(releated, deviceId, relatedDeviceId, deviceIndex, longTimeout);
                Handler bandledPhoneHandler = handler;
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * A BusinessRunnable outside the shared manager, like getSoundVolume(). The int volume is sent
     * as its decimal string, so 7 becomes "7".
     */
    @Override
    public void setSoundVolume(final String deviceId, final String chn, final DHDevice.SoundVolumeType type, final int volume, final Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setSoundVolume(deviceId, chn, type, String.valueOf(volume), longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };

    }

    /**
     * The slot number, name and number go to setDeviceNumber with the long timeout.
     */
    @Override
    public void setDeviceNumber(String devSn, String channelId, int no, String Name, String Number, Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setDeviceNumber(devSn, channelId, no, Name, Number, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Reads an int gear value through queryGear for the channel and status, and posts it as an
     * Integer.
     */
    @Override
    public void getDeviceCount(final String deviceId, final String channelId, final String status, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                int count = ServiceProviders.getSaasProvider().queryGear(deviceId, channelId, status, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = handler;
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, count).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The request parameters pick what detection data to read; the reply goes to the captured
     * handler.
     */
    @Override
    public void getAiDetection(final String deviceId, final String chn, final AiDetectionReqParams aiDetectionReqParams, final Handler handler) {

        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                AiDetectionInfo aiDetectionInfo = ServiceProviders.getSaasProvider().getAiDetectionInfo(deviceId, chn, aiDetectionReqParams, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = handler;
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, aiDetectionInfo).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * As in setSmdDetection(), only a true result is posted, and a false one sends nothing.
     */
    @Override
    public void setAiDetection(final String deviceId, final String channelId, final AiDetectionInfo aiDetectionInfo, final Handler handler) {

        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean ret = ServiceProviders.getSaasProvider().setAiDetectionConfig(deviceId, channelId, aiDetectionInfo, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = handler;
                if (bandledPhoneHandler != null && ret) {
                    bandledPhoneHandler.obtainMessage(1, ret).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The int status is written for the named ability on one channel, with the long timeout.
     */
    @Override
    public void setDeviceAbilityValue(final String devSn, final String channelId, final int status, final String ability, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setDeviceAbilityValue(devSn, channelId, status, ability, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    @Override
    public DHAp getApInfo(String deviceId, String apId) {
        // This reads the cache only, with no network call.
        return ServiceProviders.getDeviceCacheManager().getAp(deviceId, apId);
    }

    /**
     * Writes the guard plan that getApGuardPlan() reads, with the default timeout.
     */
    @Override
    public void setApGuardPlan(String deviceId, String apId, ApGuardPlanInfo apGuardPlanInfo, Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setApGuardPlan(deviceId, apId, apGuardPlanInfo, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * A synchronous cache read of the device's accessories, with no network call.
     */
    @Override
    public List<DHAp> getApList(String deviceId) {
        return ServiceProviders.getDeviceCacheManager().getApList(deviceId);
    }

    /**
     * The flag is sent as the on or off enum name of DHAp.ApEnable. The cache is updated only when
     * enableType equals "accessories", ignoring case, and the server returned true. Other types
     * change only the server.
     */
    @Override
    public void setApEnable(final String deviceId, final String apId, final String enableType, final boolean enable, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                String enbleState = enable ? DHAp.ApEnable.on.name() : DHAp.ApEnable.off.name();
                boolean result = ServiceProviders.getSaasProvider().setApEnable(deviceId, apId, enableType, enbleState, DEFAULT_TIMEOUT);
                if ("accessories".equalsIgnoreCase(enableType)) {
                    if (result) {
                        ServiceProviders.getDeviceCacheManager().updateApEnable(deviceId, apId, enbleState);
                    }

                }
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Writes the performance mode of one channel and posts the boolean to the captured handler.
     */
    @Override
    public void setPerformanceMode(final String deviceId, final String chn, final PerformanceModeInfo performanceMode, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setPerformanceMode(deviceId, chn, performanceMode, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = handler;
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Reads the performance mode with the default timeout; the reply goes to the captured handler.
     */
    @Override
    public void getPerformanceMode(final String deviceId, final String chn, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                PerformanceModeInfo performanceModeInfo = ServiceProviders.getSaasProvider().getPerformanceMode(deviceId, chn, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = handler;
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, performanceModeInfo).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    @Override
    public void updateDeviceInfo(final String deviceId, final DeviceInfo deviceInfo, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // The same field set as updateDeviceDetailFlag is sent to a different provider
                // call. The zone id is again sent as text.
                boolean flag = ServiceProviders.getSaasProvider().setTimeZoneByWeek(deviceId, deviceInfo.getDeviceId(), deviceInfo.getToken(), "" + deviceInfo.getChannel(), deviceInfo.getModel(), deviceInfo.getLocation(), DEFAULT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, flag).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The Distance enum is passed through to setDistance with the long timeout. getHoverAlarm()
     * can read the distance back.
     */
    @Override
    public void setDistanceFlag(final String deviceId, final DHDevice.Distance distance, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setDistance(deviceId, distance, longTimeout);
                Handler bandledPhoneHandler = handler;
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Only "reverse", ignoring case, maps to true. "normal", any other string or null gives false,
     * because equalsIgnoreCase(null) returns false.
     */
    @Override
    public void isReverseDirection(final String deviceId, final String chn, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                String result = ServiceProviders.getSaasProvider().getDirection(deviceId, chn, longTimeout);
                boolean isReverse = "reverse".equalsIgnoreCase(result) ? true : false;
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, isReverse).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Writes the chime's linked doorbells, with no timeout argument. getDeviceEntityList() reads
     * them.
     */
    @Override
    public void setDeviceAbilities(final String deviceId, final List<ChimeLinkedDoorbellBean> list, final Handler handler) {

        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {

            @Override
            public void execute() throws BusinessException {
                boolean flag = ServiceProviders.getSaasProvider().setChimeLinkedDoorbells(deviceId, list);
                if (handler != null) {
                    handler.obtainMessage(1, flag).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * A synchronous cache lookup that returns null when the id is not cached.
     */
    @Override
    public DHDevice getDevice(String id) {
        return ServiceProviders.getDeviceCacheManager().getDevice(id);
    }

    /**
     * Posts the DeviceInfo built by queryTimeZoneV1ByDay. updateDeviceDetail() writes the same
     * data back.
     */
    @Override
    public void getDeviceDetail(final String id, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                DeviceInfo deviceInfo = ServiceProviders.getSaasProvider().queryTimeZoneV1ByDay(id, DEFAULT_TIMEOUT);
                Handler pHandler = getHandler();
                if (pHandler != null) {
                    pHandler.obtainMessage(1, deviceInfo).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The non-V1 read; updateDeviceDetailFlag() is its writer.
     */
    @Override
    public void getDeviceDetailInfo(final String id, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                DeviceInfo deviceInfo = ServiceProviders.getSaasProvider().queryTimeZoneByDay(id, DEFAULT_TIMEOUT);
                Handler pHandler = getHandler();
                if (pHandler != null) {
                    pHandler.obtainMessage(1, deviceInfo).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * isCruise true sends "on" and false sends "off" to setRemoteDebug. isOnOffEnabled() reads it
     * back.
     */
    @Override
    public void setDeviceMode(final String deviceId, final boolean isCruise, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setRemoteDebug(deviceId, isCruise ? "on" : "off", longTimeout);
                Handler pHandler = handler;
                if (pHandler != null) {
                    pHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Only "on", ignoring case, gives true; null or any other reply gives false.
     */
    @Override
    public void isOnOffEnabled(final String id, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                String result = ServiceProviders.getSaasProvider().getRemoteDebug(id, longTimeout);
                boolean isOnOff = "on".equalsIgnoreCase(result) ? true : false;
                Handler bandledPhoneHandler = handler;
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, isOnOff).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Uses a fixed 60,000 ms timeout, longer than both constants, because it sends ringtone data.
     */
    @Override
    public void uploadRingtone(final String deviceId, final String relateuuid, final UploadRingRequest request, final Handler handler) {

        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().uploadRingtone(deviceId, relateuuid, request, 60000);
                Handler bandledPhoneHandler = handler;
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The poll loop checks the flag only at the top of each pass. A query already running still
     * posts its status, and the loop ends after the sleep that follows.
     */
    @Override
    public void stopPolling() {
        polling = false;
    }

    /**
     * Clears the subscriptions and drops the manager. A later call to any method that uses
     * getTaskExecutor() builds a new one, so the model stays usable afterwards.
     */
    @Override
    public void unInit() {
        if (taskExecutor != null) {
            taskExecutor.clear();
            taskExecutor = null;
        }
    }

    /**
     * key and the int value go to setGearConfig for the channel, with the long timeout.
     */
    @Override
    public void setDeviceChannelConfig(final String deviceId, final String chn, final String key, final int value, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setGearConfig(deviceId, chn, key, value, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Writes all given cruise configs for the channel in one request.
     */
    @Override
    public void setCruiseConfig(final String deviceId, final String chn, final List<CruiseConfig> cruiseConfigs, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setCruiseConfig(deviceId, chn, cruiseConfigs, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    // the submitted configs are returned only on success
                    bandledPhoneHandler.obtainMessage(1, result ? cruiseConfigs : null).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Reads whether wide dynamic range is on for the channel, as a boolean.
     */
    @Override
    public void checkChannelFlag(final String deviceId, final String chn, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().isWdrOn(deviceId, chn, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The write counterpart of checkChannelFlag(), using the default timeout.
     */
    @Override
    public void setWideDynamic(final String deviceId, final String chn, final boolean open, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setWdr(deviceId, chn, open, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Posts the int that getCallVolume returns, read with the long timeout.
     */
    @Override
    public void getDeviceState(final String deviceId, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                int result = ServiceProviders.getSaasProvider().getCallVolume(deviceId, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Posts the device status string with the default timeout.
     */
    @Override
    public void queryDeviceInfo(final String deviceId, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                String result = ServiceProviders.getSaasProvider().getDeviceStatus(deviceId, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    @Override
    public void modifyDeviceDetail(final String deviceId, final DeviceInfo deviceInfo, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // The enable flag is included, as in updateDeviceDetail.
                boolean result = ServiceProviders.getSaasProvider().setTimeZoneV1ByWeek(deviceId, deviceInfo.getDeviceId(), deviceInfo.getToken(), "" + deviceInfo.getChannel(), deviceInfo.getModel(), deviceInfo.getLocation(), deviceInfo.getOnline(), DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The int channel and flag go to setChannelSwitch with the long timeout.
     */
    @Override
    public void setChannelSwitch(final String deviceId, final int chn, final boolean enable, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setChannelSwitch(deviceId, chn, enable, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The provider call returns nothing that is used. The message has what 1 and no obj, so
     * receivers learn only that the command ran without an exception.
     */
    @Override
    public void executeDeviceCommand(final String deviceId, final String chn, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                ServiceProviders.getSaasProvider().executeDeviceCommand(deviceId, chn, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Reports upgrade progress repeatedly to one handler. The loop runs inside a BusinessRunnable
     * that is not passed to the shared manager, so unInit() does not stop it; only stopPolling()
     * or a final status does.
     */
    @Override
    public void pollUpgradeStatus(final String deviceId, final String chn, final Handler handler) {
        polling = true;
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                // poll every 2 seconds until the upgrade ends or polling is stopped
                while (DeviceModelImpl.this.polling) {
                    UpgradeStatusInfo statusInfo = ServiceProviders.getSaasProvider().remoteQueryUpgradeStatus(deviceId, chn, longTimeout);
                    Handler bandledPhoneHandler = getHandler();
                    if (bandledPhoneHandler != null) {
                        bandledPhoneHandler.obtainMessage(1, statusInfo).sendToTarget();
                    }
                    // Java gives && higher precedence than ||. The loop therefore stops when the
                    // status is idle, or when it is upgrading with percent "100". For example,
                    // upgrading at 40 keeps polling, and idle at any percent stops.
                    if ("idle".equalsIgnoreCase(statusInfo.getStatus()) || "upgrading".equalsIgnoreCase(statusInfo.getStatus())
                            && "100".equalsIgnoreCase(statusInfo.getPercent())) {
                        break;
                    }
                    try {
                        // The sleep runs after each report. An interrupt is printed and the loop
                        // simply continues, so only the flag or a final status ends it.
                        Thread.sleep(2000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    @Override
    public void upgradeDevice(final String deviceId, final String packageUrl, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Starts the device upgrade from the package URL; pollUpgradeStatus follows it.
                boolean result = ServiceProviders.getSaasProvider().upgradeDevice(deviceId, packageUrl, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The channel upgrade goes through remoteUpgrade with the long timeout, and the boolean is
     * posted.
     */
    @Override
    public void upgradeChannel(final String deviceId, final String channelCode, final String packageUrl, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Starts the upgrade of the channel's remote device, named by its channel code.
                boolean result = ServiceProviders.getSaasProvider().remoteUpgrade(deviceId, channelCode, packageUrl, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The accessory upgrade result is posted as a boolean.
     */
    @Override
    public void upgradeAp(final String deviceId, final String apId, final String packageUrl, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Starts the upgrade of one accessory of the device.
                boolean result = ServiceProviders.getSaasProvider().upgradeAp(deviceId, apId, packageUrl, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * This is the general form of setReplyFlag(). The caller picks the relate type string, and the
     * long timeout is used.
     */
    @Override
    public void setRelateRing(final String deviceId, final String value, final int index, final String relateType, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setRelateRing(deviceId, value, index, relateType, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * ability, key and value go to the provider's addScreen for the channel, with the long
     * timeout.
     */
    @Override
    public void setDeviceAbilityConfig(final String deviceId, final String chn, final String ability, final String key, final String value, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().addScreen(deviceId, chn, ability, key, value, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The flag and key are sent to setDeviceEnable with the default timeout.
     */
    @Override
    public void setDeviceEnable(final String deviceId, final boolean enable, final String key, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setDeviceEnable(deviceId, enable, key, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The provider call returns nothing that is used. Boolean.TRUE is posted whenever no exception
     * was thrown, so a false outcome can only arrive as an exception.
     */
    @Override
    public void batchUpdateDevices(final int type, final List<String> deviceIds, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                ServiceProviders.getSaasProvider().testRingLinkedBells(type, deviceIds, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = handler;
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, Boolean.TRUE).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The int mode goes to setSearchLightWorkMode for the channel, with the long timeout.
     */
    @Override
    public void setChannelMode(final String deviceId, final String chn, final int mode, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setSearchLightWorkMode(deviceId, chn, mode, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The int level is written through setStayTime, the value that getHoverAlarm() reads.
     */
    @Override
    public void setDeviceLevel(final String deviceId, final int level, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setStayTime(deviceId, level, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The cache changes only after a true result. The encrypt mode is set, both keys are set, and
     * every cached channel's live public expiry is reset to 0. A device missing from the cache, or
     * a null channel list, skips only the expiry reset.
     */
    @Override
    public void setEncryptPassword(final String deviceId, final String password, final String code, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setEncryptPassword(deviceId, password, code, DEFAULT_TIMEOUT);
                // The cached encrypt mode, encrypt key and stream key are written only when the
                // server returns true. Both keys
                // get the same value, derived from the password and device id; the mode is stored
                // as the custom name as-is, not lowercased.
                if (result) {
                    ServiceProviders.getDeviceCacheManager().updateEncryptMode(deviceId, DHDevice.EncryptMode.custom.name());
                    String encryptKey = StringCryptoUtils.decryptRtspAuth(password, deviceId);
                    ServiceProviders.getDeviceCacheManager().updateEncryptKey(deviceId, encryptKey);
                    ServiceProviders.getDeviceCacheManager().updateStreamKey(deviceId, encryptKey);
                }
                if (result) {
                    DHDevice dhDevice = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
                    if (dhDevice != null) {
                        List<DHChannel> channels = dhDevice.getChannels();
                        if (channels != null) {
                            ServiceProviders.getDeviceCacheManager().updateChannelsLivePublicExpire(channels, 0L);
                        }
                    }
                }
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Removes the listed entries from the bell linkage that setChannelNames() writes.
     */
    @Override
    public void deleteDeviceItems(final String deviceId, final List<String> items, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().deleteBellLinkage(deviceId, items, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Posts the accessory's electric value as an Integer, read with the long timeout.
     */
    @Override
    public void getChannelIntValue(final String deviceId, final String chn, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                int result = ServiceProviders.getSaasProvider().getApElectric(deviceId, chn, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * A BusinessRunnable outside the shared manager that reads the music volume as an int.
     */
    @Override
    public void queryDeviceIntValue(final String deviceId, final Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                int result = ServiceProviders.getSaasProvider().getMusicVolume(deviceId, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    /**
     * value is sent to modifyDeviceStream for the channel, with the long timeout.
     */
    @Override
    public void setChannelValue(final String deviceId, final String chn, final String value, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().modifyDeviceStream(deviceId, chn, value, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The relate entry at index is updated through updateRelate, with the relate type sent as its
     * enum name.
     */
    @Override
    public void deleteRelateDevice(final String deviceId, final int index, final DHDevice.RelateType relateType, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().updateRelate(deviceId, index, relateType.name(), longTimeout);
                Handler bandledPhoneHandler = handler;
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * The device-level form of setChannelSwitches(), with no channel argument.
     */
    @Override
    public void setDeviceSwitches(final String deviceId, final int type, final SparseBooleanArray switches, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setPirRadius(deviceId, type, switches, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * A BusinessRunnable outside the shared manager. It is the write counterpart of
     * queryDeviceIntValue().
     */
    @Override
    public void setDeviceIntFlag(final String deviceId, final int value, final Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setMusicVolume(deviceId, value, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    @Override
    public void setDeviceIntFlag(final String deviceId, final String chn, final int type, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Sets the chime type that getDeviceModeValue reads back.
                boolean result = ServiceProviders.getSaasProvider().setThirdRingType(deviceId, chn, type, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Writes the list that getDeviceStringList() reads, for one channel, with the default timeout.
     */
    @Override
    public void setChannelItems(final String deviceId, final String chn, final List<String> items, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setPushPeriod(deviceId, chn, items, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    @Override
    public void checkChannelStatus(final String deviceId, final String chn, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // An Active request to the channel: the device's answer within the long timeout
                // shows the channel is reachable.
                boolean result = ServiceProviders.getSaasProvider().activateDevice(deviceId, chn, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Uploads a new cover image, or switches the cover mode, and then updates the cache, other
     * listeners and the caller. The reply obj is the resulting picture URL, which may be null.
     */
    @Override
    public void modifyDeviceCover(final String deviceId, final String chn, final String imagePath, final String coverMode, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // An empty or null path sends a blank image. A file whose Base64 encoding comes
                // back null does the same, so switching mode alone needs no file.
                boolean empty = TextUtils.isEmpty(imagePath);
                String picData = "";
                if (!empty) {
                    String encoded = Base64Utils.encodeBase64(FileHelper.readFileBytes(imagePath));
                    if (encoded != null) {
                        picData = encoded;
                    }
                }
                String picUrl = ServiceProviders.getSaasProvider().modifyDeviceCover(deviceId, chn, picData, coverMode, DEFAULT_TIMEOUT);
                // In auto mode the URL the server returned is discarded, and the custom provider's
                // cover URL for the channel is used instead.
                if (DHChannel.CoverMode.auto.name().equalsIgnoreCase(coverMode)) {
                    picUrl = ServiceProviders.getDhDeviceCustomProvider().getChannelCoverUrl(deviceId, chn);
                }
                // The cache is updated even when picUrl is null. The MODIFY_DEVICE_INFO event,
                // carrying mode and URL, is posted only for a non-null URL.
                ServiceProviders.getDeviceCacheManager().updateDeviceCover(deviceId, chn, coverMode, picUrl);
                if (picUrl != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("DEVICE_COVER_TYPE", coverMode);
                    bundle.putString("DEVICE_COVER_PICURL", picUrl);
                    EventBus.getDefault().post(new MessageEvent("MODIFY_DEVICE_INFO", bundle));
                }
                Handler bandledPhoneHandler = handler;
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, picUrl).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * A BusinessRunnable outside the shared manager. Despite its name it reads, through
     * isApEnabled, and posts the boolean.
     */
    @Override
    public void setDeviceAbilityStatus(final String deviceId, final String chn, final String key, final Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().isApEnabled(deviceId, chn, key, DEFAULT_TIMEOUT);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    @Override
    public void setChannelProperty(final String deviceId, final String chn, final String value, final boolean enable, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setApName(deviceId, chn, value, DEFAULT_TIMEOUT);
                // The cached AP name is updated whether or not the server call returned
                // true. The enable parameter is not sent.
                ServiceProviders.getDeviceCacheManager().updateApName(deviceId, chn, value);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * With a blank chn, only the cached device name changes. With a channel, the channel name
     * changes, and the device name follows too when not in senior mode and the cached device is
     * not multi-channel. The cache is written whatever the server returns.
     */
    @Override
    public void modifyDeviceName(final String deviceId, final String chn, final String name, final Handler handler) {
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().modifyDeviceName(deviceId, chn, name, DEFAULT_TIMEOUT);
                if (!TextUtils.isEmpty(chn)) {
                    ServiceProviders.getDeviceCacheManager().updateChannelName(deviceId, chn, name);
                    DHDevice dhDevice = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
                    if (!DeviceAbilityUtils.isSeniorMode() && dhDevice != null
                            && !DeviceHelper.isMultiChannelDevice(dhDevice)) {
                        ServiceProviders.getDeviceCacheManager().updateDeviceName(deviceId, name);
                    }
                } else {
                    ServiceProviders.getDeviceCacheManager().updateDeviceName(deviceId, name);
                }
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Chooses between two provider calls. A channel plan calls setChannelAlarmPlan with an int
     * channel, and a device plan calls setDeviceAlarmPlan. Both use the long timeout.
     */
    @Override
    public void setAlarmPlan(final String deviceId, final String chn, final boolean isChannel, final List<TimeSlice> timeSlices, final Handler handler) {
        if (isChannel) {
            BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
                @Override
                public void execute() throws BusinessException {
                    int channelId;
                    try {
                        // A non-numeric chn is printed and sent as channel 0. For example "4"
                        // sends 4, and "abc" sends 0.
                        channelId = Integer.parseInt(chn);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        channelId = 0;
                    }
                    boolean result = ServiceProviders.getSaasProvider().setChannelAlarmPlan(deviceId, timeSlices, channelId, longTimeout);
                    Handler bandledPhoneHandler = getHandler();
                    if (bandledPhoneHandler != null) {
                        bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                    }
                }
            };
            getTaskExecutor().subscribeInBackgroundAndGet(runnable);
            // Returning here keeps the device-level task below from also being submitted for a
            // channel plan.
            return;
        }
        BusinessOnSubscribe runnable = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setDeviceAlarmPlan(deviceId, timeSlices, longTimeout);
                Handler bandledPhoneHandler = getHandler();
                if (bandledPhoneHandler != null) {
                    bandledPhoneHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getTaskExecutor().subscribeInBackgroundAndGet(runnable);
    }

    /**
     * Creates the manager lazily with double-checked locking. The check inside the lock stops two
     * threads that both saw null from building two managers.
     */
    protected SubscriptionManager getTaskExecutor() {
        if (taskExecutor == null) {
            // The lock is the shared ModuleLock class object, so creation is serialized across
            // every instance that uses that lock.
            synchronized (ModuleLock.class) {
                if (taskExecutor == null) {
                    taskExecutor = new RxSubscriptionManager();
                }
            }
        }

        return taskExecutor;
    }

}
