/*
 * Reads a device's date format through the SaaS provider and hands the AsyncChannelPresenter base
 * a selection: the fixed list of three patterns plus the position of the current one. Writing back
 * sends the pattern at the chosen position. Because one array serves both directions, its order
 * must match the indexes the view returns.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import app.api.config.ServiceProviders;

import com.mm.android.devicemodule.contract2.ChannelSettingContract;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.ArrayList;
import java.util.Collections;

public class DateFormatPresenter<T extends ChannelSettingContract.View2> extends AsyncChannelPresenter<T>{

    private String[] dateFormats = new String[]{"yyyy-MM-dd", "MM-dd-yyyy", "dd-MM-yyyy"};

    public DateFormatPresenter(T view) {
        super(view);
    }

    /**
     * The match ignores case, and a null or unmatched value falls back to 0, so "DD-MM-YYYY" gives
     * 2 and an unknown format such as "dd/MM/yyyy" shows as the first pattern.
     */
    private int indexOfDateFormat(String timeFormat) {
        for (int i = 0; i < dateFormats.length; i++) {
            if (dateFormats[i].equalsIgnoreCase(timeFormat))
                return i;
        }
        return 0;
    }

    @Override
    ChannelSelection loadSelection() throws BusinessException {
        String timeFormat = ServiceProviders.getSaasProvider().getDateFormat(deviceId, 15000);
        ArrayList<String> dateFormatList = new ArrayList<>();
        ChannelSelection selection = new ChannelSelection();
        selection.setIndex(indexOfDateFormat(timeFormat));
        Collections.addAll(dateFormatList, dateFormats);
        selection.setChannelIds(dateFormatList);
        return selection;
    }

    @Override
    boolean applyChannelIndex(int index) throws BusinessException {
        // The index must lie in 0..2, or the array access throws before any request is sent.
        return ServiceProviders.getSaasProvider().setDateFormat(deviceId, dateFormats[index], 15000);
    }
}
