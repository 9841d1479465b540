/*
 * Contract between a screen and its presenter. It adds UI feedback, lifecycle and event-delivery
 * calls to the context access inherited from BaseContextProvider.
 */
package com.mm.android.mobilecommon.base.mvp;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public interface BaseView extends BaseContextProvider {

        /**
         * view是否还处于激活状态
         * @return boolean
         */
        boolean isViewActive();

        /**
         * 初始化presenter
         */
        void initPresenter();

        /**
         * 显示提示文字
         *
         */
        void showToastInfo(String message);

        /**
         * 显示提示文字(资源ID)
         *
         */
        void showToastInfo(int msgId);

        /**
         * 显示等待对话框
         *
         */
        void showProgressDialog();

        /**
         * 关闭等待对话框
         *
         */
        void cancelProgressDialog();


        /**
         * 结束当前页面
         *
         */
        void finish();


        /**
         * 接收事件
         */
        void onMessageEvent(BaseEvent event);

        /**
         * Declared with the same signature as PresenterContract.unInit and Releasable.unInit.
         */
        void unInit();
}
