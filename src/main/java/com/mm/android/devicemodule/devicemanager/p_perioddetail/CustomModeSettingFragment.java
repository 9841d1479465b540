/*
 * Edits the time slices of one weekday at a time for the custom schedule mode. newInstance packs a
 * slice list and a starting day index into the arguments, initData hands them to the
 * TimeSlicePresenter4 built in initPresenter, and the presenter redraws the screen through
 * showPeriodSlices and showSelectedDays. Day taps, row taps, long presses, swipe-child clicks and
 * the add row all go back to the presenter or to base-class helpers. The presenter callbacks use
 * weekView, sliceAdapter, periodText and scrollView, which only initView assigns.
 */
package com.mm.android.devicemodule.devicemanager.p_perioddetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.PeriodContract;
import com.mm.android.devicemodule.devicemanager.adapter.TimeSlice24hAdapter;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.devicemodule.devicemanager.presenter.TimeSlicePresenter4;
import com.mm.android.devicemodule.devicemanager.views.PeriodSelectDialog;
import com.mm.android.devicemodule.devicemanager.views.WeekView;
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.List;

public class CustomModeSettingFragment<T extends PeriodContract.Presenter> extends BaseModeSettingFragment<T> implements PeriodContract.View2, PeriodSelectDialog.PeriodSelectListener {

    protected TimeSlice24hAdapter sliceAdapter;
    protected WeekView weekView;
    protected TextView periodText;
    protected ListView sliceList;
    protected LinearLayout addLayout;
    protected ScrollView scrollView;

    /**
     * The "TIME_SLICES_LIST" and "PERIOD_POS" keys match the ones PeriodListActivity and
     * PeriodSettingActivity put in their intents; initData passes this bundle to the presenter's
     * restoreState. PeriodSettingActivity passes an empty list here whenever custom is not the
     * starting mode.
     */
    public static CustomModeSettingFragment newInstance(ArrayList<TimeSlice> slices, int periodPos) {
        CustomModeSettingFragment fragment = new CustomModeSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TIME_SLICES_LIST", slices);
        bundle.putInt("PERIOD_POS", periodPos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showPeriodSlices(InterfaceConstant.Period period, List<TimeSlice> slices) {
        // A day is marked in the week view only when it has at least one slice, so a null or empty
        // list unmarks it.
        if (slices != null && !slices.isEmpty())
            weekView.addSelectedDay(period);
        else
            weekView.removeSelectedDay(period);
        // Clearing before appending replaces the rows instead of adding to them, so switching days
        // never mixes two days' slices.
        sliceAdapter.clearItems();
        sliceAdapter.appendItems(slices);
        sliceAdapter.notifyDataSetChanged();
        weekView.setSelectedPeriod(period);
        // A period that is none of the seven days leaves the label text as it was.
        if (period == InterfaceConstant.Period.Monday) {
            periodText.setText(R.string.monday);
        } else if (period == InterfaceConstant.Period.Tuesday) {
            periodText.setText(R.string.tuesday);
        } else if (period == InterfaceConstant.Period.Wednesday) {
            periodText.setText(R.string.wednesday);
        } else if (period == InterfaceConstant.Period.Thursday) {
            periodText.setText(R.string.thursday);
        } else if (period == InterfaceConstant.Period.Friday) {
            periodText.setText(R.string.friday);
        } else if (period == InterfaceConstant.Period.Saturday) {
            periodText.setText(R.string.saturday);
        } else if (period == InterfaceConstant.Period.Sunday) {
            periodText.setText(R.string.sunday);
        }
        // getHandler is null while the view is not attached to a window, and then the scroll is
        // skipped. Posting it lets the list lay out its new rows first, so fullScroll reaches the
        // real bottom.
        if (scrollView.getHandler() != null) {
            scrollView.getHandler().post(new Runnable() {
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    @Override
    void applyModeItem(int position) {
        // Removes the slice at the row position; the adapter's child-click listener set in
        // initView calls this method.
        mPresenter.removeSlice(position);
    }

    @Override
    public void showSelectedDays(List<InterfaceConstant.Period> periods) {
        weekView.setSelectedDays(periods);
    }

    @Override
    protected void initData() {
        // getArguments is the bundle from newInstance, so the presenter restores the slices and
        // the starting day from it.
        mPresenter.restoreState(getArguments());
    }

    @Override
    public void initPresenter() {
        // The cast is unchecked; at run time it checks only against PeriodContract.Presenter, the
        // erasure of T.
        mPresenter = (T) new TimeSlicePresenter4<>(this);
    }

    @Override
    protected void initView(View rootView) {
        periodText = rootView.findViewById(R.id.period_name_text);
        weekView = rootView.findViewById(R.id.week_view);
        addLayout = rootView.findViewById(R.id.add_slice_layout);
        sliceList = rootView.findViewById(R.id.slice_list);
        addLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // checkTimeSliceCount runs on every click. Only the limit result is handled here, with a
                // toast.
                if ("TIME_VALIDITY_MAX".equalsIgnoreCase(mPresenter.checkTimeSliceCount()))
                    toast(getString(R.string.time_slice_limit_reached));
            }
        });
        sliceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A plain tap only passes the row index to the presenter.
                mPresenter.selectSlice(position);
            }
        });
        sliceList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so the same touch does not also fire the
                // tap listener.
                setSliceCount(position);
                return true;
            }
        });
        weekView.setOnItemClickListener(new WeekView.OnDayClickListener() {
            @Override
            public void onDayClick(InterfaceConstant.Period period) {
                mPresenter.selectPeriod(period);
            }
        });
        // The adapter starts empty and gets rows only from showPeriodSlices.
        sliceAdapter = new TimeSlice24hAdapter(new ArrayList<TimeSlice>(), getActivity());
        sliceAdapter.setItemClickListener(new SwipeListAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(int listGroup, int listChild, int position) {
                applyModeItem(position);
            }
        });
        sliceList.setAdapter(sliceAdapter);
        scrollView = rootView.findViewById(R.id.scroll_view);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_custom_mode_setting, container, false);
    }
}
