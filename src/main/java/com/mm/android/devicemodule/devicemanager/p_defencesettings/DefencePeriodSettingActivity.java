/*
 * Reuses the period-setting screen for the disarm schedule, changing only the presenter:
 * createPresenter returns a TimeSlicePresenter bound to this activity.
 */
package com.mm.android.devicemodule.devicemanager.p_defencesettings;

import com.mm.android.devicemodule.contract2.PeriodModeContract;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodSettingActivity;
import com.mm.android.devicemodule.devicemanager.presenter.TimeSlicePresenter;

/**
 * 撤防计划设置 activity
 */
public class DefencePeriodSettingActivity<T extends PeriodModeContract.PeriodModePresenter> extends PeriodSettingActivity<T> {
    @Override
    public PeriodModeContract.PeriodModePresenter createPresenter() {
        return new TimeSlicePresenter<>(this);
    }
}
