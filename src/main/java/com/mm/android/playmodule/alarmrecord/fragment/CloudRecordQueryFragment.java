/*
 * Shows one day's cloud-stored alarm recordings for a channel on top of BaseRecordQueryFragment,
 * using a switchable title bar. In that bar, slot 0 acts as back or select-all, slot 3 as edit,
 * and two further slots act as tabs. Day changes flow both ways over EventBus: this fragment posts
 * cloud_record_date_event DateRecords, follows device_record_date_event ones, and posts a
 * DateEntry under device_tab when its tab slot is pressed. Edit mode is toggled from slot 3 and
 * reshapes the layout in onEditModeChanged, and most list actions first leave select mode. When
 * the channel's cloud storage is not open, a tip and a settings entry replace the empty view, and
 * an EmptyEvent that finds storage newly opened triggers a reload.
 */
package com.mm.android.playmodule.alarmrecord.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.api.config.ServiceProviders;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.eventbus.event.EmptyEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonSwitchTitle;
import com.mm.android.ralbera.R;
import com.mm.android.playmodule.alarmrecord.adapter.RecordPlaybackAdapter;
import com.mm.android.playmodule.liveplaybackmix.RecordCalendarFragment;
import com.mm.android.playmodule.timeline.model.DateEntry;
import com.mm.android.playmodule.timeline.model.DateRecord;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudRecordQueryFragment extends BaseRecordQueryFragment implements CommonSwitchTitle.OnSwitchTitleClickListener {
    public final static String TAG3 = "CloudRecordQueryFragment";
    private CommonSwitchTitle titleBar;
    private LinearLayout cloudTipLayout;
    private RelativeLayout cloudSettingLayout;
    /**
     * Read from the DEVICE_IS_SUPPORT_HUMAN_RECORD argument and written back in saveArguments;
     * together with either cloud-manage or video-record authority it decides whether talkButton is
     * shown.
     */
    private boolean supportHumanRecord = false;

    /**
     * Sent as request_code in the extras that openChannelSetting passes to the cloud storage
     * setting screen.
     */
    public static final int REQUEST_CODE = 1;

    @Override
    protected void setPublicLoading(boolean is) {
        // A shared device without cloud-manage authority keeps title slot 3 disabled whatever
        // loading state is passed in; in every other case slot 3 follows is.
        if (isShareFrom && !hasCloudManageAuthority) {
            titleBar.setTitleEnabled(false, 3);
        } else {
            titleBar.setTitleEnabled(is, 3);
        }
    }

    @Override
    protected void parseArguments() {

        super.parseArguments();
        // Fixes this fragment to cloud alarm messages and public-cloud records before the calendar
        // argument is applied.
        eventType = RecordInfo.RecordEventType.CloudAlarmMsg;
        recordType = RecordInfo.RecordType.PublicCloud;

        // The clone gives this fragment its own Calendar, which the previous and next day buttons
        // change in place; with no calendar argument the field keeps its prior value.
        Calendar calendar = (Calendar) getArguments().getSerializable("calendar");
        if (calendar != null)
            this.calendar = (Calendar) calendar.clone();

        supportHumanRecord = getArguments().getBoolean("DEVICE_IS_SUPPORT_HUMAN_RECORD", false);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.record_query_cloud_fragment, container, false);
        initTitle(view);
        initCloudViews(view);
        return view;
    }

    @Override
    protected void saveArguments(Bundle outState) {
        super.saveArguments(outState);
        outState.putBoolean("DEVICE_IS_SUPPORT_HUMAN_RECORD", supportHumanRecord);
    }

    @Override
    public void onEditModeChanged(boolean isEdit) {
        // The three type filters are disabled on entering edit mode and enabled again on leaving it.
        ViewUtils2.setViewsEnabledWithAnimation(!isEdit, typeOneLayout, typeTwoLayout, typeThreeLayout);
        PullToRefreshBase pullRefreshView = this.pullRefreshView;
        // In edit mode, pull-to-refresh is off and the calendar strip is hidden so the list cannot
        // change under a selection. The title slots switch to their edit-mode icons or text.
        if (isEdit) {
            pullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            typeFourLayout.setVisibility(View.VISIBLE);
            calendarLayout.setVisibility(View.GONE);

            if (ServiceProviders.getFuncControlProvider().useIconTitles()) {
                setTitleIcon(R.drawable.edit_right_title, 3);
                setTitleIcon(R.drawable.edit_left_title, 0);
            } else {
                setTitleText(R.string.edit_right_text, 3);
                setTitleText(R.string.edit_left_text, 0);
            }

        } else {
            pullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
            typeFourLayout.setVisibility(View.GONE);
            calendarLayout.setVisibility(View.VISIBLE);
            setTitleIcon(R.drawable.title_edit_icon, 3);
            setTitleIcon(R.drawable.title_back_icon, 0);
        }
        // Outside edit mode the talk button follows the same rule as in onViewCreated; in edit
        // mode it is always hidden.
        if (supportHumanRecord && (hasCloudManageAuthority || hasVideoRecordAuthority)){
            talkButton.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        } else {
            talkButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleEventOnUI(DateRecord dateRecord) {
        // Follows days posted by the device-record fragment; the isSameDay check keeps
        // setCalendarDate from running again for the day already shown.
        if (dateRecord.getPosition() == R.id.device_record_date_event) {
            Calendar calendar = dateRecord.getDate();
            LogUtils.debug("CloudRecordQueryFragment", "handleEventOnUI Day = " + calendar.get(Calendar.DATE));
            LogUtils.debug("CloudRecordQueryFragment", "handleEventOnUI Day = " + this.calendar.get(Calendar.DATE));
            if (isSameDay(calendar)) {
                return;
            }
            setCalendarDate(calendar);
        } else if (dateRecord.getPosition() == R.id.switch_tab_event) {
            // A tab switch re-enables title view 2 and disables title view 1, the same state
            // initTitle sets up.
            switchTabState();
        }
    }

    @Override
    public void onItemChecked(boolean isSelectedALl) {
        // Only a full selection acts. Select mode is left and, since isSelectedALl is true on this
        // path, setPublicLoading receives false, which disables slot 3.
        if (isSelectedALl) {
            if (isAdapterInSelectMode()) {
                setAdapterSelectable(false);
                setPublicLoading(!isSelectedALl);
            }
        }
    }

    @Override
    public void setEmptyViewVisible(boolean show) {

        // The cloud tip and the settings entry replace the normal empty view only for a channel
        // that is not shared, has cloud storage not open and is showing empty content. In every
        // other case both are hidden and the base class handles show. The progress bar is hidden
        // so it does not sit over the tip.
        if (cloudStorageNotOpen && !isShareFrom && show) {
            cloudTipLayout.setVisibility(View.VISIBLE);
            cloudSettingLayout.setVisibility(View.VISIBLE);

            progressBar.setVisibility(View.GONE);
        } else {
            cloudTipLayout.setVisibility(View.GONE);
            cloudSettingLayout.setVisibility(View.GONE);

            super.setEmptyViewVisible(show);
        }
    }

    private void initTitle(View view) {
        titleBar = (CommonSwitchTitle) view.findViewById(R.id.title);
        // Slot 0 gets the back icon and slot 3 the edit icon, and the two strings label the tab
        // slots; tab 2 starts enabled and tab 1 disabled.
        titleBar.initView(R.drawable.title_back_icon, R.drawable.title_edit_icon, R.string.cloud_tab_title, R.string.device_tab_title);
        titleBar.setOnTitleClickListener(this);
        titleBar.getTitleView(2).setEnabled(true);
        titleBar.getTitleView(1).setEnabled(false);
        titleBar.setVisibleBottomDivider(View.GONE);
    }

    private void initCloudViews(View view) {
        cloudTipLayout = (LinearLayout) view.findViewById(R.id.cloud_tip_layout);
        cloudSettingLayout = (RelativeLayout) view.findViewById(R.id.cloud_setting_layout);
        cloudSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openChannelSetting();
            }
        });
    }

    private void openChannelSetting() {

        Bundle extras = new Bundle();
        extras.putString("CHANNEL_UUID", channelUuid);
        extras.putString("DEVICE_SNCODE", deviceSnCode);
        try {
            // channelIndex is parsed as a decimal int, so "2" gives 2; a non-numeric value falls
            // back to index 0 and is logged.
            extras.putInt("CHANNEL_INDEX", Integer.valueOf(channelIndex));
        } catch (NumberFormatException e) {

            extras.putInt("CHANNEL_INDEX", 0);
            LogUtils.trace("channelIndexerror", "channel_Index_error");
        }
        extras.putInt("request_code", REQUEST_CODE);
        ServiceProviders.getAppProvider().openCloudStorageSetting(getActivity(), extras);
    }

    private void switchTabState() {
        ViewUtils2.setViewsEnabled(true, titleBar.getTitleView(2));
        ViewUtils2.setViewsEnabled(false, titleBar.getTitleView(1));
    }

    /**
     * Posts the current day under device_tab: the tab fragment shows the device records of that day.
     */
    private void postDateSelectEvent() {
        int position = R.id.device_tab;
        EventBus.getDefault().post(new DateEntry(position, getCalendar()));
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

        Fragment fragment = new HumanCloudRecordQueryFragment();
        // The child gets this fragment's own argument bundle with the calendar entry replaced by
        // the current day, so that bundle object now holds the new day for this fragment too.
        Bundle args = getArguments();
        args.putSerializable("calendar", getCalendar());
        fragment.setArguments(args);
        // The BaseRecordQueryFragment tag is what onBackPressed looks up to hand back presses to
        // this child first; addToBackStack lets a back pop remove it.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, fragment, "BaseRecordQueryFragment").addToBackStack(null).commit();
    }

    @Override
    protected void initViews() {
        int position = R.id.cloud_record_date_event;
        // A clone is posted so receivers never share this fragment's Calendar, which onClick
        // changes in place; the device-record fragment follows this event.
        EventBus.getDefault().post(new DateRecord(position, (Calendar) getCalendar().clone()));
    }

    @Override
    public RecordPlaybackAdapter createRecordAdapter() {

        return new RecordPlaybackAdapter(getActivity(), deviceSnCode);
    }

    @Override
    public boolean onBackPressed() {
        // Back is routed in order: first a visible calendar overlay, then a visible human-record
        // child, then leaving select mode. The fragment finishes with a result only when none of
        // these applies.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(RecordCalendarFragment.class.getSimpleName());

        if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
            LogUtils.debug("RecordManagerActivity", "onKeyDown = " + fragment.getClass().getSimpleName());
            ((BaseFragment) fragment).onBackPressed();
            return true;
        }

        fragment = getActivity().getSupportFragmentManager().findFragmentByTag("BaseRecordQueryFragment");
        if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
            LogUtils.debug("RecordManagerActivity", "onKeyDown = " + fragment.getClass().getSimpleName());
            ((BaseFragment) fragment).onBackPressed();
            return true;
        }

        if (isAdapterInSelectMode()) {
            setAdapterSelectable(false);
            return true;
        }

        finishWithResult();
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_button) {
            ServiceProviders.getStatisticsProvider().reportEvent(getActivity().getApplicationContext(), "C17_cloud_Record_List_Share", "C17_cloud_Record_List_Share");
            shareSingleRecord();
        } else if (v.getId() == R.id.download_button) {
            ServiceProviders.getStatisticsProvider().reportEvent(getActivity().getApplicationContext(), "C16_cloud_Record_List_Download", "C16_cloud_Record_List_Download");
            checkStorageAndQuery();
        } else if (v.getId() == R.id.delete_button) {
            ServiceProviders.getStatisticsProvider().reportEvent(getActivity().getApplicationContext(), "C15_cloud_Record_List_Delete", "C15_cloud_Record_List_Delete");
            showOperationDialog();
        } else if (v.getId() == R.id.no_op_button) {
        } else if (v.getId() == R.id.calendar_button) {

            showCalendarFragment();
            // Opening the calendar or stepping a day leaves select mode, so no selection carries
            // over into another day's list.
            if (isAdapterInSelectMode()) {
                setAdapterSelectable(false);
            }

        } else if (v.getId() == R.id.previous_day_button) {
            getCalendar().add(Calendar.DAY_OF_MONTH, -1);
            setCalendarDate(getCalendar());
            if (isAdapterInSelectMode()) {
                setAdapterSelectable(false);
            }

            // The selector position moves by one day in milliseconds, 24 × 3600 × 1000 =
            // 86,400,000, in step with the calendar.
            calendarSelectorPosition -= 86400000L;
            postCalendarSelectorPosition(calendarSelectorPosition);

        } else if (v.getId() == R.id.next_day_button) {

            getCalendar().add(Calendar.DAY_OF_MONTH, 1);
            setCalendarDate(getCalendar());
            if (isAdapterInSelectMode()) {
                setAdapterSelectable(false);
            }

            calendarSelectorPosition += 86400000L;
            postCalendarSelectorPosition(calendarSelectorPosition);

        } else if (v.getId() == R.id.record_title_button) {
            openHumanRecordQuery();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudOpenedEvent(EmptyEvent event) {
        // The old flag is kept so a reload happens only on the change from not open to open. A
        // BusinessException while reading the channel counts as open.
        boolean wasCloudStorageNotOpen = cloudStorageNotOpen;
        try {
            UniChannelInfo unichannelInfo = ServiceProviders.getChannelCacheProvider().getChannelInfo(channelUuid);
            cloudStorageNotOpen = unichannelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.NoneOpen
                    || unichannelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.Fail;
        } catch (BusinessException e) {
            cloudStorageNotOpen = false;
        }

        if (!cloudStorageNotOpen && wasCloudStorageNotOpen) {//未开通->开通
            // The updated flag is also written into the arguments, so later reads of that bundle
            // see the new state.
            Bundle bundle = getArguments();
            if (bundle != null) {
                bundle.putSerializable("cloud_storage_not_open", cloudStorageNotOpen);
            }
            reloadData(true);
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        switch (id) {
            case 0:
                // Slot 0 finishes when no adapter exists or select mode is off. In select mode it
                // selects every row, passing false for an empty adapter.
                if (this.recordAdapter == null || !isAdapterInSelectMode()) {
                    finishWithResult();
                    break;
                }
                this.recordAdapter.selectAll(!isAdapterEmpty(this.recordAdapter));
                break;
            case 2:
                // The tab slot leaves select mode, reposts the current day through initViews,
                // posts it again under device_tab and then calls postPlayEvent.
                if (isAdapterInSelectMode()) {
                    setAdapterSelectable(false);
                }
                initViews();
                postDateSelectEvent();
                postPlayEvent();
                break;
            case 3:
                // Slot 3 toggles select mode, except that an existing, empty adapter outside
                // select mode cannot enter it.
                boolean inSelectMode = isAdapterInSelectMode();
                if (this.recordAdapter == null || inSelectMode || !this.recordAdapter.isEmpty()) {
                    setAdapterSelectable(!inSelectMode);
                    break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return, the adapter's key is refreshed before the rows are redrawn.
        if (this.recordAdapter != null) {
            this.recordAdapter.refreshKey();
            this.recordAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the initial talk button state; onEditModeChanged reapplies the same rule when edit
        // mode changes.
        if (supportHumanRecord && (hasCloudManageAuthority || hasVideoRecordAuthority)){
            talkButton.setVisibility(View.VISIBLE);
        } else {
            talkButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // While loading, slot 0 shows its active variant; icon or text is chosen by the same
        // provider flag that onEditModeChanged uses.
        if (ServiceProviders.getFuncControlProvider().useIconTitles()) {
            setTitleText(isLoading ? R.drawable.edit_left_title_active : R.drawable.edit_left_title, 0);
        } else {
            setTitleText(isLoading ? R.string.edit_left_text_active : R.string.edit_left_text, 0);
        }
    }

    protected void setTitleIcon(int titleIcon, int type) {
        // Type 3 is the right slot and 0 the left; any other type is ignored.
        if (type == 3) {
            titleBar.setIconRight(titleIcon);
        } else if (type == 0) {
            titleBar.setIconLeft(titleIcon);
        }
    }

    protected void setTitleText(int title, int type) {
        // Same slot mapping as setTitleIcon: 3 right, 0 left, anything else ignored.
        if (type == 3) {
            titleBar.setTitleRight(title);
        } else if (type == 0) {
            titleBar.setTitleLeft(title);
        }
    }


}
