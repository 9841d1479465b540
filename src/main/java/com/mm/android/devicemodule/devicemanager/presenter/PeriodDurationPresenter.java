/*
 * Lets the user pick a duration for a device from fixed options. loadSelection reads the current
 * value through the SaaS provider and marks its index, and applyChannelIndex writes the chosen
 * option back.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import app.api.config.ServiceProviders;

import com.mm.android.devicemodule.contract2.ChannelSettingContract;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.ArrayList;

public class PeriodDurationPresenter extends AsyncChannelPresenter {

    private static final int MAX_DURATION = 60;
    /**
     * Strings "15" to "60", 46 entries, so index 0 is "15" and index 45 is "60".
     */
    private ArrayList<String> durationOptions;

    public PeriodDurationPresenter(ChannelSettingContract.View2 mView) {
        super(mView);
        initDurations();
    }

    /**
     * Falls back to 0, the "15" option, when the value is null or not listed; a stored "30" gives
     * index 15.
     */
    private int indexOfDuration(String duration) {
        for (int i = 0; i < durationOptions.size(); i++) {
            if (durationOptions.get(i).equalsIgnoreCase(duration)) return i;
        }
        return 0;
    }

    private void initDurations() {
        durationOptions = new ArrayList<>();
        for (int i = 15; i <= MAX_DURATION; i++) {
            durationOptions.add(i + "");
        }
    }

    @Override
    AsyncChannelPresenter.ChannelSelection loadSelection() throws BusinessException {
        String duration = ServiceProviders.getSaasProvider().getDuration(deviceId, 15000);
        ChannelSelection selection = new ChannelSelection();
        selection.setIndex(indexOfDuration(duration));
        selection.setChannelIds(durationOptions);
        return selection;
    }

    @Override
    boolean applyChannelIndex(int index) throws BusinessException {
        // index must lie in 0..45, or get throws IndexOutOfBoundsException.
        return ServiceProviders.getSaasProvider().setDuration(deviceId, durationOptions.get(index), 15000);
    }
}
