/*
 * Manages up to six daily time ranges for a validity setting. restoreState creates the working
 * list from the bundle and must run first. selectSlice, formatTime and deleteSlice edit that list
 * through selectedSlice and push it to the view after each change. getTimeSlices then expands it
 * into one cloned set per Period value. modified records whether any edit or delete happened, and
 * isValidRange reports it.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.os.Bundle;

import com.mm.android.devicemodule.contract2.TimeSliceContract2;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.devicemodule.devicemanager.helper.TimeFormatHelper;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Edits the Monday time slices; they are copied to every period when read back.
 */
public class TimeValidityPresenter<T extends TimeSliceContract2.View2> extends BasePresenter<T> implements TimeSliceContract2.Presenter{
    protected List<TimeSlice> slices;

    /**
     * Set by a successful formatTime or by any deleteSlice, and never cleared here.
     */
    private boolean modified;

    /**
     * Null means the next formatTime adds a new slice; otherwise formatTime edits this slice in
     * place.
     */
    protected TimeSlice selectedSlice;

    public TimeValidityPresenter(T view) {
        super(view);
    }

    @Override
    public String checkSliceLimit() {
        // Adding is refused at six slices; below that the selection is cleared and the view's
        // times reset to 00:00, so the next formatTime adds a slice.
        if (slices.size()>=6){
            return "TIME_VALIDITY_MAX";
        }
        selectedSlice = null;
        viewRef.get().setTime(0,0,0,0);
        return "TIME_VALIDITY_OK";
    }

    @Override
    public List<TimeSlice> getTimeSlices() {
        List<TimeSlice> timeSlices = new ArrayList<>();
        // Example: two stored slices and N Period values give 2N slices, each copy tagged with its
        // own period.
        for (InterfaceConstant.Period period:InterfaceConstant.Period.values()){
            List<TimeSlice> periodSlices = new ArrayList<>();
            for (TimeSlice periodSlice:slices){
                // Cloning first keeps the stored slices tagged Monday.
                periodSlices.add(periodSlice.clone());
            }
            for (TimeSlice periodSlice:periodSlices){
                periodSlice.setPeriod(period.name());
            }
            timeSlices.addAll(periodSlices);
        }
        return timeSlices;
    }

    @Override
    public void selectSlice(int pos) {
        selectedSlice = slices.get(pos);
        Calendar calendar_begin = TimeFormatHelper.toCalendar(selectedSlice.getBeginTime());
        Calendar calendar_end = TimeFormatHelper.toCalendar(selectedSlice.getEndTime());
        viewRef.get().setTime(calendar_begin.get(Calendar.HOUR_OF_DAY),calendar_begin.get(Calendar.MINUTE),
                calendar_end.get(Calendar.HOUR_OF_DAY),calendar_end.get(Calendar.MINUTE));
    }

    @Override
    public String formatTime(int startHour, int startMin, int endHour, int endMin) {
        // Times are counted in minutes since midnight. Example: 08:00–08:10 gives 480 and 490, a
        // 10-minute span, which is rejected; 08:00–08:11 passes. Ranges that cross midnight are
        // rejected because end must be greater than start.
        int start = startHour*60 + startMin;
        int end =  endHour * 60 + endMin;
        if (end <= start){
            return "TIME_VALIDITY_END_LESS_THAN_START";
        }
        int period = end - start;
        if (period <= 10){
            return "TIME_VALIDITY_END_TOO_LITTLE";
        }
        modified = true;
        String beginTime = TimeFormatHelper.formatBeginTime(startHour,startMin);
        String endTime = TimeFormatHelper.formatEndTime(endHour,endMin);
        if (selectedSlice == null){
            // New slices are tagged Monday so that restoreState's filter keeps them when the list
            // is read back.
            selectedSlice = new TimeSlice(InterfaceConstant.Period.Monday.name(),beginTime,endTime);
            slices.add(selectedSlice);
        }
        else{
            selectedSlice.setBeginTime(beginTime);
            selectedSlice.setEndTime(endTime);
        }
        viewRef.get().setTimeSlices(slices);
        return "TIME_VALIDITY_OK";
    }

    @Override
    public void restoreState(Bundle bundle) {
        List<TimeSlice> recvTimes = null;
        if (bundle != null){
            recvTimes = (List<TimeSlice>)bundle.getSerializable("TIME_SLICES_LIST");
        }
        // A fresh list on every call drops unsaved edits, and slices of other periods are
        // discarded.
        slices = new ArrayList<>();
        if (recvTimes != null){
            for (TimeSlice slice:recvTimes){
                if (InterfaceConstant.Period.Monday.name().equalsIgnoreCase(slice.getPeriod())){
                    slices.add(slice);
                }
            }
        }
        viewRef.get().setTimeSlices(slices);
    }

    @Override
    public boolean isValidRange() {
        return modified;
    }

    @Override
    public void deleteSlice(int pos) {
        modified = true;
        // Compared by identity: removing the selected slice clears the selection, so the next
        // formatTime adds a slice instead of editing the removed object.
        if (slices.remove(pos) == selectedSlice){
            selectedSlice = null;
        }
        viewRef.get().setTimeSlices(slices);
    }

    @Override
    public void unInit() {

    }
}
