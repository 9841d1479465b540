/*
 * Ties TimeSlice lists to a DeviceConstant.PeriodSettingMode. The presenter validates a list and
 * derives a mode from one. The view shows or sets that mode, shows the slices, applies a mode,
 * slices and a selected index together, and finishes.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

public interface PeriodModeContract {
    interface PeriodModeView extends BaseView {
        void showMode(DeviceConstant.PeriodSettingMode mode);

        void showPeriods(List<TimeSlice> list);

        void applyPeriods(DeviceConstant.PeriodSettingMode mode, List<TimeSlice> list, int selectedIndex);

        void viewFinish();

        void setMode(DeviceConstant.PeriodSettingMode mode);
    }

    interface PeriodModePresenter extends PresenterContract {
        void validatePeriods(List<TimeSlice> list);

        DeviceConstant.PeriodSettingMode getPeriodMode(List<TimeSlice> list);
    }
}
