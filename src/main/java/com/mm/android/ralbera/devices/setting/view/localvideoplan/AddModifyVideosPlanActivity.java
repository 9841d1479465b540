/*
 * Edits one entry of a weekday's time-slice list. It reads the list, the weekday index and the
 * tapped position from the intent, and shows the start and end times in two TextViews and two
 * 24-hour TimePickers. It returns the updated list as the activity result. A
 * PlanSettingClickHandler built around this activity is the click listener for the title, the
 * delete text and both time rows. The interface callbacks toggle which picker shows, drop the
 * tapped entry, or validate and save. Picker listeners keep startDate, endDate and the two texts
 * in step, and saving reads the texts rather than the pickers.
 */
package com.mm.android.ralbera.devices.setting.view.localvideoplan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.devices.setting.view.contract.ChannelAddView;
import com.mm.android.ralbera.devices.setting.presenter.PlanSettingClickHandler;
import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.ralbera.utils.RalbeRaHelper;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AddModifyVideosPlanActivity extends BaseFragmentActivity implements ChannelAddView {
    private CommonTitle title;

    private RelativeLayout startTimeLayout;
    private RelativeLayout endTimeLayout;
    private TextView startTimeText;
    private TextView endTimeText;

    private TimePicker startTimePicker;
    private TimePicker endTimePicker;

    private TextView deleteText;

    private String startTime;
    private String endTime;

    private int selectedWeekdayPosition;//修改星期几 所对应的position
    private int clickPosition;//点击position = -1，表示添加，点击position为初始数据在列表中的位置
    private ArrayList<TimeSlice> slices;
    /**
     * Result of the last overlap check in onRemoveClicked, sent back with the list; it stays false
     * when no check ran.
     */
    private boolean overlap;
    /**
     * Hour and minute of each picker as Dates; onRemoveClicked compares them, so the listeners in
     * updateTimeViews must keep them current.
     */
    private Date startDate;
    private Date endDate;
    /**
     * The slice being edited: a new 00:00–23:59 slice when adding, or the list entry itself when
     * modifying, so its setters change that entry in place.
     */
    private TimeSlice slice;
    private PlanSettingClickHandler clickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_modify_plan);
        // Empty defaults make updateTimeViews skip parsing when the intent gives no usable period.
        startTime = "";
        endTime = "";
        slice = null;
        // Views must be bound first, because readIntentExtras configures them.
        bindViews();
        readIntentExtras();
    }


    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        slices = (ArrayList<TimeSlice>) bundle.getSerializable("videosPlanSelectedWeekdaySlices");
        // -1 marks a missing weekday index, but -1 is a real click position meaning add, so a
        // missing click position is marked by -2 instead.
        selectedWeekdayPosition = getIntent().getExtras().getInt("videosPlanSelectedWeekdayPosition", -1);
        clickPosition = getIntent().getIntExtra("videosPlanSelectedWeekdayClickPosition", -2);
        // With any extra missing, the screen is left with no title, no listeners and no times.
        if (slices == null || selectedWeekdayPosition == -1 || clickPosition == -2) {
            return;
        }
        // For example, a position of -1 hides the delete text and starts a new slice for that
        // weekday at 00:00–23:59; a position of 2 edits the third entry.
        boolean isAdd = clickPosition == -1;
        deleteText.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        String weekdayStr = AppConstant.WEEKDAY_NAMES[selectedWeekdayPosition];
        if (isAdd) {
            startTime = "00:00";
            endTime = "23:59";
            slice = new TimeSlice(weekdayStr, "00:00", "23:59");
        } else {
            // An out-of-range position leaves slice null and both times empty.
            if (clickPosition < slices.size()) {
                slice = slices.get(clickPosition);
                String timePeriod = slice.getTimePeriod();
                // The period is expected as "begin - end"; each side goes through the helper to
                // seconds and back to display text, which updateTimeViews then splits on ':'.
                if (timePeriod.contains(" - ")) {
                    String[] parts = timePeriod.split(" - ");
                    long beginMills = RalbeRaHelper.parseTimeToSeconds(parts[0]);
                    long endMills = RalbeRaHelper.parseTimeToSeconds(parts[1]);

                    startTime = RalbeRaHelper.formatDuration(beginMills);
                    endTime = RalbeRaHelper.formatDuration(endMills);
                }
            }
        }
        // These Dates carry the current date; updateTimeViews overwrites only their hour and
        // minute.
        startDate = new Date();
        endDate = new Date();
        clickListener = new PlanSettingClickHandler(this);
        title.setTitleTextCenter(getString(AppConstant.WEEKDAY_DUPLICATE_STRINGS[selectedWeekdayPosition]));
        title.setOnTitleClickListener(clickListener);
        deleteText.setOnClickListener(clickListener);
        startTimeLayout.setOnClickListener(clickListener);
        endTimeLayout.setOnClickListener(clickListener);
        updateTimeViews();
    }

    /**
     * Shows both times, seeds the pickers and Dates from them, and only then installs the change
     * listeners.
     */
    private void updateTimeViews() {
        startTimeText.setText(startTime);
        endTimeText.setText(endTime);
        startTimePicker.setIs24HourView(true);
        endTimePicker.setIs24HourView(true);
        // Without a colon in both strings, as with the empty defaults, parsing stops here and no
        // listeners are installed, so picker changes never reach the texts.
        if (!startTime.contains(":") || !endTime.contains(":")) {
            return;
        }
        String[] startTimes = startTime.split(":");
        String[] endTimes = endTime.split(":");
        int startHour = Integer.parseInt(startTimes[0]);
        int startMinute = Integer.parseInt(startTimes[1]);
        int endHour = Integer.parseInt(endTimes[0]);
        int endMinute = Integer.parseInt(endTimes[1]);
        // The listeners are not yet set here, so seeding the pickers does not pass through them.
        startTimePicker.setCurrentHour(startHour);
        startTimePicker.setCurrentMinute(startMinute);
        startDate.setHours(startHour);
        startDate.setMinutes(startMinute);
        endTimePicker.setCurrentHour(endHour);
        endTimePicker.setCurrentMinute(endMinute);
        endDate.setHours(endHour);
        endDate.setMinutes(endMinute);
        startTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Each change builds a Date for today with seconds zeroed and renders it as
                // "HH:mm", so hour 9 and minute 5 give "09:05".
                Date date = new Date();
                date.setHours(hourOfDay);
                date.setMinutes(minute);
                date.setSeconds(0);
                startDate = date;
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String time = sdf.format(date);
                startTimeText.setText(time);
            }
        });
        endTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                Date date = new Date();
                date.setHours(hourOfDay);
                date.setMinutes(minute);
                date.setSeconds(0);
                endDate = date;
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String time = sdf.format(date);
                endTimeText.setText(time);
            }
        });
    }

    private void bindViews() {
        this.title = (CommonTitle) this.findViewById(R.id.add_modify_plan_title);
        this.startTimeLayout = (RelativeLayout) this.findViewById(R.id.start_time_layout);
        this.endTimeLayout = (RelativeLayout) this.findViewById(R.id.end_time_layout);
        this.startTimeText = (TextView) this.findViewById(R.id.start_time_from_date);
        this.endTimeText = (TextView) this.findViewById(R.id.end_time_to_date);
        this.startTimePicker = (TimePicker) this.findViewById(R.id.from_time_picker);
        this.endTimePicker = (TimePicker) this.findViewById(R.id.to_time_picker);
        this.deleteText = (TextView) this.findViewById(R.id.plan_setting_delete);
    }

    /**
     * Returns true at the first entry whose begin/end range the helper reports as overlapping the
     * given slice; an empty list gives false.
     */
    private boolean isOverlapping(ArrayList<TimeSlice> list, TimeSlice timeSlice) {
        boolean overlap = false;
        for (TimeSlice t : list) {
            overlap = RalbeRaHelper.isRangeOverlap(t.getBeginTime(), t.getEndTime(),
                    timeSlice.getBeginTime(), timeSlice.getEndTime());
            if (overlap) {
                break;
            }
        }
        return overlap;
    }

    @Override
    public void onAddClicked() {
        // Toggles the end picker; opening it also hides the start picker.
        boolean setEndTime = endTimePicker.getVisibility() == View.VISIBLE;
        endTimePicker.setVisibility(setEndTime ? View.GONE : View.VISIBLE);
        if (!setEndTime) {
            startTimePicker.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResetClicked() {
        // Toggles the start picker; opening it also hides the end picker.
        boolean setStartTime = startTimePicker.getVisibility() == View.VISIBLE;
        startTimePicker.setVisibility(setStartTime ? View.GONE : View.VISIBLE);
        if (!setStartTime) {
            endTimePicker.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSwapClicked() {
        // Drops the tapped entry and returns the shorter list under the same key a save uses,
        // without the overlap flag.
        if (clickPosition < slices.size()) {
            slices.remove(clickPosition);
        }
        Intent intent = new Intent();
        intent.putExtra("videosPlanAddModifyWeekdaySlices", slices);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRemoveClicked() {
        // End must be strictly later than start on the same day, so 22:00 to 06:00 is rejected
        // with a toast and the screen stays open.
        if (endDate.compareTo(startDate) <= 0) {
            Toast.makeText(this, getString(R.string.video_plan_setting_endTime_greater_startTime), Toast.LENGTH_SHORT).show();
            return;
        }
        // Times are stored without the colon, so "08:30" becomes "0830".
        String begin = startTimeText.getText().toString().replace(":", "");
        String end = endTimeText.getText().toString().replace(":", "");
        slice.setBeginTime(begin);
        slice.setEndTime(end);
        // In add mode, a slice whose period text equals an existing one is skipped and overlap
        // keeps its value; otherwise overlap is checked against the current entries before
        // appending.
        if (clickPosition == -1) {
            boolean add = true;
            for (TimeSlice s : slices) {
                if (slice.getTimePeriod().equals(s.getTimePeriod())) {
                    add = false;
                    break;
                }
            }
            if (add) {
                overlap = isOverlapping(slices, slice);
                slices.add(slice);
            }
        } else {
            // The edited entry is removed before the overlap check so it is not compared with
            // itself, then put back at its old index to keep the list order.
            if (slices.contains(slice)) {
                slices.remove(clickPosition);
                overlap = isOverlapping(slices, slice);
                slices.add(clickPosition, slice);
            }
        }
        Intent intent = new Intent();
        intent.putExtra("videosPlanAddModifyWeekdaySlices", slices);
        intent.putExtra("videosPlanSettingIsOverlap", overlap);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back saves through the same path, so invalid times keep the user here with a toast.
        onRemoveClicked();
    }

}
