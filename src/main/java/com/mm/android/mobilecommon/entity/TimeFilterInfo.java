/*
 * Pairs one of four fixed day-part filters with a selected flag. The enum gives each part a string
 * resource id and a range label. The filter is final and set in a constructor, while the selection
 * can change.
 */
package com.mm.android.mobilecommon.entity;

import com.mm.android.ralbera.R;

import java.io.Serializable;

public class TimeFilterInfo implements Serializable {

    /**
     * type holds an R.string id, not an ordinal. time is only a display label and is never
     * parsed here.
     */
    public enum TimeFilter{
        Morning(R.string.time_filter_morning, "6:00 am - 11:59 am"),
        Afternoon(R.string.time_filter_afternoon, "12:00 am - 4:59 pm"),
        Evening(R.string.time_filter_evening, "5:00 pm - 11:59 pm"),
        Night(R.string.time_filter_night, "00:00 - 05:59 am");

        private final int type;
        private final String time;

        TimeFilter(int type, String time) {
            this.type = type;
            this.time = time;
        }

        public String getTime() {
            return time;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Final, so changing the filter means building a new TimeFilterInfo.
     */
    private final TimeFilter timeFilter;
    private boolean isSelected;

    public TimeFilterInfo(TimeFilter filter, boolean selected){
        this.timeFilter = filter;
        this.isSelected = selected;
    }

    /**
     * Leaves isSelected at its default of false.
     */
    public TimeFilterInfo(TimeFilter filter){
        this.timeFilter = filter;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public TimeFilter getTimeFilter() {
        return timeFilter;
    }
}
