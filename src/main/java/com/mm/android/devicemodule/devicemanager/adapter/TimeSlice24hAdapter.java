/*
 * Shows time slices as 24-hour "HH:mm-HH:mm" rows in a swipeable list where every row can be
 * swiped. bindView parses each end with TimeFormatHelper.parseCalendar and pads the hour and
 * minute fields. The divider is hidden under the last row only.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.helper.TimeFormatHelper;
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.Calendar;
import java.util.List;

public class TimeSlice24hAdapter extends SwipeListAdapter<TimeSlice>
{
    public TimeSlice24hAdapter(List<TimeSlice> list, Context context)
    {
        super(R.layout.time_range_item, list, context);
    }

    @Override
    public void bindView(CommonViewHolder holder, TimeSlice timeSlice, int position, ViewGroup parent)
    {
        TextView textView = (TextView)holder.getView(R.id.time_range_text);
        View divider = holder.getView(R.id.time_range_divider);
        // A null slice stops binding after the views are fetched.
        if (timeSlice == null)
            return;
        Calendar beginCalendar = TimeFormatHelper.parseCalendar(timeSlice.getBeginTime());
        Calendar endCalendar = TimeFormatHelper.parseCalendar(timeSlice.getEndTime());
        // %02d pads 8 to "08".
        String beginText = String.format("%02d", beginCalendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", beginCalendar.get(Calendar.MINUTE));
        // A begin at 8:05 and an end at 17:30 give "08:05-17:30".
        String endText = String.format("%02d", endCalendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", endCalendar.get(Calendar.MINUTE));
        textView.setText(beginText + "-" + endText);
        // The last row (index getCount() - 1) hides its divider with GONE; all others show it.
        if (position == -1 + getCount())
            divider.setVisibility(View.GONE);
        else
            divider.setVisibility(View.VISIBLE);
    }

    @Override
    public int getSwipeLayoutResourceId(int position)
    {
        // The same swipe layout id serves every position.
        return R.id.swipe_layout;
    }

    @Override
    public boolean isSwipeEnabled(int position)
    {
        return true;
    }
}
