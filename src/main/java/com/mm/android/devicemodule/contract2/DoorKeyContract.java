/*
 * Pairs a view for one door key with a presenter that edits it. The view both shows key state and
 * returns the user's input (name, value, start date and a list of PeriodView.Period), so the
 * presenter reads what is typed through these getters. The presenter handles day selection, period
 * add, delete and time edits, and confirmation. It also exposes start and end Calendars.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.devicemodule.devicemanager.views.PeriodView;
import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;
import com.mm.android.mobilecommon.entity.things.SecretKeyInfo;

import java.util.Calendar;
import java.util.List;

public interface DoorKeyContract {
    interface View2 extends IBaseView {
        void setKeyStatus(boolean menuEnabled, DevKeyInfo keyInfo);

        void setKeyEnabled(boolean status);

        void showSecretKey(SecretKeyInfo secretKeyInfo);

        void showKeyEmpty();

        void setPassword(String pass);

        void viewFinish();

        /**
         * The view checks its own input and returns a boolean.
         */
        boolean isKeyValid();

        String getKeyName();

        String getKeyValue();

        String getStartDate();

        List<PeriodView.Period> getPeriods();

        void setPeriods(List<PeriodView.Period> periods);

        void showSaveSuccess();
    }
    interface Presenter extends IBasePresenter {
        void setEnabled(boolean status);

        void setSelectedDay(int selectedDay);

        void onConfirm();

        /**
         * Takes start and end as hour/minute pairs; setPeriodTime takes the same four values in
         * the same order.
         */
        boolean isTimeValid(int startHour, int startMin, int endHour, int endMin);

        Calendar getStartCalendar();

        Calendar getEndCalendar();

        void onToggle(boolean status);

        int getPeriodCount();

        boolean isSelected();

        void setPeriodTime(int startHour, int startMin, int endHour, int endMin);

        boolean isPeriodEnabled();

        void onAddPeriod();

        void onDeletePeriod();
    }
}
