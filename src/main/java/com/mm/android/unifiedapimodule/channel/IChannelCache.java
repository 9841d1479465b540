package com.mm.android.unifiedapimodule.channel;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.message.MessageTargets;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

/**
 * Read-side cache for channels. getChannelsByDevice and getChannelSnapshot declare no checked
 * exception. The lookups below declare BusinessException, which callers must catch or rethrow.
 */
public interface IChannelCache<T> extends IBaseProvider {
    List<T> getChannelsByDevice(String deviceId);

    List<T> getAllChannels() throws BusinessException;

    MessageTargets getChannelSnapshot(String deviceId, boolean excludeAp);

    /**
     * Returns UniChannelInfo rather than T, unlike getChannelInfo(String), so callers needing the
     * concrete type must cast.
     */
    UniChannelInfo findChannel(String deviceId, String channelId) throws BusinessException;

    /**
     * The cached channel of the device, or null.
     */
    UniChannelInfo getChannelInfo(String deviceId, String channelId) throws BusinessException;

    /**
     * The channel for a key of the form deviceId$shareState$channelId, or null.
     */
    T getChannelInfo(String key) throws BusinessException;
}
