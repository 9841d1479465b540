/*
 * Describes choosing a performance mode for a channel. The view is handed the list of mode names.
 * It then receives the chosen index, name, level and PerformanceModeInfo, and reports save success
 * or failure. The presenter takes the picked index, mode and level as ints, exposes the DHChannel,
 * and saves a PerformanceModeInfo.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.PerformanceModeInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;

import java.util.List;

/**
 * Groups the view and presenter; both nested interfaces are implicitly public and static.
 */
public interface PerformanceModeContract {
    /**
     * 性能模式-视图
     */
    interface PerformanceModeView extends BaseView {

        /**
         * 打开选择对话框
         */
        void showPerformanceList(List<String> performanceModes);

        /**
         *  设置成功，展示模式
         */
        void showPerformanceMode(int dataIndex);

        /**
         * 展示名称
         */
        void showPerformanceInfo(PerformanceModeInfo info);

        /**
         * 隐藏对话框
         */
        void onSaveSuccess();

        /**
         * 设置失败
         */
        void showPerformanceError();

        /**
         * 展示序号
         */
        void showPerformanceIndex(int pTZIndex);

        /**
         * 展示名称
         */
        void showPerformanceName(String modeName);

        /**
         * 展示难度
         */
        void showPerformanceLevel(int level);

        /**
         * Takes the current level as a String, unlike showPerformanceLevel, which takes an int.
         */
        void showPerformanceTip(String currentLevel);

    }

    /**
     * 性能模式-业务
     */
    interface PerformanceModePresenter extends PresenterContract {

        /**
         * 保存当前性能模式
         * @param info 当前性能信息
         */
        void savePerformanceMode(PerformanceModeInfo info);

        /**
         * 获取 通道信息
         * @return 通道信息
         */
        DHChannel getChannel();

        /**
         * 设置性能模式
         */
        void setPerformanceMode(int index);

        /**
         * 设置性能难度
         * @param level 难度
         */
        void setPerformanceLevel(int level);

        /**
         * 选择新模式
         */
        void setPerformanceIndex(int which);
    }
}
