/*
 * Pairs the alarm message presenter with its view: the presenter reads a Bundle, then picks which
 * of the view's show methods to call.
 */
package app.message.alarm.contract;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;

public interface AlarmMessageContract {

    public interface AlarmMessagePresenter extends PresenterContract {
        void parseArguments(Bundle args);

        /**
         * Expects parseArguments to have run first, since the message shown comes from the parsed
         * Bundle.
         */
        void dispatchAlarmMessage();
    }

    public interface AlarmMessageView extends BaseView {
        void showAlarmMessage(String cName, String alarmType, String alertContent, String alertTime);

        void showDefaultPage();

        void showArmingMessage(UniAlarmMessageInfo alarmMessageInfo);
    }

}
