/*
 * Edits a device's summer-time rule, either a day-based or a week-based pair of start and end
 * times, and hands the result back to the caller. initData reads all four times, the chosen type
 * and the device id from the intent. It fills the two text rows and shows the type rows only when
 * the cached device reports a day or week summer-time ability. Tapping a type row moves the check
 * mark and swaps the texts, and tapping a time row opens a date-time or option picker that matches
 * the type. Leaving by the title back button or the back key copies the texts into the fields and
 * returns everything.
 */
package com.mm.android.devicemodule.devicemanager.p_timezone;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.views.DateTimePopup;
import com.mm.android.devicemodule.devicemanager.views.OptionPickerPopup;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

import kotlin.Pair;

public class SummerTimeActivity extends BaseManagerFragmentActivity implements CommonTitle.OnTitleClickListener, View.OnClickListener {
    /**
     * These type codes travel in and out under SUMMER_TIME_TYPE. The same numbers 1 and 2 also
     * mean the start and end row in showPicker and applyPickedTime, and the two uses are
     * unrelated.
     */
    public final static int TYPE_DAY = 1;
    public final static int TYPE_WEEK = 2;

    CommonTitle commonTitle;

    RelativeLayout dayTypeLayout;
    RelativeLayout weekTypeLayout;

    ImageView dayCheck;
    ImageView weekCheck;
    /**
     * -1 means no type is chosen. It stays -1 when the intent has no SUMMER_TIME_TYPE, and then no
     * picker opens, because showPicker only acts on 1 or 2.
     */
    int summerTimeType = -1;
    /**
     * Only updateCheckState sets this, and selectType compares against it to choose between
     * restoring saved times and loading defaults. It starts at 0, so when the screen opens with no
     * type, the first type picked always gets defaults.
     */
    int lastSelectedType;
    RelativeLayout startTimeLayout;
    RelativeLayout endTimeLayout;
    TextView startTimeText;
    TextView endTimeText;
    /**
     * The times of both types are kept side by side so a type switch can restore them. They are
     * filled from the intent, from the picker callbacks, and from getStartText and getEndText.
     */
    String dayStartTime;
    String dayEndTime;
    String weekStartTime;
    String weekEndTime;
    /**
     * At most one popup of each kind is held. It is dismissed and dropped before a new one opens
     * or the type changes.
     */
    private DateTimePopup dayPicker;
    private OptionPickerPopup weekPicker;
    /**
     * Passed to DateUtils.getDefaultTimes to choose the default times when a type is first picked.
     */
    private boolean inEngland;
    String deviceId;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        inEngland = getIntent().getBooleanExtra("IN_ENGLAND", false);
        dayStartTime = intent.getStringExtra("SUMMER_TIME_START_TYPE_DAY");
        dayEndTime = intent.getStringExtra("SUMMER_TIME_END_TYPE_DAY");
        weekStartTime = intent.getStringExtra("SUMMER_TIME_START_TYPE_WEEK");
        weekEndTime = intent.getStringExtra("SUMMER_TIME_END_TYPE_WEEK");
        summerTimeType = intent.getIntExtra("SUMMER_TIME_TYPE", -1);
        deviceId = getIntent().getStringExtra("device_id");
        // && binds tighter than ||, so the screen closes when either no time of any type was
        // passed or the device id is missing.
        if (dayStartTime == null && dayEndTime == null && weekStartTime == null && weekEndTime == null || deviceId == null) {
            finish();
        }
        // Both calls use the views found in initView and the extras read above; initView runs
        // before initData.
        restoreTimeTexts();
        updateTypeVisibility();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_summer_time);
    }

    @Override
    protected void initView() {
        super.initView();
        dayTypeLayout = findViewById(R.id.summer_time_day_type_layout);
        weekTypeLayout = findViewById(R.id.summer_time_week_type_layout);
        dayCheck = findViewById(R.id.summer_time_day_type_check);
        weekCheck = findViewById(R.id.summer_time_week_type_check);
        startTimeLayout = findViewById(R.id.summer_time_start_layout);
        endTimeLayout = findViewById(R.id.summer_time_end_layout);
        startTimeText = findViewById(R.id.summer_time_start_text);
        endTimeText = findViewById(R.id.summer_time_end_text);
        dayTypeLayout.setOnClickListener(this);
        weekTypeLayout.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
    }

    @Override
    protected View createTitleView() {
        commonTitle = findViewById(R.id.title);
        commonTitle.initView(R.drawable.title_back, 0, R.string.summer_time_title);
        commonTitle.setOnTitleClickListener(this);
        commonTitle.setVisibleBottom(View.GONE);
        return commonTitle;
    }

    @Override
    public void onCommonTitleClick(int id) {
        if (id == CommonTitle.ID_LEFT) {
            saveAndFinish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == startTimeLayout) {
            showPicker(1);
        } else if (v == endTimeLayout) {
            showPicker(2);
        } else if (v == dayTypeLayout) {
            selectType(TYPE_DAY);
        } else if (v == weekTypeLayout) {
            selectType(TYPE_WEEK);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both type rows share one visibility: they are shown if the device has either ability and
     * hidden if it has neither. If the device is not in the cache, the rows keep their layout
     * visibility.
     */
    private void updateTypeVisibility() {
        DHDevice dhDevice = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
        if (dhDevice != null) {
            int visible = dhDevice.hasAbility("DaySummerTime") || dhDevice.hasAbility("WeekSummerTime") ? View.VISIBLE : View.GONE;
            dayTypeLayout.setVisibility(visible);
            weekTypeLayout.setVisibility(visible);
        }
    }

    /**
     * For type 1 or 2 this shows that type's times from the intent and marks its row. Any other
     * value, including -1, clears both marks and leaves the texts as the layout set them.
     */
    private void restoreTimeTexts() {
        int i = summerTimeType;
        if (i == TYPE_DAY) {
            startTimeText.setText(dayStartTime);
            endTimeText.setText(dayEndTime);
            updateCheckState(summerTimeType);
        } else if (i == TYPE_WEEK) {
            startTimeText.setText(weekStartTime);
            endTimeText.setText(weekEndTime);
            updateCheckState(summerTimeType);
        } else {
            updateCheckState(-1);
        }
    }

    /**
     * Both back paths end here, so leaving the screen always returns RESULT_OK, even when nothing
     * changed.
     */
    private void saveAndFinish() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Reading the texts stores them into the day or week fields
        getStartText();
        getEndText();
        bundle.putString("SUMMER_TIME_START_TYPE_DAY", dayStartTime);
        bundle.putString("SUMMER_TIME_END_TYPE_DAY", dayEndTime);
        bundle.putString("SUMMER_TIME_START_TYPE_WEEK", weekStartTime);
        bundle.putString("SUMMER_TIME_END_TYPE_WEEK", weekEndTime);
        intent.putExtras(bundle);
        // The type goes in as a separate extra and is still -1 if no type was ever picked.
        intent.putExtra("SUMMER_TIME_TYPE", summerTimeType);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * styleTime 1 writes the start row and 2 the end row. An empty or null pick leaves both texts
     * unchanged.
     */
    private void applyPickedTime(int styleTime, String time) {
        if (TextUtils.isEmpty(time)) {
            return;
        }
        switch (styleTime) {
            case 1:
                startTimeText.setText(time);
                break;
            case 2:
                endTimeText.setText(time);
                break;
            default:
                break;
        }
    }

    /**
     * Unlike selectType, this also records the type in lastSelectedType. That way the type the
     * screen opened with counts as already chosen.
     */
    private void updateCheckState(int type) {
        if (TYPE_DAY == type) {
            dayCheck.setVisibility(View.VISIBLE);
            weekCheck.setVisibility(View.GONE);
            summerTimeType = TYPE_DAY;
            lastSelectedType = summerTimeType;
        } else if (TYPE_WEEK == type) {
            weekCheck.setVisibility(View.VISIBLE);
            dayCheck.setVisibility(View.GONE);
            summerTimeType = TYPE_WEEK;
            lastSelectedType = summerTimeType;
        } else {
            weekCheck.setVisibility(View.GONE);
            dayCheck.setVisibility(View.GONE);
        }
    }

    private void setTimeTexts(String startTime, String endTime) {
        startTimeText.setText(startTime);
        endTimeText.setText(endTime);
    }

    /**
     * A null text becomes an empty string, which has no dash and so is stored in weekStartTime.
     * Because this overwrites a field, calling it from showPicker or saveAndFinish also saves the
     * current text.
     */
    private String getStartText() {
        String startText = startTimeText.getText() == null ? "" : startTimeText.getText().toString();
        //此处根据开始结束时间的正则表达式特征来识别配置的是星期几的夏令时还是每天的夏令时
        if (startText.contains("-")) {
            //配置的是每天夏令时
            dayStartTime = startText;
        } else {
            //配置的是星期几的夏令时
            weekStartTime = startText;
        }
        return startText;
    }

    /**
     * Uses the same dash rule as getStartText, applied to the end row.
     */
    private String getEndText() {
        String endText = endTimeText.getText() == null ? "" : endTimeText.getText().toString();
        //此处根据开始结束时间的正则表达式特征来识别配置的是星期几的夏令时还是每天的夏令时
        if (endText.contains("-")) {
            //配置的是每天夏令时
            dayEndTime = endText;
        } else {
            //配置的是星期几的夏令时
            weekEndTime = endText;
        }
        return endText;
    }

    /**
     * Open pickers are closed first so that no popup stays open across a type change.
     */
    private void selectType(int type) {
        if (dayPicker != null && dayPicker.isShowing()) {
            dayPicker.dismissPopup();
            dayPicker = null;
        }
        if (weekPicker != null && weekPicker.isShowing()) {
            weekPicker.dismissPopup();
            weekPicker = null;
        }
        // summerTimeType changes here but lastSelectedType does not. Example: the screen opens
        // with type 1, and tapping week loads the week defaults. Tapping day again then restores
        // dayStartTime and dayEndTime, because lastSelectedType is still 1.
        summerTimeType = type;
        if (type == TYPE_DAY) {
            dayCheck.setVisibility(View.VISIBLE);
            weekCheck.setVisibility(View.GONE);
            if (lastSelectedType == TYPE_DAY) {
                startTimeText.setText(dayStartTime);
                endTimeText.setText(dayEndTime);
            } else {
                Pair<String, String> pair = DateUtils.getDefaultTimes(inEngland, TYPE_DAY);
                setTimeTexts(pair.getFirst(), pair.getSecond());
            }
        } else if (type == TYPE_WEEK) {
            dayCheck.setVisibility(View.GONE);
            weekCheck.setVisibility(View.VISIBLE);
            if (lastSelectedType == TYPE_WEEK) {
                startTimeText.setText(weekStartTime);
                endTimeText.setText(weekEndTime);
            } else {
                Pair<String, String> pair = DateUtils.getDefaultTimes(inEngland, TYPE_WEEK);
                setTimeTexts(pair.getFirst(), pair.getSecond());
            }
        }
    }

    /**
     * type is the row, 1 for start and 2 for end. Which popup opens depends on summerTimeType, and
     * nothing opens while that is neither day nor week.
     */
    private void showPicker(final int type) {
        if (summerTimeType == TYPE_DAY) {
            if (dayPicker != null && dayPicker.isShowing()) {
                dayPicker.dismissPopup();
                dayPicker = null;
            }
            // The popup starts from the row's current text. Reading it through getStartText or
            // getEndText first stores that text into a day or week field by the dash rule.
            dayPicker = new DateTimePopup(this, type == 1 ? getStartText() : getEndText());
            dayPicker.setTitle(type == 1 ? R.string.summer_time_start_time : R.string.summer_time_end_time);
            dayPicker.setOnDateTimeSelectedListener(new DateTimePopup.OnDateTimeSelectedListener() {
                @Override
                public void onSelected(String time) {
                    // The pick updates the row and then writes the day field directly, without the
                    // dash check.
                    applyPickedTime(type, time);
                    if (type == 1) {
                        dayStartTime = time;
                    } else if (type == 2) {
                        dayEndTime = time;
                    }
                }
            });
        } else if (summerTimeType == TYPE_WEEK) {
            if (weekPicker != null && weekPicker.isShowing()) {
                weekPicker.dismissPopup();
                weekPicker = null;
            }
            // The week option picker is seeded the same way from the row's current text.
            weekPicker = new OptionPickerPopup(this, type == 1 ? getStartText() : getEndText());
            weekPicker.setTitle(type == 1 ? R.string.summer_time_start_time : R.string.summer_time_end_time);
            weekPicker.setOnOptionSelectedListener(new OptionPickerPopup.OnOptionSelectedListener() {
                @Override
                public void onSelected(String time) {
                    // Week picks go straight into the week fields, whatever their format.
                    applyPickedTime(type, time);
                    if (type == 1) {
                        weekStartTime = time;
                    } else if (type == 2) {
                        weekEndTime = time;
                    }
                }
            });
        }
    }
}
