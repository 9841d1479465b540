/*
 * Shows one day's recordings of one device channel in a pull-to-refresh grid, with paging,
 * event-type filtering, playback, sharing, download and deletion. onCreateView parses the
 * arguments and builds the views and the adapter. setCalendarDate then turns the day into the
 * startTime/endTime window and starts a query chain: public cloud records for the cloud alarm
 * event types, otherwise private cloud records, then device-local ones when private yields nothing
 * or fails. Each query replaces localQueryHandler, and its replies are dropped once released or
 * when they belong to another day. Paging state such as pageIndex, recordList and the refresh
 * flags is shared by all handlers, and subclasses supply the layout, the adapter and click
 * handling.
 */
package com.mm.android.playmodule.alarmrecord.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.RecordEventTypeAdapterItemBean;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.SearchParams;
import com.mm.android.mobilecommon.entity.TimeFilterInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.download.DownloadTask;
import com.mm.android.mobilecommon.entity.message.AlarmEventTypeConfig;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.GeofenceEvent;
import com.mm.android.mobilecommon.eventbus.event.RemoveCloudRecordCacheEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.ResProvider;
import com.mm.android.mobilecommon.utils.AppEventUtils;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.MediaFileUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.EventTypeSelectFragment;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.alarmrecord.adapter.AdapterRecordDataInfo;
import com.mm.android.playmodule.alarmrecord.adapter.RecordAdapterCallback;
import com.mm.android.playmodule.alarmrecord.adapter.RecordPlaybackAdapter;
import com.mm.android.playmodule.alarmrecord.ui.PullToRefreshStickyListHeadersGridView;
import com.mm.android.playmodule.clouddownload.DownloadManager2;
import com.mm.android.playmodule.timeline.model.DateRecord;
import com.mm.android.playmodule.timeline.model.PendingItem;
import com.mm.android.playmodule.utils.LocalFileManager;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;

import app.api.config.ServiceProviders;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 回放列表页面
 */
public abstract class BaseRecordQueryFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<GridView>, View.OnClickListener,
        RecordAdapterCallback {

    protected static final String TAG = "BaseRecordQueryFragment";
    /**
     * Number of grid columns, applied to gridView in onCreateView.
     */
    protected static final int COLUMN_COUNT = 4;
    // 查询的时间区间:开始时间、结束时间<毫秒>
    protected long startTime, endTime;
    /**
     * Page number sent with device-local searches. It is reset to 1 for each new day, reload or
     * filter change. updatePageIndex then sets it to one more than the number of merged records,
     * so after 20 merged records the next request carries 21.
     */
    private int pageIndex;
    // 查询录像的HandlerProvider
    protected HandlerProvider localQueryHandler;
    // 删除远程录像的HandlerProvider
    protected HandlerProvider deleteHandler;
    // 弹框
    protected LCAlertDialog alertDialog;
    /**
     * Filtered record count remembered when paged local loading stops. During a load-more,
     * queryLocalRecordsPaged compares the new filtered count with it to see whether a page's worth
     * of newly matching records arrived.
     */
    private int lastLocalSize;
    /**
     * Record source for this screen; it is read but never assigned in this class. CloudAlarmMsg
     * and CloudHeaderDetect route queries to public cloud records, DeviceAll enables the private
     * cloud and device-local queries, and the value is stamped onto any record opened for
     * playback.
     */
    protected RecordInfo.RecordEventType eventType;
    protected RecordInfo.RecordType recordType;

    protected TextView talkButton;
    /**
     * Device and channel looked up from the caches in parseArguments. channelInfo feeds every
     * ability check that shapes the filter list and the device search parameters.
     */
    protected UniDeviceInfo deviceInfo;
    protected UniChannelInfo channelInfo;
    /**
     * Filter choices shown by the event type selector. Entry 0 is the preselected All item. The
     * list is rebuilt by initEventTypes and replaced wholesale when the selector reports a change.
     * Queries only read its isSelect flags, through getSelectedEventTypes.
     */
    protected ArrayList<RecordEventTypeAdapterItemBean> eventTypeItems;
    // 根视图
    private View rootView;
    // 加载视图
    protected ProgressBar progressBar;
    // 无录像时显示的View
    protected TextView emptyText;
    /**
     * Container of the empty hint, shown and hidden together with emptyText by
     * setEmptyViewVisible.
     */
    protected LinearLayout emptyLayout;
    // 录像回显列表
    protected PullToRefreshStickyListHeadersGridView pullRefreshView;
    /**
     * Grid inside pullRefreshView. Besides showing the adapter, it stores the uuid of the record
     * last opened for playback under record_item_uuid_tag.
     */
    protected GridView gridView;
    protected ImageView previousDayButton;
    /**
     * Visible only while the displayed day is today, as set in setCalendarDate.
     */
    protected ImageView calendarIcon;
    // 日期文本
    protected TextView dateLabel;
    /**
     * After the selector closes, shows the name of the first selected event type, or nothing when
     * none is selected.
     */
    protected TextView eventTypeLabel;
    protected LinearLayout calendarLayout, filterLayout, eventTypeLayout;
    /**
     * Bottom action areas whose visibility follows onPageChanged. The first three get this
     * fragment as click listener in bindListeners.
     */
    protected LinearLayout typeOneLayout, typeTwoLayout, typeThreeLayout, typeFourLayout;
    // 录像列表适配器
    protected RecordPlaybackAdapter recordAdapter;
    /**
     * Identify the device and channel for every query, download and delete call. channelIndex goes
     * through Integer.parseInt when search parameters are built, so it must hold a decimal number.
     */
    protected String deviceSnCode, channelIndex, channelUuid;
    protected boolean isShareFrom = false;
    // 有无本地录像权限
    protected boolean hasLocalRecordAuthority = true;
    // 有无录像权限
    protected boolean hasVideoRecordAuthority = true;
    // 有无云录像管理权限
    protected boolean hasCloudManageAuthority = true;
    // 云存储是否未开通
    protected boolean cloudStorageNotOpen = false;
    /**
     * Runtime class name of the concrete subclass, used as the log tag so log entries show which
     * fragment wrote them.
     */
    private final String simpleName = getClass().getSimpleName();
    // 当前日历
    protected Calendar calendar = Calendar.getInstance();
    // 选中的录像
    protected ArrayList<RecordInfo> selectedRecords = null;
    //下拉刷新
    protected boolean isRefreshing = false;
    //上拉加载
    protected boolean isLoadingMore = false;
    /**
     * Set by the paged local handler when the filtered results of a batch fall short and another
     * page should be fetched at once. While true, that handler calls loadMoreRecords instead of
     * hideLoading.
     */
    boolean hasMorePages = false;
    // 公有录像查询标识
    protected boolean isPublicQuery = false;
    // 是否支持事件类型过滤
    protected boolean supportsAiFilter = false;
    /**
     * Merged private or local records of the current day, kept in start-time order by mergeRecords
     * across pages. Filters are re-applied to this list, so a switch back to All can be shown
     * without a new request. It is cleared whenever a fresh query for the day starts.
     */
    private List<RecordInfo> recordList = new ArrayList<>();
    /**
     * Time format mode captured when the fragment was created. onResume compares it with the
     * current mode and reloads when they differ.
     */
    private int lastDateFormat = DateUtils.getTimeFormatMode();
    /**
     * Position last chosen in the calendar selector, or -1 when none. It is read from the
     * arguments, updated by ActionEvent and handed to the calendar fragment.
     */
    protected long calendarSelectorPosition = -1L;
    /**
     * Handles taps on grid cells. In select mode only public cloud cells toggle their selection.
     * In normal mode the tapped record opens MediaPlayActivity together with the current day and
     * the channel uuid.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RecordPlaybackAdapter recordAdapter = BaseRecordQueryFragment.this.recordAdapter;

            if (recordAdapter.isSelectMode()) {
                int itemViewType = recordAdapter.getItemViewType(position);
                // Cells of any other data type are ignored in select mode, so local and private
                // records cannot be picked from the grid.
                if (itemViewType == AdapterRecordDataInfo.AdapterRecordDataType.PublicCloudRecord.ordinal())
                    recordAdapter.toggleSelection(position);
            } else {
                RecordInfo item = recordAdapter.getItem(position);
                // Positions that yield no record end the tap without navigation.
                if (item == null) return;

                gridView.setTag(R.id.record_item_uuid_tag, item.getUuid());

                LogUtils.debug(simpleName, item.getUuid());

                // Tags the record with this screen's eventType before it is serialized into the
                // bundle for the player.
                item.setEventType(eventType);
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_RECORD_PLAY_BACK", true);
                bundle.putSerializable("MediaPlayBackRecordItem", item);
                bundle.putSerializable("REMOVE_PUBLIC_RECORD_CALENDAR", calendar);
                bundle.putString("CHANNEL_UUID", channelUuid);
                Intent intent = new Intent(getActivity(), MediaPlayActivity.class);
                intent.putExtras(bundle);

                startActivityForResult(intent, 17);
            }
        }

    };

    /**
     * Builds eventTypeItems from the channel's abilities. The All entry is always first and
     * selected. Further entries are added only when supportsAiFilter is true, in the order below
     * and each unselected. A channel with both HeaderDetect and SMDR gets two human entries mapped
     * to DeviceHuman. The AIRecordV1 ability decides whether human and vehicle appear as separate
     * entries or as one combined AI entry.
     */
    private void initEventTypes() {
        AlarmEventTypeConfig config = AlarmEventTypeConfig.INSTANCE;
        eventTypeItems = new ArrayList<>();
        eventTypeItems.add(0, new RecordEventTypeAdapterItemBean(UniDeviceInfo.Abilitys.ALL, config.getAllName(),
                R.drawable.record_event_type_all_normal, R.drawable.record_event_type_all_selector, true,
                RecordInfo.RecordEventType.SaasDeviceAll));

        // Without AI filtering the list holds only All, and onCreateView hides filterLayout.
        if (supportsAiFilter) {
            eventTypeItems.add(new RecordEventTypeAdapterItemBean(UniDeviceInfo.Abilitys.Videomotion, config.getMotionName(),
                    R.drawable.record_event_type_motion_normal, R.drawable.record_event_type_motion_selector, false,
                    RecordInfo.RecordEventType.DeviceDetect));
            if (MediaPlayFuncSupportUtils.isSupportAbility(channelInfo, UniDeviceInfo.Abilitys.HeaderDetect.name())) {
                eventTypeItems.add(new RecordEventTypeAdapterItemBean(UniDeviceInfo.Abilitys.HeaderDetect, config.getHumanName(),
                        R.drawable.record_event_type_human_normal, R.drawable.record_event_type_human_selector, false,
                        RecordInfo.RecordEventType.DeviceHuman));
            }

            if (MediaPlayFuncSupportUtils.isSupportAbility(channelInfo, "SMDR")) {
                eventTypeItems.add(new RecordEventTypeAdapterItemBean(UniDeviceInfo.Abilitys.SMDR, config.getHumanName(),
                        R.drawable.record_event_type_human_normal, R.drawable.record_event_type_human_selector, false,
                        RecordInfo.RecordEventType.DeviceHuman));
            }

            // With AIRecordV1, human and vehicle become separate entries, each added when its own
            // ability is present.
            if (MediaPlayFuncSupportUtils.isSupportAbility(channelInfo, UniDeviceInfo.Abilitys.AIRecordV1.name())) {
                if (MediaPlayFuncSupportUtils.hasAiHumanAbility(channelInfo, deviceInfo)) {

                    eventTypeItems.add(new RecordEventTypeAdapterItemBean(UniDeviceInfo.Abilitys.AiHuman, config.getHumanName(),
                            R.drawable.record_event_type_human_normal, R.drawable.record_event_type_human_selector, false,
                            RecordInfo.RecordEventType.aiHuman));
                }
                if (MediaPlayFuncSupportUtils.hasAiCarAbility(channelInfo, deviceInfo)) {
                    eventTypeItems.add(new RecordEventTypeAdapterItemBean(UniDeviceInfo.Abilitys.AiCar, config.getVehicleName(),
                            R.drawable.record_event_type_vehicle_normal, R.drawable.record_event_type_vehicle_selector, false,
                            RecordInfo.RecordEventType.aiCar));
                }
            }else {
                // Without AIRecordV1, a single combined AI human entry appears, and only when the
                // channel has both the human and the vehicle ability.
                if (MediaPlayFuncSupportUtils.hasAiHumanAbility(channelInfo, deviceInfo) && MediaPlayFuncSupportUtils.hasAiCarAbility(channelInfo, deviceInfo)) {
                    eventTypeItems.add(new RecordEventTypeAdapterItemBean(UniDeviceInfo.Abilitys.AiHuman, config.getAiHumanName(),
                            R.drawable.record_event_type_ai_human_normal, R.drawable.record_event_type_ai_human_selector, false,
                            RecordInfo.RecordEventType.aiHuman));
                }
            }
            if (MediaPlayFuncSupportUtils.isSupportAbility(channelInfo, UniDeviceInfo.Abilitys.ANIMAL.name())) {
                eventTypeItems.add(new RecordEventTypeAdapterItemBean(UniDeviceInfo.Abilitys.ANIMAL, config.getAnimalName(),
                        R.drawable.record_event_type_animal_normal, R.drawable.record_event_type_animal_selector, false, RecordInfo.RecordEventType.Animal));
            }
            if (MediaPlayFuncSupportUtils.isSupportAbility(channelInfo, UniDeviceInfo.Abilitys.ObjectPlacement.name())) {
                eventTypeItems.add(new RecordEventTypeAdapterItemBean(UniDeviceInfo.Abilitys.ObjectPlacement, config.getObjectPlacementName(),
                        R.drawable.record_event_type_object_placement_normal, R.drawable.record_event_type_object_placement_selector, false, RecordInfo.RecordEventType.ObjectPlacementDetection));
            }
            if (MediaPlayFuncSupportUtils.isSupportAbility(channelInfo, UniDeviceInfo.Abilitys.ObjectRemoval.name())) {
                eventTypeItems.add(new RecordEventTypeAdapterItemBean(UniDeviceInfo.Abilitys.ObjectRemoval, config.getObjectRemovalName(),
                        R.drawable.record_event_type_object_removal_normal, R.drawable.record_event_type_object_removal_selector, false, RecordInfo.RecordEventType.ObjectRemovalDetection));
            }
            if (MediaPlayFuncSupportUtils.isSupportAbility(channelInfo, UniDeviceInfo.Abilitys.FGLB.name())) {
                eventTypeItems.add(new RecordEventTypeAdapterItemBean(UniDeviceInfo.Abilitys.FGLB, config.getLeftDetectionName(),
                        R.drawable.record_event_type_left_detection_normal, R.drawable.record_event_type_left_detection_selector, false, RecordInfo.RecordEventType.FGLB));
            }
            if (MediaPlayFuncSupportUtils.isSupportAbility(channelInfo, UniDeviceInfo.Abilitys.FGL.name())) {
                eventTypeItems.add(new RecordEventTypeAdapterItemBean(UniDeviceInfo.Abilitys.FGL, config.getGoodsMoveName(),
                        R.drawable.record_event_type_goods_move_normal, R.drawable.record_event_type_goods_move_selector, false, RecordInfo.RecordEventType.FGL));
            }

            // Either face ability yields one face entry keyed as RtFaceCompa, so a channel with
            // both still shows it once.
            if (MediaPlayFuncSupportUtils.isSupportAbility(channelInfo, UniDeviceInfo.Abilitys.RtFaceCompa.name()) ||
                    MediaPlayFuncSupportUtils.isSupportAbility(channelInfo, UniDeviceInfo.Abilitys.FaceDetect.name())) {
                eventTypeItems.add(new RecordEventTypeAdapterItemBean(UniDeviceInfo.Abilitys.RtFaceCompa, config.getFaceName(),
                        R.drawable.record_event_type_face_normal, R.drawable.record_event_type_face_selector, false, RecordInfo.RecordEventType.RTFaceCompa));
            }
            if (MediaPlayFuncSupportUtils.isSupportAbility(channelInfo, UniDeviceInfo.Abilitys.CallAnswer.name())) {
                eventTypeItems.add(new RecordEventTypeAdapterItemBean(UniDeviceInfo.Abilitys.CallAnswer, config.getCallAnswerName(),
                        R.drawable.record_event_type_call_normal, R.drawable.record_event_type_call_selector, false, RecordInfo.RecordEventType.CallAnswer));
            }
            // Either ability string yields the single abnormal sound entry.
            if (MediaPlayFuncSupportUtils.isSupportAbility(channelInfo, UniDeviceInfo.Abilitys.AbAlarmSound.name()) ||
                    MediaPlayFuncSupportUtils.isSupportAbility(channelInfo, "CAAS")) {
                eventTypeItems.add(new RecordEventTypeAdapterItemBean(UniDeviceInfo.Abilitys.AbAlarmSound, config.getAbnormalSoundName(),
                        R.drawable.record_event_type_abnormal_sound_normal, R.drawable.record_event_type_abnormal_sound_selector, false, RecordInfo.RecordEventType.AbnormalSound));
            }
        }
    }

    /**
     * Called with false before a public cloud query starts. Called with true when the public phase
     * pauses on a full page, fails with rows present, or ends.
     */
    protected abstract void setPublicLoading(boolean isLoading);


    // 隐藏视图(进度条等)
    protected void hideLoading() {
        isRefreshing = false;
        pullRefreshView.onRefreshComplete();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 从参数中读取设备、通道及权限信息
     */
    protected void parseArguments() {
        Bundle bundle = getArguments();

        if (bundle == null) {
            return;
        }
        calendarSelectorPosition = bundle.getLong("calendar_selector_position", -1L);
        channelUuid = bundle.getString("CHANNEL_UUID");
        channelIndex = bundle.getString("CHANNEL_INDEX");
        deviceSnCode = bundle.getString("DEVICE_SNCODE");
        isShareFrom = bundle.getBoolean("issharefrom", false);
        hasLocalRecordAuthority = bundle.getBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY",
                true);
        hasVideoRecordAuthority = bundle.getBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", true);
        hasCloudManageAuthority = bundle.getBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY",
                true);
        cloudStorageNotOpen = getArguments().getBoolean("cloud_storage_not_open", false);

        // If the device or channel lookup throws, supportsAiFilter keeps its value and
        // eventTypeItems is built only when it does not exist yet.
        try {
            // Both lookups use the deviceSnCode and channelIndex read just above, so they must
            // come after those assignments.
            deviceInfo = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(deviceSnCode);
            channelInfo = ServiceProviders.getChannelCacheProvider().findChannel(deviceSnCode, channelIndex);
            // 是否支持事件类型过滤
            supportsAiFilter = MediaPlayFuncSupportUtils.hasAiAbility(channelInfo);

            initEventTypes();
        } catch (BusinessException e) {
            e.printStackTrace();
            if (eventTypeItems == null) {
                initEventTypes();
            }
        }
    }

    /**
     * Switches the screen to the day of cal and reloads from scratch. The Calendar object itself
     * becomes the field, so later changes to it by the caller also move this screen's day. The
     * adapter is cleared, the window is reset to the whole day and page 1 is chosen. Older
     * handlers are released and the query chain restarts with the public cloud step.
     */
    protected void setCalendarDate(Calendar cal) {
        if (checkFragmentNotReady() || cal == null) {
            return;
        }
        this.calendar = cal;

        LogUtils.debug(simpleName, "Calendar" + cal.get(Calendar.DAY_OF_MONTH));
        ViewUtils2.setVisible(DateUtils.isToday(cal), calendarIcon);
        String date = formatDate(cal);
        dateLabel.setText(date);
        // The adapter is emptied before the query starts, so the grid shows only the progress bar
        // until replies arrive.
        if (recordAdapter != null) {
            recordAdapter.clearAll();
        }

        progressBar.setVisibility(View.VISIBLE);// 显示进度条
        if (calendar != null) {
            setDayRange(calendar);
        }

        pageIndex = 1;
        setEmptyViewVisible(false);
        recordAdapter.setCanLoadMore(true);
        // Releasing both handlers makes replies still in flight for the previous day return early.
        dismissHandlers();

        setPublicLoading(false);
        // Marks the public phase active, so a later pull-up in refreshData asks for the next
        // public page.
        isPublicQuery = true;
        queryPublicCloudRecords(startTime, endTime, deviceSnCode, channelIndex, eventType);
    }

    /**
     * Formats as two-digit month, day and two-digit year separated by slashes, in that fixed
     * order. The default locale only affects the digits used.
     */
    private String formatDate(Calendar calendar) {
        return new SimpleDateFormat("MM/dd/yy", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Must return a layout holding every view id looked up in onCreateView. It is called once,
     * when the root view is first built.
     */
    public abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    /**
     * @param cal .
     * @return .
     */
    protected boolean isSameDay(Calendar cal) {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        int day2 = cal.get(Calendar.DAY_OF_MONTH);
        int month2 = cal.get(Calendar.MONTH) + 1;
        int year2 = cal.get(Calendar.YEAR);
        return year == year2 && month == month2 && day == day2;
    }

    /**
     * 适配器或页面未就绪时清空列表并显示空提示
     */
    protected boolean checkFragmentNotReady() {
        if (recordAdapter != null && getActivity() != null) {
            return false;
        } else {
            if (recordAdapter != null) {
                recordAdapter.clearAll();
            }
            emptyText.setText(R.string.record_empty);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.record_empty_icon_no_record, 0, 0);
            return true;
        }

    }

    /**
     * A fully selected list counts as empty. This matches onAllSelectedChanged, which shows the
     * empty view when everything is selected.
     */
    protected boolean isAdapterEmpty(RecordPlaybackAdapter adapter) {
        return adapter.isEmpty() || adapter.isAllSelected();
    }

    /**
     * Writes the same keys parseArguments reads, so a restored fragment goes through the same
     * parsing path. The calendar selector position is not written here.
     */
    protected void saveArguments(Bundle bundle) {
        bundle.putString("DEVICE_SNCODE", this.deviceSnCode);
        bundle.putString("CHANNEL_INDEX", this.channelIndex);
        bundle.putString("CHANNEL_UUID", this.channelUuid);
        bundle.putBoolean("issharefrom", this.isShareFrom);
        bundle.putBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", this.hasLocalRecordAuthority);
        bundle.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", this.hasVideoRecordAuthority);
        bundle.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", this.hasCloudManageAuthority);
        bundle.putBoolean("cloud_storage_not_open", cloudStorageNotOpen);
    }

    /**
     * Posts a play request as a DateRecord carrying event_record_play on the default EventBus.
     */
    void postPlayEvent() {
        DateRecord rec = new DateRecord(R.id.event_record_play, null);
        EventBus.getDefault().post(rec);
    }

    /**
     * @param showDelayHide .
     */
    protected void reloadData(boolean showDelayHide) {
        if (checkFragmentNotReady()) {
            return;
        }
        pullRefreshView.setRefreshing(showDelayHide);

        progressBar.setVisibility(showDelayHide ? View.GONE : View.VISIBLE);// 显示进度条
        dismissHandlers();

        if (calendar != null) {
            setDayRange(calendar);
        }

        pageIndex = 1;
        if (recordList != null && recordList.size() > 0) {
            recordList.clear();
        }

        recordAdapter.setCanLoadMore(true);
        isRefreshing = true;

        setPublicLoading(false);

        isPublicQuery = true;
        queryPublicCloudRecords(startTime, endTime, deviceSnCode, channelIndex, eventType);
    }

    @Override
    public void onEditModeChanged(boolean visible) {

    }

    /**
     * 带上当前日期和类型结束页面
     */
    protected void finishWithResult() {
        if (getActivity() != null) {
            Intent intent = new Intent();
            Bundle bundle = getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            // True only for CloudAlarmMsg; CloudHeaderDetect is reported as false.
            bundle.putBoolean("IS_DEFAULT_SHOW_CLOUD", eventType == RecordInfo.RecordEventType.CloudAlarmMsg);
            bundle.putSerializable("calendar", getCalendar());
            intent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onAllSelectedChanged(boolean hasSelectedAll) {
        setEmptyViewVisible(hasSelectedAll);
    }

    /**
     * 上拉加载更多
     *
     * @param pullUpRefreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> pullUpRefreshView) {
        isLoadingMore = true;
        refreshData(true);
    }

    // 获取录像日历
    protected Calendar getCalendar() {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        return this.calendar;
    }

    // 获取云存储录像回显信息
    public void queryPublicCloudRecords(final long startTime, final long endTime, final String deviceSnCode,
                                        final String channelIndex, final RecordInfo.RecordEventType eventType) {
        cancelHandler(localQueryHandler);

        // && binds tighter than ||, so this reads: not a cloud alarm type, or no video authority
        // and no cloud manage authority.
        if (this.eventType != RecordInfo.RecordEventType.CloudAlarmMsg && this.eventType != RecordInfo.RecordEventType.CloudHeaderDetect
                || !hasVideoRecordAuthority && !hasCloudManageAuthority) {// 非云报警类型或无权限:查询私有云/本地录像
            reloadPublicCloudRecords();
        } else {
            localQueryHandler = new HandlerProvider() {

                @Override
                public void handleBusiness(Message msg) {
                    // Replies to a released or replaced query, or arriving after detach, stop
                    // here.
                    if (!isFragmentActive() || isReleased()) {
                        return;
                    }

                    // Compares only the day of month of the shown calendar with that of the
                    // startTime captured when this request was sent.
                    int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(new Date(startTime));
                    int afterLoadDay = cal.get(Calendar.DAY_OF_MONTH);

                    // 不是设置的天直接 Return
                    if (currentDay != afterLoadDay) {
                        return;
                    }
                    // On a pull-down refresh the old public rows are removed only now, so they
                    // stay visible until new data arrives.
                    if (pullRefreshView != null && isRefreshing) {// 下拉刷新时清除旧数据
                        if (recordAdapter != null && !recordAdapter.isPublicEmpty()) {
                            recordAdapter.clearPublic();
                        }
                    }
                    // what values 1 and 3 carry a record list in obj. Value 2 is the failure case,
                    // with the error code in arg1.
                    switch (msg.what) {
                        case 1:
                        case 3:

                            List<RecordInfo> localItems = (List<RecordInfo>) msg.obj;

                            if (localItems != null && !localItems.isEmpty()) {
                                recordAdapter.addRecords(localItems,
                                        AdapterRecordDataInfo.AdapterRecordDataType.PublicCloudRecord);
                                // Scrolls by one pixel and straight back, a net move of zero
                                // issued after the rows are added.
                                gridView.smoothScrollBy(1, 10);
                                gridView.smoothScrollBy(-1, 10);

                                // Exactly 30 items count as a full page. endTime moves to one
                                // second before the last item's start, so the next pull-up asks
                                // for records before it. If the last item starts at 5,000,000 ms,
                                // endTime becomes 4,999,000. isPublicQuery stays true for that
                                // next request.
                                if (localItems.size() == 30) {// 满页时记录下一页的结束时间
                                    hideLoading();
                                    updateEndTime(localItems);
                                    setPublicLoading(true);
                                } else {
                                    // A short page ends the public phase, or moves on to private
                                    // records when the adapter is still entirely empty.
                                    loadMoreOrFinish();
                                }
                            } else {
                                loadMoreOrFinish();
                            }

                            if (recordAdapter.isAllEmpty()) {
                                recordAdapter.refreshKey();
                                emptyText.setText(R.string.record_empty);
                            }
                            break;

                        // Failure keeps any rows already shown. setPublicLoading(true) runs only
                        // when there are rows, and arg1 chooses the hint text and icon.
                        case 2:
                            hideLoading();

                            if (recordAdapter != null && recordAdapter.isAllEmpty()) {
                                recordAdapter.refreshKey();
                            } else {
                                setPublicLoading(true);
                            }

                            int eCde = msg.arg1;
                            if (12 == eCde) {
                                emptyText.setText(R.string.common_network_unavailable);
                                emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.record_empty_icon_network, 0, 0);
                            } else if (11 == eCde) {
                                emptyText.setText(R.string.common_network_error);
                                emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.record_empty_icon_network, 0, 0);
                            } else if (4 == eCde) {
                                emptyText.setText(R.string.record_query_error_locked);
                                emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.record_empty_icon_forbidden, 0, 0);
                            } else {
                                emptyText.setText(R.string.record_query_failed);
                                emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.record_empty_icon_no_record, 0, 0);
                            }
                            LogUtils.debug(simpleName, "querypublicEXCEPT" + recordAdapter.getPublicCount());
                            break;
                    }// end switch
                }
            };

            // The serial number and the parsed channel index identify the source. The window goes
            // in through setEndTime and setDuration as written, the same pairing every search in
            // this class uses, and setStartTime is -1 here. The filter and the source both carry
            // the event type description.
            SearchParams info = new SearchParams();
            info.setFileName(deviceSnCode);
            info.setStreamType(Integer.parseInt(channelIndex));
            info.setEndTime(startTime);
            info.setDuration(endTime);
            info.setStartTime(-1L);
            info.setFilterType(eventType.getDescription());
            info.setSourceId(eventType.getDescription());
            // The reply is posted to the handler, so handleBusiness above runs with it.
            ServiceProviders.getRecordProvider().searchCloudRecords(info, localQueryHandler.getHandler());

        }
    }

    /**
     * 按选中的事件类型过滤录像
     *
     * @return
     */
    protected List<RecordInfo> filterByEventType(List<RecordInfo> remote) {
        List<RecordInfo> types = new ArrayList<>();
        List<RecordInfo.RecordEventType> selectedTypes = getSelectedEventTypes();
        if (!selectedTypes.isEmpty() && !selectedTypes.get(0).getDescription().equals("all")) {

            String selectedTypes1 = selectedTypes.get(0).getDescription();
            for (RecordInfo info : remote) {
                if (info.getEventType() == RecordInfo.RecordEventType.AbnormalSoundAndHuman) {
                    if (selectedTypes1.equalsIgnoreCase(
                            RecordInfo.RecordEventType.AbnormalSound.getDescription()) ||
                            selectedTypes1.equalsIgnoreCase(
                                    RecordInfo.RecordEventType.DeviceHuman.getDescription())
                    ) {
                        types.add(info);
                    }
                } else {
                    if (selectedTypes1.equalsIgnoreCase(info.getEventType().getDescription())) {
                        types.add(info);
                    }
                }
            }

            return types;
        } else {
            return remote;
        }

    }

    /**
     * @return
     */
    protected boolean isAdapterInSelectMode() {
        return recordAdapter != null && recordAdapter.isSelectMode();
    }

    /**
     * @param enabled .
     */
    protected void setAdapterSelectable(boolean enabled) {
        if (recordAdapter != null) {
            recordAdapter.setSelectMode(enabled);
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * pageIndex becomes one past the number of merged records: null or an empty list gives 1, and
     * 25 records give 26.
     */
    protected void updatePageIndex(List<RecordInfo> records) {
        pageIndex = 1 + (records != null ? records.size() : 0);
    }

    /**
     * Moves startTime to one second after the end of the last record. The list must not be empty,
     * since get(-1) would throw.
     */
    protected void updateStartTime(List<RecordInfo> records) {
        final int last = records.size() - 1;
        final RecordInfo item = records.get(last);
        startTime = item.getEndTime() + 1000L;
    }

    /**
     * Moves endTime to one second before the start of the last record in the list, so the next
     * public page excludes it. The list must not be empty.
     */
    protected void updateEndTime(List<RecordInfo> records) {
        final int last = records.size() - 1;
        final RecordInfo item = records.get(last);
        endTime = item.getStartTime() - 1000L;
    }

    /**
     * Sets startTime to 00:00:00.000 and endTime to 23:59:59.000 of the calendar's day, in its own
     * time zone. The clone leaves the field untouched. endCal is the same object as startCal,
     * which does not disturb startTime because that value was read before the fields change.
     */
    protected void setDayRange(Calendar calendar) {
        Calendar startCal = (Calendar) calendar.clone();
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);
        startCal.set(Calendar.MILLISECOND, 0);
        startTime = startCal.getTimeInMillis();
        Calendar endCal = startCal;
        endCal.set(Calendar.HOUR_OF_DAY, 23);
        endCal.set(Calendar.MINUTE, 59);
        endCal.set(Calendar.SECOND, 59);
        endCal.set(Calendar.MILLISECOND, 0);
        endTime = endCal.getTimeInMillis();
    }

    /**
     * @param records .
     */
    protected void showDeleteConfirm(final ArrayList<RecordInfo> records) {
        dismissDialog();
        alertDialog = new LCAlertDialog.Builder(getActivity()).setTitle(R.string.record_delete_confirm).setConfirmButton(R.string.common_delete,
                new LCAlertDialog.ButtonClickListener() {

                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        if (recordAdapter != null && recordAdapter.isAllSelected() && records.size() != 1) {
                            deleteRecordsByTime();
                        } else {
                            deleteRecords(records);
                        }
                    }
                }).setCancelButton(R.string.common_cancel, null).create();
        alertDialog.show(getFragmentManager(), null);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventOnUI(DateRecord dateRecord) {
    }

    /**
     * Releases the handler so its replies stop at the isReleased check. A null handler is ignored.
     */
    protected void cancelHandler(HandlerProvider handler) {
        if (handler != null) {
            handler.release();
        }
    }

    /**
     * 显示加载状态并清空提示
     */
    protected void showLoadingState() {
        progressBar.setVisibility(View.VISIBLE);// 显示进度条

        emptyText.setText("");
        emptyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * @return .
     */
    protected boolean isFragmentActive() {
        return getActivity() != null && isAdded() && recordAdapter != null;
    }

    /**
     * Returns a new list on each call, empty when nothing is selected. Only selected public cloud
     * records are included.
     */
    protected ArrayList<RecordInfo> getSelectedRecords() {
        ArrayList<RecordInfo> recs = new ArrayList<>();
        if (recordAdapter != null && recordAdapter.hasSelection()) {
            recs.addAll(recordAdapter.getSelectedPublicRecords());
        }
        return recs;
    }

    @Override
    public void onItemChecked(boolean isChecked) {

    }

    /**
     * 显示或隐藏空提示
     */
    protected void setEmptyViewVisible(boolean visible) {
        if (visible) {
            emptyText.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    protected abstract void initViews();

    /**
     * Broadcasts the selector position. The event text matches the one onMessageEvent checks,
     * spelling included, so fragments of this type pick it up.
     */
    protected void postCalendarSelectorPosition(long position) {
        Bundle bundle = new Bundle();
        bundle.putLong("calendar_selector_position", position);
        EventBus.getDefault().post(new ActionEvent("update_calendar_selector_postion", bundle));
    }

    /**
     * Called once, when the root view is first built. The result receives this fragment as its
     * callback.
     */
    public abstract RecordPlaybackAdapter createRecordAdapter();

    /**
     * 下拉刷新
     *
     * @param pullDownRefreshView .
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> pullDownRefreshView) {
        isRefreshing = true;
        reloadData((true));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parseArguments();
        if (rootView == null && getActivity() != null) {
            rootView = createContentView(inflater, container);

            talkButton = (TextView) rootView.findViewById(R.id.record_title_button);
            progressBar = (ProgressBar) rootView.findViewById(R.id.record_progress_bar);
            emptyText = (TextView) rootView.findViewById(R.id.record_empty_text);
            emptyLayout = (LinearLayout) rootView.findViewById(R.id.record_empty_layout);

            pullRefreshView = (PullToRefreshStickyListHeadersGridView) rootView.findViewById(R.id.record_pull_refresh_grid);
            pullRefreshView.setVisibility(View.VISIBLE);
            pullRefreshView.setOnRefreshListener(this);
            gridView = pullRefreshView.getRefreshableView();
            gridView.setNumColumns(COLUMN_COUNT);
            // A transparent cache hint and selector drop the default press highlight. Spacing is 3
            // dp converted to pixels.
            gridView.setCacheColorHint(0);
            gridView.setSelector(new ColorDrawable(0));
            gridView.setHorizontalSpacing(ScreenUtils.dip2px(getActivity(), 3));

            previousDayButton = (ImageView) rootView.findViewById(R.id.previous_day_button);
            calendarIcon = (ImageView) rootView.findViewById(R.id.calendar_button);
            dateLabel = (TextView) rootView.findViewById(R.id.record_date_text);
            eventTypeLabel = (TextView) rootView.findViewById(R.id.record_event_type_text);
            calendarLayout = (LinearLayout) rootView.findViewById(R.id.record_calendar_layout);
            filterLayout = (LinearLayout) rootView.findViewById(R.id.record_filter_layout);
            eventTypeLayout = (LinearLayout) rootView.findViewById(R.id.record_event_type_layout);
            typeOneLayout = (LinearLayout) rootView.findViewById(R.id.record_type_one_layout);
            typeTwoLayout = (LinearLayout) rootView.findViewById(R.id.record_type_two_layout);
            typeThreeLayout = (LinearLayout) rootView.findViewById(R.id.record_type_three_layout);
            typeFourLayout = (LinearLayout) rootView.findViewById(R.id.record_type_four_layout);

            // The adapter must be created and given its callback before it is attached to the
            // grid.
            recordAdapter = createRecordAdapter();
            bindAdapter();
            gridView.setAdapter(recordAdapter);

            bindListeners();

            setCalendarDate(calendar);
            // The filter row appears only when the channel supports AI filtering.
            filterLayout.setVisibility(supportsAiFilter ? View.VISIBLE : View.GONE);
        }
        return rootView;
    }

    /**
     * Registers this fragment as the adapter's RecordAdapterCallback, so selection, page and
     * loading events come back to the overrides in this class.
     */
    private void bindAdapter() {
        if (recordAdapter != null) {
            recordAdapter.setCallback(this);
        }
    }

    /**
     * Routes clicks to onClick, which the concrete subclass must implement because this class is
     * abstract. The next-day button is looked up here without a field.
     */
    private void bindListeners() {
        talkButton.setOnClickListener(this);

        calendarLayout.setClickable(true);
        calendarLayout.setOnClickListener(this);
        eventTypeLayout.setClickable(true);
        eventTypeLayout.setOnClickListener(this);
        gridView.setOnItemClickListener(itemClickListener);

        previousDayButton.setOnClickListener(this);
        rootView.findViewById(R.id.next_day_button).setOnClickListener(this);
        calendarIcon.setOnClickListener(this);
        dateLabel.setOnClickListener(this);

        typeOneLayout.setOnClickListener(this);
        typeTwoLayout.setOnClickListener(this);
        typeThreeLayout.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // Cancelled handlers make any response still in flight return early through isReleased().
        super.onDestroy();
        dismissHandlers();
        dismissDialog();
    }

    /**
     * Only a visible dialog is dismissed and dropped. dismissAllowingStateLoss lets this run after
     * the state has been saved, as it can from onDestroy.
     */
    protected void dismissDialog() {
        if (alertDialog != null && alertDialog.isVisible()) {
            alertDialog.dismissAllowingStateLoss();
            alertDialog = null;
        }
    }

    /**
     * Releases the delete and query handlers so their pending replies are dropped.
     */
    private void dismissHandlers() {
        cancelHandler(deleteHandler);
        cancelHandler(localQueryHandler);
    }

    /**
     * Keeps calendarSelectorPosition in step with positions broadcast by
     * postCalendarSelectorPosition. A missing key resets it to -1.
     */
    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        String eventText = event.getText();
        if (event instanceof ActionEvent) {
            ActionEvent action = (ActionEvent) event;
            if (TextUtils.equals("update_calendar_selector_postion", eventText)) {
                calendarSelectorPosition = action.getBundle().getLong("calendar_selector_position", -1L);
            }
        }
    }

    /**
     * Delivered on a background thread, so the adapter update is posted to the UI thread, where
     * attachment is checked again. The download task's record id is marked as downloaded and the
     * grid is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRecordDownloadState(PendingItem item) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DownloadTask downloadTask = item.getItem();
                    if (isFragmentActive() && recordAdapter != null) {
                        recordAdapter.markDownloaded(downloadTask.getRecordIdValue());
                        recordAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Reloads the day with the central progress bar when the cloud record cache is removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveCloudRecordCache(RemoveCloudRecordCacheEvent event) {
        reloadData(false);
    }

    /**
     * typeOneLayout shows only on page 1. typeTwoLayout and typeThreeLayout show on any page other
     * than 0, and only with cloud manage authority. On page 2 without that authority, all three
     * are hidden.
     */
    @Override
    public void onPageChanged(int newIndex) {
        ViewUtils2.setVisible(newIndex == 1, typeOneLayout);
        ViewUtils2.setVisible(newIndex != 0 && hasCloudManageAuthority, typeTwoLayout, typeThreeLayout);
    }

    /**
     * Opens the date picker as a child fragment and ignores fast double taps. It writes the
     * current state into this fragment's own arguments bundle and hands that bundle to the child.
     * An existing picker found by tag is reused; otherwise a new one is added on the back stack.
     * The listener is set each time, so a chosen date goes to setCalendarDate.
     */
    protected void showCalendarFragment() {
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        RecordCalendarFragment calendarFragment = (RecordCalendarFragment) getChildFragmentManager().findFragmentByTag(RecordCalendarFragment.class.getSimpleName());
        Bundle arguments = getArguments();
        arguments.putSerializable("calendar", getCalendar());
        arguments.putSerializable("TYPE", eventType);
        arguments.putLong("calendar_selector_position", calendarSelectorPosition);
        arguments.putString("DEVICE_SNCODE", deviceSnCode);
        arguments.putString("CHANNEL_INDEX", channelIndex);
        arguments.putBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", hasLocalRecordAuthority);
        arguments.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", hasVideoRecordAuthority);
        arguments.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", hasCloudManageAuthority);

        if (calendarFragment == null) {
            calendarFragment = RecordCalendarFragment.newInstance(arguments);
            getChildFragmentManager().beginTransaction().add(R.id.record_fragment_container,
                    calendarFragment, RecordCalendarFragment.class.getSimpleName()).
                    setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit).addToBackStack(null).commit();
        } else {
            getChildFragmentManager().beginTransaction().show(calendarFragment).commit();
        }

        calendarFragment.setDateSelectListener(new RecordCalendarFragment.DateSelectListener() {

            @Override
            public void onDateSelected(Calendar cal) {
                setCalendarDate(cal);
            }
        });
    }

    /**
     * Toasts from late replies are dropped while the fragment is hidden or detached.
     */
    @Override
    protected void toast(int resId) {
        if (isAdded() && isVisible()) {
            super.toast(resId);
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * Opens the event type selector with the current eventTypeItems. When it reports a change, the
     * list is replaced by the returned items and the records are reloaded or refiltered. In either
     * case the label shows the name of the first selected item.
     */
    protected void showEventTypeFragment() {
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }
        EventTypeSelectFragment fragment = (EventTypeSelectFragment) getChildFragmentManager().findFragmentByTag(EventTypeSelectFragment.class.getSimpleName());
        Bundle arguments = getArguments();
        // Unlike the calendar picker, this stops when the arguments bundle is missing.
        if (arguments == null) {
            return;
        }

        arguments.putString("DEVICE_SNCODE", deviceSnCode);
        arguments.putString("CHANNEL_INDEX", channelIndex);

        arguments.putSerializable("DEVICE_RECORD_EVENT_TYPE_LIST", eventTypeItems);

        if (fragment == null) {
            fragment = EventTypeSelectFragment.newInstance(arguments);
            getChildFragmentManager().beginTransaction().add(R.id.record_fragment_container,
                    fragment, EventTypeSelectFragment.class.getSimpleName()).
                    setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit).addToBackStack(null).commit();
        } else {
            getChildFragmentManager().beginTransaction().show(fragment).commit();
        }

        fragment.setListener(new EventTypeSelectFragment.EventTypeSelectListener() {

            @Override
            public void onSelected(ArrayList<RecordEventTypeAdapterItemBean> itemBeans, ArrayList<TimeFilterInfo> timeFilterInfo, boolean isChange) {
                List<Integer> names = new ArrayList<Integer>();
                // With a change, the returned items replace the list before names are collected;
                // without one, the current list is read.
                if (isChange) {

                    if (eventTypeItems == null) {
                        eventTypeItems = new ArrayList<>();
                    } else {
                        eventTypeItems.clear();
                    }
                    eventTypeItems.addAll(itemBeans);

                    for (RecordEventTypeAdapterItemBean bean : itemBeans) {
                        if (bean.isSelect()) {
                            // getTypeName must hold a string resource id in decimal form, since
                            // Integer.valueOf throws otherwise.
                            names.add(Integer.valueOf(bean.getTypeName()));
                        }
                    }
                    onEventTypesChanged();
                } else {
                    for (RecordEventTypeAdapterItemBean bean : eventTypeItems) {
                        if (bean.isSelect()) {
                            names.add(Integer.valueOf(bean.getTypeName()));
                        }
                    }
                }

                // Only the first selected name is shown; no selection leaves the label blank.
                String text = names.isEmpty() ? ""
                        : ResProvider.INSTANCE.getString(names.get(0));
                eventTypeLabel.setText(text);
            }
        });


    }

    /**
     * 事件类型变化后重新过滤或查询录像
     */
    private void onEventTypesChanged() {
        if (checkFragmentNotReady()) {
            return;
        }
        if (recordAdapter != null) {
            recordAdapter.setCanLoadMore(true);
        }
        if (!MediaPlayFuncSupportUtils.isSupportAbility(channelInfo, UniDeviceInfo.Abilitys.AIRecordV1.name())
                && !MediaPlayFuncSupportUtils.isSupportAbility(channelInfo, UniDeviceInfo.Abilitys.SMDR.name())) {
            if (recordAdapter != null) {
                recordAdapter.clearAll();
            }
            List<RecordInfo.RecordEventType> types = getSelectedEventTypes();
            if (!types.isEmpty() && !types.get(0).getDescription().equals("all")) {
                reloadLocalRecords();
            } else {
                // With nothing merged yet, the grid stays cleared.
                if (recordList == null || recordList.isEmpty()) {
                    return;
                }
                // All or no type is selected here, so filterByEventType hands back recordList
                // itself and every merged record is shown as a local record.
                List<RecordInfo> filteredItems = filterByEventType(recordList);
                if (filteredItems != null && !filteredItems.isEmpty()) {
                    recordAdapter.addRecords(filteredItems, AdapterRecordDataInfo.AdapterRecordDataType.LocalRecord);
                    gridView.smoothScrollToPosition(0);
                } else {
                    // If nothing passes, the public rows go too and the no-record hint shows.
                    recordAdapter.clearPublic();
                    recordAdapter.refreshKey();
                    emptyText.setText(R.string.record_empty);
                    emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.record_empty_icon_no_record, 0, 0);
                }
            }
        } else {
            // 设备端按类型查询,重新请求
            recordList.clear();
            if (recordAdapter != null && !recordAdapter.isLocalEmpty()) {
                recordAdapter.clearAll();
            }
            pageIndex = 1;
            showLoadingState();
            queryLocalRecords(startTime, endTime, deviceSnCode, channelIndex, eventType);
        }
    }

    /**
     * Shares the one selected record as a downloaded mp4, and does nothing unless exactly one
     * record is selected. A record still downloading shows a tip. A record whose expected file
     * name is missing from the record directory shows a not-downloaded tip. The file is shared
     * through a chooser with a Uri from MediaFileUtils.
     */
    protected void shareSingleRecord() {
        selectedRecords = getSelectedRecords();
        if (selectedRecords == null || selectedRecords.size() != 1) {
            return;
        }
        RecordInfo rec = selectedRecords.get(0);

        // 正在下载中的录像不能分享
        if (DownloadManager2.getInstance().findTask(rec) != null) {
            toast(R.string.record_downloading_tip);
            return;
        }

        LogUtils.debug(simpleName, "filePath" + rec.getId());

        ArrayList<String> mp4List = LocalFileManager.listNames(ServiceProviders.getAppProvider().getRecordDirPath(), ".mp4");

        // The expected file name is built from the record's serial, the letter C and its start
        // time. Only its suffix fields are compared with the directory listing.
        String[] path = LocalFileManager.buildFileNames(rec.getDeviceSnCode(), "C", rec.getStartTime());

        String path1 = LocalFileManager.extractSuffixFieldsOfName(path[0]);

        // A null listing skips the existence check and goes on to the lookup.
        if (mp4List != null && !mp4List.contains(path1)) {
            toast(R.string.record_not_downloaded_tip);
            return;
        }
        LogUtils.debug(simpleName, "filePath paths[0] == " + path[0]);

        String filePath = LocalFileManager.findMp4Containing(path1);
        LogUtils.debug(simpleName, "filePath" + filePath);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        File file = new File(filePath);
        Uri uri = MediaFileUtils.getContentUriOrFileUri(getActivity(), file);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("video/*");
        startActivityForResult(Intent.createChooser(shareIntent, getString(R.string.common_share)),
                113);
    }

    /**
     * Downloads need a network. Wi-Fi queues the selection right away; any other network goes
     * through showCloudStorageTip first.
     */
    protected void checkStorageAndQuery() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            toast(R.string.common_network_unavailable);
            return;
        }

        if (!NetworkUtils.isWifi(getActivity())) {
            showCloudStorageTip();
        } else {
            cacheSelectedRecords();
        }
    }

    /**
     * 从录像列表中移除与下载任务对应的录像
     *
     * @param selectedRecords 录像列表
     * @return 移除后的录像列表
     */
    private List<RecordInfo> removeRecordById(DownloadTask uuid, List<RecordInfo> selectedRecords) {
        RecordInfo info = new RecordInfo();
        for (RecordInfo recordInfo : selectedRecords) {
            if (uuid.getRecordIdValue() == recordInfo.getId()) {
                info = recordInfo;
            }
        }
        selectedRecords.remove(info);
        return selectedRecords;
    }


    /**
     * Queues downloads for the selected public records under the device name, or under the serial
     * number when the name is empty. It then shows the added tip and leaves select mode.
     * getSelectedRecords is called again for the provider, so the provider gets a list of its own.
     */
    private void cacheSelectedRecords() {

        selectedRecords = getSelectedRecords();
        if (selectedRecords != null
                && selectedRecords.size() != 0) {
            String deviceName = ServiceProviders.getDeviceProvider().getDeviceName(deviceSnCode);
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = deviceSnCode;
            }
            ServiceProviders.getCloudRecordDownloadProvider().createDownloadTasks(getSelectedRecords(), this.deviceSnCode, deviceName);
            showNoRecordToast();
        }
    }

    /**
     * 非WiFi下按需提示流量
     */
    private void showCloudStorageTip() {
        // On mobile data the tip dialog is shown while the global flag is set. Confirming it
        // clears the flag for the rest of the process, so later downloads queue directly.
        if (GeofenceEvent.needMobileDataTip) {
            // 流量提醒
            showDeleteDialog(R.string.mobile_data_download_tip);
        } else {
            cacheSelectedRecords();
        }

    }

    /**
     * Starts paged local loading of the current window from page 1 with an empty merge list.
     */
    private void reloadLocalRecords() {

        if (recordList != null) {
            recordList.clear();
        }

        pageIndex = 1;
        showLoadingState();
        queryLocalRecordsPaged(startTime, endTime, deviceSnCode, channelIndex, eventType);
    }

    /**
     * Second step of the chain, reached when the public step is skipped or ends with nothing. It
     * resets the window and the page and runs queryPrivateCloudRecords. Outside a pull refresh,
     * the private rows and recordList are cleared at once; during one, they remain until the
     * reply.
     */
    private void reloadPublicCloudRecords() {
        if (checkFragmentNotReady()) return;
        if (pullRefreshView != null && !pullRefreshView.isRefreshing()) {
            showLoadingState();
            if (recordAdapter != null) {
                recordAdapter.removePrivateRecords();
                recordList.clear();
            }
        }
        if (calendar != null) {
            setDayRange(calendar);
        }
        pageIndex = 1;
        if (recordAdapter != null) {
            recordAdapter.setCanLoadMore(true);
        }
        queryPrivateCloudRecords(startTime, endTime, deviceSnCode, channelIndex, eventType);

    }

    /**
     * Last step of the chain: it resets the window and the page and runs a local query. A specific
     * filter on a channel without AIRecordV1 uses the paged query, because filtering happens here
     * after download and one page may hold few matches. All, or an AIRecordV1 channel, uses one
     * unpaged query.
     */
    private void reloadLocalOrPrivate() {
        if (checkFragmentNotReady()) return;
        if (pullRefreshView != null && !pullRefreshView.isRefreshing()) {
            showLoadingState();
            if (recordAdapter != null) {
                recordAdapter.removeLocalRecords();
            }
        }
        if (calendar != null) {
            setDayRange(calendar);
        }
        pageIndex = 1;

        List<RecordInfo.RecordEventType> types = getSelectedEventTypes();
        if (!types.isEmpty() && !types.get(0).getDescription().equals("all") && !MediaPlayFuncSupportUtils.isSupportAbility(channelInfo, UniDeviceInfo.Abilitys.AIRecordV1.name())) {
            queryLocalRecordsPaged(startTime, endTime, deviceSnCode, channelIndex, eventType);
        } else {
            queryLocalRecords(startTime, endTime, deviceSnCode, channelIndex, eventType);
        }
    }

    /**
     * Paged device-local search. It runs only for DeviceAll with local authority. Otherwise it
     * sets the empty hint, a permission one when authority is missing, provided nothing else is
     * shown. The handler merges each batch into recordList, filters it, and keeps asking for pages
     * while the filtered results stay short of a page.
     */
    private void queryLocalRecordsPaged(final long startTime, final long endTime, final String deviceSnCode, final String channelIndex, final RecordInfo.RecordEventType eventType) {
        cancelHandler(localQueryHandler);
        if (this.eventType == RecordInfo.RecordEventType.DeviceAll && hasLocalRecordAuthority) {// 有本地录像权限(查询本机录像)
            localQueryHandler = new HandlerProvider() {

                @Override
                public void handleBusiness(Message msg) {
                    if (!isFragmentActive() || isReleased()) {
                        return;
                    }

                    int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(new Date(startTime));
                    int afterLoadDay = cal.get(Calendar.DAY_OF_MONTH);

                    // 不是设置的天直接 Return
                    if (currentDay != afterLoadDay) {
                        return;
                    }

                    // On a pull refresh, old local rows are removed when the reply arrives.
                    // isRefreshing is cleared here only if there were rows to remove.
                    if (pullRefreshView != null && isRefreshing) {// 下拉刷新时清除旧数据
                        if (recordAdapter != null && !recordAdapter.isLocalEmpty()) {
                            recordAdapter.removeLocalRecords();
                            isRefreshing = false;
                        }
                    }

                    switch (msg.what) {
                        case 1:
                        case 3:

                            List<RecordInfo> localItems = (List<RecordInfo>) msg.obj;
                            List<RecordInfo> filteredItems = null;
                            if (localItems != null && !localItems.isEmpty()) {
                                recordList = mergeRecords(localItems);
                                // AIRecordV1 channels are filtered by the device, so results are
                                // shown as merged and hasMorePages is left as it was.
                                if (MediaPlayFuncSupportUtils.isSupportAbility(channelInfo, UniDeviceInfo.Abilitys.AIRecordV1.name())) {
                                    filteredItems = recordList;
                                } else {
                                    filteredItems = filterByEventType(recordList);
                                    LogUtils.debug("330840", " localItems size = " + filteredItems.size());
                                    // P is the provider's page size. A raw batch under P is the
                                    // last page. Otherwise, a filtered total under P, or a
                                    // load-more that added fewer than P new matches since
                                    // lastLocalSize, asks for another page. With P of 20, a full
                                    // batch with 5 matches continues. A following batch of 8 raw
                                    // records ends paging and stores the filtered total.
                                    if (localItems.size() < ServiceProviders.getRecordProvider().getDeviceRecordPageSize()) {
                                        lastLocalSize = filteredItems.size();
                                        hasMorePages = false;
                                        if (isLoadingMore) {
                                            isLoadingMore = false;
                                        }
                                    } else if (filteredItems.size() < ServiceProviders.getRecordProvider().getDeviceRecordPageSize() || (isLoadingMore && filteredItems.size() - lastLocalSize < ServiceProviders.getRecordProvider().getDeviceRecordPageSize())) {
                                        // 过滤后不足一页时继续加载下一页
                                        hasMorePages = true;
                                    } else {
                                        lastLocalSize = filteredItems.size();
                                        hasMorePages = false;

                                        if (isLoadingMore) {
                                            isLoadingMore = false;
                                        }
                                    }

                                }
                            }

                            if (filteredItems != null && !filteredItems.isEmpty()) {
                                // While the public phase is unfinished, public rows are cleared
                                // before local rows are added.
                                if (!recordAdapter.isPublicFinished()) recordAdapter.clearPublic();
                                recordAdapter.addRecords(filteredItems,
                                        AdapterRecordDataInfo.AdapterRecordDataType.LocalRecord);
                                gridView.smoothScrollBy(1, 10);
                                gridView.smoothScrollBy(-1, 10);
                                updatePageIndex(recordList);

                            } else {
                                // Having nothing to show while public loading is unfinished stops
                                // load-more and auto-paging.
                                if (!recordAdapter.isPublicFinished()) {
                                    recordAdapter.setCanLoadMore(false);
                                    hasMorePages = false;
                                    isLoadingMore = false;
                                }
                            }

                            if (hasMorePages) {
                                updatePageIndex(recordList);
                            }

                            // When all sections are empty after public loading finished, whether
                            // more pages may load follows hasMorePages.
                            if (recordAdapter.isPublicFinished() && recordAdapter.isAllEmpty()) {
                                recordAdapter.setCanLoadMore(hasMorePages);
                                emptyText.setText(R.string.record_empty);
                                emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.record_empty_icon_no_record, 0, 0);
                            }
                            LogUtils.debug(simpleName, "queryLocalBATCH: " + recordAdapter.getLocalCount());

                            break;

                        case 2:
                            hideLoading();

                            // Error hints replace the text only after the public phase has
                            // finished. The loading indicator is hidden either way.
                            if (recordAdapter.isPublicFinished()) {
                                if (recordAdapter != null && recordAdapter.isAllEmpty()) {
                                    recordAdapter.refreshKey();
                                }

                                int eCde = msg.arg1;
                                if (12 == eCde) {
                                    emptyText.setText(R.string.common_network_unavailable);
                                    emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.record_empty_icon_network, 0, 0);
                                } else if (11 == eCde) {
                                    emptyText.setText(R.string.common_network_unavailable);
                                    emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.record_empty_icon_network, 0, 0);
                                } else if (4 == eCde) {
                                    emptyText.setText(R.string.record_query_error_locked);
                                    emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.record_empty_icon_forbidden, 0, 0);
                                } else if (14700 == eCde) {
                                    emptyText.setText(R.string.record_query_error_no_channel);
                                    emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.record_empty_icon_device_error, 0, 0);
                                } else if (3009 == eCde) {
                                    emptyText.setText(R.string.record_query_error_service);
                                    emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.record_empty_icon_device_error, 0, 0);
                                } else {
                                    emptyText.setText(R.string.record_query_failed);
                                    emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.record_empty_icon_network, 0, 0);
                                }
                            }

                            LogUtils.debug(simpleName, "querylocalEXCEPT" + recordAdapter.getLocalCount());
                            break;
                    }
                    // Auto-paging: loadMoreRecords fetches the next page with the updated
                    // pageIndex, but returns without a request once the public phase has finished.
                    // Otherwise the loading state ends.
                    if (hasMorePages) {
                        loadMoreRecords(true);
                    } else {
                        hideLoading();
                    }
                }

            };
            // && binds tighter than ||, so an SMDR channel enters the loop even without
            // AIRecordV1. The last selected item's ability wins; with none selected, types stays
            // ALL.
            String types = UniDeviceInfo.Abilitys.ALL.name();
            if (eventTypeItems != null && MediaPlayFuncSupportUtils.isSupportAbility(channelInfo, UniDeviceInfo.Abilitys.AIRecordV1.name()) || MediaPlayFuncSupportUtils.isSupportAbility(channelInfo, UniDeviceInfo.Abilitys.SMDR.name()) ) {
                for (RecordEventTypeAdapterItemBean item : eventTypeItems) {
                    if (item.isSelect()) {
                        types = item.getAbility().name();
                    }
                }

            }
            List<String> tags = new ArrayList<>();
            String fileType = "all";

            // Maps the chosen ability to a file type and tags. ALL sends the tag *. AiHuman, AiCar
            // and ANIMAL send file type all with one tag. Others send a named file type without
            // tags, and any ability not listed, SMDR included, keeps file type all with no tags.
            // Here AbAlarmSound and HeaderDetect map only on AIRecordV1 channels.
            if (UniDeviceInfo.Abilitys.ALL.name().equalsIgnoreCase(types)) {
                tags.add("*");
                fileType = "all";
            } else if (UniDeviceInfo.Abilitys.Videomotion.name().equalsIgnoreCase(types)) {
                fileType = "videomotion";
            } else if (UniDeviceInfo.Abilitys.AiHuman.name().equalsIgnoreCase(types)) {
                fileType = "all";
                tags.add("Human");
            } else if (UniDeviceInfo.Abilitys.AiCar.name().equalsIgnoreCase(types)) {
                fileType = "all";
                tags.add("Vehicle");
            }else if (UniDeviceInfo.Abilitys.AbAlarmSound.name().equalsIgnoreCase(types) && MediaPlayFuncSupportUtils.isSupportAbility(channelInfo, UniDeviceInfo.Abilitys.AIRecordV1.name())) {
                fileType = "abAlarmSound";
            } else if (UniDeviceInfo.Abilitys.FGLB.name().equalsIgnoreCase(types)) {
                fileType = "leftDetection";
            } else if (UniDeviceInfo.Abilitys.FGL.name().equalsIgnoreCase(types)) {
                fileType = "goodsMove";
            } else if (UniDeviceInfo.Abilitys.RtFaceCompa.name().equalsIgnoreCase(types)) {
                fileType = "faceDetect";
            } else if (UniDeviceInfo.Abilitys.CallAnswer.name().equalsIgnoreCase(types)) {
                fileType = "callEvent";
            } else if (UniDeviceInfo.Abilitys.ANIMAL.name().equalsIgnoreCase(types)) {
                fileType = "all";
                tags.add("Animal");
            }else if (UniDeviceInfo.Abilitys.HeaderDetect.name().equalsIgnoreCase(types) && MediaPlayFuncSupportUtils.isSupportAbility(channelInfo, UniDeviceInfo.Abilitys.AIRecordV1.name())) {
                fileType = "HeaderDetect";
            }else if (UniDeviceInfo.Abilitys.ObjectPlacement.name().equalsIgnoreCase(types)) {
                fileType = "objectPlacementDetection";
            }else if (UniDeviceInfo.Abilitys.ObjectRemoval.name().equalsIgnoreCase(types)) {
                fileType = "objectRemovalDetection";
            }

            SearchParams info = new SearchParams();
            info.setFileName(deviceSnCode);
            info.setStreamType(Integer.parseInt(channelIndex));
            info.setEndTime(startTime);
            info.setDuration(endTime);
            info.setSourceId(eventType.getDescription());
            // The page number is sent only by the local searches.
            info.setPage(pageIndex);
            info.setFilterType(fileType);
            info.setTags(tags);
            // SMDR adds a selection asking for Human events.
            if (types.equals(UniDeviceInfo.Abilitys.SMDR.name())) {
                SearchParams.Selection selection = new SearchParams.Selection();
                selection.eventTypes.add("Human");

                info.setSelection(selection);
            }

            ServiceProviders.getRecordProvider().searchDeviceRecords(info, localQueryHandler.getHandler());
        } else {
            int strId = R.string.record_empty;
            int img = R.drawable.record_empty_icon_no_record;
            if (this.eventType == RecordInfo.RecordEventType.CloudAlarmMsg || this.eventType == RecordInfo.RecordEventType.CloudHeaderDetect) {
                if (!hasVideoRecordAuthority && !hasCloudManageAuthority) {
                    strId = R.string.record_no_permission;
                    img = R.drawable.record_empty_icon_forbidden;
                }
            } else if (this.eventType == RecordInfo.RecordEventType.DeviceAll && !hasLocalRecordAuthority) {
                strId = R.string.record_no_permission;
                img = R.drawable.record_empty_icon_forbidden;
            }
            if (recordAdapter.isPublicFinished() && recordAdapter.isAllEmpty()) {
                recordAdapter.refreshKey();
                emptyText.setText(strId);
                emptyText.setCompoundDrawablesWithIntrinsicBounds(0, img, 0, 0);
            }
            LogUtils.debug(simpleName, "queryLocalBATCH" + recordAdapter.getLocalCount());
            hideLoading();
        }
    }

    /**
     * Single-request device-local search with the same gating, filter mapping and parameters as
     * queryLocalRecordsPaged, but without automatic paging. Each reply is merged, filtered and
     * shown, then loading ends.
     */
    private void queryLocalRecords(final long startTime, final long endTime, final String deviceSnCode, final String channelIndex, final RecordInfo.RecordEventType eventType) {
        cancelHandler(localQueryHandler);
        if (this.eventType == RecordInfo.RecordEventType.DeviceAll && hasLocalRecordAuthority) {// 有本地录像权限(查询本机录像)
            localQueryHandler = new HandlerProvider() {

                @Override
                public void handleBusiness(Message msg) {
                    if (!isFragmentActive() || isReleased()) {
                        return;
                    }

                    int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(new Date(startTime));
                    int afterLoadDay = cal.get(Calendar.DAY_OF_MONTH);

                    // 不是设置的天直接 Return
                    if (currentDay != afterLoadDay) {
                        return;
                    }

                    if (pullRefreshView != null && isRefreshing) {// 下拉刷新时清除旧数据
                        if (recordAdapter != null && !recordAdapter.isLocalEmpty()) {
                            recordAdapter.removeLocalRecords();
                        }
                    }

                    switch (msg.what) {
                        case 1:
                        case 3:

                            List<RecordInfo> localItems = (List<RecordInfo>) msg.obj;
                            List<RecordInfo> filteredItems = null;
                            if (localItems != null && !localItems.isEmpty()) {
                                recordList = mergeRecords(localItems);
                                if (MediaPlayFuncSupportUtils.isSupportAbility(channelInfo, UniDeviceInfo.Abilitys.AIRecordV1.name())) {
                                    filteredItems = recordList;
                                } else {
                                    filteredItems = filterByEventType(recordList);
                                }
                            }

                            if (filteredItems != null && !filteredItems.isEmpty()) {
                                if (!recordAdapter.isPublicFinished()) recordAdapter.clearPublic();
                                recordAdapter.addRecords(filteredItems,
                                        AdapterRecordDataInfo.AdapterRecordDataType.LocalRecord);
                                gridView.smoothScrollBy(1, 10);
                                gridView.smoothScrollBy(-1, 10);
                                updatePageIndex(recordList);
                            } else if (!recordAdapter.isPublicFinished()) {
                                recordAdapter.setCanLoadMore(false);
                            }

                            if (recordAdapter.isPublicFinished() && recordAdapter.isAllEmpty()) {
                                recordAdapter.refreshKey();
                                emptyText.setText(R.string.record_empty);
                                emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.record_empty_icon_no_record, 0, 0);
                            }
                            LogUtils.debug(simpleName, "queryLocalBATCH" + recordAdapter.getLocalCount());
                            hideLoading();
                            break;

                        case 2:
                            hideLoading();

                            if (recordAdapter.isPublicFinished()) {
                                if (recordAdapter != null && recordAdapter.isAllEmpty()) {
                                    recordAdapter.refreshKey();
                                }

                                int eCde = msg.arg1;
                                if (12 == eCde) {
                                    emptyText.setText(R.string.common_network_unavailable);
                                    emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.record_empty_icon_network, 0, 0);
                                } else if (11 == eCde) {
                                    emptyText.setText(R.string.common_network_unavailable);
                                    emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.record_empty_icon_network, 0, 0);
                                } else if (4 == eCde) {
                                    emptyText.setText(R.string.record_query_error_locked);
                                    emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.record_empty_icon_forbidden, 0, 0);
                                } else if (14700 == eCde) {
                                    emptyText.setText(R.string.record_query_error_no_channel);
                                    emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.record_empty_icon_device_error, 0, 0);
                                } else if (3009 == eCde) {
                                    emptyText.setText(R.string.record_query_error_service);
                                    emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.record_empty_icon_device_error, 0, 0);
                                } else {
                                    emptyText.setText(R.string.record_query_failed);
                                    emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.record_empty_icon_network, 0, 0);
                                }
                            }

                            LogUtils.debug(simpleName, "querylocalEXCEPT" + recordAdapter.getLocalCount());
                            break;
                    }
                }

            };
            String types = UniDeviceInfo.Abilitys.ALL.name();
            if (eventTypeItems != null && MediaPlayFuncSupportUtils.isSupportAbility(channelInfo, UniDeviceInfo.Abilitys.AIRecordV1.name()) || MediaPlayFuncSupportUtils.isSupportAbility(channelInfo, UniDeviceInfo.Abilitys.SMDR.name())) {
                for (RecordEventTypeAdapterItemBean item : eventTypeItems) {
                    if (item.isSelect()) {
                        types = item.getAbility().name();
                    }
                }
            }
            List<String> tags = new ArrayList<>();
            String fileType = "all";

            if (UniDeviceInfo.Abilitys.ALL.name().equalsIgnoreCase(types)) {
                tags.add("*");
                fileType = "all";
            } else if (UniDeviceInfo.Abilitys.Videomotion.name().equalsIgnoreCase(types)) {
                fileType = "videomotion";
            } else if (UniDeviceInfo.Abilitys.AiHuman.name().equalsIgnoreCase(types)) {
                fileType = "all";
                tags.add("Human");
            } else if (UniDeviceInfo.Abilitys.AiCar.name().equalsIgnoreCase(types)) {
                fileType = "all";
                tags.add("Vehicle");
            }else if (UniDeviceInfo.Abilitys.AbAlarmSound.name().equalsIgnoreCase(types)) {
                fileType = "abAlarmSound";
            } else if (UniDeviceInfo.Abilitys.FGLB.name().equalsIgnoreCase(types)) {
                fileType = "leftDetection";
            } else if (UniDeviceInfo.Abilitys.FGL.name().equalsIgnoreCase(types)) {
                fileType = "goodsMove";
            } else if (UniDeviceInfo.Abilitys.RtFaceCompa.name().equalsIgnoreCase(types)) {
                fileType = "faceDetect";
            } else if (UniDeviceInfo.Abilitys.CallAnswer.name().equalsIgnoreCase(types)) {
                fileType = "callEvent";
            } else if (UniDeviceInfo.Abilitys.ANIMAL.name().equalsIgnoreCase(types)) {
                fileType = "all";
                tags.add("Animal");
            }else if (UniDeviceInfo.Abilitys.HeaderDetect.name().equalsIgnoreCase(types) && MediaPlayFuncSupportUtils.isSupportAbility(channelInfo, UniDeviceInfo.Abilitys.AIRecordV1.name())) {
                fileType = "HeaderDetect";
            }else if (UniDeviceInfo.Abilitys.ObjectPlacement.name().equalsIgnoreCase(types)) {
                fileType = "objectPlacementDetection";
            }else if (UniDeviceInfo.Abilitys.ObjectRemoval.name().equalsIgnoreCase(types)) {
                fileType = "objectRemovalDetection";
            }

            SearchParams info = new SearchParams();
            info.setFileName(deviceSnCode);
            info.setStreamType(Integer.parseInt(channelIndex));
            info.setEndTime(startTime);
            info.setDuration(endTime);
            info.setSourceId(eventType.getDescription());
            info.setPage(pageIndex);
            info.setFilterType(fileType);
            info.setTags(tags);
            if (types.equals(UniDeviceInfo.Abilitys.SMDR.name())) {
                SearchParams.Selection selection = new SearchParams.Selection();
                selection.eventTypes.add("Human");

                info.setSelection(selection);
            }


            ServiceProviders.getRecordProvider().searchDeviceRecords(info, localQueryHandler.getHandler());
        } else {

            int strId = R.string.record_empty;
            int img = R.drawable.record_empty_icon_no_record;
            if (this.eventType == RecordInfo.RecordEventType.CloudAlarmMsg || this.eventType == RecordInfo.RecordEventType.CloudHeaderDetect) {
                if (!hasVideoRecordAuthority && !hasCloudManageAuthority) {
                    strId = R.string.record_no_permission;
                    img = R.drawable.record_empty_icon_forbidden;
                }
            } else if (this.eventType == RecordInfo.RecordEventType.DeviceAll && !hasLocalRecordAuthority) {
                strId = R.string.record_no_permission;
                img = R.drawable.record_empty_icon_forbidden;
            }
            if (recordAdapter.isPublicFinished() && recordAdapter.isAllEmpty()) {
                recordAdapter.refreshKey();
                emptyText.setText(strId);
                emptyText.setCompoundDrawablesWithIntrinsicBounds(0, img, 0, 0);
            }
            LogUtils.debug(simpleName, "queryLocalBATCH" + recordAdapter.getLocalCount());
            hideLoading();
        }
    }

    /**
     * Private cloud step. It runs only when cloud storage is enabled, the type is DeviceAll and
     * local authority is held; otherwise it moves on to reloadLocalOrPrivate. Records are merged,
     * filtered and shown as PrivateCloudRecord in place of the public rows. An empty reply falls
     * through to local records once public loading has finished. A failure falls through when no
     * private rows exist; otherwise it keeps them and toasts the error.
     */
    private void queryPrivateCloudRecords(final long startTime, final long endTime, final String deviceSnCode, final String channelIndex, final RecordInfo.RecordEventType eventType) {
        cancelHandler(localQueryHandler);
        if (ServiceProviders.getFunctionConfigProvider().isCloudStorageEnabled() && this.eventType == RecordInfo.RecordEventType.DeviceAll && hasLocalRecordAuthority) {
            localQueryHandler = new HandlerProvider() {

                @Override
                public void handleBusiness(Message msg) {
                    if (!isFragmentActive() || isReleased()) {
                        return;
                    }

                    int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(new Date(startTime));
                    int afterLoadDay = cal.get(Calendar.DAY_OF_MONTH);

                    // 不是设置的天直接 Return
                    if (currentDay != afterLoadDay) {
                        return;
                    }
                    // Old private rows are removed only when a pull-refresh reply arrives.
                    if (pullRefreshView != null && isRefreshing && !recordAdapter.isPrivateEmpty()) {// 下拉刷新时清除旧数据
                        recordAdapter.removePrivateRecords();
                    }

                    switch (msg.what) {
                        case 1:
                        case 3:

                            List<RecordInfo> localItems = (List<RecordInfo>) msg.obj;

                            if (localItems != null && !localItems.isEmpty()) {

                                localItems = (List<RecordInfo>) msg.obj;
                                List<RecordInfo> filteredItems = null;
                                if (localItems != null && !localItems.isEmpty()) {
                                    recordList = mergeRecords(localItems);
                                    filteredItems = filterByEventType(recordList);
                                }
                                // If the filter leaves nothing, nothing is added, but loading
                                // still ends.
                                if (filteredItems != null && !filteredItems.isEmpty()) {
                                    recordAdapter.clearPublic();
                                    recordAdapter.addRecords(filteredItems,
                                            AdapterRecordDataInfo.AdapterRecordDataType.PrivateCloudRecord);
                                    gridView.smoothScrollBy(1, 10);
                                    gridView.smoothScrollBy(-1, 10);
                                    updatePageIndex(recordList);
                                }
                                hideLoading();

                            } else {
                                if (!recordAdapter.isPublicFinished()) {
                                    recordAdapter.setCanLoadMore(false);
                                } else {
                                    reloadLocalOrPrivate();
                                }
                            }
                            LogUtils.debug(simpleName, "queryprivateBATCH" + recordAdapter.getPrivateCount());
                            break;

                        case 2:
                            if (recordAdapter != null && recordAdapter.isPrivateEmpty()) {
                                reloadLocalOrPrivate();
                            } else {
                                hideLoading();

                                int eCde = msg.arg1;
                                int showToast;
                                if (12 == eCde) {
                                    showToast = R.string.common_network_unavailable;
                                } else if (11 == eCde) {
                                    showToast = R.string.common_network_error;
                                } else if (4 == eCde) {
                                    showToast = R.string.record_query_error_locked;
                                } else if (14700 == eCde) {
                                    showToast = R.string.record_query_error_no_channel;
                                } else if (3009 == eCde) {
                                    showToast = R.string.record_query_error_service;
                                } else {
                                    showToast = R.string.record_query_failed;
                                }
                                toast(showToast);

                            }
                            LogUtils.debug(simpleName, "queryprivateEXCEPT" + recordAdapter.getPrivateCount());
                            break;
                    }

                }

            };
            // No page number or filter type is sent, so the whole window is asked for in one
            // request.
            SearchParams info = new SearchParams();
            info.setFileName(deviceSnCode);
            info.setStreamType(Integer.parseInt(channelIndex));
            info.setEndTime(startTime);
            info.setDuration(endTime);
            info.setSourceId(eventType.getDescription());
            ServiceProviders.getRecordProvider().searchDeviceRecords(info, localQueryHandler.getHandler());
        } else {
            reloadLocalOrPrivate();
        }
    }


    /**
     * 将新查询的录像按开始时间合并到展示列表
     *
     * @param localRecords 本地录像
     * @return 合并后的本地录像
     */
    private List<RecordInfo> mergeRecords(List<RecordInfo> localRecords) {
        // 待合并的记录为空,无需合并
        if (localRecords == null || localRecords.size() == 0) {
            return recordList;
        }
        // 展示列表为空时直接追加
        if (recordList.size() != 0) {
            long mergeEndTime = recordList.get(recordList.size() - 1).getStartTime();
            long mergeStartTime = localRecords.get(0).getStartTime();
            long end = localRecords.get(localRecords.size() - 1).getStartTime();
            // 与展示列表时间有交叠时逐条插入,否则直接追加
            if (mergeEndTime >= mergeStartTime || mergeEndTime >= end) {
                for (int i = 0, size = 0; i < localRecords.size(); i++) {
                    long startTime = localRecords.get(i).getStartTime();
                    // 不早于展示列表最后一条记录
                    if (mergeEndTime <= startTime) {
                        // 直接加到末尾
                        recordList.add(localRecords.get(i));
                    } else if (startTime < recordList.get(size).getStartTime()) {
                        // 早于查找起点的记录插入到起点处
                        recordList.add(size, localRecords.get(i));
                        size++;
                        continue;
                    }
                    // The scan starts at size, so each record is looked for after the previous
                    // insert.
                    for (int j = size, max = recordList.size() - 1; j < max; j++) {
                        long currentStartTime = recordList.get(j).getStartTime();
                        long nextStartTime = recordList.get(j + 1).getStartTime();
                        // 落在相邻两条记录之间
                        if (startTime >= currentStartTime && startTime < nextStartTime) {
                            // 插入
                            recordList.add(j + 1, localRecords.get(i));
                            // 下次从插入位置之后继续查找
                            size = j + 2;
                            break;
                        }
                    }
                }
            } else {
                recordList.addAll(localRecords);
            }
        } else {
            recordList.addAll(localRecords);
        }
        return recordList;
    }

    /**
     * Confirms that the downloads were queued and leaves select mode.
     */
    private void showNoRecordToast() {
        toast(R.string.record_download_added);
        setAdapterSelectable(false);
    }

    /**
     * 删除当天所有录像
     */
    private void deleteRecordsByTime() {
        cancelHandler(deleteHandler);
        deleteHandler = new HandlerProvider() {

            @Override
            public void handleBusiness(Message msg) {
                if (!isFragmentActive() || isReleased()) {
                    return;
                }
                dissmissProgressDialog();
                if (msg.what == 1) {
                    boolean isSuccess = (Boolean) msg.obj;
                    if (isSuccess) {
                        AppEventUtils.postTimeChange((Calendar) calendar.clone());
                        toast(getResources().getString(R.string.delete_record_success));

                    } else {
                        toast(R.string.delete_record_failed);
                    }
                } else {
                    // 提示信息：判断错误码
                    String errorText = ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj);
                    toast(errorText);
                }
            }

        };

        showProgressDialog(R.layout.common_progress_dialog);

        ServiceProviders.getRecordProvider().deleteRecordsByTime(deviceSnCode, channelIndex, eventType, getStartOfDayMillis(), getEndOfDayMillis(), deleteHandler.getHandler());
    }

    /**
     * Last second of the shown day, 23:59:59.000, independent of endTime, which paging may have
     * moved.
     */
    private long getEndOfDayMillis() {
        Calendar endOfDayCalendar = (Calendar) getCalendar().clone();
        endOfDayCalendar.set(Calendar.HOUR_OF_DAY, 23);
        endOfDayCalendar.set(Calendar.MINUTE, 59);
        endOfDayCalendar.set(Calendar.SECOND, 59);
        endOfDayCalendar.set(Calendar.MILLISECOND, 0);
        return endOfDayCalendar.getTimeInMillis();
    }

    /**
     * 删除多个录像
     */
    private void deleteRecords(final List<RecordInfo> records) {
        final List<Long> ids = new ArrayList<>();
        for (RecordInfo info : records) {
            ids.add(info.getId());
        }

        cancelHandler(deleteHandler);
        deleteHandler = new HandlerProvider() {
            @Override
            public void handleBusiness(Message msg) {
                if (!isFragmentActive() || isReleased()) {
                    return;
                }
                dissmissProgressDialog();
                if (msg.what == 1) {
                    boolean isSuccess = (Boolean) msg.obj;
                    if (isSuccess) {
                        LogUtils.debug(simpleName, "deleteCloudRecordBatchisDeleted");
                        toast(getResources().getString(R.string.delete_record_success));
                        AppEventUtils.postTimeChange(BaseRecordQueryFragment.this.calendar);

                    } else {
                        toast(R.string.delete_record_failed);
                    }
                } else {
                    // 提示信息：判断错误码
                    String errorText = ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj);
                    toast(errorText);
                }
            }
        };

        showProgressDialog(R.layout.common_progress_dialog);
        ServiceProviders.getRecordProvider().deleteRecords(records, deviceSnCode, channelIndex, eventType, deleteHandler.getHandler());
    }

    /**
     * Midnight at the start of the shown day, independent of the paged window.
     */
    private long getStartOfDayMillis() {
        Calendar startOfDayCalendar = (Calendar) getCalendar().clone();
        startOfDayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startOfDayCalendar.set(Calendar.MINUTE, 0);
        startOfDayCalendar.set(Calendar.SECOND, 0);
        startOfDayCalendar.set(Calendar.MILLISECOND, 0);
        return startOfDayCalendar.getTimeInMillis();
    }

    /**
     * Mobile data warning. Cancel does nothing; continue turns the warning off for the rest of the
     * process and queues the downloads.
     */
    private void showDeleteDialog(int flowPrompt) {
        dismissDialog();
        alertDialog = new LCAlertDialog.Builder(getActivity()).
                setTitle(R.string.common_tip_title).setMessage(flowPrompt).setCancelButton(R.string.common_cancel, null).setConfirmButton(R.string.common_continue,
                new LCAlertDialog.ButtonClickListener() {

                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        GeofenceEvent.needMobileDataTip = false;
                        cacheSelectedRecords();
                    }
                }).create();
        alertDialog.show(getFragmentManager(), null);
    }

    /**
     * 批量删除确认
     *
     * @param records .
     */
    private void showBatchDeleteDialog(final List<RecordInfo> records) {
        dismissDialog();
        alertDialog = new LCAlertDialog.Builder(getActivity()).
                setTitle(R.string.record_batch_delete_title).
                setMessage(getResources().getString(R.string.confirm_delete_one)).
                setCancelButton(R.string.common_cancel, new LCAlertDialog.ButtonClickListener() {

                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                    }
                }).setConfirmButton(R.string.common_delete, new LCAlertDialog.ButtonClickListener() {

            @Override
            public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                deleteRecords(records);
            }
        }).create();
        alertDialog.show(getFragmentManager(), null);
    }

    /**
     * 单点删除
     *
     * @param item .
     */
    private void showSingleDeleteDialog(final DownloadTask item) {
        dismissDialog();
        alertDialog = new LCAlertDialog.Builder(getActivity()).setTitle(item.getFileName())
                .setMessage(getResources().getString(R.string.is_delete)).setCancelButton(R.string.common_cancel,
                        new LCAlertDialog.ButtonClickListener() {

                            @Override
                            public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {

                                List<RecordInfo> infos = removeRecordById(item, selectedRecords);
                                if (infos.size() >= 1) {
                                    deleteRecords(infos);
                                }
                            }
                        }).setConfirmButton(R.string.common_delete,
                new LCAlertDialog.ButtonClickListener() {

                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        deleteRecords(selectedRecords);

                    }
                }).create();
        alertDialog.show(getFragmentManager(), null);
    }

    /**
     * Picks the delete dialog for the current selection. When the provider builds download items,
     * one record gets the single dialog and several get the batch dialog. When it builds none, the
     * generic confirm is used, which may delete the whole day.
     */
    protected void showOperationDialog() {
        selectedRecords = getSelectedRecords();
        if (selectedRecords == null
                || selectedRecords.size() == 0) {
            return;
        }


        if (selectedRecords.size() == 1) {
            List<DownloadTask> infos = ServiceProviders.getCloudRecordDownloadProvider().buildDownloadItems(selectedRecords);
            if (infos != null && infos.size() != 0) {
                showSingleDeleteDialog(infos.get(0));
                return;
            }
        } else {
            List<DownloadTask> infos = ServiceProviders.getCloudRecordDownloadProvider().buildDownloadItems(selectedRecords);
            if (infos != null && infos.size() != 0) {
                showBatchDeleteDialog(selectedRecords);
                return;
            }
        }

        showDeleteConfirm(selectedRecords);
    }


    /**
     * 公有云录像加载完后继续查询其他录像或结束加载
     */
    private void loadMoreOrFinish() {
        if (recordAdapter.isAllEmpty()) {
            reloadPublicCloudRecords();
        } else {
            isPublicQuery = false;
            recordAdapter.setCanLoadMore(false);
            hideLoading();
            setPublicLoading(true);
        }
    }

    /**
     * Fetches the next page for the auto-paging local handler. Without a network it only closes
     * the gesture. Once public loading has finished, it closes the gesture and resets the footer
     * label instead of querying. Otherwise it sends the paged local query with the current
     * pageIndex.
     */
    private void loadMoreRecords(final boolean showDelayHide) {

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {// 网络提示
            pullRefreshView.onRefreshComplete();
            return;
        }

        if (recordAdapter != null && recordAdapter.isPublicFinished()) {
            if (showDelayHide) {
                // Setting the refreshing label and then the pull label leaves the footer ready for
                // the next gesture.
                pullRefreshView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_refreshing_label));
            }
            pullRefreshView.onRefreshComplete();
            pullRefreshView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_pull_label));
            return;
        }

        cancelHandler(localQueryHandler);
        if (recordAdapter != null) {
            queryLocalRecordsPaged(startTime, endTime, deviceSnCode, channelIndex, eventType);
        }
    }

    /**
     * While public records are listed, the next public page is fetched while the public phase is
     * active; once that phase has ended, the gesture just closes. Otherwise the
     * query follows whichever of private or local already has records, and nothing is queried when
     * both or neither have.
     */
    private void refreshData(boolean showDelayHide) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            pullRefreshView.onRefreshComplete();
            return;
        }

        if (recordAdapter != null && recordAdapter.isPublicFinished()) {
            if (showDelayHide) {
                pullRefreshView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_refreshing_label));
            }
            pullRefreshView.onRefreshComplete();
            pullRefreshView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_pull_label));
            return;
        }

        cancelHandler(localQueryHandler);
        if (recordAdapter != null && !recordAdapter.isPublicEmpty()) {
            if (isPublicQuery) {
                setPublicLoading(false);
                queryPublicCloudRecords(startTime, endTime, deviceSnCode, channelIndex, eventType);
            }else{
                if (showDelayHide) {
                    pullRefreshView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_refreshing_label));
                }
                pullRefreshView.onRefreshComplete();
                pullRefreshView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_pull_label));
                return;
            }
        } else {
            // Private continues only when local is empty and private is not. Local continues in
            // the reverse case, with the same paged or unpaged choice as reloadLocalOrPrivate.
            if (recordAdapter != null && recordAdapter.isLocalEmpty() && !recordAdapter.isPrivateEmpty()) {
                queryPrivateCloudRecords(startTime, endTime, deviceSnCode, channelIndex, eventType);
            } else {
                if (recordAdapter != null && recordAdapter.isPrivateEmpty() && !recordAdapter.isLocalEmpty()) {
                    List<RecordInfo.RecordEventType> types = getSelectedEventTypes();
                    if (!types.isEmpty() && !types.get(0).getDescription().equals("all") && !MediaPlayFuncSupportUtils.isSupportAbility(channelInfo, UniDeviceInfo.Abilitys.AIRecordV1.name())) {
                        queryLocalRecordsPaged(startTime, endTime, deviceSnCode, channelIndex, eventType);
                    } else {
                        queryLocalRecords(startTime, endTime, deviceSnCode, channelIndex, eventType);
                    }
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        //录像时长 日期格式变化后，只重载数据
        if (lastDateFormat != DateUtils.getTimeFormatMode()) {
            reloadData(true);
            lastDateFormat = DateUtils.getTimeFormatMode();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the device, channel and authority fields in the saved state.
        saveArguments(outState);
    }

    /**
     * Returns the event types of the selected items in list order; callers use only index 0. It
     * needs eventTypeItems, which parseArguments builds.
     */
    private List<RecordInfo.RecordEventType> getSelectedEventTypes() {
        List<RecordInfo.RecordEventType> types = new ArrayList<>();
        for (RecordEventTypeAdapterItemBean bean : eventTypeItems) {
            if (bean.isSelect()) {
                types.add(bean.getEventType());
            }
        }
        return types;
    }
}
