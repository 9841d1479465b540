/*
 * Lists the time slices of one weekday, showing each row as "start - end". Each end is converted
 * to seconds and formatted by RalbeRaHelper. setDayPlans picks the weekday by its index into
 * AppConstant.WEEKDAY_NAMES and copies that day's slices into slices, which sets the row count. A
 * tap reports the row position to the registered OnPeriodClickListener.
 */
package com.mm.android.ralbera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.ralbera.utils.RalbeRaHelper;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 名称：SelectDayPlanAdapter
 * 描述：显示所选某天计划时间段的列表适配器
 */
public class SelectDayPlanAdapter extends BaseAdapter {

    private Context context;
    private int selectedIndex;
    private HashMap<String, ArrayList<TimeSlice>> plans;
    private ArrayList<TimeSlice> slices;
    private String selectedWeekday;
    private OnPeriodClickListener clickListener;

    public SelectDayPlanAdapter(Context context) {
        this.context = context;
        plans = new HashMap<>();
        slices = new ArrayList<>();
    }

    /**
     * index must lie within WEEKDAY_NAMES, or the array access throws. If the map has no entry for
     * that weekday, slices keeps its previous contents. The method does not notify, so the caller
     * must call notifyDataSetChanged.
     */
    public void setDayPlans(int index, HashMap<String, ArrayList<TimeSlice>> plans) {
        this.selectedIndex = index;
        this.plans.clear();
        this.plans.putAll(plans);
        this.selectedWeekday = AppConstant.WEEKDAY_NAMES[selectedIndex];
        ArrayList<TimeSlice> planData = this.plans.get(selectedWeekday);
        if (planData != null) {
            this.slices.clear();
            this.slices.addAll(planData);
        }
    }

    @Override
    public int getCount() {
        return slices.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        PeriodViewHolder holder;
        if (view == null) {
            holder = new PeriodViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.select_day_plan_item, null);
            holder.layout = (RelativeLayout) view.findViewById(R.id.selected_day_item_rl);
            holder.periodView = (TextView) view.findViewById(R.id.time_period);
            view.setTag(holder);
        } else {
            holder = (PeriodViewHolder) view.getTag();
        }

        TimeSlice timeSlice = slices.get(i);
        // Each time is parsed to seconds and then formatted back for display, so the text follows
        // formatDuration's format rather than the raw slice string.
        long startTime = RalbeRaHelper.parseTimeToSeconds(timeSlice.getBeginTime());
        long stopTime = RalbeRaHelper.parseTimeToSeconds(timeSlice.getEndTime());
        String period = RalbeRaHelper.formatDuration(startTime) + " - "
                + RalbeRaHelper.formatDuration(stopTime);
        holder.periodView.setText(period);

        final int position = i;
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setClickListener has been called.
                if (clickListener != null) {
                    // The position indexes slices, which holds the chosen day's list in the order
                    // it had at the last setDayPlans call.
                    clickListener.onPeriodClick(position);
                }
            }
        });
        return view;
    }

    class PeriodViewHolder {
        RelativeLayout layout;
        TextView periodView;
    }

    public void setClickListener(OnPeriodClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnPeriodClickListener{
        void onPeriodClick(int position);
    }
}
