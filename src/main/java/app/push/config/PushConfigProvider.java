/*
 * Keeps the push and do-not-disturb settings in two ways: a cached copy in PrefsStore under one
 * key, and server calls through the SaaS provider. The server paths first register a callback with
 * the app provider to get the application id and version id. They then queue a background task on
 * executor, and that task posts its result as message what 1 to the caller's handler when one is
 * given. syncPushConfig chains a fetch into the local cache on the main looper. bindPushToken
 * instead calls the server directly on the caller's thread.
 */
package app.push.config;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.api.config.ServiceProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.messagemodule.provider.MessageCacheManager;
import com.mm.android.mobilecommon.base.ModuleLock;
import com.mm.android.mobilecommon.entity.PushAlertStatus;
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.ResProvider;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.task.BusinessOnSubscribe;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.android.unifiedapimodule.commonApi.IApp;
import com.mm.android.unifiedapimodule.message.IPushConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * @function: 推送/免打扰设置
 */
@Route(path = "/MessageModule/provider/PushConfigProvider")
public class PushConfigProvider extends ModuleLock implements IPushConfig {

    /**
     * Used both as the device id meaning no particular device and as a blank argument to the
     * extended-config call.
     */
    public static final String EMPTY_TEXT = "";

    /**
     * The tasks read this package-visible pattern through their callback's provider.
     */
    String timeFormat = "yyyy-MM-dd HH:mm:ss";

    /**
     * Runs the provider's server requests in the background; package-visible for the tasks'
     * callbacks.
     */
    final RxSubscriptionManager executor = new RxSubscriptionManager();

    @Override
    public void loadPushConfig(Handler handler) {
        loadPushConfigByDevice(EMPTY_TEXT, handler);
    }

    @Override
    public UniPushConfigInfo getPushConfig() {
        // Returns null when nothing has been saved yet.
        return (UniPushConfigInfo) PrefsStore.getInstance(context).getObject("push_config_data", null);
    }

    @Override
    public void savePushConfig(UniPushConfigInfo uniPushConfigInfo) {
        PrefsStore.getInstance(context).putObject("push_config_data", uniPushConfigInfo);
    }

    @Override
    public int getPushStatus() {
        UniPushConfigInfo pushConfigInfo = getPushConfig();
        if (pushConfigInfo != null) {
            return pushConfigInfo.getSnoozeStatus();
        }
        // With no cached config, the status and the mode both read as 0.
        return 0;
    }

    @Override
    public int getPushMode() {
        UniPushConfigInfo pushConfigInfo = getPushConfig();
        if (pushConfigInfo != null) {
            return pushConfigInfo.getSnoozeDuration();
        }
        return 0;
    }

    @Override
    public void setPushSettings(PushAlertStatus status) {
        UniPushConfigInfo localConfig = getPushConfig();
        // Only the two snooze fields are overwritten. Any other cached fields are kept, or left at
        // their defaults for a new object.
        if (localConfig == null) {
            localConfig = new UniPushConfigInfo();
        }
        localConfig.setSnoozeStatus(status.getAlertSwitchIndex());
        localConfig.setSnoozeDuration(status.getAlertSnoozeDurationIndex());
        savePushConfig(localConfig);
    }

    @Override
    public void refreshPushConfig(final Handler handler) {
        // The fetch starts only once the app provider delivers the application id and version id.
        ServiceProviders.getAppProvider().registerCallback(new IApp.ResultCallback2() {

            @Override
            public void onResult(String[] parms) {
                final String applicationId = parms[0];
                final String appVersionId = parms[1];

                BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
                    @Override
                    public void execute() throws BusinessException {
                        UniPushConfigInfo configInfo = ServiceProviders.getSaasProvider().getPushConfig(applicationId, appVersionId, MessageCacheManager.TIMEOUT_MS);
                        Handler sucessHandler = handler;
                        if (sucessHandler != null) {
                            // Posts what 1 with the fetched config object; nothing is sent when no
                            // handler was given.
                            sucessHandler.obtainMessage(1, configInfo).sendToTarget();
                        }
                    }
                };

                executor.subscribeInBackground(task);
            }

        });
    }

    @Override
    public void setPushEnabled(int alertStatus, String snoozeTimes, Handler handler) {

        // snoozeTimes becomes the single time range and alertStatus the enabled flag of the
        // request.
        ServiceProviders.getAppProvider().registerCallback(new ChannelPushCallback(this, snoozeTimes, handler, alertStatus));
    }

    @Override
    public void bindPushToken(String channel, String userId, int appPushType, String token) throws BusinessException {

        String deviceId = ServiceProviders.getAppProvider().getDeviceId();
        int timezone = DateUtils.getTimeZoneOffset();

        List<String> timeRanges = new ArrayList<>();
        long loginId = ServiceProviders.getUserProvider().getUserId();
        // The range is stored per logged-in user id and defaults to the whole day, 00:00-23:59,
        // when none is saved.
        String strTimeRange = PrefsStore.getInstance(ResProvider.appContext).getStringOrDefault("msg_push_time" + loginId, "00:00-23:59");
        timeRanges.add(strTimeRange);

        // Here the push token is sent, and the appPushType argument takes the position of the
        // enabled flag used by ChannelPushTask.
        ServiceProviders.getSaasProvider().setDeviceExtendedConfig(channel, userId, deviceId, timeFormat, EMPTY_TEXT, appPushType, timezone, timeRanges, token, MessageCacheManager.TIMEOUT_MS);
    }

    @Override
    public void clearPushConfig() {
        // Runs the no-device config update with a null handler, so the server call happens but no
        // result is delivered.
        loadPushConfig(null);
    }

    @Override
    public void loadPushConfigByDevice(String deviceId, Handler configHandler) {
        ServiceProviders.getAppProvider().registerCallback(new AppInfoCallback(this, configHandler, deviceId));
    }

    @Override
    public void sendPhoneId(Handler handler) {
        // The device extras sent for no particular device carry this phone's id.
        loadPushConfigByDevice(EMPTY_TEXT, handler);
    }

    @Override
    public void syncPushConfig() {
        // The handler runs on the main looper, so the fetched config is saved on the main thread.
        // Only a message of what 1 that carries a UniPushConfigInfo is saved.
        refreshPushConfig(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1 && msg.obj instanceof UniPushConfigInfo) {
                    savePushConfig((UniPushConfigInfo) msg.obj);
                }
            }
        });
    }
}
