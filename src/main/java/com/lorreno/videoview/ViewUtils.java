/*
 * Static helpers for reading XML attributes by name, building indexed keys and reading the stored
 * per-channel automatic-stream setting.
 */
package com.lorreno.videoview;

import android.content.Context;
import android.util.AttributeSet;

import app.api.config.ServiceProviders;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.utils.PrefsStore;

public class ViewUtils {
    /**
     * Linear scan for an exact name match, returning -1 when none is found; getAttributeValue
     * turns -1 into null.
     */
    private static int indexOfAttribute(AttributeSet attrs, String name) {
        for (int i = 0, size = attrs.getAttributeCount(); i < size; i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return i;
            }
        }
        return -1;
    }

    public static String getAttributeValue(AttributeSet attrs, String name) {
        int index = indexOfAttribute(attrs, name);
        return index == -1 ? null : attrs.getAttributeValue(index);
    }
    
    public static boolean isNull(Object object) {
        return null == object;
    }
    
    /**
     * For example, key win and index 2 give win+2.
     */
    public static String keyWithIndex(String key, int index) {
        return key + "+" + index;
    }

    /**
     * 是否启用自动码流：通道开启跟踪时不启用，否则读取本地保存的设置
     */
    public static boolean isAutoDefinition(UniChannelInfo channelInfo, ChannelSource channelSource) {
        // The key joins the user id, the device serial code, a $ and the channel number, so each
        // user and channel keeps its own setting. A tracking channel always yields false, and a
        // missing value reads as false.
        String key = "CHANNEL_AUTO_DEFINITION"
                + ServiceProviders.getUserProvider().getUserId() + channelInfo.getDeviceSnCode() + "$" + channelSource.getChannelNo();
        Context context = ServiceProviders.getAppProvider().getAppContext();
        boolean auto = !channelInfo.isTrackAndFollow() && "true".equalsIgnoreCase(PrefsStore
                .getInstance(context).getStringOrDefault(key, "false"));
        return auto;
    }
}
