/*
 * Shows a month calendar for one device channel and marks the days that have recordings, using
 * cloud or device-local record masks depending on the record type argument. onCreateView reads the
 * arguments, and onViewCreated builds the CalendarAdapter and loads the first month when a
 * starting calendar is passed. Each month change goes through updateCalendar: it shows the loading
 * layout, clears both masks and queries the matching mask. The reply is dropped if the shown month
 * has changed since the request; otherwise the mask is applied and loading is hidden. Tapping a
 * day of the shown month pops the back stack and hands the date to OnDateSelectListener.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.api.config.ServiceProviders;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.playmodule.liveplaybackmix.adapter.CalendarAdapter;
import com.mm.android.playmodule.liveplaybackmix.entity.CalendarSelection;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class RecordCalendarFragment extends BaseFragment implements CalendarAdapter.OnDayClickListener, View.OnClickListener {
    public static final String TAG = RecordCalendarFragment.class.getSimpleName();

    private LinearLayout contentLayout;
    private GridView gridView;
    private LinearLayout loadingLayout;
    private TextView titleText;
    private ImageView backButton, prevMonthButton, nextMonthButton;
    private View rootView;

    private RecordInfo.RecordType recordType;
    private String channelIndex;

    private String deviceSnCode;
    /**
     * All three authority flags default to true and are overridden only by arguments.
     */
    private boolean hasCloudRecordAuthority = true;
    private boolean hasVideoRecordAuthority = true;
    private boolean hasLocalRecordAuthority = true;
    private CalendarAdapter calendarAdapter;

    /**
     * Read from "calendar_selector_position": it is -1 when the key is absent, but stays 0 when
     * there are no arguments at all.
     */
    private long selectorPosition;
    /**
     * A null mask means no data. Both masks are cleared before every query, so a failed reply
     * cannot show days from the previous month.
     */
    private boolean[] publicCloudMask = null;        // 本月公有云录像Mask
    private boolean[] localMask = null;    //本月本地录像Mask

    private OnDateSelectListener dateSelectListener;

    private void updateCalendar(int year, int month, int date) {
        calendarAdapter.setDate(year, month, date);
        // Next-month is enabled only while the shown month is before the current month, which
        // blocks moving into future months.
        if (nextMonthButton != null)
            nextMonthButton.setEnabled(DateUtils.isBeforeCurrentMonth(calendarAdapter.getCalendar()));
        titleText.setText(formatTitle(calendarAdapter.getCalendar()));
        loadRecordMask();
    }

    private void shiftMonth(int n) {
        // Month changes are ignored while the fragment is hidden, while a mask is loading, or on a
        // fast double tap, so only one mask query is in flight from this path.
        if (!isAdded() || !isVisible() || getActivity() == null)
            return;
        //正在加载时，点击无效
        if (loadingLayout.getVisibility() == View.VISIBLE)
            return;
        if (ViewUtils2.isFastDoubleClick())
            return;
        if (null == calendarAdapter) {
            return;
        }

        // Clones the calendar so the adapter's own calendar is changed only through setDate.
        // Calendar.add rolls the year over, so month 0 shifted by -1 becomes month 11 of the
        // previous year, and the day is reset to 1.
        Calendar calendar = (Calendar) calendarAdapter.getCalendar().clone();
        calendar.add(Calendar.MONTH, n);
        updateCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
    }

    private void clearMasks() {
        publicCloudMask = null;
        localMask = null;
    }

    private void loadRecordMask() {
        loadingLayout.setVisibility(View.VISIBLE);
        clearMasks();
        titleText.setEnabled(true);
        // Cloud masks need video or cloud authority, and local masks need local authority. Without
        // them no query is sent, and the cleared masks are applied at once so loading still hides
        // and the empty-state toast can show.
        if (recordType == RecordInfo.RecordType.PublicCloud && (hasVideoRecordAuthority || hasCloudRecordAuthority)) {
            queryCloudRecordMask(deviceSnCode, channelIndex);
        } else if (recordType == RecordInfo.RecordType.DeviceLocal && hasLocalRecordAuthority) {
            queryLocalRecordMask(deviceSnCode, channelIndex);
        } else {
            applyMaskAndHideLoading();
        }
    }

    private void queryLocalRecordMask(final String uuid, final String channel) {
        final int year = calendarAdapter.getCalendar().get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, but the provider receives 1-based months, so month 0 is sent
        // as 1. The stale-reply check uses the same conversion.
        final int month = calendarAdapter.getCalendar().get(Calendar.MONTH) + 1;
        LogUtils.debug(TAG, "deviceSnCode:" + uuid + "channelIndex:" + channel + ", year:" + year + ", month:" + month);
        ServiceProviders.getRecordProvider().getRecordLocalMask(uuid, channel, year, month, new MaskQueryCallback(uuid, channel, year, month) {
            @Override
            public void onResult(Message msg) {
                if (getActivity() == null) {
                    LogUtils.trace(TAG, "getRecordLocalMask Activity detached");
                    return;
                }

                // Reads view heights only for the log line, so rootView and contentLayout must
                // already exist when the reply arrives.
                LogUtils.debug("onConfigurationChanged  h", rootView.getHeight() + ", llH:" + contentLayout.getHeight());

                int curYear = calendarAdapter.getCalendar().get(Calendar.YEAR);
                int curMonth = 1 + calendarAdapter.getCalendar().get(Calendar.MONTH);
                LogUtils.debug(TAG, "getRecordLocalMask old year:" + year + ",old month:" + month + ", new year:" + curYear + ", new month:" + curMonth);
                // If the user changed months while the request was pending, this reply is for the
                // wrong month and is dropped; loading stays visible for the newer query.
                if (year != curYear || month != curMonth) {
                    //日历发生变化，监听到回来的数据，已经过期，不予处理
                    return;
                } else {
                    // On failure localMask stays null, but the mask is still applied and loading
                    // is hidden, so the screen never stays stuck on loading.
                    if (msg.what == 1) {
                        boolean[] mask = (boolean[]) msg.obj;
                        LogUtils.debug(TAG, "getRecordLocalMask get mark: " + (mask == null ? null : Arrays.toString(mask)));
                        localMask = mask;
                    } else {
                        LogUtils.debug(TAG, "getRecordLocalMask: msg.arg1:" + msg.arg1);
                    }
                    applyMaskAndHideLoading();
                }
            }
        });
    }

    private void queryCloudRecordMask(final String uuid, final String channel) {
        final int year = calendarAdapter.getCalendar().get(Calendar.YEAR);
        final int month = 1 + calendarAdapter.getCalendar().get(Calendar.MONTH);
        LogUtils.debug(TAG, "deviceSnCode:" + uuid + "channelIndex:" + channel + ", year:" + year + ", month:" + month);
        // This path is taken only for PublicCloud, so the event type passed is always
        // CloudAlarmMsg.
        ServiceProviders.getRecordProvider().getRecordPublicCloudMask(uuid, channel, year, month,
                (recordType == RecordInfo.RecordType.PublicCloud) ? RecordInfo.RecordEventType.CloudAlarmMsg : RecordInfo.RecordEventType.DeviceAll, new MaskQueryCallback(uuid, channel, year, month) {
                    @Override
                    public void onResult(Message msg) {
                        if (getActivity() == null) {
                            LogUtils.trace(TAG, "getRecordPublicCloudMask Activity detached");
                            return;
                        }

                        int curYear = calendarAdapter.getCalendar().get(Calendar.YEAR);
                        int curMonth = 1 + calendarAdapter.getCalendar().get(Calendar.MONTH);
                        LogUtils.debug(TAG, "getRecordPublicCloudMask year:" + year + ",old month:" + month + ", new year:" + curYear + ", new month:" + curMonth);
                        if (year != curYear || month != curMonth) {
                            //日历发生变化，监听到回来的数据，已经过期，不予处理
                            return;
                        } else {
                            // Same rule as the local path: a failed reply leaves publicCloudMask
                            // null and still ends loading.
                            if (msg.what == 1) {
                                boolean[] mask = (boolean[]) msg.obj;
                                LogUtils.debug(TAG, "getRecordPublicCloudMask get mark: " + (mask == null ? null : Arrays.toString(mask)));
                                publicCloudMask = mask;
                            } else {
                                LogUtils.debug(TAG, "getRecordPublicCloudMask: msg.arg1:" + msg.arg1);
                            }
                            applyMaskAndHideLoading();
                        }
                    }
                });
    }

    /**
     * Carries the device, channel, year and month of one mask request. The anonymous subclasses
     * compare that year and month with the adapter's calendar to detect stale replies.
     */
    private abstract static class MaskQueryCallback extends MessageCallback {
        protected final String deviceSnCode;
        protected final String channelIndex;
        protected final int year;
        protected final int month;

        public MaskQueryCallback(String deviceSnCode, String channelIndex, int year, int month) {
            this.deviceSnCode = deviceSnCode;
            this.channelIndex = channelIndex;
            this.year = year;
            this.month = month;
        }
    }

    private StringBuffer formatTitle(Calendar calendar) {
        // The English month name, a comma and the four-digit year, with no space between them, for
        // example "March," followed by the year.
        String s = new SimpleDateFormat("MMMM,yyyy", Locale.ENGLISH).format(calendar.getTime());
        return new StringBuffer().append(s);
    }

    private void readArguments() {
        Bundle args = getArguments();
        // With no arguments every field keeps its default: authorities true, strings and type
        // null, and selectorPosition 0.
        if (args == null)
            return;

        recordType = (RecordInfo.RecordType) args.getSerializable("TYPE");
        channelIndex = args.getString("CHANNEL_INDEX");
        deviceSnCode = args.getString("DEVICE_SNCODE");
        hasLocalRecordAuthority = args.getBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", true);
        hasVideoRecordAuthority = args.getBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", true);
        hasCloudRecordAuthority = args.getBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", true);
        selectorPosition = args.getLong("calendar_selector_position", -1);
    }

    public static RecordCalendarFragment newInstance(Bundle args) {
        RecordCalendarFragment recordCalendarFragment = new RecordCalendarFragment();
        recordCalendarFragment.setArguments(args);
        return recordCalendarFragment;
    }

    private void initTitle(View view) {
        backButton = (ImageView) view.findViewById(R.id.title_back);
        titleText = (TextView) view.findViewById(R.id.title_text);
        prevMonthButton = (ImageView) view.findViewById(R.id.prev_month);
        nextMonthButton = (ImageView) view.findViewById(R.id.next_month);
        view.findViewById(R.id.outside_area).setOnClickListener(this);
    }

    private void applyMaskAndHideLoading() {
        if (null != calendarAdapter) {
            // The cloud mask is used for every record type except DeviceLocal.
            calendarAdapter.setDayStates(recordType != RecordInfo.RecordType.DeviceLocal ? publicCloudMask : localMask);

            if (!calendarAdapter.hasSelectedDay()) {//没有可选择的日期时给出提示
                // The no-authority message is chosen only when the shown type lacked permission,
                // so no query was made; otherwise the message says no records were found.
                toast((recordType == RecordInfo.RecordType.PublicCloud && !hasVideoRecordAuthority && !hasCloudRecordAuthority ||
                        recordType == RecordInfo.RecordType.DeviceLocal && !hasLocalRecordAuthority) ?
                        R.string.no_record_authority : R.string.no_record_found);
            }
        }

        titleText.setEnabled(true);
        loadingLayout.setVisibility(View.GONE);
    }

    private void bindListeners() {
        calendarAdapter.setDayClickListener(this);
        backButton.setOnClickListener(this);
        prevMonthButton.setOnClickListener(this);
        nextMonthButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.dateSelectListener = listener;
    }

    @Override
    public boolean onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button and a tap outside the calendar both close it by popping the fragment
        // back stack.
        if (id == R.id.title_back || id == R.id.outside_area) {
            int backStackEntryCount = getFragmentManager().getBackStackEntryCount();
            LogUtils.debug("alarmrecord_.fragment", "backStackEntryCount = " + backStackEntryCount);
            if (backStackEntryCount > 0) {
                getFragmentManager().popBackStack();
            }
        } else if (id == R.id.prev_month) {
            shiftMonth(-1);
        } else if (id == R.id.next_month) {
            //切换月份
            shiftMonth(1);
        } else if (id == R.id.title_text) {
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change, such as a rotation, closes the calendar instead of laying it
        // out again.
        int backStackEntryCount = getFragmentManager().getBackStackEntryCount();
        LogUtils.debug("alarmrecord_.fragment", "backStackEntryCount = " + backStackEntryCount);
        if (backStackEntryCount > 0) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readArguments();

        // The inflated view is kept in rootView and reused when the view is recreated; without an
        // activity on first creation, null is returned.
        if (null == rootView && getActivity() != null) {
            rootView = inflater.inflate(R.layout.fragment_record_calendar, container, false);
            initTitle(rootView);
            gridView = (GridView) rootView.findViewById(R.id.calendar_grid);
            contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
            loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the type, device, channel and authority flags under the same keys that
        // readArguments reads.
        outState.putSerializable("TYPE", recordType);
        outState.putString("DEVICE_SNCODE", deviceSnCode);
        outState.putString("CHANNEL_INDEX", channelIndex);
        outState.putBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", hasLocalRecordAuthority);
        outState.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", hasVideoRecordAuthority);
        outState.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", hasCloudRecordAuthority);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Consumes every touch on the root view, so taps do not reach views underneath the
        // calendar.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        Calendar date = null;
        if (getArguments() != null) {
            // A null "calendar" argument is passed to the adapter unchanged, and in that case no
            // mask is loaded below.
            date = (Calendar) getArguments().getSerializable("calendar");
        }
        calendarAdapter = new CalendarAdapter(getActivity(), date);
        calendarAdapter.setSelectedDate(selectorPosition);
        // The title stays disabled until a mask load starts; loadRecordMask and
        // applyMaskAndHideLoading re-enable it.
        titleText.setEnabled(false);

        titleText.setText(formatTitle(calendarAdapter.getCalendar()));

        bindListeners();

        // Loads the starting month's mask from its first day, which also sets the next-month
        // button and the title.
        if (date != null) {
            updateCalendar(date.get(Calendar.YEAR), date.get(Calendar.MONTH), 1);
        }

        gridView.setAdapter(calendarAdapter);
    }

    @Override
    protected void toast(int id) {
        // Suppresses toasts while the fragment is not added or not visible, such as a late mask
        // reply after the calendar has closed.
        if (!isAdded() || !isVisible())
            return;
        super.toast(id);
    }


    //日历回调Start
    @Override
    public void onDayClick(int position) {
        Object obj = calendarAdapter.getItem(position);
        if (obj == null)
            return;
        Calendar calendar = ((CalendarSelection) obj).getCalendar();
        // Ignores empty cells and days of the neighbouring months shown in the grid.
        if (calendar == null || !calendarAdapter.isInCurrentMonth(calendar))
            return;

        // Closes the calendar before notifying the listener, so the listener runs with the
        // calendar already popped.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        }

        if (dateSelectListener != null) {
            dateSelectListener.onDateSelected(calendar);
        }
    }
    //日历回调End

    //日期选择回调Start
    public interface OnDateSelectListener {
        /**
         * Receives the Calendar of the tapped day from the month currently shown.
         */
        void onDateSelected(Calendar calendar);
    }
    //日期选择回调End
}
