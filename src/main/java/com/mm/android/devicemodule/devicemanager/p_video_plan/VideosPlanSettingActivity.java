/*
 * Edits the recording time slices of one weekday, and the weekdays that should share them, inside
 * a map from weekday name to slices passed in the intent. initPresenter reads the extras and
 * builds the controller and the working lists, which initView and createTitleView then use, so it
 * has to run first. Slices are edited in a separate screen (request 206) and repeat days in
 * another (request 207). Their results come back through onActivityResult into updateSlices and
 * applyRepeatDays, which keep the save button and bottom bar in step. On save, submitPlan rejects
 * overlapping slices, copies the day's slices onto every chosen weekday and hands the map to the
 * controller.
 */
package com.mm.android.devicemodule.devicemanager.p_video_plan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.adapter.WeekSelectAdapter;
import com.mm.android.devicemodule.devicemanager.adapter.AmPmTimeSliceAdapter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerActivity;
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.CommonUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideosPlanSettingActivity extends BaseManagerActivity implements VideosPlanSettingView, AdapterView.OnItemClickListener{

    private static final int WEEKDAYS_COUNT = 7;

    private static final int WORKING_DAYS_COUNT = 5;

    /**
     * Used only as the size of the weekend pair in formatWeekdays.
     */
    private static final int DAYS_PER_WEEK = 2;

    private RelativeLayout bottomBar;

    private CommonTitle titleBar;

    private TextView addButton;

    private View slicesContainer;

    private ListView sliceListView;

    private AmPmTimeSliceAdapter sliceAdapter;

    private TextView weekdayTextView;

    private TextView emptyTextView;

    /**
     * Index into LCConfiguration.WEEKDAY_NAMES of the day being edited; a missing extra gives -1,
     * which stops initPresenter before the lists are created.
     */
    private int selectedWeekdayPosition;

    /**
     * Receives clicks from the title bar, the bottom bar and the add button, so it must exist
     * before createTitleView and initViewState run.
     */
    public VideoPlanSettingController presenter;

    /**
     * The day's slices as they were on open, the baseline for hasSliceOverlap; it is cleared once
     * the edited list becomes empty.
     */
    private ArrayList<TimeSlice> weekdaySlices;

    /**
     * Working copy after any edit; once non-empty it takes precedence over weekdaySlices, and
     * updateSlices stores this same list object in videosPlanMap.
     */
    private ArrayList<TimeSlice> editedSlices;

    /**
     * Days whose slice periods matched the edited day on open; applyRepeatDays compares newly
     * picked days against it.
     */
    private ArrayList<String> selectedWeekdays;

    private WeekSelectAdapter weekdayAdapter;

    private ListView weekdayListView;

    /**
     * Weekday name to slices, taken from the intent, changed in place by updateSlices and
     * submitPlan, and returned to the caller after a successful save.
     */
    private HashMap<String, ArrayList<TimeSlice>> videosPlanMap;

    private int channelNum;

    private String apSerialNumber;

    private String lightType;

    private String intellectMode;

    private boolean isAp;

    /**
     * True when the day had no slices on open, which lets applyRepeatDays enable save as soon as
     * days are picked.
     */
    private boolean isSlicesEmpty = true;

    /**
     * Set from the slice editor's result and reset when a slice is deleted; while true,
     * onSaveClick only shows a toast.
     */
    private boolean isOverlap;

    /**
     * Holds hasSliceOverlap's result: true when the edited slices differ from the originals.
     * Together with repeatChanged it enables save and makes leaving ask whether to save.
     */
    private boolean hasOverlap;

    /**
     * True when the repeat days picked last differ from selectedWeekdays.
     */
    private boolean repeatChanged;

    /**
     * Chooses saveChannelRules over saveSettings and allows the bottom bar to show.
     */
    private boolean isPlan = false;

    private String channelId = "";

    @Override
    protected void initLayout() {
        setContentView(R.layout.da_item_video_plan_setting);
    }

    /**
     * setupSliceAdapter must run before refreshTitleAndDays, which calls
     * sliceAdapter.updateSlices, and weekdaySlices must be filled before refreshTitleAndDays
     * matches days against it.
     */
    private void initViewState() {
        String weekdaySelected = LCConfiguration.WEEKDAY_NAMES[selectedWeekdayPosition];
        if (videosPlanMap.get(weekdaySelected) != null) {
            weekdaySlices.addAll(videosPlanMap.get(weekdaySelected));
        }

        bottomBar.setVisibility(isPlan ? View.VISIBLE : View.GONE);
        // With slices present, save is shown but disabled until something changes; with none it is
        // hidden.
        if (weekdaySlices.size() > 0) {
            titleBar.setVisibleRight(View.VISIBLE);
            titleBar.setTitleEnabled(false, CommonTitle.ID_RIGHT);
            isSlicesEmpty = false;
        } else {
            titleBar.setVisibleRight(View.GONE);
            isSlicesEmpty = true;
        }

        bottomBar.setOnClickListener(presenter);
        addButton.setOnClickListener(presenter);

        setupSliceAdapter();
        refreshTitleAndDays();
        setupWeekdayAdapter();
    }

    private void setupSliceAdapter() {
        // The adapter starts empty and gets its rows from updateSlices(position, map) in
        // refreshTitleAndDays and updateSlices.
        sliceAdapter = new AmPmTimeSliceAdapter(this, R.layout.item_plan_time_slice, new ArrayList<TimeSlice>(),
                new SwipeListAdapter.OnChildClickListener() {
                    @Override
                    public void onChildClick(int groupPosition, int clickViewId, int childPosition) {
                        LogUtils.debug("1", "1");
                        List<TimeSlice> sliceList = (editedSlices.size() > 0) ? editedSlices
                                : weekdaySlices;
                        // A separate list is needed because updateSlices clears editedSlices
                        // before adding the given list; passing editedSlices itself would leave it
                        // empty.
                        List<TimeSlice> tempSliceList = new ArrayList<TimeSlice>();
                        for (TimeSlice item : sliceList) {
                            tempSliceList.add(item.clone());
                        }
                        tempSliceList.remove(childPosition);
                        isOverlap = false;
                        updateSlices(tempSliceList);
                    }
                });
        sliceListView.setAdapter(sliceAdapter);
        sliceListView.setOnItemClickListener(this);
    }

    /**
     * The weekday list gets the repeat days, the whole plan map and the selected index; the max
     * hint is shown only for AP devices.
     */
    private void setupWeekdayAdapter() {
        weekdayAdapter = new WeekSelectAdapter(this);
        weekdayAdapter.setShowMaxHint(isAp);
        weekdayListView.setAdapter(weekdayAdapter);
        weekdayAdapter.setItems(selectedWeekdays);
        weekdayAdapter.addTimeSlices(videosPlanMap);
        weekdayAdapter.setSelectedIndex(selectedWeekdayPosition);
    }

    /**
     * Different sizes mean changed; with equal sizes the union has the original size only when
     * every new day is already in the original. Example: [Mon, Tue] against [Mon, Wed] gives a
     * union of 3, not 2, so true. Assumes neither list repeats a day.
     */
    private boolean isDaysChanged(ArrayList<String> originWeekdays, ArrayList<String> newWeekdays) {

        int originWeekdaysSize = originWeekdays.size();
        int newWeekdaysSize = newWeekdays.size();

        if (originWeekdaysSize != newWeekdaysSize) {
            return true;
        }

        Set<String> tempSet = new HashSet<String>();
        tempSet.addAll(originWeekdays);
        tempSet.addAll(newWeekdays);
        int mergedSize = tempSet.size();
        if (mergedSize == originWeekdaysSize) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns true at the first slice whose range overlaps the given one, using
     * CommonUtils.isTimeRangeOverlap; an empty list gives false.
     */
    private boolean isOverlapping(ArrayList<TimeSlice> list, TimeSlice slice) {

        boolean tag = false;
        Iterator<TimeSlice> iterator = list.iterator();
        while (iterator.hasNext()) {
            TimeSlice t = iterator.next();
            tag = CommonUtils.isTimeRangeOverlap(t.getBeginTime(), t.getEndTime(),
                    slice.getBeginTime(), slice.getEndTime());
            if (tag)
                break;
        }
        return tag;
    }

    /**
     * Reports whether editedSlices differ from weekdaySlices: a different count is true; otherwise
     * it is true when an edited time period is missing from the originals. Example: originals A, B
     * and edited A, C grow the set from 2 to 3, so true.
     */
    private boolean hasSliceOverlap() {

        int oldSize = weekdaySlices.size();
        int newSize = editedSlices.size();

        if (oldSize != newSize) {
            return true;
        }

        Set<String> tempSet = new HashSet<String>();
        Iterator<TimeSlice> iterator = weekdaySlices.iterator();
        while (iterator.hasNext()) {
            TimeSlice slice = iterator.next();
            tempSet.add(slice.getTimePeriod());
        }
        int originSize = tempSet.size();

        iterator = editedSlices.iterator();
        while (iterator.hasNext()) {
            TimeSlice slice = iterator.next();
            tempSet.add(slice.getTimePeriod());
        }

        return (originSize != tempSet.size());
    }

    /**
     * Replaces editedSlices with the given list, points the map entry for the selected day at
     * editedSlices, refreshes the list, and recomputes the change flag, save button and bottom
     * bar.
     */
    private void updateSlices(List<TimeSlice> list) {

        editedSlices.clear();
        editedSlices.addAll(list);
        videosPlanMap.put(LCConfiguration.WEEKDAY_NAMES[selectedWeekdayPosition], editedSlices);
        sliceAdapter.updateSlices(selectedWeekdayPosition, videosPlanMap);
        sliceAdapter.notifyDataSetChanged();
        slicesContainer.setVisibility(editedSlices.size() > 0 ? View.VISIBLE : View.GONE);

        // The assignment keeps the result in hasOverlap for viewFinish and applyRepeatDays.
        if (hasOverlap = hasSliceOverlap()) {
            titleBar.setVisibleRight(View.VISIBLE);
            bottomBar.setVisibility(isPlan ? View.VISIBLE : View.GONE);
        } else {
            // With no change, save shows only if slices exist, and the bottom bar only in plan
            // mode with slices.
            titleBar.setVisibleRight(editedSlices.size() > 0 ? View.VISIBLE : View.GONE);
            bottomBar.setVisibility(((editedSlices.size() > 0) && isPlan) ? View.VISIBLE
                    : View.GONE);
        }

        // Save is enabled only when the slices or the repeat days changed.
        titleBar.setTitleEnabled((hasOverlap || repeatChanged), CommonTitle.ID_RIGHT);
        // Clearing the originals makes both lists empty, so hasSliceOverlap reports no change and
        // openSliceEditor passes an empty list instead of the slices from before.
        if (list.size() == 0) {
            weekdaySlices.clear();
        }
    }

    /**
     * Not saving closes at once; saving goes through onSaveClick, which may stop on an overlap
     * toast and leave the screen open.
     */
    protected void showExitDialog() {
        new LCAlertDialog.Builder(this)
                .setMessageRes(R.string.plan_exit_save_tip)
                .setLeftButton(R.string.common_not_save, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isCheck) {
                        finish();
                    }
                }).setRightButton(R.string.common_save, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isCheck) {
                        onSaveClick();
                    }
                }).build().show(getSupportFragmentManager(), null);
    }

    /**
     * Maps each name to its index in WEEKDAY_NAMES and sorts the indices so days print in that
     * array's order, each localized name followed by a space. Example: names at indices 3 and 1
     * print as 1 then 3.
     */
    private String weekdayNamesText(ArrayList<String> list) {
        StringBuilder buider = new StringBuilder();
        int listSize = list.size();
        int[] tempArray = new int[listSize];
        for (int j = 0; j < list.size(); j++) {
            int index = CommonUtils.lastIndexOfString(LCConfiguration.WEEKDAY_NAMES, list.get(j));
            if (index != -1) {
                tempArray[j] = index;
            }
        }
        Arrays.sort(tempArray);

        for (int k = 0; k < listSize; k++) {
            int temp = tempArray[k];
            buider.append(getString(LCConfiguration.WEEKDAY_RES_IDS[temp])).append(" ");
        }
        return buider.toString();
    }

    /**
     * Nothing is saved when the selected day has no map entry.
     */
    private void submitPlan() {

        String weekdaySelected = LCConfiguration.WEEKDAY_NAMES[selectedWeekdayPosition];
        ArrayList<TimeSlice> allSlices = videosPlanMap.get(weekdaySelected);
        if (allSlices != null) {
            for (int i = 0; i < allSlices.size(); i++) {
                TimeSlice item = allSlices.get(i);
                // Each slice is checked against all the others; the first overlap shows a toast
                // and returns before any day is copied or sent.
                ArrayList<TimeSlice> listCpy = new ArrayList<>();
                listCpy.addAll(allSlices);
                listCpy.remove(item);
                if (this.isOverlapping(listCpy, item)) {
                    Toast.makeText(this,
                            getString(isAp ? R.string.ap_plan_time_overlap_tip : R.string.plan_time_overlap_tip),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Days are parsed back from the repeat label, so the text shown decides which days
            // receive the copy.
            ArrayList<String> selectedWeekdays = getSelectedWeekdays();
            Log.i("32752","submitVideosPlan2Server->"+selectedWeekdays.toString());
            Iterator<String> iterator = selectedWeekdays.iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                ArrayList<TimeSlice> tempList = new ArrayList<>();
                Iterator<TimeSlice> iterator2 = allSlices.iterator();
                while (iterator2.hasNext()) {
                    TimeSlice slice = iterator2.next();
                    // Each copy carries the target day's name as its period, which
                    // findMatchingWeekdays later reads back as a day name.
                    tempList.add(new TimeSlice(next, slice.getBeginTime(), slice.getEndTime()));
                }
                videosPlanMap.put(next, tempList);
            }
            presenter.addSlices(videosPlanMap);

            if(isPlan){
                presenter.saveChannelRules();
            }else{
                presenter.saveSettings();
            }
        }
    }

    /**
     * Shows the days returned by the repeat picker; that label is what getSelectedWeekdays parses
     * when saving.
     */
    private void applyRepeatDays(ArrayList<String> selectedWeekdays) {

        openRepeatSetting(false);
        String repeatDaysString = formatWeekdays(selectedWeekdays);
        weekdayTextView.setText(repeatDaysString);
        repeatChanged = isDaysChanged(this.selectedWeekdays, selectedWeekdays);
        // An empty day can be saved as soon as days are picked. Otherwise saving needs a change in
        // slices or repeat days.
        titleBar.setTitleEnabled((isSlicesEmpty || hasOverlap || repeatChanged), CommonTitle.ID_RIGHT);
    }

    /**
     * The title shows the raw weekday name, and the slice area is visible only when the day has
     * slices; selectedWeekdays is filled here once, from the slices found on open.
     */
    private void refreshTitleAndDays() {

        String weekdaySelected = LCConfiguration.WEEKDAY_NAMES[selectedWeekdayPosition];
        titleBar.setTitleTextCenter(weekdaySelected);
        slicesContainer.setVisibility(
                ((videosPlanMap.get(weekdaySelected) != null) && videosPlanMap.get(weekdaySelected)
                        .size() > 0) ? View.VISIBLE : View.GONE);
        sliceAdapter.updateSlices(selectedWeekdayPosition, videosPlanMap);
        sliceAdapter.notifyDataSetChanged();
        this.selectedWeekdays.addAll(findMatchingWeekdays(weekdaySlices));
        String repeatDaysString = formatWeekdays(selectedWeekdays);
        weekdayTextView.setText(repeatDaysString);
    }

    // Collects the selected day plus every day whose slices have the same time periods.
    private ArrayList<String> findMatchingWeekdays(ArrayList<TimeSlice> list) {

        int listSize = list.size();
        ArrayList<String> matchedDays = new ArrayList<>();
        matchedDays.add(LCConfiguration.WEEKDAY_NAMES[selectedWeekdayPosition]);
        Set<String> set = new HashSet<>();

        Iterator<Map.Entry<String, ArrayList<TimeSlice>>> iterator = videosPlanMap.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<TimeSlice>> entry = iterator.next();
            ArrayList<TimeSlice> tempList = entry.getValue();

            // Days with a different number of slices cannot match and are skipped.
            if (tempList == null || tempList.size() != listSize) {
                continue;
            }
            // The set is reused per day, so it is cleared before the union is built.
            set.clear();

            Iterator<TimeSlice> iterator2 = list.iterator();
            while (iterator2.hasNext()) {
                set.add(iterator2.next().getTimePeriod());
            }

            Iterator<TimeSlice> iterator3 = tempList.iterator();
            while (iterator3.hasNext()) {
                set.add(iterator3.next().getTimePeriod());
            }

            // A union no larger than the selected day's count means the same periods. Example: A,
            // B against B, A gives 2 and matches; against B, C it gives 3 and does not. The day
            // name comes from the first slice's period, not from the map key.
            if (set.size() == listSize && tempList.size() > 0) {
                boolean isRepeated = matchedDays.contains(tempList.get(0).getPeriod());
                if (!isRepeated) {
                    matchedDays.add(tempList.get(0).getPeriod());
                }
            }
        }

        return matchedDays;
    }

    /**
     * The three summary labels map to fixed index sets: all, indices 0 and 6, or indices 1 to 5.
     * Any other label includes each day whose localized name appears in the text.
     */
    private ArrayList<String> getSelectedWeekdays() {

        ArrayList<String> selectedWeekdays = new ArrayList<>();
        String weekdaysText = weekdayTextView.getText().toString();

        if(getString(R.string.plan_repeat_every_day).equals(weekdaysText)){
            selectedWeekdays.addAll(Arrays.asList(LCConfiguration.WEEKDAY_NAMES));
        }else if (getString(R.string.plan_repeat_weekend).equals(weekdaysText)) {
            selectedWeekdays.add(LCConfiguration.WEEKDAY_NAMES[0]);
            selectedWeekdays.add(LCConfiguration.WEEKDAY_NAMES[6]);

        }else if(getString(R.string.plan_repeat_working_days).equals(weekdaysText)){
            List<String> subList = Arrays.asList(LCConfiguration.WEEKDAY_NAMES).subList(1, 6);
            selectedWeekdays.addAll(subList);
        }else{
            for (int i = 0; i < WEEKDAYS_COUNT; i++) {
                if (weekdaysText.contains(getString(LCConfiguration.WEEKDAY_RES_IDS[i]))) {
                    selectedWeekdays.add(LCConfiguration.WEEKDAY_NAMES[i]);
                }
            }
        }

        return selectedWeekdays;
    }

    /**
     * Returns early, leaving the lists and presenter unset, when there are no extras, an AP has no
     * apSN, the position is -1, the map is missing, or devSN is empty.
     */
    @Override
    public void initPresenter() {

        Bundle data = getIntent().getExtras();
        if (data == null) {
            return;
        }
        videosPlanMap = (HashMap<String, ArrayList<TimeSlice>>) data
                .getSerializable("videosPlanData");
        selectedWeekdayPosition = data.getInt("videosPlanSelectedWeekdayPosition", -1);
        String datasource = data.getString("devSN");
        channelId = data.getString("channel_id");
        isAp = data.getBoolean("isAp", false);
        int channelNumExtra = getIntent().getIntExtra("channelNum",  0);
        isPlan = getIntent().getBooleanExtra("isPlan",  false);
        lightType = data.getString("LIGHT_TYPE");
        intellectMode =  data.getString("INTELLECT_MODE");
        boolean isDB6IJoin = getIntent().getBooleanExtra("isDB6IJoin", false);
        if (isAp) {
            apSerialNumber = data.getString("apSN");
            if (TextUtils.isEmpty(apSerialNumber)) {
                return;
            }
        }

        if ((selectedWeekdayPosition == -1) || (videosPlanMap == null) || TextUtils
                .isEmpty(datasource)) {
            return;
        }
        selectedWeekdays = new ArrayList<>();
        weekdaySlices = new ArrayList<>();
        editedSlices = new ArrayList<>();

        // For AP devices the controller gets the AP serial number where channelId goes otherwise.
        if (isAp) {
            presenter = new VideoPlanSettingController(this, datasource, apSerialNumber, isAp, channelNumExtra);
        } else{
            presenter = new VideoPlanSettingController(this, datasource, channelId,isAp, channelNumExtra);
        }
        presenter.setLocalMode(isDB6IJoin);
        presenter.setLightType(lightType);
        presenter.setSecondaryId(intellectMode);
    }

    /**
     * initViewState uses the presenter and lists that initPresenter created.
     */
    @Override
    protected void initView() {
        super.initView();
        sliceListView = (ListView) findViewById(R.id.plan_time_slice_list);
        slicesContainer = findViewById(R.id.plan_time_slice_layout);
        addButton = (TextView) findViewById(R.id.plan_add_time_slice);
        bottomBar = (RelativeLayout) findViewById(R.id.plan_repeat_layout);
        weekdayTextView = (TextView) findViewById(R.id.plan_repeat_days);
        weekdayListView = (ListView) findViewById(R.id.plan_weekday_list);
        emptyTextView = (TextView) findViewById(R.id.plan_empty_text);
        initViewState();

    }

    @Override
    protected View createTitleView() {

        titleBar = (CommonTitle) findViewById(R.id.plan_title);
        titleBar.setTitleLeft(R.drawable.common_title_back);
        titleBar.setVisibleBottom(View.GONE);
        // The presenter handles title clicks, including the back and save buttons.
        titleBar.setOnTitleClickListener(presenter);
        titleBar.setTitleRight(R.string.plan_title_save);
        titleBar.setTextColorRight(R.color.plan_title_right_text);
        return titleBar;
    }

    @Override
    public void viewFinish() {
        // Back does nothing while the weekday list is showing.
        if (weekdayListView.getVisibility() == View.VISIBLE) {
            return;
        }

        // Unsaved slice or repeat-day changes make leaving ask first.
        if (hasOverlap || repeatChanged) {
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * Seven days give the every-day label, exactly "Saturday" and "Sunday" the weekend label, five
     * days without either the working-days label, and anything else the sorted day names. Example:
     * five days without Saturday or Sunday give the working-days label.
     */
    public String formatWeekdays(ArrayList<String> list) {

        StringBuilder stringBuilder = new StringBuilder();
        String repeatText;
        if (list.size() == WEEKDAYS_COUNT) {
            repeatText = getString(R.string.plan_repeat_every_day);
        } else if (list.size() == DAYS_PER_WEEK && list.contains("Saturday")
                && list.contains("Sunday")) {
            repeatText = getString(R.string.plan_repeat_weekend);
        } else if (list.size() == WORKING_DAYS_COUNT && !list.contains("Saturday")
                && !list.contains("Sunday")) {
            repeatText = getString(R.string.plan_repeat_working_days);
        } else {
            repeatText = weekdayNamesText(list);
        }
        stringBuilder.append(repeatText);
        return stringBuilder.toString();
    }

    @Override
    public int getChannelNum() {
        return channelNum;
    }

    /**
     * false returns at once; true opens the repeat picker with the map, the position and the days
     * parsed from the label, under request 207.
     */
    @Override
    public void openRepeatSetting(boolean showRepeat) {
        if (!showRepeat) {
            return;
        }

        Intent intent = new Intent(this, AddModifyVideosPlanRepeatActivity.class);
        Bundle extras = new Bundle();
        extras.putBoolean("isAp", isAp);
        extras.putSerializable("videosPlanData", videosPlanMap);
        extras.putInt("videosPlanSelectedWeekdayPosition", selectedWeekdayPosition);
        extras.putSerializable("VIDEOS_PLAN_ADD_MODIFY_REPEAT", getSelectedWeekdays());
        intent.putExtras(extras);
        startActivityForResult(intent, 207);
    }

    @Override
    public void onPlanSaved(int result, HashMap<String, ArrayList<TimeSlice>> clone) {

        // 20000 counts as success: the in-place videosPlanMap, not the clone argument, goes back
        // as the result and the screen closes; otherwise it stays open after a toast.
        if (result == 20000) {
            showToastRes(R.string.plan_save_success);
            Intent data = new Intent();
            Bundle extras = new Bundle();
            extras.putSerializable("videosPlanData", videosPlanMap);
            data.putExtras(extras);
            setResult(RESULT_OK, data);
            finish();
        } else {
            showToastRes(R.string.plan_save_failed);
        }
    }

    @Override
    public void onSaveClick() {
        // The editor's overlap flag blocks saving here; submitPlan also checks overlaps on its
        // own.
        if (isOverlap) {
            Toast.makeText(this, getString(isAp ? R.string.ap_plan_time_overlap_tip : R.string.plan_time_overlap_tip), Toast.LENGTH_SHORT).show();
        } else {
            submitPlan();
        }
    }

    /**
     * Flattens every day's slices, rebuilding each with CommonUtils.toStartTime and toEndTime
     * applied to its times; the order follows the HashMap's key iteration.
     */
    @Override
    public ArrayList<TimeSlice> getAllSlices() {

        ArrayList<TimeSlice> temp = new ArrayList<>();
        Iterator<String> iterator = videosPlanMap.keySet().iterator();
        while (iterator.hasNext()) {
            String weekdayName = iterator.next();
            if (videosPlanMap.get(weekdayName) != null) {
                temp.addAll(videosPlanMap.get(weekdayName));
            }
        }

        ArrayList<TimeSlice> sortList = new ArrayList<>();
        for (int i = 0; i < temp.size(); i++) {
            sortList.add(new TimeSlice(temp.get(i).getPeriod(),
                    CommonUtils.toStartTime(temp.get(i).getBeginTime()),
                    CommonUtils.toEndTime(temp.get(i).getEndTime())));
        }

        return sortList;
    }

    @Override
    public void openSliceEditor(int sliceIndex) {

        // -1 means adding a slice; adding is refused once the current list holds 6 or more, while
        // editing an existing slice is not limited.
        if ((sliceIndex == -1) && (((editedSlices.size() > 0) ? editedSlices : weekdaySlices).size() >= 6)) {
            Toast.makeText(this,
                    getString(isAp ? R.string.ap_plan_time_max_tip : R.string.plan_time_max_tip),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, AddModifyVideosPlanActivity.class);
        Bundle extras = new Bundle();
        // The editor gets the edited list once it has entries, otherwise the originals.
        ArrayList<TimeSlice> list = (editedSlices.size() > 0) ? editedSlices : weekdaySlices;
        extras.putSerializable("videosPlanSelectedWeekdaySlices", list);
        extras.putInt("videosPlanSelectedWeekdayPosition", selectedWeekdayPosition);
        extras.putInt("videosPlanSelectedWeekdayClickPosition", sliceIndex);
        intent.putExtras(extras);
        startActivityForResult(intent, 206);
    }

    @Override
    public void showLoading() {

        showProgressDialog();
    }

    @Override
    public void hideLoading() {

        cancelProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor returns a whole new list for the day plus its overlap flag, and both replace
        // the current state.
        if ((requestCode == 206) && (resultCode == RESULT_OK) && (data != null)) {
            ArrayList<TimeSlice> list = (ArrayList<TimeSlice>) data
                    .getSerializableExtra("videosPlanAddModifyWeekdaySlices");
            isOverlap = data.getBooleanExtra("videosPlanSettingIsOverlap", false);
            updateSlices(list);
        }
        // The repeat picker's days go through applyRepeatDays, which updates the label and the
        // save button.
        if ((requestCode == 207) && (resultCode == RESULT_OK) && (data != null)) {
            applyRepeatDays((ArrayList) data.getSerializableExtra("VIDEOS_PLAN_ADD_MODIFY_REPEAT"));
        }
    }

    @Override
    public void onBackPressed() {
        // Routed through viewFinish so unsaved changes prompt before the screen closes.
        viewFinish();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // The row position is passed as the index of the slice to edit.
        openSliceEditor(pos);
    }
}
