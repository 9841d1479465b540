package com.mm.android.playmodule.k;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.image.FileImageDecoder;
import com.mm.android.playmodule.utils.DhImageDecoder;
import com.mm.android.unifiedapimodule.commonApi.IDecode;

/**
 * Registered under this route path for ARouter lookup, so callers must use the same string.
 */
@Route(path = "/playModule/provider/DecodeProvider")
public class DecodeProvider implements IDecode {

    @Override
    public FileImageDecoder createDecoder(String key, String defaultKey) {
        // The image key goes through asKey; defaultKey (the device id) is the fallback key.
        // getFileImageDecoder uses the default-key-only constructor.
        return new DhImageDecoder(DhImageDecoder.asKey(key), defaultKey);
    }

    public void release() {

    }

    /**
     * Initialization.
     */
    @Override
    public void init(Context context) {
    }
    @Override
    public FileImageDecoder getFileImageDecoder(String defaultKey) {
        return new DhImageDecoder(defaultKey);
    }

}
