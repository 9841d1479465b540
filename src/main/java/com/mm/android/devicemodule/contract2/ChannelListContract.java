/*
 * Pairs a channel-list view with its presenter. The presenter loads or refreshes channels, takes a
 * selection as a String key or a select-all flag, and exposes the channels as key/value entries.
 * The view only receives counts, a name and an enabled flag.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.device.DHChannel;

import java.util.List;
import java.util.Map;

public interface ChannelListContract {
    /**
     * 推流通道-视图
     */
    interface ChannelListView extends BaseView {

        /**
         * 展示推流通道列表
         */
        void showChannelCount(int allCount, int onlineCount);

        /**
         *  通道名称
         */
        void showChannelName(String name);

        /**
         * 设置是否可以下拉
         */
        void setChannelEnabled(boolean b);

    }

    /**
     * 推流通道-业务
     */
    interface ChannelListPresenter extends PresenterContract {

        /**
         * Takes no arguments, like loadChannels; the contract does not say how the two differ, so
         * check the implementation before using one in place of the other.
         */
        void refreshChannels();

        /**
         * 加载通道列表
         */
        void loadChannels();

        /**
         * 选择通道
         */
        void selectChannel(String selected);

        /**
         * 全选和全部取消的业务
         */
        void setSelectAll(boolean checked);

        /**
         * 获取通道名称
         */
        String getChannelName();

        /**
         * 获取通道列表
         */
        List<Map.Entry<String, String>> getChannelEntries();

        /**
         * Returns a whole DHChannel, whereas selectChannel takes only a String key.
         */
        DHChannel getSelectedChannel();
    }
}
