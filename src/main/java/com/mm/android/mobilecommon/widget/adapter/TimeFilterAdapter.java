/*
 * Binds a caller-owned list of time periods to centred two-line TextView cells, and flips each
 * bean's selected flag in place on a tap. Unlike the event-type grid, the periods are independent:
 * nothing forces one to stay selected, so all of them may be cleared.
 */
package com.mm.android.mobilecommon.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.mobilecommon.entity.TimeFilterInfo;

import java.util.ArrayList;

/**
 * Grid of times of day to filter by: each cell shows the period's name and hours, and a tap
 * toggles it. Each change is reported with the (shared) list.
 */
public class TimeFilterAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The list is not copied, so toggles change the caller's beans, and the listener receives that
     * same list.
     */
    private final ArrayList<TimeFilterInfo> items;
    private TimeFilterChangeListener changeListener;

    public TimeFilterAdapter(Context context, ArrayList<TimeFilterInfo> items) {
        this.context = context;
        this.items = items;
    }

    public void setChangeListener(TimeFilterChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled TextView is reused; the listener is set again on each bind so it
        // captures this position's bean.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        final TimeFilterInfo item = items.get(position);
        cell.setGravity(Gravity.CENTER);
        // The first line is the string resource named by the filter's type, and the second line is
        // its time text.
        cell.setText(context.getString(item.getTimeFilter().getType()) + "\n" + item.getTimeFilter().getTime());
        cell.setSelected(item.isSelected());
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the bean itself, then redraws the grid so the cells match the list
                // before the listener reads it.
                item.setSelected(!item.isSelected());
                notifyDataSetChanged();
                if (changeListener != null) {
                    changeListener.onTimeFiltersChanged(items);
                }
            }
        });
        return cell;
    }

    public interface TimeFilterChangeListener {
        void onTimeFiltersChanged(ArrayList<TimeFilterInfo> list);
    }
}
