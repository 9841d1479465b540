/*
 * Shows one weekday's time slices as 12-hour "hh:mm a - hh:mm a" rows in a swipeable list.
 * updateSlices copies a weekday-to-slices map, picks the entry for the chosen day, and refills the
 * list given to the constructor in place. getCount, getItem and bindView all read that same list
 * by position. The view does not change until the caller refreshes it after updateSlices.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AmPmTimeSliceAdapter extends SwipeListAdapter<TimeSlice>
{
    /**
     * Locale.ENGLISH keeps the AM/PM marker in English whatever the device locale, so 13:05
     * formats as "01:05 PM".
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    private Context context2;
    private OnSliceSelectedListener listener;
    private HashMap<String, ArrayList<TimeSlice>> sliceMap;
    private List<TimeSlice> slices;
    private String selectedKey;
    private int selectedIndex;

    public AmPmTimeSliceAdapter(Context context, int layoutId, List<TimeSlice> list, SwipeListAdapter.OnChildClickListener childClickListener)
    {
        super(layoutId, list, context, childClickListener);
        this.context2 = context;
        this.sliceMap = new HashMap<>();
        // Keeps a reference to the caller's list rather than a new one, so updateSlices clearing
        // and refilling it also changes the caller's list.
        this.slices = list;
    }

    @Override
    public void bindView(CommonViewHolder holder, TimeSlice timeSlice, int position, ViewGroup parent)
    {
        RelativeLayout itemLayout = (RelativeLayout)holder.getView(R.id.time_slice_layout);
        TextView textView = (TextView)holder.getView(R.id.time_slice_text);
        View divider = holder.getView(R.id.time_slice_divider);
        // Reads from slices by position, which is the list updateSlices refills.
        TimeSlice slice = this.slices.get(position);
        Calendar beginCalendar = CommonUtils.parseTimeToCalendar(slice.getBeginTime());
        Calendar endCalendar = CommonUtils.parseTimeToCalendar(slice.getEndTime());
        // A begin calendar at 8:30 and an end at 17:00 give "08:30 AM - 05:00 PM".
        String text = this.timeFormat.format(beginCalendar.getTimeInMillis()) + " - " + this.timeFormat.format(endCalendar.getTimeInMillis());
        textView.setText(text);
        // Only the last row (index getCount() - 1) has no
        // divider.
        divider.setVisibility(position == -1 + getCount() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getSwipeLayoutResourceId(int position)
    {
        return R.id.swipe_layout;
    }

    @Override
    public int getCount()
    {
        return this.slices.size();
    }

    @Override
    public TimeSlice getItem(int position)
    {
        return this.slices.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public boolean isSwipeEnabled(int position)
    {
        return true;
    }

    public void setOnSliceSelectedListener(OnSliceSelectedListener listener)
    {
        this.listener = listener;
    }

    /**
     * Same rules as the daily adapter. selectedIndex must fit WEEKDAY_NAMES. A day missing from
     * the map leaves the list empty. The caller must refresh the view.
     */
    public void updateSlices(int selectedIndex, HashMap<String, ArrayList<TimeSlice>> map)
    {
        this.selectedIndex = selectedIndex;
        // Clearing first drops keys left from an earlier call that the new map does not contain.
        this.sliceMap.clear();
        this.sliceMap.putAll(map);
        this.selectedKey = LCConfiguration.WEEKDAY_NAMES[this.selectedIndex];
        ArrayList<TimeSlice> list = this.sliceMap.get(this.selectedKey);
        // Without this clear, the new day's slices would be appended after the previous day's.
        this.slices.clear();
        if (list != null)
        {
            this.slices.addAll(list);
        }
    }

    public static abstract interface OnSliceSelectedListener
    {
        public abstract void onSliceSelected(int position);
    }

    class AmPmViewHolder
    {
        RelativeLayout layout;
        TextView label;

        AmPmViewHolder()
        {
        }
    }
}
