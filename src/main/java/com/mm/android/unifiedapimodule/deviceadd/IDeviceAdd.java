package com.mm.android.unifiedapimodule.deviceadd;

import android.graphics.Bitmap;

import com.mm.android.mobilecommon.base.IBaseProvider;

/**
 * Device-add provider. It currently has only one call, which builds a QR code bitmap at a width
 * and height the caller gives in pixels.
 */
public interface IDeviceAdd extends IBaseProvider {
    /**
     * 创建二维码图片
     *
     * @param qrCodeString 二维码字符串
     * @param widthInPixels 二维码宽度 px
     * @param heightInPixels 二维码高度 px
     *
     * @return 生成的二维码
     */
    Bitmap createQrCode(String qrCodeString, int widthInPixels, int heightInPixels);

}
