/*
 * Reuses the generic period setting screen for cruise periods and changes only the presenter it
 * builds, which is a CruiseConfigPresenter bound to this activity.
 */
package com.mm.android.devicemodule.devicemanager.p_smartcruise;

import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodSettingActivity;
import com.mm.android.devicemodule.devicemanager.presenter.CruiseConfigPresenter;
import com.mm.android.devicemodule.contract2.PeriodModeContract;

public class CruisePeriodSettingActivity<T extends PeriodModeContract.PeriodModePresenter> extends PeriodSettingActivity<T> {
    @Override
    public PeriodModeContract.PeriodModePresenter createPresenter() {
        return new CruiseConfigPresenter<>(this);
    }
}
