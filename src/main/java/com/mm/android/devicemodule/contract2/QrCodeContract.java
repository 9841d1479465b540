/*
 * Puts the QR code state on the presenter side. The view declares nothing beyond BaseView. The
 * presenter exposes title, hint, bitmap, file name, content and serial, plus saved, enabled and
 * visible flags, through getters.
 */
package com.mm.android.devicemodule.contract2;

import android.graphics.Bitmap;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;

public interface QrCodeContract {
    /**
     * 二维码-视图
     */
    interface QrCodeView extends BaseView {

    }


    /**
     * 二维码-业务
     */
    interface QrCodePresenter extends PresenterContract {
        /**
         * 获取二维码标题
         */
        String getQrTitle();
        /**
         * 获取二维码提示
         */
        String getQrHint();

        /**
         * Returns a finished android.graphics.Bitmap, so turning the content into an image is the
         * presenter's job rather than the view's.
         */
        Bitmap getQrBitmap();

        /**
         * 获取二维码保存文件名
         */
        String getQrFileName();

        /**
         * 获取二维码保存状态
         */
        boolean isQrSaved();
        /**
         * 可保存二维码
         */
        boolean isQrEnabled();

        /**
         * 二维码是否可见
         */
        boolean isQrVisible();
        /**
         * 获取二维码内容
         */
        String getQrContent();

        /**
         * 获取设备SN
         */
        String getDeviceSN();
    }
}
