/*
 * Edits one time range of one weekday's plan: it adds a new range, or changes or deletes an
 * existing one, and hands the weekday's updated list back as the activity result. onCreate binds
 * the views first. loadIntentData then reads the weekday's slices and the clicked position and
 * fills both pickers through setupPickers, whose listeners keep startDate and endDate in step with
 * the wheels. Back, the title's back icon and a finished swipe all go through confirm. confirm
 * checks the order of the two times, writes them into the slice, flags any overlap with the
 * weekday's other ranges and returns the list. deleteSlice returns the list without the clicked
 * range.
 */
package com.mm.android.devicemodule.devicemanager.p_video_plan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.utils.CommonUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.TimePicker24HourListener;
import com.mm.android.mobilecommon.widget.TimePicker12Hours;
import com.mm.android.swipe.SmartSwipeWrapper;
import com.mm.android.swipe.SwipeBackLayout2;
import com.mm.android.swipe.listener.SwipeListener;

import java.util.ArrayList;
import java.util.Date;

public class AddModifyVideosPlanActivity extends BaseFragmentActivity implements View.OnClickListener, CommonTitle.OnTitleClickListener {

    private CommonTitle titleBar;
    private RelativeLayout startTimeLayout;
    private RelativeLayout endTimeLayout;
    private TextView startTimeText;
    private TextView endTimeText;
    private TimePicker12Hours startPicker;
    private TimePicker12Hours endPicker;
    private TextView deleteText;

    /**
     * clickPosition is -1 when adding a range, the list index of the range being edited otherwise,
     * and -2 when the extra is missing. weekdayPosition indexes LCConfiguration.WEEKDAY_NAMES and
     * is -1 when missing.
     */
    private int clickPosition, weekdayPosition;
    private ArrayList<TimeSlice> timeSlices;
    /**
     * Begin and end as hour:minute text taken from the intent. They stay empty when the clicked
     * range can't be read, and setupPickers then leaves the pickers untouched.
     */
    private String beginTime = "", endTime = "";
    private TimeSlice timeSlice = null;
    /**
     * Only used by confirm to check that the end lies after the start. setupPickers seeds them and
     * the picker listeners replace them.
     */
    private Date startDate, endDate;

    /**
     * Stays false unless confirm actually adds the slice or puts it back into the list.
     */
    private boolean isOverlap; // 当前添加或修改的时间段是否重叠

    /**
     * Shows the picker's time in 12-hour form with an AM or PM suffix. For example, a picker
     * reporting hour 3 and minute 5, not AM, reads "03:05 PM".
     */
    private void updateTimeText(TextView textView, TimePicker12Hours picker) {
        int hour = picker.getCurrentHourIn12Hours();
        int minute = picker.getCurrentMinute();
        StringBuilder builder = new StringBuilder();
        builder.append(String.format("%02d", hour))
                .append(":")
                .append(String.format("%02d", minute))
                .append(" ");
        if (!picker.isAm())
            builder.append("PM");
        else
            builder.append("AM");
        textView.setText(builder.toString());
    }

    /**
     * Reads the weekday's slices, the weekday and the clicked position, then picks the starting
     * times: a new range defaults to 00:00 to 23:59, and an edited one is parsed from its period.
     * Any missing extra returns early and leaves pickers and listeners unset. It touches the
     * views, so initViews must have run first.
     */
    private void loadIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        timeSlices = (ArrayList<TimeSlice>) bundle.getSerializable("videosPlanSelectedWeekdaySlices");
        weekdayPosition = getIntent().getExtras().getInt("videosPlanSelectedWeekdayPosition", -1);
        clickPosition = getIntent().getIntExtra("videosPlanSelectedWeekdayClickPosition", -2); // 点击的position
        if (timeSlices == null || weekdayPosition == -1 || clickPosition == -2) {
            return;
        }
        // The delete action only applies to an existing range, so it is hidden when adding.
        boolean isAdd = clickPosition == -1;
        deleteText.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        String[] weekdayNames = LCConfiguration.WEEKDAY_NAMES;
        String weekday = weekdayNames[weekdayPosition];
        if (isAdd) {
            beginTime = "00:00";
            endTime = "23:59";
            timeSlice = new TimeSlice(weekday, beginTime, endTime);
        } else {
            // A position past the end of the list leaves timeSlice null and both times empty.
            if (clickPosition < timeSlices.size()) {
                timeSlice = timeSlices.get(clickPosition);
                String timePeriod = timeSlice.getTimePeriod();
                // The period is split on " - " into begin and end. Each part goes to seconds and
                // back through CommonUtils, and the result must contain ":" for setupPickers to
                // use it.
                if (timePeriod.contains(" - ")) {
                    String[] times = timePeriod.split(" - ");
                    long beginDuration = CommonUtils.parseHourMinuteToSeconds(times[0]);
                    long endDuration = CommonUtils.parseHourMinuteToSeconds(times[1]);
                    beginTime = CommonUtils.formatDuration(beginDuration);
                    endTime = CommonUtils.formatDuration(endDuration);
                }
            }
        }

        // Both dates start as the current moment; setupPickers then changes only their hour and
        // minute.
        startDate = new Date();
        endDate = new Date();

        titleBar.setTitleTextCenter(weekdayNames[weekdayPosition]);
        titleBar.setOnTitleClickListener(this);
        deleteText.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);

        setupPickers();
    }

    /**
     * Splits both strings on ":", for example "23:59" into hour 23 and minute 59. It loads them
     * into the pickers' 24-hour setters and into the two dates, and refreshes the labels. It then
     * adds listeners so that each later wheel change rebuilds the matching date at second zero and
     * updates its label.
     */
    private void setupPickers() {
        if (!beginTime.contains(":") || !endTime.contains(":")) {
            return;
        }
        String[] begin = beginTime.split(":");
        String[] end = endTime.split(":");
        int beginHour = Integer.parseInt(begin[0]);
        int beginMinute = Integer.parseInt(begin[1]);
        int endHour = Integer.parseInt(end[0]);
        int endMinute = Integer.parseInt(end[1]);

        startPicker.setHourIn24Hours(beginHour);
        startPicker.setCurrentMinute(beginMinute);
        startDate.setHours(beginHour);
        startDate.setMinutes(beginMinute);
        updateTimeText(startTimeText, startPicker);

        endPicker.setHourIn24Hours(endHour);
        endPicker.setCurrentMinute(endMinute);
        endDate.setHours(endHour);
        endDate.setMinutes(endMinute);
        updateTimeText(endTimeText, endPicker);

        startPicker.setIn24HourListener(new TimePicker24HourListener() {
            @Override
            public void onTimeChanged(int hour, int minute) {
                Date date = new Date();
                date.setHours(hour);
                date.setMinutes(minute);
                date.setSeconds(0);
                startDate = date;
                updateTimeText(startTimeText, startPicker);
            }
        });

        endPicker.setIn24HourListener(new TimePicker24HourListener() {
            @Override
            public void onTimeChanged(int hour, int minute) {
                Date date = new Date();
                date.setHours(hour);
                date.setMinutes(minute);
                date.setSeconds(0);
                endDate = date;
                updateTimeText(endTimeText, endPicker);
            }
        });
    }

    private void initViews() {
        titleBar = (CommonTitle) findViewById(R.id.add_modify_plan_title);
        startTimeLayout = (RelativeLayout) findViewById(R.id.start_time_layout);
        endTimeLayout = (RelativeLayout) findViewById(R.id.end_time_layout);
        startTimeText = (TextView) findViewById(R.id.start_time_text);
        endTimeText = (TextView) findViewById(R.id.end_time_text);
        startPicker = (TimePicker12Hours) findViewById(R.id.start_time_picker);
        endPicker = (TimePicker12Hours) findViewById(R.id.end_time_picker);
        deleteText = (TextView) findViewById(R.id.delete_text);
        titleBar.setTitleLeft(R.drawable.common_title_back);
        titleBar.setVisibleBottom(View.GONE);
    }

    /**
     * 判断时间段是否重叠
     *
     * @param timeSlices 时间段集合
     * @param currSlice  选择的时间段
     * @return 是否重叠
     */
    private boolean isOverlapping(ArrayList<TimeSlice> timeSlices, TimeSlice currSlice) {
        // Returns true at the first stored range that overlaps currSlice; an empty list gives
        // false. In edit mode the caller removes the edited range first so that it is not compared
        // with itself.
        boolean isOverlapping = false;
        for (TimeSlice timeSlice : timeSlices) {
            String beginTime = timeSlice.getBeginTime();
            String endTime = timeSlice.getEndTime();
            isOverlapping = CommonUtils.isTimeRangeOverlap(beginTime, endTime, currSlice.getBeginTime(), currSlice.getEndTime());
            if (isOverlapping) {
                return true;
            }
        }
        return isOverlapping;
    }

    @Override
    protected SwipeListener createSwipeConfig() {
        return new SwipeListener() {
            @Override
            public void onSwipeStart(SmartSwipeWrapper wrapper, SwipeBackLayout2 swipeBack, int direction, boolean edgeFlag, float velocityX) {
            }

            @Override
            public void onSwipeRelease(SmartSwipeWrapper wrapper, SwipeBackLayout2 swipeBack, int direction) {
            }

            @Override
            public void onSwipeFinish(SmartSwipeWrapper wrapper, SwipeBackLayout2 swipeBack, int direction) {
                // finish() runs after confirm() whether or not confirm set a result, so a swipe
                // closes the screen even when the times are rejected.
                confirm();
                AddModifyVideosPlanActivity.this.finish();
            }

            @Override
            public void onSwipeCancel(SmartSwipeWrapper wrapper, SwipeBackLayout2 swipeBack) {
            }

            @Override
            public void onSwiping(SmartSwipeWrapper wrapper, SwipeBackLayout2 swipeBack, int velocityX, int velocityY, float direction) {
            }

            @Override
            public void onSwipeEnd(SmartSwipeWrapper wrapper, SwipeBackLayout2 swipeBack, int direction) {
            }

            @Override
            public void onSwipeProgress(SmartSwipeWrapper wrapper, SwipeBackLayout2 swipeBack, int direction, float moveX, float moveY, float offset) {
            }

            @Override
            public void onSwipeStateChange(SmartSwipeWrapper wrapper, SwipeBackLayout2 swipeBack) {
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Back goes through confirm instead of super. When the end is not after the start, the
        // screen therefore stays open and shows the toast.
        confirm();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.delete_text) {
            deleteSlice();
        } else if (id == R.id.start_time_layout) {
            toggleStartPicker();
        } else if (id == R.id.end_time_layout) {
            toggleEndPicker();
        }
    }

    /**
     * Opening one picker hides the other; closing it leaves the other as it is.
     */
    public void toggleStartPicker() {
        boolean visible = startPicker.getVisibility() == View.VISIBLE;
        startPicker.setVisibility(visible ? View.GONE : View.VISIBLE);
        if (!visible) {
            endPicker.setVisibility(View.GONE);
        }
    }

    public void toggleEndPicker() {
        boolean visible = endPicker.getVisibility() == View.VISIBLE;
        endPicker.setVisibility(visible ? View.GONE : View.VISIBLE);
        if (!visible) {
            startPicker.setVisibility(View.GONE);
        }
    }

    public void confirm() {
        // An end equal to or before the start is rejected and the screen stays open. The slice's
        // times are then written as four digits without a colon in 24-hour form; for example, 9:30
        // PM becomes "2130".
        if (endDate.compareTo(startDate) <= 0) {
            Toast.makeText(this, getString(R.string.end_time_must_after_start), Toast.LENGTH_SHORT).show();
            return;
        }
        String begin = "" + String.format("%02d", startPicker.getCurrentHourIn24Hours()) + String.format("%02d", startPicker.getCurrentMinute());
        String end = "" + String.format("%02d", endPicker.getCurrentHourIn24Hours()) + String.format("%02d", endPicker.getCurrentMinute());
        timeSlice.setBeginTime(begin);
        timeSlice.setEndTime(end);

        //用于标记当前时间段重叠
        if (clickPosition == -1) { // 添加
            // When adding, a range whose period text already exists in the list is not added
            // again, and isOverlap then stays false.
            boolean isExistSlice = false;
            for (TimeSlice slice : timeSlices) {
                if (timeSlice.getTimePeriod().equals(slice.getTimePeriod())) {
                    isExistSlice = true;
                    break;
                }
            }
            if (!isExistSlice) {
                isOverlap = isOverlapping(timeSlices, timeSlice);
                timeSlices.add(timeSlice);
            }
        } else { // 修改
            // timeSlice is the list element itself, already updated by the two setters above. It
            // is taken out at clickPosition before the overlap check so it is not compared with
            // its own entry, then put back at the same index so the order is kept.
            if (timeSlices.contains(timeSlice)) {
                timeSlices.remove(clickPosition);
                isOverlap = isOverlapping(timeSlices, timeSlice);
                timeSlices.add(clickPosition, timeSlice);
            }
        }

        // The list goes back under a different key from the one it came in on, together with the
        // overlap flag.
        Intent intent = new Intent();
        intent.putExtra("videosPlanAddModifyWeekdaySlices", timeSlices);
        intent.putExtra("videosPlanSettingIsOverlap", isOverlap);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCommonTitleClick(int position) {
        if (position == CommonTitle.ID_LEFT) {
            confirm();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and initViews must come before loadIntentData, which sets texts, visibility
        // and listeners on these views.
        setContentView(R.layout.activity_add_modify_videos_plan);
        initViews();

        loadIntentData();
    }

    /**
     * The delete text is only visible in edit mode, where clickPosition is a list index. The
     * result carries the list without the clicked range and has no overlap flag.
     */
    public void deleteSlice() {
        if (clickPosition < timeSlices.size()) {
            timeSlices.remove(clickPosition);
        }
        Intent intent = new Intent();
        intent.putExtra("videosPlanAddModifyWeekdaySlices", timeSlices);
        setResult(RESULT_OK, intent);
        finish();
    }
}
