/*
 * Pairs an unlock-record view with its presenter. The view shows or hides a List of
 * UnlockRecordInfo, shows a refreshing state and can close itself. The presenter offers
 * refreshRecords and loadRecords as separate entry points.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.things.UnlockRecordInfo;

import java.util.List;

public interface UnlockRecordContract {
    /**
     * 开锁记录-视图
     */
    interface UnlockRecordView extends BaseView {
        /**
         * 加载开锁记录
         */
        void showRecordList(List<UnlockRecordInfo> records);
        /**
         * 隐藏开锁记录
         */
        void hideRecordList();
        /**
         * 刷新状态
         */
        void setRefreshing(boolean refreshing);
        /**
         * 关闭页面
         */
        void viewFinish();
    }

    /**
     * 开锁记录-业务
     */
    interface UnlockRecordPresenter extends PresenterContract {
        /**
         * 刷新记录
         */
        void refreshRecords();
        /**
         * 加载记录
         */
        void loadRecords();
    }
}
