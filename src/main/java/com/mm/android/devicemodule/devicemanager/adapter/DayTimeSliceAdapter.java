/*
 * Plain BaseAdapter that lists one weekday's time slices as "begin - end" rows. updateSlices fills
 * slices from a copy of a per-day map, and getCount and getView read from slices. Each row reuses
 * its views through a ViewHolder stored as the view tag. Its layout forwards clicks, with the row
 * position, to an optional listener.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class DayTimeSliceAdapter extends BaseAdapter
{
    private Context context;
    private OnSliceClickListener sliceClickListener;
    private HashMap<String, ArrayList<TimeSlice>> sliceMap;
    /**
     * Owned by this adapter; only updateSlices changes it.
     */
    private ArrayList<TimeSlice> slices;
    private String selectedKey;
    private int selectedIndex;

    public DayTimeSliceAdapter(Context context)
    {
        this.context = context;
        this.sliceMap = new HashMap<>();
        this.slices = new ArrayList<>();
    }

    @Override
    public int getCount()
    {
        return this.slices.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null for every position; the click listener identifies rows by position instead.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        View itemView;
        // Inflates a row only when there is no view to recycle. Otherwise the holder saved in the
        // tag spares the findViewById lookups.
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            itemView = LayoutInflater.from(this.context).inflate(R.layout.day_time_slice_item, null);
            viewHolder.layout = ((RelativeLayout)itemView.findViewById(R.id.time_slice_layout));
            viewHolder.label = ((TextView)itemView.findViewById(R.id.time_slice_text));
            itemView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)convertView.getTag();
            itemView = convertView;
        }
        TimeSlice timeSlice = this.slices.get(position);
        // Both ends are converted to seconds and then formatted the same way, so begin and end
        // look alike.
        long beginSeconds = CommonUtils.parseHourMinuteToSeconds(timeSlice.getBeginTime());
        long endSeconds = CommonUtils.parseHourMinuteToSeconds(timeSlice.getEndTime());
        String text = CommonUtils.formatDuration(beginSeconds) + " - " + CommonUtils.formatDuration(endSeconds);
        viewHolder.label.setText(text);
        // Set again on every bind because a recycled view may last have belonged to another
        // position. The final position is captured for the click.
        viewHolder.layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Clicks do nothing until a listener is set.
                if (DayTimeSliceAdapter.this.sliceClickListener != null)
                    DayTimeSliceAdapter.this.sliceClickListener.onSliceClick(position);
            }
        });
        return itemView;
    }

    public void setOnSliceClickListener(OnSliceClickListener sliceClickListener)
    {
        this.sliceClickListener = sliceClickListener;
    }

    /**
     * selectedIndex must be a valid index into LCConfiguration.WEEKDAY_NAMES, or the lookup
     * throws. The map is copied. If it has no entry for that day, the list is left empty.
     * Nothing here calls notifyDataSetChanged, so the caller must.
     */
    public void updateSlices(int selectedIndex, HashMap<String, ArrayList<TimeSlice>> map)
    {
        this.selectedIndex = selectedIndex;
        this.sliceMap.clear();
        this.sliceMap.putAll(map);
        this.selectedKey = LCConfiguration.WEEKDAY_NAMES[this.selectedIndex];
        ArrayList<TimeSlice> list = this.sliceMap.get(this.selectedKey);
        this.slices.clear();
        if (list != null)
        {
            this.slices.addAll(list);
        }
    }

    public static abstract interface OnSliceClickListener
    {
        public abstract void onSliceClick(int position);
    }

    class ViewHolder
    {
        TextView label;
        RelativeLayout layout;

        ViewHolder()
        {
        }
    }
}
