/*
 * Loads and saves a list of TimeSlice entries, with replies through a Handler, and can restore
 * state from a saved Bundle.
 */
package com.mm.android.devicemodule.devicemanager.model;

import android.os.Bundle;
import android.os.Handler;

import com.mm.android.mobilecommon.base.mvp.Releasable;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

public interface TimeSliceModel extends Releasable {
    void restoreState(Bundle savedInstanceState);
    void saveTimeSlices(List<TimeSlice> timeSlices, Handler handler);

    void loadTimeSlices(Handler handler);
}
