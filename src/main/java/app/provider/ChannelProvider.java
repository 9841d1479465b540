/*
 * Runs channel and device operations for an id that combines a device serial with a channel index,
 * and reports each outcome to the caller's Handler rather than returning it. Most methods split
 * the id with DeviceMapper, then do a cloud call, a device call or a cache update away from the
 * calling thread. They use RxSchedulerUtils directly, a BusinessOnSubscribe submitted to the
 * lazily created task runner, or the shared runAndReport helper. Success usually arrives as what 1
 * with the result in obj, and failure as what 2 with the error code in arg1. Some methods also
 * write live-page data to AppPreferences or update the device cache.
 */
package app.provider;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import app.device.mapper.DeviceMapper;
import app.api.config.ServiceProviders;
import app.device.playback.DevicePlaybackQuery;
import app.device.playback.RecordQuery;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.utility.AppPreferences;
import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.android.mobilecommon.base.ModuleLock;
import com.mm.android.mobilecommon.entity.AISoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.ChannelRequest2;
import com.mm.android.mobilecommon.entity.ChannelSirenLightStatusInfo;
import com.mm.android.mobilecommon.entity.DeviceItem;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.UniPublicLiveInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.exception.HandlerMessagesKt;
import com.mm.android.mobilecommon.utils.RxSchedulerUtils;
import com.mm.android.mobilecommon.task.BusinessOnSubscribe;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.android.mobilecommon.task.SubscriptionManager;
import com.mm.android.unifiedapimodule.channel.IChannel;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * sn + channelIndex
 */

@Route(path = "/apiModule/provider/ChannelProvider")
public class ChannelProvider implements IChannel {

    /**
     * Created on first use by getTaskRunner with double-checked locking. It is volatile so the
     * unlocked null check sees a fully built instance made on another thread. release() sets it
     * back to null, and the next getTaskRunner call then builds a new manager.
     */
    private volatile RxSubscriptionManager subscriptionManager;

    @Override
    public void release() {
        // Clears the current manager and drops it. Later BusinessOnSubscribe-based methods still
        // work, because getTaskRunner recreates the manager on demand.
        if (subscriptionManager != null) {
            subscriptionManager.clear();
            subscriptionManager = null;
        }
    }

    /**
     * Nothing to set up here; the only state, the task runner, is created lazily.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * Creates a public live page for the channel from the clip time. Before reporting, it stores
     * the page as the final URL and the clip as the live time in AppPreferences, so a receiver
     * that reads those preferences on what 1 already finds them. A receiver gets info in obj on
     * success, while any exception goes to sendFailMsg.
     */
    @Override
    public void queryChannelRecords(final String deviceSn, final String channelName, final int channel,
                                    final long clip, final Handler mHandle) {

        // Only the serial part of the id is used here; the channel index comes from the separate
        // channel argument.
        final String channelId = DeviceMapper.getDeviceSn(deviceSn);

        // Results go to the handler, not to the subscriber passed to call().
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    UniPublicLiveInfo info = ServiceProviders.getSaasProvider().createPublicLive(channelId,
                            String.valueOf(channel), clip, 15000);
                    // A null info from createPublicLive throws here. Because the catch takes every
                    // Exception, that case is also reported through sendFailMsg.
                    AppPreferences.setFinalUrl(channelId, channel, info.getPage());
                    AppPreferences.setLiveTime(channelId, channel, clip);
                    mHandle.obtainMessage(1, info).sendToTarget();
                } catch (Exception e) {
                    HandlerMessagesKt.sendFailMsg(mHandle, e);
                }
            }
        });

    }

    @Override
    public void loadChannelList(String deviceId, String type, Handler mHandle) {

    }

    /**
     * Same flow as queryChannelRecords, but it calls updatePublicLive, and the date argument is
     * both sent and stored as the channel's live time.
     */
    @Override
    public void seekChannelPlayback(final String deviceSn, final int channel,
                                    final long date, final Handler mHandle) {

        final String channelId = DeviceMapper.getDeviceSn(deviceSn);

        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    UniPublicLiveInfo info = ServiceProviders.getSaasProvider().updatePublicLive(channelId,
                            String.valueOf(channel), date, 15000);
                    AppPreferences.setFinalUrl(channelId, channel, info.getPage());
                    AppPreferences.setLiveTime(channelId, channel, date);
                    mHandle.obtainMessage(1, info).sendToTarget();
                } catch (Exception e) {
                    HandlerMessagesKt.sendFailMsg(mHandle, e);
                }
            }
        });

    }

    /**
     * Calls the cloud setChannelPosition for the channel. It then removes the final URL and live
     * time that queryChannelRecords and seekChannelPlayback store, and reports info as what 1.
     */
    @Override
    public void setChannelPosition(String deviceSn, final int channel,
                                   final int playTimeMils, final Handler mHandle) {

        final String channelId = DeviceMapper.getDeviceSn(deviceSn);

        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    UniPublicLiveInfo info = ServiceProviders.getSaasProvider().setChannelPosition(channelId,
                            String.valueOf(channel), 15000);
                    // Both entries are cleared before the message is sent, so a receiver reacting
                    // to what 1 finds no stored page for this channel.
                    AppPreferences.clearFinalUrl(channelId, channel);
                    AppPreferences.clearLiveTime(channelId, channel);
                    mHandle.obtainMessage(1, info).sendToTarget();
                } catch (Exception e) {
                    HandlerMessagesKt.sendFailMsg(mHandle, e);
                }
            }
        });

    }

    /**
     * Sends the request's key and value through setAiFunctionState and reports the boolean outcome
     * as what 1. With a null handler the call still runs, but no message is sent on either path.
     */
    @Override
    public void setChannelConfig(String deviceSn, final ChannelRequest2 req,
                                 final Handler mHandle) {

        final String channelId = DeviceMapper.getDeviceSn(deviceSn);

        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    boolean ret = ServiceProviders.getSaasProvider().setAiFunctionState(channelId, null,
                            req.getKey(), req.getValue(), 15000);
                    if (mHandle != null) {
                        mHandle.obtainMessage(1, ret).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mHandle != null) {
                        // Defaults to 1 for any exception that is not a BusinessException. For
                        // example, a NullPointerException yields arg1 = 1, while a
                        // BusinessException with errorCode 5 yields arg1 = 5.
                        int errorCode = 1;
                        if (e instanceof BusinessException) {
                            errorCode = ((BusinessException) e).errorCode;
                        }
                        mHandle.obtainMessage(2, errorCode, 1).sendToTarget();
                    }
                }

            }
        });

    }

    /**
     * Reads the device detail and counts its online channels. For example, three channels with two
     * online give obj = 2. The handler is used without a null check on both paths.
     */
    @Override
    public void queryChannelDetail(String channelId, final Handler handler) {

        final String channelSn = DeviceMapper.getDeviceSn(channelId);

        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The count of online channels in the device's detail arrives boxed as an
                    // Integer in obj.
                    DHDevice device = ServiceProviders.getSaasProvider().getDeviceById(channelSn, 15000);
                    int onlineCount = 0;
                    // A device with no channel list reports 0 instead of failing.
                    if (device.getChannels() != null) {
                        for (DHChannel channel : device.getChannels()) {
                            if (channel.isOnline()) {
                                onlineCount++;
                            }
                        }
                    }
                    handler.obtainMessage(1, onlineCount).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = 1;
                    if (e instanceof BusinessException) {
                        errorCode = ((BusinessException) e).errorCode;
                    }
                    handler.obtainMessage(2, errorCode, 1).sendToTarget();
                }
            }
        });

    }

    /**
     * Looks up the one channel whose id equals the index parsed from channelId and reports whether
     * it is online. For example, index 2 matches the channel whose id is "2".
     */
    @Override
    public void queryChannelStatus(String channelId, final Handler handler) {

        final String channelSn = DeviceMapper.getDeviceSn(channelId);
        final int channelIndex = DeviceMapper.parseChannelIndex(channelId);

        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // Whether the channel is online in the device's detail; false when the
                    // detail has no such channel.
                    DHChannel channel = findChannel(ServiceProviders.getSaasProvider().getDeviceById(channelSn, 15000), channelIndex);
                    // A channel that is missing from the detail reports false, the same as an
                    // offline one.
                    boolean systemWifiConfigSwitch = channel != null && channel.isOnline();
                    if (handler != null) {
                        handler.obtainMessage(1, systemWifiConfigSwitch)
                                .sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        int errorCode = 1;
                        if (e instanceof BusinessException) {
                            errorCode = ((BusinessException) e).errorCode;
                        }
                        handler.obtainMessage(2, errorCode, 1).sendToTarget();
                    }
                }
            }
        });

    }

    /**
     * Reports the matched channel's status string in obj, which may be null when no channel
     * matches. The handler is not null-checked here.
     */
    @Override
    public void refreshChannel(String channelId, final Handler handler) {

        final String channelSn = DeviceMapper.getDeviceSn(channelId);
        final int channelIndex = DeviceMapper.parseChannelIndex(channelId);

        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The channel's status from the device's detail, also written to the cache;
                    // null when the detail has no such channel.
                    DHChannel channel = findChannel(ServiceProviders.getSaasProvider().getDeviceById(channelSn, 15000), channelIndex);
                    String ret = channel == null ? null : channel.getStatus();
                    if (channel != null) {
                        // The cache is keyed by the channel id taken from the detail, which is the
                        // same string findChannel matched on. When no channel matches, the cache
                        // is left untouched.
                        ServiceProviders.getDeviceCacheManager().updateChannelStatus(channelSn, channel.getChannelId(), ret);
                    }
                    handler.obtainMessage(1, ret).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = 1;
                    if (e instanceof BusinessException) {
                        errorCode = ((BusinessException) e).errorCode;
                    }
                    handler.obtainMessage(2, errorCode, 1).sendToTarget();
                }
            }
        });

    }

    /**
     * Replaces the cached device with the fresh detail. Success always reports true; any failure,
     * including a failed fetch, takes the catch path as what 2.
     */
    @Override
    public void syncChannels(String channelId, final Handler handler) {

        final String channelSn = DeviceMapper.getDeviceSn(channelId);

        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The device's detail, with its channels, replaces the cached device.
                    DHDevice device = ServiceProviders.getSaasProvider().getDeviceById(channelSn, 15000);
                    ServiceProviders.getDeviceCacheManager().updateDevice(device);
                    boolean ret = true;
                    handler.obtainMessage(1, ret).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = 1;
                    if (e instanceof BusinessException) {
                        errorCode = ((BusinessException) e).errorCode;
                    }
                    handler.obtainMessage(2, errorCode, 1).sendToTarget();
                }
            }
        });

    }

    /**
     * Sets zoom and focus for a channel and reports the single result wrapped in a list.
     */
    @Override
    public void zoomCamera(String deviceId, String channelId, double volume, Handler handler) {

        // Both the serial and the index come from deviceId. The channelId argument is passed
        // through unchanged as the third argument of setZoomFocus.
        final String channelSn = DeviceMapper.getDeviceSn(deviceId);
        final int channelIndex = DeviceMapper.parseChannelIndex(deviceId);

        RxSchedulerUtils.runOnPool(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    DeviceItem deviceItem = ServiceProviders.getSaasProvider().setZoomFocus(channelSn,
                            String.valueOf(channelIndex), channelId, volume, 15000);
                    // The single returned item is wrapped in a list, so receivers get the same
                    // List<DeviceItem> type that queryZoomFocus sends.
                    List<DeviceItem> deviceItems = new ArrayList<>();
                    deviceItems.add(deviceItem);
                    if (handler != null) {
                        handler.obtainMessage(1, deviceItems)
                                .sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        int errorCode = 1;
                        if (e instanceof BusinessException) {
                            errorCode = ((BusinessException) e).errorCode;
                        }
                        handler.obtainMessage(2, errorCode, 1).sendToTarget();
                    }
                }

            }
        });

    }

    /**
     * deviceId and channelId go to the cloud call as given, without DeviceMapper. Only
     * BusinessException is caught here, and a null result sends no message.
     */
    @Override
    public void queryAlarmMessageBitmap(String deviceId, String channelId, String alarmType,
                                boolean isEnable, Handler handler) {

        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    String ret = ServiceProviders.getSaasProvider().queryAlarmMessageBitmap(deviceId, channelId,
                            alarmType, isEnable, 15000);
                    if (handler != null && ret != null) {
                        handler.obtainMessage(1, ret).sendToTarget();
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e.errorCode, 1).sendToTarget();
                    }
                }

            }
        });

    }

    /**
     * Fetches the channel's current public live. When it has a page, the expiry is stored as live
     * time and the page as final URL. When info or its page is null, the live time is set to 0L
     * and the stored final URL is left as it was. info, possibly null, is then sent as what 1.
     */
    @Override
    public void setChannelStreamType(String deviceSn, final int channel, final Handler handler) {

        final String channelSn = DeviceMapper.getDeviceSn(deviceSn);

        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    UniPublicLiveInfo info = ServiceProviders.getSaasProvider().getPublicLive(channelSn,
                            String.valueOf(channel), 15000);
                    if (info != null) {
                        if (info.getPage() != null) {
                            // This stores the server's expiry, whereas queryChannelRecords stores
                            // the clip argument under the same preference.
                            AppPreferences.setLiveTime(channelSn, channel, info.getPublicExpire());
                            AppPreferences.setFinalUrl(channelSn, channel, info.getPage());
                        } else {
                            AppPreferences.setLiveTime(channelSn, channel, 0L);
                        }
                    } else {
                        AppPreferences.setLiveTime(channelSn, channel, 0L);
                    }
                    handler.obtainMessage(1, info).sendToTarget();
                } catch (Exception e) {
                    HandlerMessagesKt.sendFailMsg(handler, e);
                }
            }
        });

    }

    /**
     * Starts the siren on the listed channels. Only a non-null status is reported as what 1; a
     * null result sends nothing. The error path uses the handler without a null check.
     */
    @Override
    public void startChannelSiren(String deviceSn, final String clientLocalTime, final List channels, final Handler mHandle) {

        final String channelSn = DeviceMapper.getDeviceSn(deviceSn);

        RxSchedulerUtils.runOnPool(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    AISoundCameraStatusInfo cameraStatusInfo = ServiceProviders.getSaasProvider()
                            .startChannelsSiren(channelSn, clientLocalTime, channels, 15000);
                    if (cameraStatusInfo != null) {
                        mHandle.obtainMessage(1, cameraStatusInfo).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = 1;
                    if (e instanceof BusinessException) {
                        errorCode = ((BusinessException) e).errorCode;
                    }
                    mHandle.obtainMessage(2, errorCode, 1).sendToTarget();
                }

            }
        });

    }

    /**
     * Reads the video direction straight from the device component API, not the cloud. mirror is
     * true for any direction other than "normal": for example, "reverse" gives true, and a missing
     * field defaults to "normal", giving false.
     */
    @Override
    public void queryOverturnStatus(String deviceSn, final Handler mHandle) {

        final String channelSn = DeviceMapper.getDeviceSn(deviceSn);
        final int channelId = DeviceMapper.parseChannelIndex(deviceSn);

        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The int index becomes a string by concatenation, so 3 becomes "3". The third
                // argument is passed as an empty string.
                String message = RalbeRaComponentApi.instance().GetVideoDirection(channelSn, channelId + "", "");
                // The code is parsed from the same JSON text that is parsed again below. When it
                // is not the success code, no message reaches the handler.
                int code = JsonResponseParser.parseResultCode(message);
                // 20000 is the success result code
                if (code == 20000) {
                    try {
                        JSONObject json = new JSONObject(message);
                        String direction = json.optString("direction", "normal");
                        boolean mirror = !direction.equals("normal");
                        mHandle.obtainMessage(1, mirror).sendToTarget();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed body is reported as what 2 with arg1 = 1, the same default
                        // used for non-business errors elsewhere.
                        mHandle.obtainMessage(2, 1, 1).sendToTarget();
                    }
                }
            }
        });

    }

    /**
     * Fetches the channel option pair, saves both parts in the device cache and reports mirror as
     * what 1. A BusinessException thrown from execute() is left to BusinessOnSubscribe, which was
     * given the handler.
     */
    @Override
    public void unbindChannel(final String deviceSn, final String channelId, final Handler handler) {

        BusinessOnSubscribe subscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                Pair<String, Integer> pair = ServiceProviders.getSaasProvider().queryChannelOption(deviceSn,
                        channelId, 15000);
                String mirrorState = pair.component1();
                int sourceType = pair.component2();
                // Any state other than "off" counts as mirrored. For example, "on" gives true and
                // "off" gives false. The source type is cached as its decimal string.
                boolean mirror = !mirrorState.equals("off");
                ServiceProviders.getDeviceCacheManager().saveChannelOption(deviceSn, channelId, mirrorState,
                        String.valueOf(sourceType));
                Handler handle = getHandler();
                if (handle != null) {
                    handle.obtainMessage(1, mirror).sendToTarget();
                }
            }
        };

        // Runs through the lazily created task runner, so calling this after release() works on a
        // new manager.
        getTaskRunner().subscribeInBackgroundAndGet(subscribe);

    }

    /**
     * Queries siren-light status for the device. Like startSiren, it reports only a non-null
     * result and always sends errors, without a null check on the handler.
     */
    @Override
    public void querySoundCameraStatus(String deviceSn, final String clientLocalTime, final Handler mHandle) {

        final String channelSn = DeviceMapper.getDeviceSn(deviceSn);

        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    SoundCameraStatusInfo cameraStatusInfo = ServiceProviders.getSaasProvider()
                            .querySirenLightsStatus(channelSn, clientLocalTime, 15000);
                    if (cameraStatusInfo != null) {
                        mHandle.obtainMessage(1, cameraStatusInfo).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = 1;
                    if (e instanceof BusinessException) {
                        errorCode = ((BusinessException) e).errorCode;
                    }
                    mHandle.obtainMessage(2, errorCode, 1).sendToTarget();
                }

            }
        });

    }

    /**
     * Starts the device siren on the pool scheduler and reports the returned status as what 1 when
     * it is non-null.
     */
    @Override
    public void startSiren(String deviceSn, final String clientLocalTime, final Handler mHandle) {

        final String channelSn = DeviceMapper.getDeviceSn(deviceSn);

        RxSchedulerUtils.runOnPool(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    SoundCameraStatusInfo cameraStatusInfo = ServiceProviders.getSaasProvider()
                            .startSiren(channelSn, clientLocalTime, 15000);
                    if (cameraStatusInfo != null) {
                        mHandle.obtainMessage(1, cameraStatusInfo).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = 1;
                    if (e instanceof BusinessException) {
                        errorCode = ((BusinessException) e).errorCode;
                    }
                    mHandle.obtainMessage(2, errorCode, 1).sendToTarget();
                }

            }
        });

    }

    /**
     * Writes the video direction as JSON, {"direction":"reverse"} when isOpen is true and
     * {"direction":"normal"} otherwise, using deviceSn and channelId as given.
     */
    @Override
    public void setChannelSwitch(final String deviceSn, final String channelId,
                                 final boolean isOpen, final Handler mHandle) {

        BusinessOnSubscribe subscribe = new BusinessOnSubscribe(mHandle) {
            @Override
            public void execute() throws BusinessException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("direction", (isOpen ? "reverse" : "normal"));
                    String message = RalbeRaComponentApi.instance().SetVideoDirection(deviceSn, channelId, obj.toString());
                    int code = JsonResponseParser.parseResultCode(message);
                    Handler handle = getHandler();
                    if (handle != null) {
                        // The parsed result code itself becomes what, with no obj, so a receiver
                        // must compare what against result codes rather than 1 and 2. A
                        // JSONException is only logged and sends nothing.
                        handle.obtainMessage(code).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        getTaskRunner().subscribeInBackgroundAndGet(subscribe);

    }

    /**
     * Changes the channel cover and reports true when modifyDeviceCover returns a non-null value.
     * The index is parsed from deviceSn and sent as a string, with null as the fourth argument.
     */
    @Override
    public void setChannelCover(String deviceSn, final String channelCover, final Handler mHandle) {

        final String channelSn = DeviceMapper.getDeviceSn(deviceSn);

        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    boolean ret = ServiceProviders.getSaasProvider().modifyDeviceCover(channelSn,
                            String.valueOf(DeviceMapper.parseChannelIndex(deviceSn)), channelCover, null, 15000) != null;
                    mHandle.obtainMessage(1, ret).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = 1;
                    if (e instanceof BusinessException) {
                        errorCode = ((BusinessException) e).errorCode;
                    }
                    mHandle.obtainMessage(2, errorCode, 1).sendToTarget();
                }

            }
        });

    }

    /**
     * deviceSn and channelId go to the component API unchanged, without DeviceMapper.
     */
    @Override
    public void renameChannel(final String deviceSn, final String channelId, final Handler mHandle) {

        BusinessOnSubscribe subscribe = new BusinessOnSubscribe(mHandle) {
            @Override
            public void execute() throws BusinessException {
                // Same direction read as queryOverturnStatus, but through the task runner. A
                // non-success code is also reported.
                String message = RalbeRaComponentApi.instance().GetVideoDirection(deviceSn, channelId, "");
                int code = JsonResponseParser.parseResultCode(message);
                try {
                    // 20000 is the success result code
                    if (code == 20000) {
                        JSONObject json = new JSONObject(message);
                        String direction = json.optString("direction", "normal");
                        boolean mirror = !direction.equals("normal");
                        Handler handle = getHandler();
                        if (handle != null) {
                            handle.obtainMessage(1, mirror).sendToTarget();
                        }
                    } else {
                        Handler handle = getHandler();
                        if (handle != null) {
                            // On a non-success result, what carries the result code itself and obj
                            // is false.
                            handle.obtainMessage(code, false).sendToTarget();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        getTaskRunner().subscribeInBackgroundAndGet(subscribe);

    }

    /**
     * Sends "reverse" for mirror true and "normal" for false. The cache is written only when the
     * cloud call returns true, under key "mirror" with "on" or "off"; for example, mirror true
     * with success caches "mirror" = "on". The outcome is reported as what 1 either way.
     */
    @Override
    public void updateChannelOption(final String deviceSn, final String channelId,
                                    final boolean mirror, final Handler mHandle) {

        BusinessOnSubscribe subscribe = new BusinessOnSubscribe(mHandle) {
            @Override
            public void execute() throws BusinessException {
                boolean ret = ServiceProviders.getSaasProvider().setDirection(deviceSn, channelId, mirror ? "reverse" : "normal", 15000);
                if (ret) {
                    ServiceProviders.getDeviceCacheManager().saveChannelOption(deviceSn, channelId, "mirror", (mirror ? "on" : "off"));
                }
                Handler handle = getHandler();
                if (handle != null) {
                    handle.obtainMessage(1, ret).sendToTarget();
                }
            }
        };

        getTaskRunner().subscribeInBackgroundAndGet(subscribe);

    }

    /**
     * Fetches the channel option pair and caches it when its first part is non-empty, then sends a
     * bare what 1. An empty or null first part skips both the cache write and the message.
     */
    @Override
    public void fetchChannelImage(final String deviceSn, final String channelId, final Handler handler) {

        BusinessOnSubscribe subscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                Pair<String, Integer> pair = ServiceProviders.getSaasProvider().queryChannelOption(deviceSn,
                        channelId, 15000);
                String cacheFileName = pair.component1();
                int version = pair.component2();

                if (!TextUtils.isEmpty(cacheFileName)) {
                    ServiceProviders.getDeviceCacheManager().saveChannelOption(deviceSn, channelId, cacheFileName,
                            String.valueOf(version));
                    Handler handle = getHandler();
                    if (handle != null) {
                        handle.obtainMessage(1).sendToTarget();
                    }
                }
            }
        };

        getTaskRunner().subscribeInBackgroundAndGet(subscribe);

    }

    /**
     * Queries siren-light status for the listed channels and reports a non-null result as what 1.
     */
    @Override
    public void queryChannelSoundCameraStatus(String deviceSn, final String clientLocalTime,
                                 final List channels, final Handler mHandle) {

        final String channelSn = DeviceMapper.getDeviceSn(deviceSn);

        RxSchedulerUtils.runOnPool(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    ChannelSirenLightStatusInfo channelSirenLightStatusInfo = ServiceProviders
                            .getSaasProvider().queryChannelsSirenLightsStatus(channelSn, clientLocalTime, channels, 15000);
                    if (channelSirenLightStatusInfo != null) {
                        mHandle.obtainMessage(1, channelSirenLightStatusInfo).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = 1;
                    if (e instanceof BusinessException) {
                        errorCode = ((BusinessException) e).errorCode;
                    }
                    mHandle.obtainMessage(2, errorCode, 1).sendToTarget();
                }

            }
        });

    }

    /**
     * Reports the zoom and focus list exactly as the cloud returns it. A null handler silences
     * both the success and the failure message.
     */
    @Override
    public void queryZoomFocus(String deviceSn, final List channels, final Handler mHandle) {

        final String channelSn = DeviceMapper.getDeviceSn(deviceSn);

        RxSchedulerUtils.runOnPool(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    List<DeviceItem> deviceItems = ServiceProviders.getSaasProvider().getZoomFocus(channelSn, channels, 15000);
                    if (mHandle != null) {
                        mHandle.obtainMessage(1, deviceItems).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mHandle != null) {
                        int errorCode = 1;
                        if (e instanceof BusinessException) {
                            errorCode = ((BusinessException) e).errorCode;
                        }
                        mHandle.obtainMessage(2, errorCode, 1).sendToTarget();
                    }
                }
            }
        });

    }

    /**
     * Unbinds each listed channel index from the device and reports the combined result. An empty
     * list sends true without any cloud call.
     */
    @Override
    public void deleteChannels(String deviceSn, final List channels, final Handler mHandle) {

        final String channelSn = DeviceMapper.getDeviceSn(deviceSn);

        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // Each channel (its index) is unbound from the device, cloud records kept;
                    // the first failure ends the loop.
                    boolean ret = true;
                    for (Object channel : channels) {
                        // With &=, calls continue after a false result. The final value is true
                        // only if every call returned true: results true, false, true give false.
                        // Each element's string form must parse as an int; "x" throws
                        // NumberFormatException, which ends the loop and is reported as what 2
                        // with arg1 = 1.
                        ret &= ServiceProviders.getSaasProvider().unbindRemoteDevice(channelSn,
                                Integer.parseInt(String.valueOf(channel)), false, "", 15000);
                    }
                    mHandle.obtainMessage(1, ret).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = 1;
                    if (e instanceof BusinessException) {
                        errorCode = ((BusinessException) e).errorCode;
                    }
                    mHandle.obtainMessage(2, errorCode, 1).sendToTarget();
                }

            }
        });

    }

    /**
     * Setup runs on the calling thread before the pool task. The params get the serial as target
     * and the parsed index as preset index, and a playback query is built for the cached device.
     * Only the PTZ command itself runs on the pool.
     */
    @Override
    public void controlPtz(String deviceSn, final PtzReqParams ptzParams, final Handler mHandle) {

        String channelSn = DeviceMapper.getDeviceSn(deviceSn);
        ptzParams.setTarget(channelSn);
        int channelId = DeviceMapper.parseChannelIndex(deviceSn);
        ptzParams.setPresetIndex(channelId);
        // The lookup reads the target after it was set just above, so the device is found by the
        // serial from deviceSn.
        Device device = DeviceMapper.toDevice(ServiceProviders.getDeviceCacheManager().getDevice(ptzParams.getTarget()));
        final RecordQuery recordQuery = new DevicePlaybackQuery(device);

        RxSchedulerUtils.runOnPool(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    recordQuery.controlPtz(ptzParams);
                    if (mHandle != null) {
                        mHandle.obtainMessage(1).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mHandle != null) {
                        int errorCode = 1;
                        if (e instanceof BusinessException) {
                            errorCode = ((BusinessException) e).errorCode;
                        }
                        mHandle.obtainMessage(2, errorCode, 1).sendToTarget();
                    }
                }
            }
        });

    }

    /**
     * Stops the device siren; the result and errors are reported through runAndReport.
     */
    @Override
    public void stopSiren(String deviceSn, final Handler mHandle) {
        final String channelSn = DeviceMapper.getDeviceSn(deviceSn);
        runAndReport(mHandle, new CloudCall() {
            @Override
            public Object call() throws BusinessException {
                return ServiceProviders.getSaasProvider().stopSiren(channelSn, 15000);
            }
        });
    }

    /**
     * Stops the siren on the listed channels of the device through runAndReport.
     */
    @Override
    public void stopChannelSiren(String deviceSn, final List channels, final Handler mHandle) {
        final String channelSn = DeviceMapper.getDeviceSn(deviceSn);
        runAndReport(mHandle, new CloudCall() {
            @Override
            public Object call() throws BusinessException {
                return ServiceProviders.getSaasProvider().stopChannelsSiren(channelSn, channels, 15000);
            }
        });
    }

    /**
     * Starts a panorama scan for the device with the given password and reports the cloud result.
     */
    @Override
    public void buildPanorama(String deviceSn, final String password, final Handler mHandle) {
        final String channelSn = DeviceMapper.getDeviceSn(deviceSn);
        runAndReport(mHandle, new CloudCall() {
            @Override
            public Object call() throws BusinessException {
                return ServiceProviders.getSaasProvider().startPanoScan(channelSn, password, 15000);
            }
        });
    }

    /**
     * Reports the panorama picture URL from the cloud as what 1.
     */
    @Override
    public void queryPanoramaUrl(String deviceSn, final Handler mHandle) {
        final String channelSn = DeviceMapper.getDeviceSn(deviceSn);
        runAndReport(mHandle, new CloudCall() {
            @Override
            public Object call() throws BusinessException {
                return ServiceProviders.getSaasProvider().getPanoPictureUrl(channelSn, 15000);
            }
        });
    }

    /**
     * Reports the panorama scan progress from the cloud as what 1.
     */
    @Override
    public void queryPanoramaProgress(String deviceSn, final Handler mHandle) {
        final String channelSn = DeviceMapper.getDeviceSn(deviceSn);
        runAndReport(mHandle, new CloudCall() {
            @Override
            public Object call() throws BusinessException {
                return ServiceProviders.getSaasProvider().getPanoScanProgress(channelSn, 15000);
            }
        });
    }

    /**
     * Calls setDeviceStorageFlag for the device and reports its return value through runAndReport.
     */
    @Override
    public void stopBuildPanorama(String deviceSn, final Handler mHandle) {
        final String channelSn = DeviceMapper.getDeviceSn(deviceSn);
        runAndReport(mHandle, new CloudCall() {
            @Override
            public Object call() throws BusinessException {
                return ServiceProviders.getSaasProvider().setDeviceStorageFlag(channelSn, 15000);
            }
        });
    }

    /**
     * Moves the device to the panorama point given by the request's x and y values.
     */
    @Override
    public void turnToPanoramaPosition(String deviceSn, final ChannelRequest2 req, final Handler mHandle) {
        final String channelSn = DeviceMapper.getDeviceSn(deviceSn);
        runAndReport(mHandle, new CloudCall() {
            @Override
            public Object call() throws BusinessException {
                return ServiceProviders.getSaasProvider().moveToPanoLocation(channelSn, req.getX(), req.getY(), 15000);
            }
        });
    }

    /**
     * One cloud request whose result is reported as what 1.
     */
    private interface CloudCall {
        /**
         * A null return is still reported as what 1 with null obj. Only a thrown exception becomes
         * what 2.
         */
        Object call() throws BusinessException;
    }

    /**
     * Runs the request in the background and reports its result as what 1 with the result in obj,
     * or what 2 with the error code in arg1 (1 for any other exception) and 1 in arg2. A null
     * handler drops both.
     */
    private static void runAndReport(final Handler mHandle, final CloudCall cloudCall) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The cloud call runs on the background thread. Its exceptions, business or
                    // not, all land in the catch below.
                    Object ret = cloudCall.call();
                    if (mHandle != null) {
                        mHandle.obtainMessage(1, ret).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mHandle != null) {
                        int errorCode = 1;
                        if (e instanceof BusinessException) {
                            errorCode = ((BusinessException) e).errorCode;
                        }
                        mHandle.obtainMessage(2, errorCode, 1).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * Protected so subclasses can reach or replace the runner. Creation locks on ModuleLock.class,
     * so it is serialized with any other code that locks on that class object.
     */
    protected SubscriptionManager getTaskRunner() {
        if (subscriptionManager == null) {
            synchronized (ModuleLock.class) {
                if (subscriptionManager == null) {
                    subscriptionManager = new RxSubscriptionManager();
                }
            }
        }
        return subscriptionManager;
    }

    /**
     * The channel of the device with this index, or null.
     */
    private static DHChannel findChannel(DHDevice device, int channelIndex) {
        // Compares the index's decimal string with each channel id and returns the first match. A
        // channel whose id is null never matches, because equals is called on the index string.
        if (device != null && device.getChannels() != null) {
            for (DHChannel channel : device.getChannels()) {
                if (String.valueOf(channelIndex).equals(channel.getChannelId())) {
                    return channel;
                }
            }
        }
        return null;
    }
}
