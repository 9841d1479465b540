/*
 * Shows an accessory's guard-period list with an on/off guard switch, driven by the
 * ApGuardPresenter made in createPresenter. initView asks the presenter whether the plan is
 * "NoPlan": if it is, only the title bar is built and its right button is hidden; otherwise the
 * inherited list view is built and shown. The switch shows presenter.isGuardEnabled(), and a tap
 * asks the presenter to flip that state. The presenter redraws the switch through setGuardEnabled.
 * Opening a period's settings hands the presenter's guard plan to ApPeriodSettingActivity.
 */
package com.mm.android.devicemodule.devicemanager.p_protectionsetting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import app.api.config.ServiceProviders;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodListActivity;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodSettingActivity;
import com.mm.android.devicemodule.devicemanager.presenter.ApGuardPresenter;
import com.mm.android.devicemodule.contract2.ApGuardContract;
import com.mm.android.devicemodule.contract2.TimeSliceContract;
import com.mm.android.mobilecommon.utils.ViewUtils2;

public class ApPeriodListActivity<T extends ApGuardContract.ApGuardPresenter> extends PeriodListActivity<T> implements ApGuardContract.ApGuardView {
    /**
     * Its selected state mirrors the guard state. It is assigned in initView, so setGuardEnabled
     * must not run before initView.
     */
    protected ImageButton switchButton;

    @Override
    public void setGuardEnabled(boolean enabled) {
        switchButton.setSelected(enabled);
    }

    @Override
    protected void initLayout() {
        ServiceProviders.getStatisticsProvider().reportEvent("device_fittings_setDefence", "device_fittings_setDefence");
        setContentView(R.layout.activity_ap_period_list);
    }

    @Override
    protected void initView() {
        if (!presenter.checkGuardPlan("NoPlan")) {
            super.initView();
            periodList.setVisibility(View.VISIBLE);
        } else {
            createTitleView();
            titleBar.setVisibleRight(View.GONE);
        }
        switchButton = (ImageButton) findViewById(R.id.ap_guard_switch);
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setGuardState(!switchButton.isSelected());
            }
        });
        setGuardEnabled(presenter.isGuardEnabled());

        // Runs only after the switch has been drawn from isGuardEnabled().
        presenter.clearGuardPlan();

        // Each check guards the next. A missing intent or extras bundle leaves the switch enabled,
        // and only an explicit true disables it.
        if (getIntent() != null
                && getIntent().getExtras() != null
                && getIntent().getExtras().getBoolean("IS_DISABLE_PERIOD_SETTING", false)) {
            ViewUtils2.setViewsEnabledWithAnimation(false, switchButton);
        }
    }

    @Override
    protected View createTitleView() {
        super.createTitleView();
        if (titleBar != null) {
            titleBar.setTitleCenter(R.string.guard_period);
        }
        titleBar.setVisibleBottom(View.GONE);

        return titleBar;
    }

    @Override
    public TimeSliceContract.TimeSlicePresenter createPresenter() {
        return new ApGuardPresenter<>(this);
    }

    @Override
    protected Class<? extends PeriodSettingActivity> getSettingActivityClass(Bundle settingBundle) {
        // Writes into the caller's bundle, so the caller must pass a non-null one.
        settingBundle.putSerializable("AP_GUARD_PLAN_INFO", presenter.getGuardPlan());
        return ApPeriodSettingActivity.class;
    }
}
