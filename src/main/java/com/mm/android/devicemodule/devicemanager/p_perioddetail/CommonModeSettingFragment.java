/*
 * Lists a channel's time slices in a TimeSlice24hAdapter backed by a TimeValidityPresenter.
 * newInstance stores the starting slices in the arguments, and initData hands those arguments to
 * the presenter. setTimeSlices replaces the list whenever the presenter supplies slices. A tap
 * selects a slice, a long press opens the inherited delete menu, and a confirmed delete goes to
 * the presenter's deleteSlice.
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

import androidx.annotation.Nullable;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.adapter.TimeSlice24hAdapter;
import com.mm.android.devicemodule.devicemanager.presenter.TimeValidityPresenter;
import com.mm.android.devicemodule.devicemanager.views.PeriodSelectDialog;
import com.mm.android.devicemodule.contract2.TimeSliceContract2;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.List;

public class CommonModeSettingFragment<T extends TimeSliceContract2.Presenter> extends BaseModeSettingFragment<T> implements TimeSliceContract2.View2, PeriodSelectDialog.PeriodSelectListener {
    protected LinearLayout addLayout;
    protected ListView sliceList;
    protected TimeSlice24hAdapter sliceAdapter;
    protected ScrollView scrollView;

    public static CommonModeSettingFragment newInstance(ArrayList<TimeSlice> slices) {
        CommonModeSettingFragment fragment = new CommonModeSettingFragment();
        Bundle args = new Bundle();
        // Stored as a Serializable under "TIME_SLICES_LIST"; restoreState receives the whole
        // arguments bundle in initData.
        args.putSerializable("TIME_SLICES_LIST", slices);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        this.presenter.restoreState(this.getArguments());
    }

    @Override
    void applyModeItem(int position) {
        // position is the one captured from the long press that opened the menu.
        this.presenter.deleteSlice(position);
    }

    @Override
    public void initPresenter() {
        // The unchecked cast gives every T a TimeValidityPresenter.
        this.presenter = (T) new TimeValidityPresenter(this);
    }

    @Override
    protected void initView(View parent) {
        this.addLayout = (LinearLayout)parent.findViewById(R.id.add_layout);
        this.sliceList = (ListView)parent.findViewById(R.id.slice_list);
        this.addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the "TIME_VALIDITY_MAX" result shows a toast; any other result does nothing
                // in this listener.
                if("TIME_VALIDITY_MAX".equalsIgnoreCase(CommonModeSettingFragment.this.presenter.checkSliceLimit())) {
                    CommonModeSettingFragment.this.toast(CommonModeSettingFragment.this.getString(R.string.time_slice_max));
                }

            }
        });
        this.sliceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonModeSettingFragment.this.presenter.selectSlice(position);
            }
        });
        this.sliceList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                CommonModeSettingFragment.this.setSliceCount(position);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        // The adapter starts empty and is filled only through setTimeSlices.
        this.sliceAdapter = new TimeSlice24hAdapter(new ArrayList(), this.getActivity());
        this.sliceList.setAdapter(this.sliceAdapter);
        this.scrollView = (ScrollView)parent.findViewById(R.id.scroll_view);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_mode_setting, container, false);
    }

    @Override
    public void setTimeSlices(List<TimeSlice> data) {
        // Clearing before appending makes each call a full replacement, not a merge, so repeated
        // calls do not duplicate rows.
        this.sliceAdapter.clearItems();
        this.sliceAdapter.appendItems(data);
        this.sliceAdapter.notifyDataSetChanged();
        // The scroll is posted so it runs after the list re-lays out. With no handler (view not
        // attached) the scroll is skipped. It scrolls to the bottom.
        if(this.scrollView.getHandler() != null) {
            this.scrollView.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CommonModeSettingFragment.this.scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }

    }
}
