/*
 * Offers six fixed duration values as a selectable list. loadSelection fetches the current
 * duration from the SaaS provider, finds its position among the options and returns the whole list
 * with that index. applyChannelIndex sends the option at a chosen index back to the device. Both
 * calls pass 15000 to the provider and may throw BusinessException.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import app.api.config.ServiceProviders;

import com.mm.android.devicemodule.contract2.ChannelSettingContract;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 时长选项：读取当前配置并下发所选值
 */
public class ScheduleDurationPresenter<T extends ChannelSettingContract.View2> extends AsyncChannelPresenter<T>{
    private String[] durationOptions = new String[]{"30", "60", "90", "120", "150", "180"};

    public ScheduleDurationPresenter(T view) {
        super(view);
    }

    /**
     * Matches ignoring case and falls back to index 0, which is "30", when nothing matches.
     * Example: "90" gives 2, while "45" or null gives 0.
     */
    private int indexOfDuration(String duration) {
        for (int i = 0; i < durationOptions.length; i++) {
            if (durationOptions[i].equalsIgnoreCase(duration)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    AsyncChannelPresenter.ChannelSelection loadSelection() throws BusinessException {
        ArrayList<String> durations = new ArrayList<>();
        String duration = ServiceProviders.getSaasProvider().getDurationConfig(deviceId, 15000);
        ChannelSelection cs = new ChannelSelection();
        cs.setIndex(indexOfDuration(duration));
        Collections.addAll(durations, durationOptions);
        cs.setChannelIds(durations);
        return cs;
    }

    @Override
    boolean applyChannelIndex(int channelIndex) throws BusinessException {
        // The index must be between 0 and 5. Any other value throws ArrayIndexOutOfBoundsException
        // before a request is sent.
        return ServiceProviders.getSaasProvider().setDurationConfig(deviceId, durationOptions[channelIndex], 15000);
    }
}
