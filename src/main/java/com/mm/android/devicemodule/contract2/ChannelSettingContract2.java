/*
 * Defines the channel settings page as a view and presenter pair. The presenter exposes the
 * DHChannel through getChannel. It takes edits through setters for enabled state, visibility,
 * title, switch and audio, and commits them with saveChannelSettings. The view gets one show or
 * set call per field, such as online state, record, PTZ, mute, talk and whether the name can be
 * edited.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.device.DHChannel;

public interface ChannelSettingContract2 {
    /**
     * 通道设置-视图
     */
    interface ChannelSettingView extends BaseView {
        /**
         * 显示名称
         */
        void showChannelName(String newValue);

        /**
         * 展示序号
         *
         * @param index        当前位置
         * @param supportAudio
         */
        void showChannelIndex(int index, boolean supportAudio);

        /**
         * 复制状态
         *
         * @param isLoading 是否在执行操作
         */
        void setChannelLoading(boolean isLoading);

        /**
         * 显示通道状态
         */
        void showChannelStatus(int newValue);

        /**
         * 设置通道是否在线-重要
         *
         * @param isOnline 是否在线
         */
        void setChannelOnline(boolean isOnline);

        /**
         * 设置通道是否可录像
         */
        void setChannelRecord(boolean recordEnable);

        /**
         * 设置云台是否可用
         */
        void setChannelPtz(boolean recordEnable);

        /**
         * 设置通道是否静音
         */
        void setChannelMute(boolean recordEnable);

        /**
         * 设置通道是否可对讲
         */
        void setChannelTalk(boolean talkVisiable);

        /**
         * 设置是否可以编辑Name
         *
         * @param isAdmin 是否管理员
         */
        void setChannelEditable(boolean isAdmin);

        /**
         * 设置通道是否可见
         */
        void setChannelVisibleState(boolean isOwner);

        /**
         * Takes the checked state to display; by name it pairs with setChannelSwitch on the
         * presenter, which receives changes to the same switch.
         */
        void showChannelSwitch(boolean checked);

        /**
         * Takes the audio state to display; by name it pairs with setChannelAudio on the
         * presenter.
         */
        void showChannelAudio(boolean audioEnabled);
    }

    /**
     * 通道设置-业务
     */
    interface ChannelSettingPresenter extends PresenterContract {
        /**
         * 获取通道信息
         *
         * @return 通道信息
         */
        DHChannel getChannel();

        /**
         * 设置通道的启用状态
         *
         * @param newValue 启用状态
         */
        void setChannelEnabled(boolean newValue);

        /**
         * 展示通道设置页面
         */
        void setChannelVisible(boolean isVisiable);

        /**
         * 保存通道设置
         */
        void saveChannelSettings();

        /**
         * 检查Name是否有更改
         *
         * @return 检查结果，是否有更改
         */
        boolean isChannelValid();

        /**
         * 设置通道名称
         */
        void setChannelTitle(String title);

        /**
         * Receives the switch state from the page; showChannelSwitch is the view call that
         * displays it.
         */
        void setChannelSwitch(boolean b);

        /**
         * Receives the audio checkbox state; showChannelAudio is the view call that displays it.
         */
        void setChannelAudio(boolean checked);
    }
}
