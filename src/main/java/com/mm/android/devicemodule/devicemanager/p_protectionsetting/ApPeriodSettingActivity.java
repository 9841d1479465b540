package com.mm.android.devicemodule.devicemanager.p_protectionsetting;

import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodSettingActivity;
import com.mm.android.devicemodule.devicemanager.presenter.ApGuardPlanPresenter;
import com.mm.android.devicemodule.contract2.PeriodModeContract;

/**
 * Same as the parent setting screen, except that it uses ApGuardPlanPresenter.
 */
public class ApPeriodSettingActivity<T extends PeriodModeContract.Presenter> extends PeriodSettingActivity<T> {

	@Override
	public PeriodModeContract.Presenter createPresenter() {
		return new ApGuardPlanPresenter<>(this);
	}
}
