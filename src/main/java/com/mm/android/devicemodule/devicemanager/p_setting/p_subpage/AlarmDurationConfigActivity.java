/*
 * Fills the pick-one-value page of BaseSingleConfigActivity with a PeriodDurationPresenter that
 * loads and saves the value. It sets alarm-duration texts with a unit, but no label text, so the
 * label under the item stays hidden.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.presenter.AsyncChannelPresenter;
import com.mm.android.devicemodule.devicemanager.presenter.PeriodDurationPresenter;

/**
 * Alarm duration of a device with the "ACT" ability, picked from 15 to 60 seconds.
 */
public class AlarmDurationConfigActivity extends BaseSingleConfigActivity {

    @Override
    AsyncChannelPresenter createPresenter() {
        return new PeriodDurationPresenter(this);
    }

    @Override
    PageTexts createPageTexts() {
        return new PageTexts()
                .setItemTitle(getString(R.string.alarm_duration))
                .setCenterTitle(getString(R.string.alarm_duration))
                .setUnitText(getString(R.string.alarm_duration_unit));
    }
}
