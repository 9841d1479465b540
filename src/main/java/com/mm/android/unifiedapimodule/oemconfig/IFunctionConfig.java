/*
 * Boolean switches reporting whether talk, playback, download, cloud storage, third-party login
 * and ads are enabled, each read without arguments.
 */
package com.mm.android.unifiedapimodule.oemconfig;

import com.mm.android.mobilecommon.base.IBaseProvider;

public interface IFunctionConfig extends IBaseProvider {
    boolean isTalkFunctionEnabled();

    boolean isPlaybackFunctionEnabled();

    boolean isDownloadFunctionEnabled();

    boolean isCloudStorageEnabled();

    boolean isThirdPartyLoginEnabled();

    boolean isAdEnabled();
}
