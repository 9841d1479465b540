/*
 * Implements DeviceDataApi by running SaaS provider calls and reporting each result to an Android
 * Handler as a message with what 1 and the result as obj. Some methods wrap their work in a
 * BusinessRunnable; the others build a BusinessOnSubscribe and hand it to the shared
 * RxSubscriptionManager from getSdkHelper. Device and channel lookups go straight to DeviceManager
 * and ChannelManager and return synchronously. unInit clears that manager, and the next Rx-based
 * call lazily creates a new one.
 */
package com.mm.android.ralbera.deviceshare;

import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.lorreno.common.WifiCheck;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.mobilecommon.base.ModuleLock;
import com.mm.android.mobilecommon.entity.AiDetectionInfo;
import com.mm.android.mobilecommon.entity.AiDetectionReqParams;
import com.mm.android.mobilecommon.entity.PIRAreaInfo;
import com.mm.android.mobilecommon.entity.WifiCheckInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.entity.ring.UploadRingRequest;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.BusinessOnSubscribe;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.android.mobilecommon.task.SubscriptionManager;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.util.List;

import app.api.config.ServiceProviders;
import app.provider.BusinessRunnable;

public class DeviceApiImpl implements DeviceDataApi {

    private boolean ready = true;

    /**
     * Default provider timeout in milliseconds; shorter calls use SHORT_TIMEOUT, and
     * uploadRingtone passes 60000 directly.
     */
    private final int timeout = 45000;
    private static final int SHORT_TIMEOUT = 15000;

    /**
     * Volatile so that the double-checked creation in getSdkHelper publishes a fully built manager
     * to other threads; unInit resets it to null.
     */
    private volatile RxSubscriptionManager sdkHelper;

    @Override
    public void queryDeviceInfo(Handler handler) {
        new BusinessRunnable(handler) {

            @Override
            public void execute() throws BusinessException {
                // Only the result string is delivered; a BusinessException from the provider
                // leaves execute before any message is sent from here.
                String result = ServiceProviders.getSaasProvider().queryDeviceInfo(SHORT_TIMEOUT);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    @Override
    public void checkWifiSpeed(final Handler handler) {
        new BusinessRunnable(handler) {

            @Override
            public void execute() throws BusinessException {
                // Each of the three measurements is checked as soon as it is taken, so a -1 or -2
                // from the delay probe throws before the download and upload tests run. At every
                // step -1 maps to BusinessException(1) and -2 to BusinessException(11).
                int connSpeed = WifiCheck.getNetworkDelayTime(10);
                LogUtils.debug("checkWiFi", "connSpeed:" + connSpeed);
                if (connSpeed == -1) {
                    throw new BusinessException(1);
                } else if (connSpeed == -2) {
                    throw new BusinessException(11);
                }
                double downloadSpeed = WifiCheck
                        .getDownloadSpeed(2097152);
                LogUtils.debug("checkWiFi", "downloadSpeed:" + downloadSpeed);
                if (downloadSpeed == -1) {
                    throw new BusinessException(1);
                } else if (downloadSpeed == -2) {
                    throw new BusinessException(11);
                }
                // Uploads a zero-filled array of 2097152 bytes (2 × 1024 × 1024), the same figure
                // passed to the download test.
                double uploadSpeed = WifiCheck.getUploadSpeed(new byte[2097152]);
                LogUtils.debug("checkWiFi", "uploadSpeed:" + uploadSpeed);
                if (uploadSpeed == -1) {
                    throw new BusinessException(1);
                } else if (uploadSpeed == -2) {
                    throw new BusinessException(11);
                }
                // Reached only when none of the three values was -1 or -2; the handler checked is
                // the captured parameter, not getHandler().
                WifiCheckInfo wifiCheckInfo = new WifiCheckInfo();
                wifiCheckInfo.setConnSpeed(connSpeed);
                wifiCheckInfo.setDownLoadSpeed(downloadSpeed);
                wifiCheckInfo.setUpLoadSpeed(uploadSpeed);
                if (handler != null) {
                    handler.obtainMessage(1, wifiCheckInfo).sendToTarget();
                }
            }
        };
    }

    @Override
    public Channel getChannel(String deviceId, String channelId) {
        // channelId must be a decimal integer string; null or any other text makes
        // Integer.parseInt throw NumberFormatException.
        return ChannelManager.getInstance().getChannel(deviceId, Integer.parseInt(channelId));
    }

    /**
     * Lazily creates one RxSubscriptionManager with double-checked locking. The lock is the
     * ModuleLock class object, so it is shared with any other code that synchronizes on that
     * class.
     */
    protected SubscriptionManager getSdkHelper() {
        if (sdkHelper == null) {
            synchronized (ModuleLock.class) {
                if (sdkHelper == null) {
                    sdkHelper = new RxSubscriptionManager();
                }
            }
        }
        return sdkHelper;
    }

    @Override
    public void checkDeviceFlag(final String deviceId, Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                // Uses the 45000 ms default, and the flag is boxed into a Boolean as the message
                // obj.
                boolean result = ServiceProviders.getSaasProvider().checkDeviceFlag(deviceId, timeout);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }


    @Override
    public void saveAiDetection(final String deviceId, final String channelId, final AiDetectionInfo info, final Handler handler) {
        BusinessOnSubscribe onSubscribe = new BusinessOnSubscribe(handler) {

            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setAiDetectionConfig(deviceId, channelId, info, SHORT_TIMEOUT);
                // The handler hears about both successful and failed saves.
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        // Hands the work to the shared manager; the value returned by subscribeInBackgroundAndGet
        // is not used.
        getSdkHelper().subscribeInBackgroundAndGet(onSubscribe);
    }

    @Override
    public List<Channel> getChannels(String deviceId) {
        // TextUtils.isEmpty is true for both null and "", so either returns null rather than an
        // empty list.
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        return ChannelManager.getInstance().getLocalChannels(deviceId);
    }

    @Override
    public Device getDevice(String deviceId) {
        return DeviceManager.getInstance().getDevice(deviceId);
    }

    @Override
    public void getPirArea(final String deviceId, final Handler handler) {
        BusinessOnSubscribe onSubscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // The PIRAreaInfo goes out as the message obj exactly as returned, with no check
                // of its own.
                PIRAreaInfo data = ServiceProviders.getSaasProvider().getPirRadius(deviceId, timeout);
                Handler handler = getHandler();
                if(handler != null){
                    handler.obtainMessage(1, data).sendToTarget();
                }
            }
        };
        getSdkHelper().subscribeInBackgroundAndGet(onSubscribe);
    }

    @Override
    public void queryAiDetection(final String deviceId, final String channelId,
                                 final AiDetectionReqParams params, final Handler handler) {
        BusinessOnSubscribe onSubscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // The request parameters pass through unchanged with the 15000 ms timeout.
                AiDetectionInfo data = ServiceProviders.getSaasProvider().getAiDetectionInfo(deviceId,
                        channelId, params, SHORT_TIMEOUT);
                if (handler != null) {
                    handler.obtainMessage(1, data).sendToTarget();
                }
            }
        };
        getSdkHelper().subscribeInBackgroundAndGet(onSubscribe);
    }

    @Override
    public void updateRelate(final String deviceId, final int operate, final DHDevice.RelateType relateType, final Handler handler) {
        BusinessOnSubscribe onSubscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // The relate type travels as its enum constant name, so a null relateType throws
                // NullPointerException inside execute.
                boolean data = ServiceProviders.getSaasProvider().updateRelate(deviceId,
                        operate, relateType.name(), timeout);
                if (handler != null) {
                    handler.obtainMessage(1, data).sendToTarget();
                }
            }
        };
        getSdkHelper().subscribeInBackgroundAndGet(onSubscribe);
    }

    @Override
    public void setChannelAlarmStates(final String deviceId, final int states, final SparseBooleanArray array, final Handler handler) {
        BusinessOnSubscribe onSubscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Sends the states value and the SparseBooleanArray to the provider's setPirRadius
                // call.
                boolean data = ServiceProviders.getSaasProvider().setPirRadius(deviceId,
                        states, array, timeout);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, data).sendToTarget();
                }
            }
        };
        getSdkHelper().subscribeInBackgroundAndGet(onSubscribe);
    }

    @Override
    public void getRingtoneConfig(final String deviceId, final DHDevice.RelateType bell, final Handler handler) {
        BusinessOnSubscribe onSubscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // The bell type is sent by enum name, and the returned RingstoneConfig becomes the
                // message obj.
                RingstoneConfig ringstoneConfig = ServiceProviders.getSaasProvider().getRingtoneConfig(deviceId,
                        bell.name(), timeout);
                if (handler != null) {
                    handler.obtainMessage(1, ringstoneConfig).sendToTarget();
                }
            }
        };
        getSdkHelper().subscribeInBackgroundAndGet(onSubscribe);
    }

    @Override
    public void getDeviceStatus(final String uuid, final String deviceId, final Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                // Reads the provider's getSoundVolumeSize for uuid and deviceId; the int result is
                // boxed as an Integer obj.
                int result = ServiceProviders.getSaasProvider().getSoundVolumeSize(uuid, deviceId, timeout);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    @Override
    public void updateParam(final String uuid, final String deviceId, final String channelId, final int staus, final Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                // staus is sent as its decimal string, so 3 becomes "3".
                boolean result = ServiceProviders.getSaasProvider().setSoundVolumeSize(uuid, deviceId, channelId, String.valueOf(staus), timeout);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    @Override
    public void bindRelate(final DHDevice.RelateType cloudStorage, final String uuid, final int bind, final Handler handler) {
        BusinessOnSubscribe onSubscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Passes null as the third argument of the provider's deleteSound call and passes
                // bind through unchanged.
                boolean result = ServiceProviders.getSaasProvider().deleteSound(cloudStorage, uuid, null, bind, timeout);
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getSdkHelper().subscribeInBackgroundAndGet(onSubscribe);
    }

    @Override
    public void uploadRingtone(final String uuid, final UploadRingRequest uploadRingRequest, final Handler handler) {
        BusinessOnSubscribe onSubscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Uses a 60000 ms timeout, longer than the 45000 ms default, for the upload.
                boolean result = ServiceProviders.getSaasProvider().uploadRingtone(uuid, uploadRingRequest, 60000);
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getSdkHelper().subscribeInBackgroundAndGet(onSubscribe);
    }

    @Override
    public void unInit() {
        // The field is nulled after clear(), so the next Rx-based call builds a new manager
        // through getSdkHelper.
        if (sdkHelper != null) {
            sdkHelper.clear();
            sdkHelper = null;
        }
    }
}
