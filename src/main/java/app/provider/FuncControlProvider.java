package app.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.utils.StoragePreferences;
import com.mm.android.unifiedapimodule.commonApi.IFuncControl;

/**
 * Feature switches are fixed constants and nothing is read from configuration, except the
 * per-device storage mode. Changing support means editing the returned values here.
 */
@Route(path = "/commonModule/provider/FuncControlProvider")
public class FuncControlProvider implements IFuncControl {
    @Override
    public void release() {

    }

    /**
     * The storage mode set for the device in its storage settings; the channel shares it.
     */
    @Override
    public String getChannelType(String deviceId, String channelId) {
        return StoragePreferences.getStorageType(deviceId);
    }

    @Override
    public boolean isPlaybackSupported() {
        return true;
    }

    @Override
    public boolean isCloudSupported() {
        return false;
    }

    @Override
    public boolean isRecordSupported() {
        return true;
    }

    @Override
    public boolean isMultiViewSupported() {
        return true;
    }

    @Override
    public boolean isWifiSupported() {
        return false;
    }

    @Override
    public boolean isTalkSupported() {
        return true;
    }

    @Override
    public boolean isPtzSupported() {
        return false;
    }

    @Override
    public boolean isAlarmSupported() {
        return true;
    }

    @Override
    public boolean isSnapSupported() {
        return false;
    }

    @Override
    public boolean isEncodeSupported() {
        return false;
    }

    @Override
    public boolean isOsdSupported() {
        return true;
    }

    @Override
    public boolean isLinkageSupported() {
        return true;
    }

    @Override
    public boolean useEncryptedCredentials() {
        return true;
    }

    @Override
    public boolean useRawAuthUserName() {
        return false;
    }

    /**
     * The switches are the constants of this class, so there is nothing to reload.
     */
    @Override
    public void refreshConfig() {
    }

    @Override
    public boolean isOnlyShowProgress() {
        return false;
    }

    @Override
    public boolean isIconStyleUi() {
        return true;
    }

    @Override
    public boolean useIconTitles() {
        return true;
    }

    @Override
    public boolean isDiagonalPtzSupported() {
        return true;
    }

    @Override
    public void init(Context context) {

    }
}
