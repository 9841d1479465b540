/*
 * Edits a schedule as two separate lists of time slices through a TimeSlicePresenter2. newInstance
 * puts the slice list in the arguments, and initData passes them to the presenter's restoreState.
 * The presenter fills the first list through showSliceList and the second through updateSliceList.
 * Each list's add row, tap and long press call the presenter with true for the first list and
 * false for the second. A long press also records the list in isFirstListEdited, and applyModeItem
 * later passes that flag to setSliceAllDay.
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

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.TimeSliceContract3;
import com.mm.android.devicemodule.devicemanager.adapter.TimeSlice24hAdapter;
import com.mm.android.devicemodule.devicemanager.presenter.TimeSlicePresenter2;
import com.mm.android.devicemodule.devicemanager.views.PeriodSelectDialog;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.List;

public class WorkModeSettingFragment<T extends TimeSliceContract3.TimeSlicePresenter> extends BaseModeSettingFragment<T> implements TimeSliceContract3.TimeSliceView, PeriodSelectDialog.PeriodSelectListener {

    protected TimeSlice24hAdapter firstAdapter;
    protected ListView firstList;
    protected LinearLayout firstAddLayout;
    protected TimeSlice24hAdapter secondAdapter;
    protected ListView secondList;
    protected LinearLayout secondAddLayout;
    /**
     * Only the long-press listeners set this flag. It starts false, so applyModeItem before any
     * long press passes false, the value used for the second list.
     */
    protected boolean isFirstListEdited;
    protected ScrollView scrollView;

    public static WorkModeSettingFragment newInstance(ArrayList<TimeSlice> slices) {
        WorkModeSettingFragment fragment = new WorkModeSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TIME_SLICES_LIST", slices);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void showSliceList(List<TimeSlice> slices) {
        // Clearing first replaces the first list's rows instead of adding to them.
        firstAdapter.clearItems();
        firstAdapter.appendItems(slices);
        firstAdapter.notifyDataSetChanged();
        // getHandler is null while the view is detached, and then nothing scrolls. Refilling the
        // first list scrolls to the top, where that list sits; refilling the second scrolls to the
        // bottom.
        if (scrollView.getHandler() != null) {
            scrollView.getHandler().post(new Runnable() {
                public void run() {
                    scrollView.fullScroll(View.FOCUS_UP);
                }
            });
        }
    }

    @Override
    void applyModeItem(int position) {
        // Acts on the row position within whichever list was long-pressed last, as recorded in
        // isFirstListEdited.
        mPresenter.setSliceAllDay(isFirstListEdited, position);
    }

    @Override
    public void updateSliceList(List<TimeSlice> slices) {
        secondAdapter.clearItems();
        secondAdapter.appendItems(slices);
        // Replaces the second list's rows the same way showSliceList does for the first.
        secondAdapter.notifyDataSetChanged();
        if (scrollView.getHandler() != null) {
            scrollView.getHandler().post(new Runnable() {
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    @Override
    protected void initData() {
        // getArguments is the bundle from newInstance, holding the slice list under
        // "TIME_SLICES_LIST".
        mPresenter.restoreState(getArguments());
    }

    @Override
    public void initPresenter() {
        // The cast is unchecked; at run time it checks only against
        // TimeSliceContract3.TimeSlicePresenter, the erasure of T.
        mPresenter = (T) new TimeSlicePresenter2<>(this);
    }

    @Override
    protected void initView(View rootView) {
        firstAddLayout = rootView.findViewById(R.id.first_add_layout);
        secondAddLayout = rootView.findViewById(R.id.second_add_layout);
        firstList = rootView.findViewById(R.id.first_slice_list);
        secondList = rootView.findViewById(R.id.second_slice_list);
        firstAddLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the "TIME_VALIDITY_MAX" reply, compared ignoring case, is handled, with a
                // toast; the presenter does any other work itself.
                if ("TIME_VALIDITY_MAX".equalsIgnoreCase(mPresenter.getSliceText(true)))
                    toast(getString(R.string.time_slice_limit_reached));
            }
        });
        secondAddLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ("TIME_VALIDITY_MAX".equalsIgnoreCase(mPresenter.getSliceText(false)))
                    toast(getString(R.string.time_slice_limit_reached));
            }
        });
        firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A tap passes true and the row index, which the presenter applies to the first
                // list.
                mPresenter.setSliceEnabled(true, position);
            }
        });
        firstList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag is set before setSliceCount so that a later applyModeItem acts on this
                // list. Returning true keeps the tap listener from also firing.
                isFirstListEdited = true;
                setSliceCount(position);
                return true;
            }
        });
        secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mPresenter.setSliceEnabled(false, position);
            }
        });
        secondList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Same as the first list's long press, but marks the second list.
                isFirstListEdited = false;
                setSliceCount(position);
                return true;
            }
        });
        // Both adapters start empty; rows arrive only through the two presenter callbacks.
        firstAdapter = new TimeSlice24hAdapter(new ArrayList<TimeSlice>(), getActivity());
        secondAdapter = new TimeSlice24hAdapter(new ArrayList<TimeSlice>(), getActivity());
        firstList.setAdapter(firstAdapter);
        secondList.setAdapter(secondAdapter);
        scrollView = rootView.findViewById(R.id.scroll_view);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_work_mode_setting, container, false);
    }
}
