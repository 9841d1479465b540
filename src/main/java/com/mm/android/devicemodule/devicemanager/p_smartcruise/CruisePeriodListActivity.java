/*
 * Opens the shared period list screen for cruise settings. start packs the device id, channel id
 * and cruise config list into extras and launches the screen for a result with request code 204.
 * The overrides put in the cruise title, a CruiseListPresenter and CruisePeriodSettingActivity as
 * the detail screen that the base list opens.
 */
package com.mm.android.devicemodule.devicemanager.p_smartcruise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodListActivity;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodSettingActivity;
import com.mm.android.devicemodule.devicemanager.presenter.CruiseListPresenter;
import com.mm.android.devicemodule.contract2.TimeSliceContract;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;

public class CruisePeriodListActivity<T extends TimeSliceContract.TimeSlicePresenter> extends PeriodListActivity<T> {
    /**
     * The list is stored as a Serializable extra, which an ArrayList allows. The caller receives
     * the outcome in onActivityResult under request code 204.
     */
    public static void start(Activity activity, String deviceId, String channelId, ArrayList<CruiseConfig> list) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        bundle.putString("channel_id", channelId);
        bundle.putSerializable("CRUISE_CONFIG_LIST", list);
        Intent intent = new Intent(activity, CruisePeriodListActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 204);
    }

    @Override
    protected View createTitleView() {
        // titleBar is read only after the base method has run, so the base title is built first
        // and then gets the cruise title.
        super.createTitleView();
        CommonTitle titleBar = this.titleBar;
        if (titleBar != null) {
            titleBar.setTitleCenter(R.string.cruise_period_title);
        }
        return this.titleBar;
    }

    @Override
    public TimeSliceContract.TimeSlicePresenter createPresenter() {
        // The presenter is built with this activity as its view.
        return new CruiseListPresenter<>(this);
    }

    @Override
    protected Class<? extends PeriodSettingActivity> getSettingActivityClass(Bundle bundle) {
        return CruisePeriodSettingActivity.class;
    }
}
