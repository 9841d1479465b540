/*
 * Lists the weekdays, each with a check icon, and tracks in selectedItems the days the user has
 * ticked. setItems sets the days shown as ticked and seeds the selection with them, addTimeSlices
 * supplies each day's existing slices, and setSelectedIndex marks one weekday as fixed, with no
 * click handler. Clicking any other day flips its icon and adds or removes it, refusing to add a
 * day that already holds six slices.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.HashMap;

public class WeekSelectAdapter extends BaseAdapter {

    private Context context;
    private final ArrayList<String> selectedItems;
    /**
     * Index into WEEKDAY_NAMES of the day that cannot be toggled; it starts at 0, so the first
     * weekday is fixed until this is set.
     */
    private int selectedIndex;
    private HashMap<String, ArrayList<TimeSlice>> timeSlices;
    private ArrayList<String> allItems;
    private boolean showMaxHint = false;

    public void setShowMaxHint(boolean showMaxHint) {
        this.showMaxHint = showMaxHint;
    }

    public WeekSelectAdapter(Context context) {
        this.context = context;
        selectedItems = new ArrayList<>();
        timeSlices = new HashMap<>();
        allItems = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // The count follows WEEKDAY_RES_IDS while getItem reads WEEKDAY_NAMES, so the two arrays
        // must have the same length.
        return LCConfiguration.WEEKDAY_RES_IDS.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public String getItem(int position) {
        return LCConfiguration.WEEKDAY_NAMES[position];
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WeekItemHolder holder;
        View v;
        if (convertView == null) {
            holder = new WeekItemHolder();
            v = LayoutInflater.from(context).inflate(R.layout.week_select_item, null);
            holder.container = (RelativeLayout) v.findViewById(R.id.rl_week_item);
            holder.label = (TextView) v.findViewById(R.id.tv_week_name);
            holder.checkIcon = (ImageView) v.findViewById(R.id.iv_week_check);
            holder.divider = v.findViewById(R.id.v_week_divider);
            v.setTag(holder);
        } else {
            holder = (WeekItemHolder) convertView.getTag();
            v = convertView;
        }
        String[] items = LCConfiguration.WEEKDAY_NAMES;
        String all = items[selectedIndex];
        final boolean isSpecial = getItem(position).equals(all);
        final boolean isAllowed = allItems.contains(getItem(position));
        // The icon comes from allItems on every bind, not from selectedItems, so it shows the
        // initial state given to setItems.
        holder.checkIcon.setVisibility(isAllowed ? View.VISIBLE : View.INVISIBLE);
        holder.divider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        final WeekItemHolder itemHolder = holder;
        holder.container.setOnClickListener(isSpecial ? null : new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // INVISIBLE, the initial unticked state, counts as not selected here, and from
                // then on a click switches between VISIBLE and GONE.
                boolean selected = itemHolder.checkIcon.getVisibility() == View.VISIBLE;
                itemHolder.checkIcon.setVisibility(selected ? View.GONE : View.VISIBLE);
                if (selected) {
                    if (selectedItems.contains(getItem(position))) {
                        selectedItems.remove(getItem(position));
                    }
                } else {
                    if (!selectedItems.contains(getItem(position))) {
                        ArrayList<TimeSlice> slices = timeSlices.get(LCConfiguration.WEEKDAY_NAMES[position]);
                        // a day that already holds six time slices cannot be added
                        if (slices != null && slices.size() == 6) {
                            // The toast joins the localized day name with one of two hint strings
                            // chosen by showMaxHint, and the icon is put back to GONE so the
                            // refused day stays unticked.
                            String max = showMaxHint ? context.getString(R.string.period_max_hint) : context.getString(R.string.period_full_hint);
                            Toast.makeText(context, context.getString(LCConfiguration.WEEKDAY_RES_IDS[position]) + max, Toast.LENGTH_SHORT).show();
                            itemHolder.checkIcon.setVisibility(View.GONE);
                        } else {
                            selectedItems.add(getItem(position));
                        }
                    }
                }

            }
        });
        holder.label.setText(items[position]);
        return v;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Returns the live list that the click handlers change, not a copy.
     */
    public ArrayList<String> getSelectedItems() {
        return selectedItems;
    }

    class WeekItemHolder {
        RelativeLayout container;
        TextView label;
        ImageView checkIcon;
        View divider;
    }

    public void addTimeSlices(HashMap<String, ArrayList<TimeSlice>> items) {
        timeSlices.putAll(items);
    }

    /**
     * allItems is appended to and never cleared, so repeated calls accumulate days, and
     * selectedItems is reset to the full accumulated list.
     */
    public void setItems(ArrayList<String> items) {
        allItems.addAll(items);
        selectedItems.clear();
        selectedItems.addAll(allItems);
    }
}
