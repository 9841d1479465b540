package com.mm.android.unifiedapimodule.message;

import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.PushAlertStatus;
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

/**
 * Push configuration provider. loadPushConfig and refreshPushConfig report through a Handler,
 * while getPushConfig returns directly.
 */
public interface IPushConfig extends IBaseProvider {

    void loadPushConfig(Handler handler);

    void savePushConfig(UniPushConfigInfo pushConfigInfo);

    void refreshPushConfig(Handler handler);

    UniPushConfigInfo getPushConfig();

    void setPushSettings(PushAlertStatus pushAlertStatus);

    /**
     * This is the only call here that throws the checked BusinessException, so callers must catch
     * or declare it.
     */
    void bindPushToken(String channel, String userId, int appPushType, String token) throws BusinessException;


    void loadPushConfigByDevice(String deviceId, Handler handler);

    void clearPushConfig();

    int getPushMode();

    void setPushEnabled(int alertStatus, String snoozeTimes, Handler handler);

    int getPushStatus();

    /**
     * Sends this phone's id to the server; the handler gets what 1 once it is stored there.
     */
    void sendPhoneId(Handler handler);

    /**
     * Fetches the push configuration from the server and keeps it (see getPushConfig).
     */
    void syncPushConfig();
}
