/*
 * Reuses the generic period-setting screen, but creates an ApGuardPlanPresenter so edits go
 * through the accessory guard-plan presenter.
 */
package com.mm.android.devicemodule.devicemanager.p_protectionsetting;

import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodSettingActivity;
import com.mm.android.devicemodule.devicemanager.presenter.ApGuardPlanPresenter;
import com.mm.android.devicemodule.contract2.PeriodModeContract;

public class ApPeriodSettingActivity<T extends PeriodModeContract.PeriodModePresenter> extends PeriodSettingActivity<T> {

	@Override
	public PeriodModeContract.PeriodModePresenter createPresenter() {
		return new ApGuardPlanPresenter<>(this);
	}
}
