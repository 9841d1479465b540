/*
 * Shows one device channel's alarm messages a day at a time. A date strip picks the day, a pager
 * that cannot be swiped shows that day's message fragment, and a filter panel narrows the list by
 * event type and time range. onCreate reads the serial, channel index and type from the intent,
 * builds the adapter and title, wires the views, and then queries a per-day message bitmap that is
 * fed back to the date strip. Edit, select-all, mark-read and delete are sent to the fragment as
 * MessageEvent strings on the default EventBus, and the fragment answers through onMessageEvent.
 * The editMode flag decides what the title buttons and the Back key do.
 */
package com.mm.android.messagemodule.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.messagemodule.ui.widget.MessageDateView;
import com.mm.android.messagemodule.ui.widget.ViewPagerNoCache;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.entity.RecordEventTypeAdapterItemBean;
import com.mm.android.mobilecommon.entity.TimeFilterInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.message.AlarmEventTypeConfig;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.helper.ResProvider;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.EventTypeSelectFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.api.config.ServiceProviders;
import app.mobile.core.message.R;
import app.message.adapter.AlarmMessagePagerAdapter;
import com.mm.android.messagemodule.utils.AlarmMessageUtil;

@Route(
        path = "/MessageModule/activity/AlarmMessageActivity"
)
public class AlarmMessageActivity extends BaseFragmentActivity implements View.OnClickListener, MessageDateView.DayChangeListener {

    /**
     * Event type choices for the filter panel. initViews builds it from the cached channel and AP,
     * and it is refilled in place with the panel's list when a selection is confirmed.
     */
    protected ArrayList<RecordEventTypeAdapterItemBean> eventTypeList;
    /**
     * Time range choices for the filter panel. After a confirmed selection it is overwritten with
     * the panel's copy, so the panel reopens with the last choice marked.
     */
    protected ArrayList<TimeFilterInfo> timeFilterList;
    /**
     * Left title button with two roles: Back outside edit mode and a select-all toggle inside it.
     * updateCancelButton swaps its drawable and text.
     */
    private Button cancelButton;
    private Button editButton;
    private View editBar;
    private View moreButton;
    private View markReadButton;
    private TextView titleView;

    private ViewPagerNoCache viewPager;
    private MessageDateView dateView;
    private AlarmMessagePagerAdapter pagerAdapter;

    private LinearLayout filterLayout;
    private LinearLayout eventTypeFilterLayout;
    private TextView eventTypeText;
    private TextView timeFilterText;

    /**
     * Together with channelIndex, this comes from the intent extras and keys the device cache, the
     * bitmap query and the filter panel arguments.
     */
    private String deviceSncode;
    private String channelIndex;
    /**
     * True while the list is in multi-select editing. Both enterEditMode and exitEditMode check
     * it, so repeated calls do nothing, and onClick and onKeyDown read it to reroute the left
     * button and Back.
     */
    private boolean editMode = false;
    private String title;
    /**
     * Event type ids last applied to the visible fragment, or null until a selection is confirmed.
     * selectDate hands them to the adapter, so the filter carries over to another day.
     */
    private List<Integer> selectedEventTypeIds;
    /**
     * Time filter from the last confirmed selection, or null when no time entry was marked.
     */
    private TimeFilterInfo.TimeFilter selectedTimeFilter;
    /**
     * When false, the filter panel receives only the time list.
     */
    private boolean hasEventTypeFilter;
    /**
     * Optional extra. A non-empty value sets the boolean flag passed to the bitmap query.
     */
    private String deviceType;

    private void initTimeFilters() {
        timeFilterList = new ArrayList<>();
        AlarmMessageUtil.initEventTimeList(timeFilterList);
    }

    /**
     * Creates a fresh list on each call, so any earlier selection marks are dropped.
     */
    private void initEventTypes(DHChannel ch, DHAp ap) {
        eventTypeList = new ArrayList<>();
        AlarmMessageUtil.initEventTypeList(ch, ap, eventTypeList);
    }

    /**
     * Both edit actions are faded as soon as edit mode starts, and stay faded until the fragment
     * reports a selection.
     */
    private void initEditBar() {
        editBar = findViewById(R.id.layout_edit);
        moreButton = findViewById(R.id.layout_dropup);
        moreButton.setOnClickListener(this);
        markReadButton = findViewById(R.id.layout_markread);
        markReadButton.setOnClickListener(this);
    }

    /**
     * Must run after initParams, because it shows the title that initParams computes.
     */
    private void initTopBar() {
        cancelButton = (Button) findViewById(R.id.returnBack);
        editButton = (Button) findViewById(R.id.editBtn);
        cancelButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.textTitle);
        titleView.setText(title);
        findViewById(R.id.bkgnd_title).setOnClickListener(this);
    }

    /**
     * The adapter is set before dateView.refresh(), so the first selectDate has a pager to move.
     * The filter lists are built afterwards from the cache entries for this serial and channel
     * index.
     */
    private void initViews() {
        viewPager = (ViewPagerNoCache) findViewById(R.id.viewpager_alarmmsg);
        dateView = (MessageDateView) findViewById(R.id.dateView);
        dateView.setDayChangeListener(this);
        // Swiping is off, so only the date strip changes the visible day.
        viewPager.setScrollEnabled(false);
        viewPager.setAdapter(pagerAdapter);
        // refresh returns the position of the day to show first. selectDate ignores positions past
        // the end of the date list.
        int index = dateView.refresh();
        selectDate(index);
        filterLayout = (LinearLayout) findViewById(R.id.filterLayout);
        eventTypeFilterLayout = (LinearLayout) findViewById(R.id.eventType_layout);
        eventTypeText = (TextView) findViewById(R.id.eventType_text);
        timeFilterText = (TextView) findViewById(R.id.filter_time_text);
        eventTypeFilterLayout.setOnClickListener(this);

        DHChannel channel = ServiceProviders.getDeviceCacheManager().getChannel(deviceSncode, channelIndex);
        DHAp ap = ServiceProviders.getDeviceCacheManager().getAp(deviceSncode, channelIndex);
        initEventTypes(channel, ap);
        initTimeFilters();


        // Event type filtering is offered if either the channel or the AP supports it.
        hasEventTypeFilter = AlarmMessageUtil.isSupportChannelEventFilter(channel) ||
                AlarmMessageUtil.isSupportApEventFilter(ap);
    }

    /**
     * initViews needs pagerAdapter, so initParams must already have run.
     */
    private void initUi() {
        initTopBar();
        initEditBar();
        initViews();
    }

    /**
     * Acts only when the current page is an AlarmMessageFragment that has messages, so an empty
     * day never enters edit mode. It passes true so the fragment hears of the switch.
     */
    private void toggleEditMode() {
        BaseFragment fragment = (BaseFragment) pagerAdapter.getFragment();
        if (!(fragment instanceof AlarmMessageFragment)) {
            return;
        }
        if (!((AlarmMessageFragment) fragment).hasMessages()) {
            return;
        }
        if (editMode) {
            exitEditMode(true);
        } else {
            enterEditMode(true);
        }
    }

    /**
     * Builds a two-item bottom menu: a red Delete, and a blue Cancel placed 16dp lower. The same
     * empty-page guard as toggleEditMode applies.
     */
    private void showMoreMenu() {
        BaseFragment fragment = (BaseFragment) pagerAdapter.getFragment();
        if (!(fragment instanceof AlarmMessageFragment)) {
            return;
        }
        if (!((AlarmMessageFragment) fragment).hasMessages()) {
            return;
        }
        ArrayList<CommonMenu4Lc> list = new ArrayList<>();
        CommonMenu4Lc item1 = new CommonMenu4Lc();
        item1.setStringId(R.string.message_delete);
        item1.setColorId(R.color.common_text_red_level1);
        item1.setDrawId(R.drawable.common_selector_bkgnd_drawable_darken);
        item1.setTextSize(getResources().getDimensionPixelSize(R.dimen.DP17));
        list.add(item1);
        CommonMenu4Lc item2 = new CommonMenu4Lc();
        item2.setStringId(R.string.common_cancel);
        item2.setColorId(R.color.common_text_blue_level1);
        item2.setDrawId(R.drawable.common_selector_bkgnd_drawable_darken);
        item2.setTextSize(getResources().getDimensionPixelSize(R.dimen.DP17));
        item2.setMargins(0, getResources().getDimensionPixelSize(R.dimen.DP16), 0, 0);
        list.add(item2);
        showBottomMenu(list);
    }

    /**
     * Only posts the mark event. The fragment does the marking.
     */
    private void markAllRead() {
        BaseFragment fragment = (BaseFragment) pagerAdapter.getFragment();
        if (!(fragment instanceof AlarmMessageFragment)) {
            return;
        }
        if (!((AlarmMessageFragment) fragment).hasMessages()) {
            return;
        }
        EventBus.getDefault().post(new MessageEvent("event_message_mark"));
    }

    /**
     * The inverse of the button's current selected state is broadcast, so a first tap on an
     * unselected button sends selectAll true. updateSelectAllState then sets that same button's
     * selected state, and the fade below reads the new value.
     */
    private void selectAll(View v) {
        Bundle args = new Bundle();
        args.putBoolean("selectAll", !v.isSelected());
        EventBus.getDefault()
                .post(new MessageEvent("event_message_select_all", args));

        updateSelectAllState(!v.isSelected());
        v.setSelected(v.isSelected());
        ViewUtils.setEnabledWithFade(v.isSelected(), moreButton, markReadButton);
    }

    /**
     * The handler is registered under queryAlarmMessageBitmap before the query starts, because the
     * query is given that handler. The current time is sent in the form yyyyMMdd'T'HHmmss.
     */
    private void loadMessageBitmap() {
        String time = DateUtils.format(System.currentTimeMillis(), "yyyyMMdd'T'HHmmss");
        registerHandler("queryAlarmMessageBitmap", new HandlerProvider() {
            @Override
            public void handleMessage(Message msg) {
                // Replies that arrive after the activity starts finishing are dropped. Only what
                // value 1 carries the bitmap string.
                if (AlarmMessageActivity.this.isFinishing()) {
                    return;
                }
                switch (msg.what) {
                    case 1:
                        if (AlarmMessageActivity.this.dateView != null) {
                            AlarmMessageActivity.this.dateView.setMessageBitmap((String) msg.obj);
                        }
                        break;
                }
            }
        });
        ServiceProviders.getChannelProvider()
                .queryAlarmMessageBitmap(deviceSncode,
                        channelIndex, time, !TextUtils.isEmpty(deviceType), getHandler("queryAlarmMessageBitmap").getHandler());
    }

    /**
     * Ignored outside edit mode, where the left button must keep its Back look.
     */
    private void updateSelectAllState(boolean select) {
        if (!editMode) {
            return;
        }
        updateCancelButton(true, select);
    }

    /**
     * The editMode parameter shadows the field. Callers pass the mode the button should show;
     * enterEditMode calls this before it sets the field.
     */
    private void updateCancelButton(boolean editMode, boolean select) {
        if (cancelButton == null) {
            return;
        }
        if (editMode) {
            cancelButton.setBackgroundResource(R.drawable.common_selector_editbtn_selectall);
            cancelButton.setSelected(select);
            cancelButton.setText(select ? R.string.edit_left_text_active : R.string.edit_left_text);
        } else {
            cancelButton.setBackgroundResource(R.drawable.common_selector_back_btn);
            cancelButton.setText(R.string.common_return);
        }
    }

    /**
     * Does nothing until initTopBar has found the button.
     */
    private void updateEditButton(boolean editMode) {
        if (editButton == null) {
            return;
        }
        editButton.setBackgroundResource(editMode ? R.drawable.common_selector_over_btn : R.drawable.common_selector_editor_btn);
        editButton.setText(editMode ? R.string.common_done : R.string.mode_select_custom_edit);
    }

    /**
     * The adapter receives the day and the current filter before the pager moves, so the page
     * built for that position uses both. With a 7-day list, index 7 or higher returns early and
     * the page does not change.
     */
    private void selectDate(int index) {
        List<Date> list = dateView.getDateList();
        if (list == null) {
            return;
        }
        if (index >= list.size()) {
            return;
        }
        pagerAdapter.setDate(list.get(index));
        pagerAdapter.setFilter(selectedEventTypeIds, selectedTimeFilter);
        viewPager.setCurrentItem(index, true);
    }

    /**
     * Only the Delete item posts an event. The item list reaches the dialog as a parcelable list
     * under BUTTON_KEY_LIST.
     */
    private void showBottomMenu(ArrayList<CommonMenu4Lc> list) {
        BottomMenuDialog dialog = new BottomMenuDialog();
        dialog.setOnMenuClickListener(new BottomMenuDialog.OnMenuClickListener() {
            @Override
            public void onMenuItemClick(CommonMenu4Lc btn) {
                if (btn.getStringId() == R.string.message_delete) {
                    EventBus.getDefault()
                            .post(new MessageEvent("event_message_delete"));
                }
            }
        });
        Bundle args = new Bundle();
        args.putParcelableArrayList("BUTTON_KEY_LIST", list);
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), BottomMenuDialog.class.getSimpleName());
    }

    /**
     * If the filter bar is visible and the event type label is anything other than ALL (case
     * ignored), the left button is hidden, so select-all is unavailable. Otherwise it becomes an
     * unselected select-all button.
     */
    private void enterEditMode(boolean sendEvent) {
        if (editMode) {
            return;
        }
        String eventTypeName = eventTypeText.getText().toString();
        if (filterLayout.getVisibility() == View.VISIBLE && !eventTypeName.equalsIgnoreCase("ALL")) {
            cancelButton.setVisibility(View.GONE);
        } else {
            updateCancelButton(true, false);
            cancelButton.setVisibility(View.VISIBLE);
        }
        editMode = true;
        updateEditButton(true);
        editBar.setVisibility(View.VISIBLE);
        editBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.video_bottombar_slidein));
        // Delete and mark-read stay faded until a selectcount_change event reports at least one
        // selected message.
        ViewUtils.setEnabledWithFade(false, moreButton, markReadButton);
        // Hiding the date strip keeps the day from changing while messages are being selected.
        dateView.setVisibility(View.GONE);
        dateView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.video_titlebar_slideout));
        if (sendEvent) {
            Bundle args = new Bundle();
            args.putBoolean("edit", editMode);
            EventBus.getDefault()
                    .post(new MessageEvent("event_message_editmode", args));
        }
    }

    /**
     * Brings the left button back even if enterEditMode hid it, turns it back into Back, and
     * slides the date strip back in.
     */
    private void exitEditMode(boolean sendEvent) {
        if (!editMode) {
            return;
        }
        if (cancelButton.getVisibility() == View.GONE) {
            cancelButton.setVisibility(View.VISIBLE);
        }
        updateCancelButton(false, false);
        editMode = false;
        updateEditButton(false);
        editBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.video_bottombar_slideout));
        editBar.setVisibility(View.GONE);
        dateView.setVisibility(View.VISIBLE);
        dateView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.video_titlebar_slidein));
        // The fragment's exit_editmode event calls this with false, so the fragment is not told
        // about a change it started itself.
        if (sendEvent) {
            Bundle args = new Bundle();
            args.putBoolean("edit", editMode);
            EventBus.getDefault()
                    .post(new MessageEvent("event_message_editmode", args));
        }
    }

    /**
     * Reuses the filter fragment found by tag and shows it; otherwise it adds a new one on the
     * container and the back stack. The time list is always sent, but the event type list only
     * when hasEventTypeFilter is true. The listener is set on every open and replaces the previous
     * one.
     */
    private void showEventTypeFilter() {
        // 防止快速点击
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        EventTypeSelectFragment eventTypeSelectFragment =
                (EventTypeSelectFragment) getSupportFragmentManager()
                        .findFragmentByTag(EventTypeSelectFragment.class.getSimpleName());
        Bundle data = new Bundle();
        data.putString("DEVICE_SNCODE", deviceSncode);
        data.putString("CHANNEL_INDEX", channelIndex);
        if (hasEventTypeFilter) {
            data.putSerializable("DEVICE_RECORD_EVENT_TYPE_LIST", eventTypeList);
        }
        data.putSerializable("DEVICE_RECORD_EVENT_TIME_LIST", timeFilterList);
        if (eventTypeSelectFragment == null) {
            eventTypeSelectFragment = EventTypeSelectFragment.newInstance(data);
            getSupportFragmentManager().beginTransaction().add(R.id.container, eventTypeSelectFragment,
                    EventTypeSelectFragment.class.getSimpleName())
                    .setCustomAnimations(R.anim.lc_common_slide_in_right, R.anim.lc_common_slide_out_right)
                    .addToBackStack(null)
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .show(eventTypeSelectFragment)
                    .commit();
        }
        eventTypeSelectFragment.setListener(new EventTypeSelectFragment.EventTypeSelectListener() {
            @Override
            public void onSelected(ArrayList<RecordEventTypeAdapterItemBean> eventTypeSelectList, ArrayList<TimeFilterInfo> timeFilterList, boolean isEventTypeSelect) {

                List<Integer> eventTypes = new ArrayList<>();
                if (isEventTypeSelect) {
                    if (eventTypeList == null) {
                        eventTypeList = new ArrayList<>();
                    } else {
                        eventTypeList.clear();
                    }
                    eventTypeList.addAll(eventTypeSelectList);
                    // Reset first, so it stays null when no time entry is marked.
                    selectedTimeFilter = null;
                    if (AlarmMessageActivity.this.timeFilterList == null) {
                        AlarmMessageActivity.this.timeFilterList = new ArrayList<>();
                    } else {
                        AlarmMessageActivity.this.timeFilterList.clear();
                    }
                    AlarmMessageActivity.this.timeFilterList.addAll(timeFilterList);
                    for (RecordEventTypeAdapterItemBean eventType : eventTypeSelectList) {
                        if (eventType.isSelect()) {
                            // Ids are parsed from each checked item's type name. A non-numeric
                            // name makes Integer.valueOf throw NumberFormatException.
                            eventTypes.add(Integer.valueOf(eventType.getTypeName()));
                        }
                    }
                    // If several time entries are marked, the last one is kept.
                    for (TimeFilterInfo timeFilter : AlarmMessageActivity.this.timeFilterList) {
                        if (timeFilter.isSelected()) {
                            selectedTimeFilter = timeFilter.getTimeFilter();
                        }
                    }

                    // selectedEventTypeIds changes only when the fragment actually received the
                    // filter, so later day changes reuse what was applied.
                    if (pagerAdapter != null && pagerAdapter.getFragment() instanceof AlarmMessageFragment) {
                        ((AlarmMessageFragment) pagerAdapter.getFragment()).applyFilter(eventTypes, selectedTimeFilter);
                        selectedEventTypeIds = eventTypes;
                    }
                } else {
                    // Without a confirmed choice, the stored list only supplies ids for the labels
                    // below. selectedTimeFilter and the fragment keep their previous values.
                    for (RecordEventTypeAdapterItemBean eventType : eventTypeList) {
                        if (eventType.isSelect()) {
                            eventTypes.add(Integer.valueOf(eventType.getTypeName()));
                        }
                    }
                }

                // No time filter and no specific type shows the default type's name. For example,
                // ids [default] with no time choice show only that label, while a time choice with
                // ids [] shows only the time text.
                if (selectedTimeFilter == null && (eventTypes.isEmpty() || AlarmEventTypeConfig.getDefaultType() == eventTypes.get(0))) {
                    timeFilterText.setVisibility(View.GONE);
                    eventTypeText.setVisibility(View.VISIBLE);
                    eventTypeText.setText(getString(AlarmEventTypeConfig.getDefaultType()));
                } else {
                    if (selectedTimeFilter == null) {
                        //事件类型不为空且不相等ALL,时间选择为空
                        timeFilterText.setVisibility(View.GONE);
                        eventTypeText.setVisibility(View.VISIBLE);
                        // Only the first selected id gets a label, even when several ids are
                        // selected.
                        eventTypeText.setText(ResProvider.INSTANCE.getString(eventTypes.get(0)));
                    } else {
                        if (eventTypes.isEmpty() || AlarmEventTypeConfig.getDefaultType() == eventTypes.get(0)) {
                            //时间选择不为空,事件不为空且为ALL或事件为空
                            timeFilterText.setVisibility(View.VISIBLE);
                            eventTypeText.setVisibility(View.GONE);
                            timeFilterText.setText(selectedTimeFilter.getTime());
                        } else {
                            timeFilterText.setVisibility(View.VISIBLE);
                            eventTypeText.setVisibility(View.VISIBLE);
                            timeFilterText.setText(selectedTimeFilter.getTime());
                            eventTypeText.setText(ResProvider.INSTANCE.getString(eventTypes.get(0)));
                        }
                    }
                }
            }
        });
    }


    /**
     * Creates a new adapter on each call, which lets onNewIntent rebuild for another channel.
     * Without a cached device, the channel name stays as the title.
     */
    private void initParams() {
        String channelName = getIntent().getStringExtra("CHANNEL_NAME");
        channelIndex = getIntent().getStringExtra(AlarmMessageFragment.childIdKey);
        deviceSncode = getIntent().getStringExtra(AlarmMessageFragment.deviceIdKey);
        deviceType = getIntent().getStringExtra("deviceType");
        pagerAdapter = new AlarmMessagePagerAdapter(getSupportFragmentManager(),
                channelIndex, deviceSncode, deviceType, channelName);
        DHDevice device = ServiceProviders.getDeviceCacheManager().getDevice(deviceSncode);
        title = channelName;
        if (device != null) {
            String deviceName = device.getName();
            // For a multi-channel device named Home with channel Cam1, the title becomes
            // Home-Cam1, unless the channel name already contains Home. Other devices show only
            // the device name, or an empty title when it has none.
            if (DeviceHelper.isMultiChannelDevice(device) || DeviceHelper.isAy41trOrAm41tkModel(device.getDeviceModel())) {
                if (!TextUtils.isEmpty(deviceName) && !title.contains(deviceName)) {
                    title = deviceName + "-" + channelName;
                }
            } else {
                title = TextUtils.isEmpty(deviceName) ? "" : deviceName;
            }

        }
    }

    @Override
    public void onDayChange(int position, Date date) {
        selectDate(position);
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_dropup) {
            showMoreMenu();
        } else if (id == R.id.layout_markread) {
            markAllRead();
            ServiceProviders.getStatisticsProvider().reportEvent(this, "B09_message_mark_alarm_message_read",
                    "B09_message_mark_alarm_message_read");
        } else if (id == R.id.returnBack) {
            if (editMode) {
                selectAll(v);
            } else {
                v.setSelected(false);
                finish();
            }
        } else if (id == R.id.editBtn) {
            toggleEditMode();
        } else if (id == R.id.eventType_layout) {
            showEventTypeFilter();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity_alarm);
        initParams();
        initUi();
        loadMessageBitmap();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault()
                .post(new MessageEvent("event_message_alarm_message_result"));
        EventBus.getDefault()
                .post(new MessageEvent("EVENT_MESSAGE_COUNT_REFRESH", deviceSncode));
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (editMode) {
                    toggleEditMode();
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onMessageEvent(BaseEvent e) {
        super.onMessageEvent(e);
        if (e instanceof MessageEvent) {
            String type = e.getText();
            switch (type) {
                case "event_message_new_alarm_message_refresh":
                    if (dateView != null) {
                        dateView.refresh();
                    }
                    break;
                case "event_message_sweep_enable":
                    // Without extras the button is left as it is. A false enable makes it
                    // INVISIBLE, so it keeps its space in the bar.
                    Bundle data = ((MessageEvent) e).getExtras();
                    if (editButton == null || data == null) {
                        break;
                    }
                    boolean enable = data.getBoolean("enable");
                    editButton.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
                    break;
                case "event_message_exit_editmode":
                    exitEditMode(false);
                    break;
                case "event_message_selectcount_change":
                    MessageEvent event = (MessageEvent) e;
                    // With primary 3 and secondary 5, hasSelect is true and selectAll is false.
                    // The select-all button is cleared and the edit actions are enabled. A full
                    // selection leaves the button's state unchanged.
                    boolean hasSelect = event.getPrimaryCode() > 0;
                    boolean selectAll = event.getPrimaryCode() >= event.getSecondaryCode();
                    if (!selectAll) {
                        updateSelectAllState(false);
                    }
                    ViewUtils.setEnabledWithFade(hasSelect, moreButton, markReadButton);
                    break;
                case "event_message_forbid_editmode":
                    editButton.setEnabled(false);
                    break;
                case "event_message_allow_editmode":
                    editButton.setEnabled(true);
                    break;
                case "event_message_fresh_message_bitmap":
                    loadMessageBitmap();
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initParams();
        viewPager.setAdapter(pagerAdapter);
        if (dateView != null) {
            selectDate(dateView.refresh());
        }
        exitEditMode(true);
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
    }
}
