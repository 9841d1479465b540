package com.mm.android.unifiedapimodule.play;

import com.mm.android.mobilecommon.base.IBaseProvider;

public interface IPlay extends IBaseProvider {

    /**
     * Starts live playback for one channel of the given device.
     */
    void startRealPlay(String deviceId, String channelId);

    /**
     * Forgets what playback kept for a channel that was removed from the account.
     */
    void onChannelDeleted(String deviceId, String channelId);
}
