/*
 * Declares the alarm-sound screen as a view and presenter pair. The presenter hands out the list
 * of InterfaceConstant.AlarmSoundType values and the current type. The view takes that list
 * through showAlarmSounds and the current choice as an int index through showSelectedSound.
 * selectAlarmSound also takes an int position, so both calls index into the same list.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;

import java.util.List;

/**
 * Only groups the two nested interfaces. Members of an interface are implicitly public and static,
 * so implementers name them AlarmSoundContract.AlarmSoundView and
 * AlarmSoundContract.AlarmSoundPresenter.
 */
public interface AlarmSoundContract {
    /**
     * 报警声-视图
     */
    interface AlarmSoundView extends BaseView {
        /**
         * 显示报警铃声列表
         */
        void showAlarmSounds(List<InterfaceConstant.AlarmSoundType> list);

        /**
         * 展示当前铃声
         */
        void showSelectedSound(int selecteIndex);

        /**
         * 关闭页面
         */
        void viewFinish();

        /**
         * 设置列表状态
         *
         * @param enable 是否可选
         */
        void setAlarmSoundEnabled(boolean enable);

        /**
         * 隐藏列表
         */
        void hideAlarmSounds();
    }

    /**
     * 报警声-业务
     */
    interface AlarmSoundPresenter extends PresenterContract {
        /**
         * 列表是否可选
         */
        boolean isAlarmSoundEnabled();

        /**
         * 选择铃声
         *
         * @param position 列表的序号
         */
        void selectAlarmSound(int position);

        /**
         * 获取铃声类型列表
         *
         * @return 铃声类型列表
         */
        List<InterfaceConstant.AlarmSoundType> getAlarmSoundTypes();

        /**
         * 加载铃声列表
         */
        void loadAlarmSounds();

        /**
         * 播放当前铃声
         */
        void playAlarmSound();

        /**
         * 获取铃声类型
         */
        InterfaceConstant.AlarmSoundType getAlarmSoundType();
    }
}
