package com.mm.android.unifiedapimodule.commonApi;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.image.FileImageDecoder;

/**
 * Both decoders return a FileImageDecoder rather than a decoded bitmap.
 */
public interface IDecode extends IBaseProvider {
    FileImageDecoder decodeQrCode(String qrCodeContent);

    FileImageDecoder decodeDeviceImage(String deviceSnapshot, String sn);
}
