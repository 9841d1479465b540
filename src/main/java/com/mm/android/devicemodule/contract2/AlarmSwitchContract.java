/*
 * Pairs a view with a presenter for a screen of alarm-related switches. The view gets one boolean
 * setter per switch, int setters for delay and level, and calls that show menus, an empty list,
 * load or save outcomes and missing permission. The presenter offers a load call, several boolean
 * setters and a string-keyed index lookup. The order in which they call each other is left to the
 * implementations.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;

public interface AlarmSwitchContract {
    interface View2 extends IBaseView {
        void showAlarmList();

        void hideAlarmList();

        void setAlarmSwitch(boolean status);

        void setMotionSwitch(boolean status);

        void setEmailSwitch(boolean status);

        void setRecordSwitch(boolean status);

        void setSnapSwitch(boolean status);

        void setLightSwitch(boolean status);

        void setLedSwitch(boolean status);

        void setPushSwitch(boolean status);

        void setFaceSwitch(boolean status);

        void setVibrateSwitch(boolean status);

        void setAudioSwitch(boolean status);

        void setBuzzerSwitch(boolean status);

        void setPtzSwitch(boolean status);

        void setTimeSwitch(boolean status);

        void setEnabledAll(boolean status);

        void showEmptyAlarm();

        void showLoadError();

        void setDelay(int duration);

        void setLevel(int level);

        void showDelayMenu();

        void showLevelMenu();

        void showSaveFailed();

        void showSaveSuccess();

        void showNoPermission();
    }
    interface Presenter extends IBasePresenter {

        void loadAlarmSettings();

        void setSwitchEnabled(boolean status);

        /**
         * Maps a dateType string to an int; setAlarmName takes the same kind of dateType key.
         */
        int getAlarmIndex(String dateType);

        void setAlarmEnabled(boolean status);

        /**
         * status is an int here, while the other presenter setters take a boolean.
         */
        void setAlarmName(String dateType, int status);

        void setRecordEnabled(boolean status);

        void setSnapEnabled(boolean status);
    }
}
