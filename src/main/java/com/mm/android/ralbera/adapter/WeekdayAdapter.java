/*
 * Shows the weekdays in AppConstant.WEEKDAY_NAMES order so the user can pick days in addition to
 * the one at selectedIndex. That row gets no click listener. checkedDays, filled through
 * addCheckedDays, decides which rows show a check mark. selectedDays is the working selection
 * returned by getSelectedDays. Every getView call resets selectedDays to checkedDays, so taps made
 * since the last bind are lost whenever any row is rebound. A day whose list in planMap already
 * holds exactly six slices cannot be added. A toast names that day with the protection or
 * video-plan message, chosen by protectionMode.
 */
package com.mm.android.ralbera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.ralbera.utils.RalbeRaHelper;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述：周几列表适配器
 * <p>
 */
public class WeekdayAdapter extends BaseAdapter {

    private Context context;
    /**
     * Only grows. addCheckedDays appends, and nothing in this adapter removes entries.
     */
    private ArrayList<String> checkedDays;
    private HashMap<String, ArrayList<TimeSlice>> planMap;
    /**
     * Chooses which six-slice limit message the toast shows.
     */
    private boolean protectionMode = false;
    /**
     * Indexes WEEKDAY_NAMES and must be in range before the first getView. It defaults to 0, the
     * first name.
     */
    private int selectedIndex;

    /**
     * The same list instance is handed out by getSelectedDays, so callers see its later changes.
     */
    private final ArrayList<String> selectedDays;

    public WeekdayAdapter(Context context) {
        this.context = context;
        this.selectedDays = new ArrayList<String>();
        planMap = new HashMap<>();
        checkedDays = new ArrayList<String>();
    }

    @Override
    public int getCount() {
        return AppConstant.WEEKDAY_DUPLICATE_STRINGS.length;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        WeekdayViewHolder holder;
        if (view == null) {
            holder = new WeekdayViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.weekday_item, null);
            holder.layout = (RelativeLayout) view.findViewById(R.id.weekday_rl);
            holder.nameView = (TextView) view.findViewById(R.id.week_day_tv);
            holder.checkView = (ImageView) view.findViewById(R.id.checked_iv);
            view.setTag(holder);
        } else {
            holder = (WeekdayViewHolder) view.getTag();
        }
        final int position = i;
        String[] weekday = AppConstant.WEEKDAY_NAMES;
        String weekdayName = weekday[selectedIndex];

        boolean isEnable = getItem(i).equals(weekdayName);
        boolean isAdded = checkedDays.contains(getItem(i));
        holder.checkView.setVisibility(isAdded ? View.VISIBLE : View.INVISIBLE);

        // Rebuilt from checkedDays on every bind, discarding earlier toggles.
        selectedDays.clear();
        selectedDays.addAll(checkedDays);

        final WeekdayViewHolder itemHolder = holder;
        holder.layout.setOnClickListener(isEnable ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-VISIBLE mark counts as unchecked, so both INVISIBLE from binding and
                // GONE from a toggle read as off.
                boolean isChecked = itemHolder.checkView.getVisibility() == View.VISIBLE;
                itemHolder.checkView.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                if (isChecked) {
                    if (selectedDays.contains(getItem(position))) {
                        selectedDays.remove(getItem(position));
                    }
                } else {
                    if (!selectedDays.contains(getItem(position))) {
                        ArrayList<TimeSlice> weekdayPlans = planMap.get(AppConstant.WEEKDAY_NAMES[position]);
                        // The limit is an exact match. A day with six slices is refused, while a
                        // day with five can still be added.
                        if (weekdayPlans != null && weekdayPlans.size() == 6) {
                            Toast.makeText(context, context.getString(AppConstant.WEEKDAY_DUPLICATE_STRINGS[position]) + (protectionMode ? context.getString(R.string.protection_plan_setting_surpass_six) : context.getString(R.string.videos_plan_setting_surpass_six)), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        selectedDays.add(getItem(position));
                    }
                }
            }
        });

        // With unique names, this lookup returns i itself, so the label comes from
        // WEEKDAY_DUPLICATE_STRINGS at the row's own index.
        int weekdayIndex = RalbeRaHelper.indexOfString(weekday, getItem(i));
        holder.nameView.setText(context.getString(AppConstant.WEEKDAY_DUPLICATE_STRINGS[weekdayIndex]));

        return view;
    }

    @Override
    public String getItem(int position) {
        return AppConstant.WEEKDAY_NAMES[position];
    }

    public ArrayList<String> getSelectedDays() {
        return selectedDays;
    }

    /**
     * Merges into the existing map. Keys present in both are overwritten, and nothing is cleared.
     */
    public void addPlans(HashMap<String, ArrayList<TimeSlice>> planMap) {
        this.planMap.putAll(planMap);
    }

    public void addCheckedDays(ArrayList<String> checkedDays) {
        this.checkedDays.addAll(checkedDays);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    class WeekdayViewHolder {
        RelativeLayout layout;
        TextView nameView;
        ImageView checkView;
    }

    public void setProtectionMode(boolean mode) {
        this.protectionMode = mode;
    }
}
