/*
 * Defence-period list screen that reuses PeriodListActivity with its own title, a
 * ChannelListPresenter2 and DefencePeriodSettingActivity as the editor screen. Before the editor
 * opens, the presenter's time slices are placed in its bundle.
 */
package com.mm.android.devicemodule.devicemanager.p_defencesettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mm.android.devicemodule.contract2.TimeSliceContract;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodListActivity;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodSettingActivity;
import com.mm.android.devicemodule.devicemanager.presenter.ChannelListPresenter2;
import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class DefencePeriodListActivity<T extends TimeSliceContract.TimeSlicePresenter> extends PeriodListActivity<T> implements TimeSliceContract.TimeSliceView {

    /**
     * Packs the device and channel ids under "device_id" and "channel_id", together with the
     * setting-disable flag. The caller receives the result with request code 204.
     */
    public static void start(Activity activity, String devices, String channels, boolean isDisablePeriodSetting) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", devices);
        bundle.putString("channel_id", channels);
        bundle.putBoolean("IS_DISABLE_PERIOD_SETTING", isDisablePeriodSetting);
        Intent intent = new Intent(activity, DefencePeriodListActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 204);
    }

    @Override
    protected View createTitleView() {
        // The superclass builds titleBar; here only the centre title text is replaced and the
        // bottom line is hidden.
        super.createTitleView();
        CommonTitle titleBar = this.titleBar;
        if (titleBar != null) {
            titleBar.setTitleCenter(R.string.defencePeriodTitle);
        }
        this.titleBar.setVisibleBottom(View.GONE);
        return this.titleBar;
    }

    @Override
    public TimeSliceContract.TimeSlicePresenter createPresenter() {
        return new ChannelListPresenter2<>(this);
    }

    @Override
    protected Class<? extends PeriodSettingActivity> getSettingActivityClass(Bundle bundle) {
        bundle.putSerializable("TIME_SLICES_MAP", presenter.getTimeSlices());
        return DefencePeriodSettingActivity.class;
    }



}
