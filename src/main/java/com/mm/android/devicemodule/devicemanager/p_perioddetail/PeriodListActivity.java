/*
 * Shows a week of time slices grouped by day and sends the user to a per-day setting screen.
 * initView installs the adapter, disables the list and the right title button, and asks the
 * presenter to reset the slices after 100 ms; the presenter answers through showTimeSlices and
 * clearSlices, and clearSlices turns both controls back on. Tapping a day or the edit button
 * starts the setting activity chosen by the subclass with request code 204, and onActivityResult
 * hands that result to the presenter. Back and the left title button both return the presenter's
 * current slices with RESULT_OK.
 */
package com.mm.android.devicemodule.devicemanager.p_perioddetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.TimeSliceContract;
import com.mm.android.devicemodule.devicemanager.adapter.WeekScheduleAdapter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.List;
import java.util.Map;

public abstract class PeriodListActivity<T extends TimeSliceContract.TimeSlicePresenter> extends BaseManagerFragmentActivity<T> implements TimeSliceContract.TimeSliceView, CommonTitle.OnTitleClickListener {

    protected WeekScheduleAdapter periodAdapter;
    protected ListView periodList;
    protected CommonTitle titleBar;

    /**
     * Subclasses build the presenter; initPresenter casts it to T without a check.
     */
    protected abstract TimeSliceContract.TimeSlicePresenter createPresenter();

    @Override
    public void showTimeSlices(Map<InterfaceConstant.Period, List<TimeSlice>> timeSlices) {
        // The adapter gets the whole per-day map each time, and notifyDataSetChanged makes the
        // list redraw from it.
        periodAdapter.setSlices(timeSlices);
        periodAdapter.notifyDataSetChanged();
    }

    @Override
    public void initPresenter() {
        mPresenter = (T) createPresenter();
    }

    @Override
    public void clearSlices() {
        // enable the title action and the list once the slices are loaded
        titleBar.setTitleEnabled(true, CommonTitle.ID_RIGHT);
        periodList.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the presenter, including the request code 204 from
        // showSelectedIndex; the presenter decides what to do with it.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The caller always gets RESULT_OK and the full slice list, even when nothing was edited.
        Intent intent = new Intent();
        intent.putExtra("TIME_SLICES_LIST", mPresenter.getTimeSlices());
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onCommonTitleClick(int position) {
        // ID_LEFT returns the slices like back does. ID_RIGHT opens the settings for position 0.
        switch (position) {
            case CommonTitle.ID_LEFT:
                Intent intent = new Intent();
                intent.putExtra("TIME_SLICES_LIST", mPresenter.getTimeSlices());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case CommonTitle.ID_RIGHT:
                showSelectedIndex(0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The presenter reads the extras of the intent that started this screen.
        mPresenter.onNewIntent(intent);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_period_list);
    }

    @Override
    protected void initView() {
        super.initView();
        periodList = findViewById(R.id.period_list);
        periodAdapter = new WeekScheduleAdapter(this);
        periodList.setAdapter(periodAdapter);
        // Handler() posts to the main thread's looper. Until the reset runs and the presenter
        // calls clearSlices, the list (disabled below) and the right title button ignore taps.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.resetTimeSlices();
            }
        }, 100);
        periodList.setEnabled(false);
        periodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                showSelectedIndex(position);
            }
        });
        titleBar.setTitleEnabled(false, CommonTitle.ID_RIGHT);
    }

    @Override
    protected View createTitleView() {
        // titleBar is assigned here, and initView and clearSlices use it later.
        titleBar = findViewById(R.id.period_list_title_bar);
        titleBar.initView(R.drawable.title_back, R.drawable.title_edit, R.string.period_setting_title);
        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(View.GONE);
        return titleBar;
    }

    @Override
    public void showSelectedIndex(int pos) {
        // The activity's own intent is reused, so every extra it was started with goes on to the
        // setting screen, plus the slices and the day position.
        Intent intent = getIntent();
        Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        bundle.putSerializable("TIME_SLICES_LIST", mPresenter.getTimeSlices());
        bundle.putInt("PERIOD_POS", pos);
        // The subclass picks the target class after the bundle already holds the slices and
        // "PERIOD_POS", so it can choose based on them.
        intent.setClass(this, getSettingActivityClass(bundle));
        intent.putExtras(bundle);
        // Request code 204 is the only one this class starts activities with.
        startActivityForResult(intent, 204);
    }

    @Override
    public void viewFinish() {
        finish();
    }

    /**
     * Must return a PeriodSettingActivity subclass; showSelectedIndex passes the bundle it is
     * about to send.
     */
    protected abstract Class<? extends PeriodSettingActivity> getSettingActivityClass(Bundle bundle);
}
