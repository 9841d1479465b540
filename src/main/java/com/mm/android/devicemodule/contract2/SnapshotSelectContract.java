package com.mm.android.devicemodule.contract2;

import android.util.SparseBooleanArray;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 * Snapshot selection contract. Selections are passed as a SparseBooleanArray keyed by item index.
 * The length is passed separately because a SparseBooleanArray holds only the keys that were set,
 * so its size() is not the item count.
 */
public interface SnapshotSelectContract {
    /**
     * 抓拍配置-视图
     */
    interface SnapshotSelectView extends BaseView {
        /**
         * 抓拍使能
         */
        void setSnapshotEnabled(boolean enable);

        /**
         * 选择抓拍
         *
         * @param checkedItems 选项数组
         * @param length       数组长度
         */
        void showSnapshotSelection(SparseBooleanArray checkedItems, int length);

        /**
         * 关闭页面
         */
        void viewFinish();
    }

    /**
     * 抓拍配置-业务
     */
    interface SnapshotSelectPresenter extends PresenterContract {
        /**
         * 选择抓拍
         *
         * @param which   序号
         * @param checked 是否选择
         */
        void setSnapshotSelection(int which, SparseBooleanArray checked);

        /**
         * 是否能选择抓拍
         *
         * @return true 可设置；否则，不可设置
         */
        boolean isSnapshotAllowed();

        /**
         * 设置抓拍选项
         */
        void saveSnapshotSelection();

        /**
         * 获取设备
         *
         * @return 设备对象
         */
        DHDevice getSnapshotDevice();
    }
}
