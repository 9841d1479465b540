/*
 * Shows the period list for local-storage recording of one device channel, on top of
 * PeriodListActivity. launch packs the device serial, the channel number and a flag that disables
 * period setting into extras, then starts the screen for a result. A TimeSliceMapPresenter drives
 * the list, and every edit opens LocalStoragePeriodSettingActivity.
 */
package com.mm.android.devicemodule.devicemanager.p_localstorage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.contract2.TimeSliceContract;
import com.mm.android.devicemodule.contract2.HolidayTimeContract;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodListActivity;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodSettingActivity;
import com.mm.android.devicemodule.devicemanager.presenter.TimeSliceMapPresenter;

public class LocalStoragePeriodListActivity<T extends HolidayTimeContract.Presenter> extends PeriodListActivity<T> implements HolidayTimeContract.View2 {

    public static void launch(Activity activity, String deviceSN, String channelNum, boolean isDisablePeriodSetting) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceSN);
        bundle.putString("channel_id", channelNum);
        bundle.putBoolean("IS_DISABLE_PERIOD_SETTING", isDisablePeriodSetting);
        Intent intent = new Intent(activity, LocalStoragePeriodListActivity.class);
        intent.putExtras(bundle);
        // Request code 204 is the code under which the result reaches the caller's
        // onActivityResult.
        activity.startActivityForResult(intent, 204);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected View createTitleView() {
        super.createTitleView();
        if (titleBar != null) {
            titleBar.setTitleCenter(R.string.storage_detail);
            // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
            // avoid scaling it a second time.
            titleBar.getTitleView().setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title_text_size));
        }

        return this.titleBar;
    }

    @Override
    public TimeSliceContract.TimeSlicePresenter createPresenter() {
        return new TimeSliceMapPresenter<>(this);
    }

    @Override
    protected Class<? extends PeriodSettingActivity> getSettingActivityClass(Bundle extra) {
        return LocalStoragePeriodSettingActivity.class;
    }
}
