package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;

public class ImageUploadContract {
    /**
     * 图片上传-视图
     */
    public interface ImageUploadView extends BaseView {
        /**
         * 隐藏上传进度
         */
        void hideUploadProgress();

        /**
         * 展示上传失败的提示
         */
        void showUploadError(String error);

        /**
         * Shows a progress dialog. The int argument has no stated unit or range.
         */
        void showProgressDialog(int i);

        void hideProgressDialog();
    }


    /**
     * 图片上传-业务
     */
    public interface ImageUploadPresenter extends PresenterContract {
        /**
         * 上传图片
         *
         * @param imgDatas
         */
        void uploadImage(byte[] imgDatas);

        /**
         * 正在上传
         */
        boolean isUploading();

        /**
         * String resource of the page title for the item the upload belongs to.
         */
        int getImageCount();

        /**
         * String resource of the hint shown for picking a ringtone.
         */
        int getSelectRingtoneHint();

    }
}
