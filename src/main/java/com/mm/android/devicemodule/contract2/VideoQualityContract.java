package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;

/**
 * Video quality contract. The view is told the quality as an index, while the presenter receives a
 * selection by name through setQualityName.
 */
public interface VideoQualityContract {
    /**
     * 视频画质-视图
     */
    interface VideoQualityView extends BaseView {
        /**
         * 展示当前画质
         *
         * @param value 当前序号
         */
        void showQualityIndex(int value);

        /**
         * 设置画质是否可选
         *
         * @param enable 是否可选
         */
        void setQualityEnabled(boolean enable);

        /**
         * 设置频率
         *
         * @param frameRate 帧率
         */
        void showFrameRate(int frameRate);

        /**
         * 展示码流
         *
         * @param bitrate 码流
         */
        void showBitrate(int bitrate);

        /**
         * 展示画质设置对话框
         */
        void showQualityDialog();

        /**
         * 隐藏画质设置对话框
         */
        void hideQualityDialog();

        /**
         * 隐藏或显示是否同步音频
         */
        void setAudioVisible(boolean recordEnable);
    }

    /**
     * 视频画质-业务
     */
    interface VideoQualityPresenter extends PresenterContract {

        /**
         * 获取当前画质
         *
         * @return 当前画质序号
         */
        int getQualityIndex();

        /**
         * 设置画质名称
         *
         * @param newValue 画质名称
         */
        void setQualityName(String newValue);

        /**
         * Takes no arguments, so it works only on state already set on the presenter.
         */
        void applyQuality();

        void setAudioEnabled(boolean enable);
    }
}
