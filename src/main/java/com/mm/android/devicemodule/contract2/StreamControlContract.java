/*
 * Extends the channel-setting view and presenter types of ChannelSettingContract. The view gains
 * stream error, state and visibility calls, and the presenter gains stop and start calls.
 */
package com.mm.android.devicemodule.contract2;

public interface StreamControlContract {
    /**
     * 推流设置-视图
     */
    interface StreamControlView extends ChannelSettingContract.View2 {

        /**
         * 配置异常
         */
        void showStreamError(String error);

        void showStreamState(int status);

        /**
         * 设置推流设置是否可见
         */
        void setStreamVisible(boolean visiable);
    }

    /**
     * 推流设置-业务
     */
    interface StreamControlPresenter extends ChannelSettingContract.Presenter {


        void stopStream();

        void startStream(String deviceSN);
    }
}
