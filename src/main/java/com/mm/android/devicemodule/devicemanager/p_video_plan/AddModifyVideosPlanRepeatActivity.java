/*
 * Lets the user choose which weekdays repeat the current weekday's time ranges, and returns the
 * chosen weekday labels. loadIntentData reads the whole week's plan. It either takes a repeat list
 * passed in by the caller or builds one with buildRepeatOptions from the weekdays whose ranges
 * match the current day's. initViews then hands those items and the plan to the list adapter.
 * Back, the title's back icon and a finished swipe all end in confirm, which returns the adapter's
 * selection.
 */
package com.mm.android.devicemodule.devicemanager.p_video_plan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.adapter.WeekSelectAdapter;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.swipe.SmartSwipeWrapper;
import com.mm.android.swipe.SwipeBackLayout2;
import com.mm.android.swipe.listener.SwipeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddModifyVideosPlanRepeatActivity extends BaseFragmentActivity implements View.OnClickListener, CommonTitle.OnTitleClickListener {

    private CommonTitle titleBar;

    private ListView listView;
    private WeekSelectAdapter adapter;
    private ArrayList<String> repeatItems;
    private HashMap<String, ArrayList<TimeSlice>> planData;
    private ArrayList<TimeSlice> weekdaySlices;
    private int weekdayPosition;
    private boolean isAp;

    /**
     * 找出时间段与当前星期完全相同的其他星期，作为重复选项
     *
     * @param timeSlices 当前设置的星期的时间段
     * @return 单选列表
     */
    private ArrayList<String> buildRepeatOptions(ArrayList<TimeSlice> timeSlices) {
        // Two weekdays match when their sets of period texts are equal: a candidate needs the same
        // count, and the union of both sets must not grow past that count. For example, a current
        // day {A, B} against {B, A} gives a union of 2 and matches, while against {A, C} the union
        // is 3 and the candidate is skipped. The current weekday always comes first.
        int selectCount = timeSlices.size();
        ArrayList<String> repeatItems = new ArrayList<>();
        String[] weekdayArray = LCConfiguration.WEEKDAY_NAMES;
        repeatItems.add(weekdayArray[weekdayPosition]);
        Set<String> set = new HashSet<>();

        for (String key : planData.keySet()) {
            ArrayList<TimeSlice> slices = planData.get(key);
            if (slices == null || slices.size() != selectCount) {
                continue;
            }
            set.clear();
            for (TimeSlice slice : timeSlices) {
                set.add(slice.getTimePeriod());
            }
            for (TimeSlice slice : slices) {
                set.add(slice.getTimePeriod());
            }
            if (set.size() != selectCount) {
                continue;
            }
            // A matching day is added by the label of its first slice. A day with no ranges is
            // never added, so an empty current day yields only itself. The contains check keeps
            // each label from appearing twice.
            if (slices.size() > 0 && !repeatItems.contains(slices.get(0).getPeriod())) {
                repeatItems.add(slices.get(0).getPeriod());
            }
        }
        return repeatItems;
    }

    private void loadIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // weekdayPosition is used directly as an index into WEEKDAY_NAMES, and planData must be
        // present for the lookup below.
        isAp = bundle.getBoolean("isAp", false);
        planData = (HashMap<String, ArrayList<TimeSlice>>) bundle.getSerializable("videosPlanData");
        weekdayPosition = bundle.getInt("videosPlanSelectedWeekdayPosition", -1);
        repeatItems = new ArrayList<>();
        // weekdaySlices is a copy of the current day's list and stays empty when the day has none.
        weekdaySlices = new ArrayList<>();
        String weekday = LCConfiguration.WEEKDAY_NAMES[weekdayPosition];
        if (planData.get(weekday) != null) {
            weekdaySlices.addAll(planData.get(weekday));
        }

        //优先使用传递过来的重复周期
        List<String> preWeek = (List<String>) bundle.getSerializable("VIDEOS_PLAN_ADD_MODIFY_REPEAT");
        // A non-empty repeat list from the caller takes precedence. The search for matching days
        // only runs when no such list is passed.
        if (preWeek == null || preWeek.size() == 0) {
            repeatItems.addAll(buildRepeatOptions(weekdaySlices));
        } else {
            repeatItems.addAll(preWeek);
        }
    }

    private void initViews() {
        titleBar = (CommonTitle) findViewById(R.id.repeat_title);
        titleBar.setTitleLeft(R.drawable.common_title_back);
        titleBar.setVisibleBottom(View.GONE);
        titleBar.setTitleTextCenter(getString(R.string.videos_plan_repeat));
        // The title gets its own listener here, and it calls confirm just as onCommonTitleClick
        // does.
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int position) {
                if (position == CommonTitle.ID_LEFT) {
                   confirm();
                }
            }
        });
        listView = findViewById(R.id.repeat_list);
        adapter = new WeekSelectAdapter(this);
        adapter.setShowMaxHint(isAp);
        listView.setAdapter(adapter);
        adapter.setItems(repeatItems);
        adapter.addTimeSlices(planData);
        // Marks the current weekday as selected in the list.
        adapter.setSelectedIndex(weekdayPosition);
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
                // confirm has already set the result and called finish, so this second finish only
                // closes the screen again.
                confirm();
                AddModifyVideosPlanRepeatActivity.this.finish();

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
        confirm();
    }

    @Override
    public void onClick(View v) {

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
        setContentView(R.layout.activity_add_modify_videos_plan_repeat);

        // loadIntentData must come first because initViews passes repeatItems, planData and isAp
        // to the adapter.
        loadIntentData();
        initViews();
    }

    /**
     * Returns the adapter's selection under the same key that loadIntentData reads the incoming
     * repeat list from.
     */
    public void confirm() {
        ArrayList<String> items = adapter.getSelectedItems();
        Intent intent = new Intent();
        intent.putExtra("VIDEOS_PLAN_ADD_MODIFY_REPEAT", items);
        setResult(RESULT_OK, intent);
        finish();
    }
}
