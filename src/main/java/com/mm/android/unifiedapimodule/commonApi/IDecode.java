package com.mm.android.unifiedapimodule.commonApi;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.image.FileImageDecoder;

/**
 * Both decoders return a FileImageDecoder rather than a decoded bitmap.
 */
public interface IDecode extends IBaseProvider {
    /**
     * Decoder for encrypted images with a key; defaultKey (the device id) is the fallback key.
     */
    FileImageDecoder createDecoder(String key, String defaultKey);

    /**
     * Decoder that uses only the default key (the device id).
     */
    FileImageDecoder getFileImageDecoder(String defaultKey);
}
