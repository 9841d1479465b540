/*
 * Shows one row for each weekday, listing that day's recording time slices as blocks on a
 * TimeBlockBar. plans maps each weekday name to its slice list. The constructors seed an empty
 * list per name, and setPlans overlays the given map on top. When enabled is true, tapping a row
 * opens VideosPlanSettingActivity for result with request code 207. It passes the whole plan map,
 * the row's weekday position, the device serial, the channel settings and, when hasApSn is true,
 * the ap serial. enabled also picks the bar colour. None of the setters notify, so the caller must
 * refresh the list after changing them.
 */
package com.mm.android.ralbera.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.common.customview.SeekBarRange;
import com.mm.android.common.customview.TimeBlockBar;
import com.mm.android.devicemodule.devicemanager.p_video_plan.VideosPlanSettingActivity;
import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.ralbera.utils.RalbeRaHelper;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.utils.ViewUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 名称：LocalVideosPlanAdapter
 * 描述：按星期显示录像计划的列表适配器
 */
public class LocalVideosPlanAdapter extends BaseAdapter {

    private Activity activity;
    private List<String> weekdays;
    private HashMap<String, ArrayList<TimeSlice>> plans;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the adapter must be
     * created on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler();
    private String devSn;
    /**
     * When false, bars are drawn grey, rows get no click listener, and the weekday label is
     * disabled.
     */
    private boolean enabled = true;
    private String apSn;
    /**
     * When true, the apSN extra is added to the settings intent with the value last set by
     * setApSn.
     */
    private boolean hasApSn;
    /**
     * channelNum and multiChannel are only passed through as intent extras.
     */
    private int channelNum = 0;
    private boolean multiChannel = false;
    /**
     * Passed to the settings screen as the isPlan extra. Only setPlan changes it.
     */
    private boolean isPlan = false;

    public LocalVideosPlanAdapter(Activity activity, String devSn, boolean hasApSn) {
        this.activity = activity;
        this.devSn = devSn;
        this.hasApSn = hasApSn;
        plans = new HashMap<>();
        initWeekdays();
        initPlans();
    }

    public LocalVideosPlanAdapter(Activity activity, String devSn, boolean hasApSn, int channelNum, boolean multiChannel) {
        this.activity = activity;
        this.devSn = devSn;
        this.hasApSn = hasApSn;
        plans = new HashMap<>();
        this.channelNum = channelNum;
        this.multiChannel = multiChannel;
        initWeekdays();
        initPlans();
    }

    /**
     * Puts a fresh empty list under each weekday name. Keys other than weekday names are kept, and
     * getCount returns plans.size(), so the row count matches the weekdays only while plans holds
     * no other keys.
     */
    private void initPlans() {
        for (int i = 0; i < weekdays.size(); i++) {
            plans.put(weekdays.get(i), new ArrayList<TimeSlice>());
        }
    }

    /**
     * The order of AppConstant.WEEKDAY_NAMES sets the row order. getView pairs row i with
     * WEEKDAY_NAMES[i] and WEEKDAY_DUPLICATE_STRINGS[i].
     */
    private void initWeekdays() {
        weekdays = new ArrayList<>();
        for (int i = 0; i < AppConstant.WEEKDAY_NAMES.length; i++) {
            weekdays.add(AppConstant.WEEKDAY_NAMES[i]);
        }
    }

    @Override
    public int getCount() {
        return plans.size();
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
        PlanViewHolder holder;
        if (view == null) {
            holder = new PlanViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.local_videos_plan_item, null);
            holder.layout = (LinearLayout) view.findViewById(R.id.local_videos_plan_item_rl);
            holder.weekDayView = (TextView) view.findViewById(R.id.week_day);
            holder.timeBar = (TimeBlockBar) view.findViewById(R.id.time_block_bar);
            view.setTag(holder);
        } else {
            holder = (PlanViewHolder) view.getTag();
        }
        final int position = i;
        // The array entry is passed to setText as a string resource id.
        holder.weekDayView.setText(AppConstant.WEEKDAY_DUPLICATE_STRINGS[i]);
        ArrayList<TimeSlice> timeSlices = plans.get(weekdays.get(i));
        if (timeSlices != null) {
            final ArrayList<SeekBarRange> clipRects = toClipRects(timeSlices);
            final PlanViewHolder itemHolder = holder;
            // The bar update is posted to run after getView returns. The captured itemHolder and
            // clipRects fix which bar gets which ranges.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (enabled) {
                        itemHolder.timeBar.setFillColor(activity.getResources().getColor(R.color.common_theme_color));
                    } else {
                        itemHolder.timeBar.setFillColor(Color.GRAY);
                    }
                    itemHolder.timeBar.setClipRects(clipRects);
                    itemHolder.timeBar.setScale(1);
                    itemHolder.timeBar.setProgress(0);
                }
            });
        }
        // With enabled false, the listener is set to null, so a recycled row does not keep an
        // earlier handler.
        holder.layout.setOnClickListener(enabled ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, VideosPlanSettingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("videosPlanSelectedWeekdayPosition", position);
                // HashMap is Serializable, so the whole week's map goes to the settings screen
                // along with the selected position.
                bundle.putSerializable("videosPlanData", plans);
                bundle.putString("devSN", devSn);
                bundle.putString("devSN", devSn);
                bundle.putInt("channelNum", channelNum);
                bundle.putBoolean("multiChannel", multiChannel);
                bundle.putBoolean("isPlan", isPlan);
                if (hasApSn) {
                    bundle.putString("apSN", apSn);
                }
                intent.putExtras(bundle);
                // The calling activity's onActivityResult must check for request code 207 to pick
                // up the edited plan.
                activity.startActivityForResult(intent, 207);
            }
        } : null);
        ViewUtils2.setViewsEnabledWithAnimation(enabled, holder.weekDayView);
        return view;
    }

    /**
     * Turns each slice into a SeekBarRange of start and stop seconds. When both times contain "T",
     * every "T" is removed and only the first four characters are kept. For example, "T083000"
     * becomes "0830" before parsing. A stripped time shorter than four characters makes substring
     * throw. When only one of the two times contains "T", both are parsed unchanged.
     */
    public ArrayList<SeekBarRange> toClipRects(ArrayList<TimeSlice> timeSlices) {
        ArrayList<SeekBarRange> clipRects = new ArrayList<>();

        for (TimeSlice timeSlice : timeSlices) {
            String startHMS = timeSlice.getBeginTime();
            String stopHMS = timeSlice.getEndTime();
            if (startHMS.contains("T") && stopHMS.contains("T")) {
                startHMS = startHMS.replace("T", "");
                stopHMS = stopHMS.replace("T", "");
                startHMS = startHMS.substring(0, 4);
                stopHMS = stopHMS.substring(0, 4);
            }
            long startTime = RalbeRaHelper.parseTimeToSeconds(startHMS);
            long stopTime = RalbeRaHelper.parseTimeToSeconds(stopHMS);
            clipRects.add(new SeekBarRange(startTime, stopTime));
        }
        return clipRects;
    }

    public void setApSn(String apSN) {
        this.apSn = apSN;
    }

    class PlanViewHolder {
        LinearLayout layout;
        TextView weekDayView;
        TimeBlockBar timeBar;
    }

    /**
     * Resets every weekday to an empty list, then stores each given list by reference under its
     * key. Weekdays missing from the input end up empty, and keys that are not weekday names are
     * added as extra entries.
     */
    public void setPlans(Map<String, ArrayList<TimeSlice>> plans) {
        initPlans();
        Iterator it = plans.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            ArrayList<TimeSlice> timeSlices = (ArrayList<TimeSlice>) entry.getValue();
            String weekDay = ((String) entry.getKey());
            this.plans.put(weekDay, timeSlices);
        }
    }

    public void setPlan(boolean plan) {
        isPlan = plan;
    }

    /**
     * Takes effect at the next getView, so the caller must call notifyDataSetChanged.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
