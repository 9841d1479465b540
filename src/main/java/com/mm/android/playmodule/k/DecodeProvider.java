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
    public FileImageDecoder decodeDeviceImage(String devSn, String imagePath) {
        // Device images get a key derived from the serial through asKey. QR-code files use the
        // path-only constructor without a key.
        return new DhImageDecoder(DhImageDecoder.asKey(devSn), imagePath);
    }

    @Override
    public void release() {

    }

    /**
     * Initialization.
     */
    @Override
    public void init(Context context) {
    }
    @Override
    public FileImageDecoder decodeQrCode(String filePath) {
        return new DhImageDecoder(filePath);
    }

}
