/*
 * Period-setting screen for the light/night flow that keeps all of PeriodSettingActivity's
 * behaviour and only supplies a TimeSlicePresenter3 as its presenter.
 */
package com.mm.android.devicemodule.devicemanager.p_localstorage;

import com.mm.android.devicemodule.contract2.PeriodModeContract;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodSettingActivity;
import com.mm.android.devicemodule.devicemanager.presenter.TimeSlicePresenter3;

public class LightNightPeriodSettingActivity<T extends PeriodModeContract.PeriodModePresenter> extends PeriodSettingActivity<T> {

    @Override
    public PeriodModeContract.PeriodModePresenter createPresenter() {
        return new TimeSlicePresenter3<>(this);
    }

}
