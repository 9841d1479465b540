/*
 * Pairs the motion detection view with its presenter. The view shows a level, a region count and a
 * switch. The presenter takes a new level through setMotionLevel and commits it with
 * saveMotionConfig.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;

public interface MotionDetectContract {
    /**
     * 移动侦测-视图
     */
    interface MotionDetectView extends BaseView {

        /**
         * 移动侦测难度
         */
        void showMotionLevel(int level);

        /**
         * 侦测区域个数
         */
        void showMotionRegion(int regionCount);

        /**
         * 区域个数
         */
        void showMotionCount(int allDetectRegion);

        /**
         * 移动侦测开关
         */
        void setMotionSwitch(boolean turnOn);

        void setMotionVisible(boolean subscribeEnable);
    }

    /**
     * 移动侦测-业务
     */
    interface MotionDetectPresenter extends PresenterContract {
        /**
         * 保存移动侦测
         */
        void saveMotionConfig();

        /**
         * Takes the level as an int, the same type showMotionLevel displays.
         */
        void setMotionLevel(int value);
    }
}
