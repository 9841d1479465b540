/*
 * Lays out a week schedule with one row per Period value; each row has a day label and a
 * TimeBlockBar filled with that day's time slices. The constructor fixes the row order from
 * Period.values() and seeds the map with a null entry for every period. setSlices then replaces
 * the map contents, and getView turns a row's slices into TimeRange blocks through toRects. The
 * row count comes from the map size, while each row's period is taken by position from the fixed
 * periods list.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.entity.TimeRange;
import com.mm.android.mobilecommon.utils.CommonUtils;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant.Period;
import com.mm.android.devicemodule.devicemanager.views.TimeBlockBar;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeekScheduleAdapter extends BaseAdapter
{
    private Activity activity;
    
    /**
     * Row order, filled once in enum declaration order and never changed afterwards.
     */
    private List<Period> periods;
    
    /**
     * Slices for each period; a null value draws an empty bar for that day.
     */
    private HashMap<Period, List<TimeSlice>> periodSlices;
    
    public WeekScheduleAdapter(Activity activity)
    {
        this.activity = activity;
        this.periodSlices = new HashMap<Period, List<TimeSlice>>();
        periods = new ArrayList<Period>();
        for (int i = 0; i < Period.values().length; i++)
        {
            periods.add(Period.values()[i]);
            periodSlices.put(Period.values()[i], null);
        }
    }
    
    /**
     * Each slice's begin and end strings are converted by CommonUtils.parseHourMinuteToSeconds
     * into the two bounds of one TimeRange, keeping the slice order.
     */
    private ArrayList<TimeRange> toRects(List<TimeSlice> slices)
    {
        ArrayList<TimeRange> result = new ArrayList<TimeRange>();
        for (TimeSlice slice : slices)
        {
            // 含T的时间去掉T后只取前4位
            String startTime = slice.getBeginTime();
            String endTime = slice.getEndTime();
            // The T stripping applies only when both ends contain T; otherwise both strings reach
            // the parser unchanged. Example: "T083000" becomes "083000" and then "0830".
            if (startTime.contains("T") && endTime.contains("T"))
            {
                startTime = startTime.replace("T", "").substring(0, 4);
                endTime = endTime.replace("T", "").substring(0, 4);
            }
            long begin = CommonUtils.parseHourMinuteToSeconds(startTime);
            long end = CommonUtils.parseHourMinuteToSeconds(endTime);
            result.add(new TimeRange(begin, end));
        }
        return result;
    }
    
    /**
     * Replaces every entry, and periods missing from weekInfo are no longer in the map. getCount
     * follows the number of keys passed, so the rows shown are that many leading entries of
     * periods. No notify is sent, so the caller refreshes the list.
     */
    public void setSlices(Map<Period, List<TimeSlice>> weekInfo)
    {
        periodSlices.clear();
        periodSlices.putAll(weekInfo);
    }
    
    @Override
    public int getCount()
    {
        return this.periodSlices.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return periodSlices.get(periods.get(position));
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        WeekScheduleViewHolder holder;
        if (convertView == null)
        {
            holder = new WeekScheduleViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_week_schedule, null);
            holder.dayLabel = (TextView) convertView.findViewById(R.id.day_label);
            holder.timeBar = (TimeBlockBar) convertView.findViewById(R.id.time_bar);
            convertView.setTag(holder);
        }
        else
        {
            holder = (WeekScheduleViewHolder) convertView.getTag();
        }
        
        // The final else labels every remaining period as Sunday.
        if (periods.get(position) == Period.Monday)
        {
            holder.dayLabel.setText(activity.getResources().getString(R.string.week_monday));
        }
        else if (periods.get(position) == Period.Tuesday)
        {
            holder.dayLabel.setText(activity.getResources().getString(R.string.week_tuesday));
        }
        else if (periods.get(position) == Period.Wednesday)
        {
            holder.dayLabel.setText(activity.getResources().getString(R.string.week_wednesday));
        }
        else if (periods.get(position) == Period.Thursday)
        {
            holder.dayLabel.setText(activity.getResources().getString(R.string.week_thursday));
        }
        else if (periods.get(position) == Period.Friday)
        {
            holder.dayLabel.setText(activity.getResources().getString(R.string.week_friday));
        }
        else if (periods.get(position) == Period.Saturday)
        {
            holder.dayLabel.setText(activity.getResources().getString(R.string.week_saturday));
        }
        else
        {
            holder.dayLabel.setText(activity.getResources().getString(R.string.week_sunday));
        }
        
        List<TimeSlice> slices = periodSlices.get(periods.get(position));
        // With no slices, the label is set and the bar is cleared.
        if (slices == null)
        {
            holder.timeBar.setClipRects(new ArrayList<TimeRange>());
            return convertView;
        }
        // After the blocks are set, the bar is reset to scale 1 and progress 0; the null-slice
        // path returns before this and leaves those values unchanged.
        ArrayList<TimeRange> rects = toRects(slices);
        holder.timeBar.setClipRects(rects);
        holder.timeBar.setScale(1);
        holder.timeBar.setProgress(0);
        
        return convertView;
    }
    
    private class WeekScheduleViewHolder
    {
        TextView dayLabel;
        
        TimeBlockBar timeBar;
    }
    
}
