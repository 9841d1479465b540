/*
 * Feeds a period-setting screen with the cruise time slices of one channel. onNewIntent lets the
 * parent class handle the intent first, then reads the device id, channel id and a serialized
 * cruise config list from its extras. resetTimeSlices hands the first config's cruises to
 * setTimeSlices, so it has nothing to show until an intent with the list has arrived.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.contract2.TimeSliceContract;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;

import java.util.List;

/**
 * @Description: 定时巡航列表
 */
public class CruiseListPresenter<T extends TimeSliceContract.TimeSliceView> extends PeriodSettingPresenter<T>{

    protected List<CruiseConfig> cruiseConfigs;

    protected String deviceId;

    protected String channelId;

    public CruiseListPresenter(T view) {
        super(view);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null){
            if (intent.getExtras() != null){
                deviceId = intent.getExtras().getString("device_id");
                channelId = intent.getExtras().getString("channel_id");
                // The cast is unchecked; if the key is missing the list stays null.
                cruiseConfigs = (List<CruiseConfig>)intent.getExtras().getSerializable("CRUISE_CONFIG_LIST");
            }
        }
    }

    @Override
    public void unInit() {

    }

    @Override
    public void resetTimeSlices() {
        if (cruiseConfigs != null) {
            // Only index 0 is used; a null list skips the reset and leaves the current slices as
            // they are.
            setTimeSlices(cruiseConfigs.get(0).getCruises());
        }
    }
}
