package com.mm.android.playmodule.k;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.base.ModuleLock;
import com.mm.android.playmodule.utils.MediaPlayUtils;
import com.mm.android.unifiedapimodule.play.IPlay;

/**
 * Registered under this route path for ARouter lookup, so the path must match the callers' path.
 */
@Route(path = "/playModule/provider/PlayProvider")
public class PlayProvider extends ModuleLock implements IPlay{
    @Override
    public void startRealPlay(String deviceSn, String deviceInfoJson) {
        // Before live play starts, stores the panorama URL and resets zoom focus for this serial.
        MediaPlayUtils.savePanoramaUrl(deviceSn);
        MediaPlayUtils.resetZoomFocus(deviceSn, 0);
    }

    @Override
    public void onChannelDeleted(String deviceSn, String channelId) {
        // The channel's saved zoom focus is reset; a channel id that is no number has none.
        try {
            MediaPlayUtils.resetZoomFocus(deviceSn, Integer.parseInt(channelId));
        } catch (NumberFormatException e) {
            // nothing was saved under such an id
        }
    }
}
