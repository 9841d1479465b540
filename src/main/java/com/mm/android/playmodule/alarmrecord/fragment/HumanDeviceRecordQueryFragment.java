/*
 * Shows one day of records stored locally on the device, for all event types, on top of
 * BaseRecordQueryFragment. Its title bar has only a back button on the left and nothing on the
 * right. It has no select mode: the right-title hook is empty, the left title only pops the back
 * stack, and clicks are handled only for the calendar button and the two day-step buttons. Back
 * presses go first to a visible calendar fragment and then to the fragment manager's back stack.
 */
package com.mm.android.playmodule.alarmrecord.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.ralbera.R;
import com.mm.android.playmodule.alarmrecord.adapter.RecordPlaybackAdapter;
import com.mm.android.playmodule.liveplaybackmix.RecordCalendarFragment;

import java.util.Calendar;

public class HumanDeviceRecordQueryFragment extends BaseRecordQueryFragment implements CommonTitle.OnTitleClickListener {
    private CommonTitle titleBar;

    @Override
    protected void setPublicLoading(boolean loading) {

    }

    @Override
    protected void parseArguments() {
        super.parseArguments();

        Bundle bundle = getArguments();
        if (null == bundle) return;

        // The Calendar under "calendar" must be present; it is cloned so that day stepping does
        // not change the object held in the arguments, and the fixed types override what the base
        // class parsed.
        this.calendar = (Calendar) ((Calendar) bundle.getSerializable("calendar")).clone();
        this.eventType = RecordInfo.RecordEventType.DeviceAll;
        this.recordType = RecordInfo.RecordType.DeviceLocal;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.record_query_fragment, container, false);
        titleBar = (CommonTitle) view.findViewById(R.id.common_title);
        // Passing 0 for the right resource leaves the title bar without an edit control.
        titleBar.initView(R.drawable.common_title_back, 0, R.string.record_list_title);
        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(View.GONE);
        return view;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public RecordPlaybackAdapter createRecordAdapter() {
        return new RecordPlaybackAdapter(getActivity(), this.deviceSnCode);
    }

    @Override
    public boolean onBackPressed() {
        // A visible calendar fragment consumes back first; otherwise the back stack is popped if
        // it has entries, and the base result is returned either way.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(RecordCalendarFragment.class.getSimpleName());
        if (null != fragment && fragment.isAdded() && fragment.isVisible()) {
            LogUtils.debug("RecordManagerActivity", "onKeyDown = " + fragment.getClass().getSimpleName());
            ((BaseFragment) fragment).onBackPressed();
            return true;
        } else if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            return super.onBackPressed();
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.calendar_button) {
            showCalendarFragment();
        } else if (view.getId() == R.id.previous_day_button) {
            getCalendar().add(Calendar.DATE, -1);
            setCalendarDate(getCalendar());
            // Calendar and selector position move together by one day, 86,400,000 ms.
            calendarSelectorPosition -= 24* 3600* 1000;
            postCalendarSelectorPosition(calendarSelectorPosition);
        } else if (view.getId() == R.id.next_day_button) {
            getCalendar().add(Calendar.DATE, 1);
            setCalendarDate(getCalendar());
            calendarSelectorPosition += 24*3600*1000;
            postCalendarSelectorPosition(calendarSelectorPosition);
        }

    }

    @Override
    public void onCommonTitleClick(int position) {
        // Clicking the left title does nothing when the back stack is empty, and right-title
        // clicks are ignored.
        if (position == CommonTitle.ID_LEFT && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the cloud variant, the adapter is only redrawn on resume; no key refresh is done.
        if(recordAdapter != null){
            recordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The talk button is hidden once the base class has built the view.
        talkButton.setVisibility(View.GONE);
    }
}
