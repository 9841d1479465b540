/*
 * Shows the period list for one device channel in the light/night flow, on top of
 * PeriodListActivity, under the storage-detail title. A TimeSliceListPresenter drives the list.
 * Every edit opens LightNightPeriodSettingActivity. Callers start the screen through launch, which
 * packs the device serial, the channel number and a flag that disables period setting into the
 * intent extras.
 */
package com.mm.android.devicemodule.devicemanager.p_localstorage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.contract2.HolidayTimeContract;
import com.mm.android.devicemodule.contract2.TimeSliceContract;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodListActivity;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodSettingActivity;
import com.mm.android.devicemodule.devicemanager.presenter.TimeSliceListPresenter;

public class LightNightPeriodListActivity<T extends HolidayTimeContract.Presenter> extends PeriodListActivity<T> implements HolidayTimeContract.View2 {

    /**
     * Starts the screen for a result with request code 204, so the outcome comes back to the
     * caller's onActivityResult under that code.
     */
    public static void launch(Activity activity, String deviceSN, String channelNum, boolean isDisablePeriodSetting) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceSN);
        bundle.putString("channel_id", channelNum);
        bundle.putBoolean("IS_DISABLE_PERIOD_SETTING", isDisablePeriodSetting);
        Intent intent = new Intent(activity, LightNightPeriodListActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 204);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected View createTitleView() {
        // The base title setup runs first and only the centre title is replaced afterwards; the
        // null check skips the replacement when there is no title bar.
        super.createTitleView();
        if (titleBar != null) {
            titleBar.setTitleCenter(R.string.storage_detail);
        }

        return this.titleBar;
    }

    @Override
    public TimeSliceContract.TimeSlicePresenter createPresenter() {
        return new TimeSliceListPresenter<>(this);
    }

    /**
     * The extra bundle is ignored, so every period edit from this list opens the same setting
     * screen.
     */
    @Override
    protected Class<? extends PeriodSettingActivity> getSettingActivityClass(Bundle extra) {
        return LightNightPeriodSettingActivity.class;
    }
}
