/*
 * Period-setting screen for local storage that keeps PeriodSettingActivity's behaviour and only
 * supplies a BaseTimeSlicePresenter.
 */
package com.mm.android.devicemodule.devicemanager.p_localstorage;

import com.mm.android.devicemodule.contract2.PeriodModeContract;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodSettingActivity;
import com.mm.android.devicemodule.devicemanager.presenter.BaseTimeSlicePresenter;

public class LocalStoragePeriodSettingActivity<T extends PeriodModeContract.PeriodModePresenter> extends PeriodSettingActivity<T> {

    @Override
    public PeriodModeContract.PeriodModePresenter createPresenter() {
        return new BaseTimeSlicePresenter<>(this);
    }

}
