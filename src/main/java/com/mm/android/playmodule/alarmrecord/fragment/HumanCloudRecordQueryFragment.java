/*
 * Shows one day of cloud-stored human-detection records (event type CloudHeaderDetect, record type
 * PublicCloud) on top of BaseRecordQueryFragment, with a title bar whose right button toggles a
 * select mode and whose left button acts as back or select-all. When cloud storage is not open and
 * the viewer did not get the device by sharing, the empty state is replaced by a tip and an entry
 * that opens the cloud storage settings. A main-thread EventBus handler rechecks the channel's
 * cloud state and reloads the records once storage goes from not open to open. The previous-day
 * and next-day buttons move the calendar and the selector position together, and leave select mode
 * if it is on.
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
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.ralbera.R;
import com.mm.android.playmodule.alarmrecord.adapter.RecordPlaybackAdapter;
import com.mm.android.playmodule.liveplaybackmix.RecordCalendarFragment;

import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HumanCloudRecordQueryFragment extends BaseRecordQueryFragment implements CommonTitle.OnTitleClickListener {
    private LinearLayout cloudTipLayout;
    private RelativeLayout cloudSettingEntry;
    private static final int MODE_EDIT = 1;
    private CommonTitle titleBar;

    private void initTitle(View view) {
        titleBar = (CommonTitle) view.findViewById(R.id.common_title);
        // The left slot starts with the back icon and the right slot with the edit icon;
        // onEditModeChanged swaps these for cancel and select-all and later puts them back.
        titleBar.initView(R.drawable.common_title_back, R.drawable.common_title_edit, R.string.record_list_title);
        titleBar.setTextColorLeft(R.color.title_text_color);
        titleBar.setTextColorRight(R.color.title_text_color);
        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(View.GONE);
    }

    private void openCloudSettings() {
        Bundle bundle = new Bundle();
        bundle.putString("CHANNEL_UUID", channelUuid);
        bundle.putString("DEVICE_SNCODE", deviceSnCode);
        try {
            // channelIndex is held as a string and parsed here; a non-numeric value falls back to
            // index 0 and is logged, so the settings screen still opens.
            bundle.putInt("CHANNEL_INDEX", Integer.valueOf(channelIndex));
        } catch (NumberFormatException e) {
            bundle.putInt("CHANNEL_INDEX", 0);
            LogUtils.trace("channelIndexerror", "channel_Index_error");
        }
        ServiceProviders.getAppProvider().openCloudStorageSetting(getActivity(), bundle);
    }

    private void initCloudViews(View view) {
        cloudTipLayout = (LinearLayout) view.findViewById(R.id.cloud_tip_layout);
        cloudSettingEntry = (RelativeLayout) view.findViewById(R.id.cloud_setting_entry);
        cloudSettingEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCloudSettings();
            }
        });
    }

    @Override
    protected void setPublicLoading(boolean loading) {
        // The flag is passed straight through as the right title's enabled state, but only for the
        // viewer's own devices or for shared viewers with cloud manage authority; for any other
        // shared viewer the right title stays disabled.
        if (!isShareFrom || hasCloudManageAuthority) {
            titleBar.setTitleEnabled(loading, CommonTitle.ID_RIGHT);
        } else {
            titleBar.setTitleEnabled(false, CommonTitle.ID_RIGHT);
        }
    }

    @Override
    protected void parseArguments() {
        super.parseArguments();

        Bundle bundle = getArguments();
        // Without arguments the calendar and record types keep whatever the base class set.
        if (null == bundle) return;

        // The Calendar under "calendar" must be present; it is cloned so that day stepping on this
        // fragment's calendar does not change the object held in the arguments.
        this.calendar = (Calendar) ((Calendar) bundle.getSerializable("calendar")).clone();
        // These are set after super.parseArguments(), so they override any types the base class
        // read.
        this.eventType = RecordInfo.RecordEventType.CloudHeaderDetect;
        this.recordType = RecordInfo.RecordType.PublicCloud;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.record_query_fragment, container, false);
        initTitle(view);
        initCloudViews(view);

        return view;
    }

    @Override
    public void onEditModeChanged(boolean editMode) {
        // Type layouts one to three are disabled whether edit mode is being entered or left.
        ViewUtils2.setViewsEnabledWithAnimation(false, typeOneLayout, typeTwoLayout, typeThreeLayout);
        if (editMode) {
            pullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            typeFourLayout.setVisibility(View.VISIBLE);
            calendarLayout.setVisibility(View.GONE);
            // Position 2 is the right slot and 0 the left; the provider decides between icon and
            // text titles.
            if (ServiceProviders.getFuncControlProvider().useIconTitles()) {
                setTitleAt(R.drawable.cancel_icon, 2);
                setTitleAt(R.drawable.select_all_icon, 0);
            } else {
                setTitleAt(R.string.cancel, 2);
                setTitleAt(R.string.select_all, 0);
            }
        } else {
            pullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
            typeFourLayout.setVisibility(View.GONE);
            calendarLayout.setVisibility(View.VISIBLE);
            // Leaving edit mode always restores icons, even when text titles were used while
            // editing.
            setIconAt(R.drawable.common_title_edit, 2);
            setIconAt(R.drawable.common_title_back, 0);
        }
    }

    @Override
    public void onItemChecked(boolean checked) {
        // Checking an item while in select mode leaves select mode and passes false to
        // setPublicLoading, which disables the right title.
        if(checked && isAdapterInSelectMode()){
            setAdapterSelectable(false);
            setPublicLoading(!checked);
        }
    }

    @Override
    public void setEmptyViewVisible(boolean visible) {
        // The tip and settings entry replace the empty view only when all three hold; the progress
        // bar is hidden because the base empty view is not shown in that case.
        if(cloudStorageNotOpen && !isShareFrom && visible){
            cloudTipLayout.setVisibility(View.VISIBLE);
            cloudSettingEntry.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }else{
            cloudTipLayout.setVisibility(View.GONE);
            cloudSettingEntry.setVisibility(View.GONE);
            super.setEmptyViewVisible(visible);
        }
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
        // Back is consumed in order: by a visible calendar fragment, then by leaving select mode,
        // then by popping the back stack, and only then does it fall to the base class.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(RecordCalendarFragment.class.getSimpleName());
        if (null != fragment && fragment.isAdded() && fragment.isVisible()) {
            LogUtils.debug("RecordManagerActivity", "onKeyDown = " + fragment.getClass().getSimpleName());
            ((BaseFragment) fragment).onBackPressed();
            return true;
        } else if (isAdapterInSelectMode()){
            setAdapterSelectable(false);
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
        if (view.getId() == R.id.share_record_button) {
            shareSingleRecord();
        } else if (view.getId() == R.id.storage_query_button) {
            checkStorageAndQuery();
        } else if (view.getId() == R.id.operation_button) {
            showOperationDialog();
        } else if (view.getId() == R.id.record_detail_area) {
            // clicks here are ignored
        } else if (view.getId() == R.id.calendar_button) {
            showCalendarFragment();
            if (isAdapterInSelectMode()) {
                setAdapterSelectable(false);
            }
        } else if (view.getId() == R.id.previous_day_button) {
            // The calendar and the selector position move by the same day; 24*3600*1000 is
            // 86,400,000 ms, which fits in an int.
            getCalendar().add(Calendar.DATE, -1);
            setCalendarDate(getCalendar());
            if (isAdapterInSelectMode()) {
                setAdapterSelectable(false);
            }
            calendarSelectorPosition -= 24* 3600* 1000;
            postCalendarSelectorPosition(calendarSelectorPosition);
        } else if (view.getId() == R.id.next_day_button) {
            // Same steps as the previous-day branch, moving forward by 86,400,000 ms.
            getCalendar().add(Calendar.DATE, 1);
            setCalendarDate(getCalendar());
            if (isAdapterInSelectMode()) {
                setAdapterSelectable(false);
            }
            calendarSelectorPosition += 24*3600*1000;
            postCalendarSelectorPosition(calendarSelectorPosition);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudOpenedEvent(EmptyEvent event){
        // The old value is kept so that a reload happens only on the change from not open to open.
        boolean last = cloudStorageNotOpen;
        try {
            UniChannelInfo channel = ServiceProviders.getChannelCacheProvider().getChannelInfo(channelUuid);
            // NoneOpen and Fail both count as not open; a failed channel lookup is treated as
            // open.
            if (channel.getCloudStorageState() == UniChannelInfo.CloudStorageState.NoneOpen || channel.getCloudStorageState() == UniChannelInfo.CloudStorageState.Fail) {
                cloudStorageNotOpen = true;
            } else {
                cloudStorageNotOpen = false;
            }
        } catch (BusinessException e) {
            cloudStorageNotOpen = false;
        }

        // The reload runs only on the true-to-false change, and the flag stored in the arguments
        // is updated to match.
        if(!cloudStorageNotOpen && last){
            Bundle bundle = getArguments();
            if (bundle != null) {
                bundle.putSerializable("cloud_storage_not_open", cloudStorageNotOpen);
            }
            reloadData(true);
        }
    }

    @Override
    public void onCommonTitleClick(int position) {
        if (position == CommonTitle.ID_LEFT) {
            if(recordAdapter != null && isAdapterInSelectMode()){
                // Selects all when the adapter has records; with an empty adapter selectAll
                // receives false.
                recordAdapter.selectAll(!isAdapterEmpty(recordAdapter));
            } else if(getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            }
        }else if(position == CommonTitle.ID_RIGHT){
            boolean editMode = isAdapterInSelectMode();
            // Entering select mode needs a non-empty adapter, leaving it is always allowed, and
            // with no adapter the toggle still runs.
            if(recordAdapter == null || (editMode || !recordAdapter.isEmpty())){
                setAdapterSelectable(!editMode);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(recordAdapter != null){
            // On resume the adapter key is refreshed before the list is redrawn.
            recordAdapter.refreshKey();
            recordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        talkButton.setVisibility(View.GONE);
    }

    /**
     * Position 2 maps to the right icon and 0 to the left; any other position is ignored.
     */
    protected void setIconAt(int resId, int position) {
        if (position == 2) {
            titleBar.setIconRight(resId);
        } else if (position == 0) {
            titleBar.setIconLeft(resId);
        }
    }

    protected void setTitleAt(int resId, int position) {
        if (position == 2) {
            titleBar.setTitleRight(resId);
        } else if (position == 0) {
            titleBar.setTitleLeft(resId);
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // The left title reads deselect-all while the flag is true and select-all otherwise, as an
        // icon or text according to the provider.
        int txtResid;
        if (ServiceProviders.getFuncControlProvider().useIconTitles()) {
            txtResid = isLoading ? R.drawable.deselect_all_icon : R.drawable.select_all_icon;
        } else {
            txtResid = isLoading ? R.string.deselect_all : R.string.select_all;
        }
        setTitleAt(txtResid, 0);
    }
}
