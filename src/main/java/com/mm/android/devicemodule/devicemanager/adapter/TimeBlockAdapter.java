/*
 * Shows one row per weekday, each with a bar that draws that day's time slices. Slices are held in
 * dataMap, keyed by the names in LCConfiguration.WEEKDAY_NAMES. setData replaces them, getView
 * turns a day's slices into TimeRange values and posts them to the row's TimeBlockBar, and a click
 * hands the row position and the whole map to the listener. The colored flag switches the bar
 * fill, the click handler and the label's enabled state together.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.entity.TimeRange;
import com.mm.android.devicemodule.devicemanager.views.TimeBlockBar;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.utils.CommonUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeBlockAdapter extends BaseAdapter {
    private final Activity activity;
    private final Handler handler = new Handler();
    private boolean colored = true;
    private ItemClickListener listener;
    private final boolean enabled;
    private String groupKey;
    private String subtitle;
    private List<String> keys;
    private final String key;
    private int columns = 0;
    private String prefix = "";
    private String title;
    private boolean highlighted = false;
    /**
     * initMap gives each weekday name an empty list, so getView finds a list for every weekday
     * unless setData maps a day to null.
     */
    private final HashMap<String, ArrayList<TimeSlice>> dataMap;
    private boolean readOnly = false;

    public TimeBlockAdapter(Activity activity, String key, boolean enabled) {
        this.activity = activity;
        this.key = key;
        this.enabled = enabled;
        dataMap = new HashMap<String, ArrayList<TimeSlice>>();
        loadKeys();
        initMap();
    }

    public TimeBlockAdapter(Activity activity, String key, boolean enabled, int columns, String prefix) {
        this.activity = activity;
        this.key = key;
        this.prefix = prefix;
        this.enabled = enabled;
        dataMap = new HashMap<String, ArrayList<TimeSlice>>();
        this.columns = columns;
        loadKeys();
        initMap();
    }

    /**
     * Running this again replaces each weekday's list with a fresh empty one, which is how setData
     * drops the previous data.
     */
    private void initMap() {
        for (int i = 0; i < keys.size(); i++) {
            dataMap.put(keys.get(i), new ArrayList<TimeSlice>());
        }
    }

    private void loadKeys() {
        keys = new ArrayList<String>();
        Collections.addAll(keys, LCConfiguration.WEEKDAY_NAMES);
    }

    @Override
    public int getCount() {
        // Counts every key in dataMap, including any that setData added beyond the weekday names.
        return dataMap.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class TimeRowHolder {
        LinearLayout container;
        TextView label;
        TimeBlockBar bar;
        View divider;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TimeRowHolder holder;
        View v;
        if (convertView == null) {
            holder = new TimeRowHolder();
            v = LayoutInflater.from(activity).inflate(R.layout.time_block_item, null);
            holder.container = (LinearLayout) v.findViewById(R.id.ll_time_block_item);
            holder.label = (TextView) v.findViewById(R.id.tv_time_block_day);
            holder.bar = (TimeBlockBar) v.findViewById(R.id.time_block_bar);
            holder.divider = v.findViewById(R.id.v_time_block_divider);
            v.setTag(holder);
        } else {
            holder = (TimeRowHolder) convertView.getTag();
            v = convertView;
        }
        holder.divider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        // Row positions index WEEKDAY_RES_IDS and keys in the same order, so both arrays must list
        // the weekdays identically.
        holder.label.setText(LCConfiguration.WEEKDAY_RES_IDS[position]);
        ArrayList<TimeSlice> block = dataMap.get(keys.get(position));
        // A day mapped to null gets no bar update, so a reused row keeps the bar of the day it
        // showed before.
        if (block != null) {
            final ArrayList<TimeRange> clipRects = convertSlices(block);
            final TimeRowHolder itemHolder = holder;
            // The bar is configured in a Runnable on the Handler's looper, so it runs after
            // getView returns; posts run in order, so for a reused row the latest bind wins.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    itemHolder.bar.setFillColor(TimeBlockAdapter.this.colored ? TimeBlockAdapter.this.activity.getResources().getColor(R.color.time_block_fill_color) : Color.GRAY);
                    itemHolder.bar.setClipRects(clipRects);
                    itemHolder.bar.setScale(1f);
                    itemHolder.bar.setProgress(0f);
                }
            });
        }
        // When colored is false the row gets no click listener, so clicks on it do nothing.
        holder.container.setOnClickListener(colored ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeBlockAdapter.this.listener != null) {
                    // The listener receives the live map, not a copy, so changes it makes show up
                    // on the next getView.
                    TimeBlockAdapter.this.listener.onItemClick(position, dataMap);
                }
            }
        } : null);
        ViewUtils2.setViewsEnabledWithAnimation(colored, holder.label);
        return v;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public ItemClickListener getListener() {
        return listener;
    }

    public interface ItemClickListener {
        public void onItemClick(int position, HashMap<String, ArrayList<TimeSlice>> data);
    }

    /**
     * Example: a slice from T083000 to T120000 loses the T and keeps four characters, 0830 and
     * 1200, before parsing. Trimming happens only when both ends contain T; otherwise both strings
     * are parsed unchanged. A null time throws NullPointerException, and fewer than four
     * characters left after removing the T throws StringIndexOutOfBoundsException.
     */
    public ArrayList<TimeRange> convertSlices(ArrayList<TimeSlice> source) {
        ArrayList<TimeRange> result = new ArrayList<>();
        for (TimeSlice s : source) {
            String start = s.getBeginTime();
            String end = s.getEndTime();
            if(start.contains("T") && end.contains("T")){
                start = start.replace("T","").substring(0,4);
                end = end.replace("T","").substring(0,4);
            }
            long argStart = CommonUtils.parseHourMinuteToSeconds(start);
            long argEnd = CommonUtils.parseHourMinuteToSeconds(end);
            TimeRange range = new TimeRange(argStart, argEnd);
            result.add(range);
        }
        return result;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    /**
     * Weekdays absent from map end up with empty lists, and entries in map replace the lists by
     * reference; nothing here refreshes the view.
     */
    public void setData(Map<String, ArrayList<TimeSlice>> map) {
        initMap();
        for (Map.Entry<String, ArrayList<TimeSlice>> entry : map.entrySet()) {
            ArrayList<TimeSlice> ranges = entry.getValue();
            String tfKey = entry.getKey();
            dataMap.put(tfKey, ranges);
        }
    }

    public void setReadOnly(boolean isReadOnly) {
        readOnly = isReadOnly;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setColored(boolean colored) {
        this.colored = colored;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
