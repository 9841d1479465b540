package com.mm.android.unifiedapimodule.commonApi;

import com.mm.android.mobilecommon.base.IBaseProvider;

/**
 * Feature-capability queries. getChannelType is looked up per device; the remaining methods are
 * fixed boolean checks.
 */
public interface IFuncControl extends IBaseProvider {
    /** How the device's channel records: "stream", "picture" or "none". */
    String getChannelType(String deviceId, String channelId);

    boolean isPtzSupported();

    boolean isEncodeSupported();

    boolean isOsdSupported();

    boolean isSnapSupported();

    boolean isRecordSupported();

    boolean isTalkSupported();

    boolean isPlaybackSupported();

    boolean isCloudSupported();

    boolean isWifiSupported();

    boolean isAlarmSupported();

    boolean isLinkageSupported();

    boolean isMultiViewSupported();

    /** Device credentials for RTSP auth are cached and sent encrypted with the serial. */
    boolean useEncryptedCredentials();

    /** A stored RTSP user name is sent as it is, not encrypted. */
    boolean useRawAuthUserName();

    /** Reloads the switches before a playback screen reads them. */
    void refreshConfig();

    /** Download progress shows the bar only, without the state icon. */
    boolean isOnlyShowProgress();

    /** Lists show icon buttons instead of text buttons. */
    boolean isIconStyleUi();

    /** Titles of the record query pages are icons. */
    boolean useIconTitles();

    /** PTZ moves in eight directions, the diagonals included. */
    boolean isDiagonalPtzSupported();

    /** The app tells device platforms apart (devPlatform 0, 1 and 2 of UniDeviceInfo). */
    default boolean isDevPlatformSupported() {
        return true;
    }

    /** Device passwords are 8 to 32 characters, as the app sets them when it initialises a device. */
    default boolean isLongPasswordMode() {
        return true;
    }
}
