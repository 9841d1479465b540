/*
 * Shows one day's device-local recordings for a channel on top of BaseRecordQueryFragment, under a
 * plain title whose left button finishes. Days are kept in step with the cloud-record fragment
 * over EventBus: initViews posts device_record_date_event DateRecords, and handleEventOnUI follows
 * cloud_record_date_event ones. There is no edit-mode title handling here, and setPublicLoading
 * does nothing. The day buttons and back handling mirror the cloud fragment but have no
 * select-mode steps.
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
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.ralbera.R;
import com.mm.android.playmodule.alarmrecord.adapter.RecordPlaybackAdapter;
import com.mm.android.playmodule.liveplaybackmix.RecordCalendarFragment;
import com.mm.android.playmodule.timeline.model.DateRecord;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class DeviceRecordQueryFragment extends BaseRecordQueryFragment implements CommonTitle.OnTitleClickListener {
    /**
     * Only ever false in this class: onViewCreated resets it, and saveArguments stores that value.
     */
    private boolean supportHumanRecord = false;

    protected final static String TAG4 = "DeviceRecordQueryFragment";
    private CommonTitle titleBar;

    @Override
    protected void setPublicLoading(boolean is) {

    }

    @Override
    protected void parseArguments() {
        super.parseArguments();
        // Fixes this fragment to all device events and device-local records. The calendar argument
        // is cloned so day steps change only this fragment's copy.
        eventType = RecordInfo.RecordEventType.DeviceAll;
        recordType = RecordInfo.RecordType.DeviceLocal;

        Calendar calendar = (Calendar) getArguments().getSerializable("calendar");
        if(calendar != null) {
            this.calendar = (Calendar) calendar.clone();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.record_query_fragment, container, false);
        initTitle(view);
        return view;
    }

    @Override
    protected void saveArguments(Bundle outState) {
        super.saveArguments(outState);
        outState.putBoolean("DEVICE_IS_SUPPORT_HUMAN_RECORD", supportHumanRecord);
    }

    @Override
    public void handleEventOnUI(DateRecord dateRecord) {
        // Follows days posted by the cloud fragment; the isSameDay check keeps setCalendarDate
        // from running again for the day already shown.
        if (dateRecord.getPosition() == R.id.cloud_record_date_event){
            Calendar calendar = dateRecord.getDate();
            LogUtils.debug(TAG4, "handleEventOnUI Day = " + calendar.get(Calendar.DATE));
            LogUtils.debug(TAG4, "handleEventOnUI Day = " + this.calendar.get(Calendar.DATE));
            if (isSameDay(calendar)){
                return;
            }
            setCalendarDate(calendar);
        } else if (dateRecord.getPosition() == R.id.switch_tab_event) {
            clearState();
        }
    }

    private void clearState(){

    }

    private void initTitle(View view){

        titleBar = (CommonTitle) view.findViewById(R.id.title);
        // Sets the back icon and the device-record title; onCommonTitleClick reacts only to the
        // left button.
        titleBar.initView(R.drawable.title_back_icon, 0, R.string.device_record_title);
        titleBar.setOnTitleClickListener(this);
    }

    @Override
    protected void initViews() {
        int position = R.id.device_record_date_event;
        // A clone is posted so the cloud fragment does not share this Calendar, which onClick
        // steps in place.
        EventBus.getDefault().post(new DateRecord(position, (Calendar) getCalendar().clone()));
    }

    @Override
    public RecordPlaybackAdapter createRecordAdapter() {
        return new RecordPlaybackAdapter(getActivity(), deviceSnCode);
    }

    @Override
    public boolean onBackPressed(){
        // Back goes first to a visible calendar overlay, then to a visible human-record child
        // added under the BaseRecordQueryFragment tag, and only then finishes with a result.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(RecordCalendarFragment.class.getSimpleName());
        if (fragment != null && fragment.isAdded() && fragment.isVisible()){
            LogUtils.debug("RecordManagerActivity", "onKeyDown = " + fragment.getClass().getSimpleName());
            ((BaseFragment) fragment).onBackPressed();
            return true;
        }

        fragment = getActivity().getSupportFragmentManager().findFragmentByTag("BaseRecordQueryFragment");
        if (fragment != null && fragment.isAdded() && fragment.isVisible()){
            LogUtils.debug("RecordManagerActivity", "onKeyDown = " + fragment.getClass().getSimpleName());
            ((BaseFragment) fragment).onBackPressed();
            return true;
        }

        finishWithResult();
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.calendar_button) {
            showCalendarFragment();

        } else if (v.getId() == R.id.previous_day_button) {
            getCalendar().add(Calendar.DAY_OF_MONTH, -1);
            setCalendarDate(getCalendar());

            // One day is 86,400,000 ms, so the selector moves in step with the calendar.
            calendarSelectorPosition -= 86400000L;
            postCalendarSelectorPosition(calendarSelectorPosition);

        } else if (v.getId() == R.id.next_day_button) {

            getCalendar().add(Calendar.DAY_OF_MONTH, 1);
            setCalendarDate(getCalendar());

            calendarSelectorPosition += 86400000L;
            postCalendarSelectorPosition(calendarSelectorPosition);

        } else if (v.getId() == R.id.record_title_button) {
            openHumanRecordQuery();

        } else if (v.getId() == R.id.event_type_button) {
            showEventTypeFragment();
        }
    }

    private void openHumanRecordQuery() {

        // The fast-double-click check keeps a quick second tap from adding a second child
        // fragment.
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }

        if (getActivity() == null){
            return;
        }

        Fragment fragment = new HumanDeviceRecordQueryFragment();
        // The child receives this fragment's own argument bundle, updated with the current day,
        // and is added under the tag that onBackPressed checks.
        Bundle args = getArguments();
        args.putSerializable("calendar", getCalendar());
        fragment.setArguments(args);
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, fragment, "BaseRecordQueryFragment").addToBackStack(null).commit();
    }

    @Override
    public void onCommonTitleClick(int id) {
        if (id == CommonTitle.ID_LEFT) {
            finishWithResult();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows are redrawn on return; no adapter key refresh happens here.
        if (recordAdapter != null){
            recordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        supportHumanRecord = false;
        // Once the view exists, the human-record flag is cleared and the date label is hidden.
        dateLabel.setVisibility(View.GONE);
    }
}
