/*
 * Shows a one-month calendar grid that marks which days have recordings for a device channel, and
 * reports the day the user taps. Showing a month, on first view or after a previous/next click,
 * clears the old marks and starts up to three asynchronous mask queries: public cloud, private
 * cloud and local. The event type and authority flags from the arguments decide which of them run.
 * A shared countdown in pendingQueries lets whichever step brings it to zero OR-merge the masks
 * into recordMarks, push them to the adapter, hide the loading layout and toast when no day is
 * selectable. Tapping a day in the shown month pops the back stack and hands that day to the
 * DateSelectListener.
 */
package com.mm.android.playmodule.alarmrecord.fragment;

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

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.playmodule.liveplaybackmix.adapter.CalendarAdapter;
import com.mm.android.playmodule.liveplaybackmix.entity.CalendarSelection;
import app.api.config.ServiceProviders;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class RecordCalendarFragment extends BaseFragment implements CalendarAdapter.OnDayClickListener, View.OnClickListener {
    public static final String TAG = RecordCalendarFragment.class.getSimpleName();
    private View rootView;
    private GridView gridView;
    private LinearLayout loadingLayout;
    private CalendarAdapter calendarAdapter;

    private TextView monthTextView;
    private ImageView backButton;
    private ImageView prevMonthButton;
    private ImageView nextMonthButton;

    private String deviceSnCode;
    private String channelIndex;
    private RecordInfo.RecordEventType recordEventType;
    private boolean hasLocalRecordAuthority;
    private boolean hasVideoRecordAuthority;
    private boolean hasCloudRecordAuthority;

    /**
     * Read from "calendar_selector_position" (-1 when absent) and handed to the adapter's
     * setSelectedDate once the view exists.
     */
    private long selectorPosition;
    /**
     * Per-source mask arrays that the query callbacks fill; recordMarks is their element-wise OR
     * and is the only one the adapter receives, with null meaning no source returned anything.
     */
    private boolean[] recordMarks = null;
    private boolean[] publicCloudMarks = null;
    private boolean[] privateCloudMarks = null;
    private boolean[] localMarks = null;

    private RecordCalendarFragment.DateSelectListener dateSelectListener;
    /**
     * Number of mask sources still outstanding for the current search; startSearch sets it to 3,
     * and each source either decrements it directly or calls onMarksQueryDone when its reply
     * arrives.
     */
    private final AtomicInteger pendingQueries = new AtomicInteger(0);

    /**
     * Authorities default to true so that a fragment created without arguments still runs every
     * query its event type allows.
     */
    public RecordCalendarFragment() {
        hasLocalRecordAuthority = true;
        hasVideoRecordAuthority = true;
        hasCloudRecordAuthority = true;
    }

    public static RecordCalendarFragment newInstance(Bundle bundle){
        RecordCalendarFragment fragment = new RecordCalendarFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void bindClickListeners() {
        calendarAdapter.setDayClickListener(this);
        backButton.setOnClickListener(this);
        prevMonthButton.setOnClickListener(this);
        nextMonthButton.setOnClickListener(this);
        monthTextView.setOnClickListener(this);
    }

    /**
     * Shifts the shown month by step months relative to the adapter's calendar and restarts the
     * search for day 1 of the new month.
     */
    private void moveMonth(int step) {
        // Ignored while detached or hidden, while a search is still loading, or on a fast double
        // click, so a new search never starts while one is in flight.
        if (!isAdded() || !isVisible() || getActivity() == null) return;
        if(loadingLayout.getVisibility()==View.VISIBLE)return;
        if (ViewUtils2.isFastDoubleClick()) return;
         if (calendarAdapter == null) return;
         // Cloned so the adapter's own calendar is untouched until showMonth sets it; Calendar.add
         // also rolls the year, e.g. December with step 1 becomes January of the next year.
         Calendar cal = (Calendar) calendarAdapter.getCalendar().clone();
        cal.add(Calendar.MONTH, step);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        showMonth(year, month, 1);
    }

    private void clearMarks() {
        recordMarks = null;
        publicCloudMarks = null;
        privateCloudMarks = null;
        localMarks = null;
    }

    /**
     * ORs the three masks index by index into a new array as long as the longest input; e.g.
     * public [T,F], private null, local [F,F,T] gives [T,F,T]. All null or empty leaves
     * recordMarks null.
     */
    private void mergeMarks(boolean[] publicCloud, boolean[] privateCloud, boolean [] local) {
        boolean[] result = null;
        LogUtils.debug(TAG, "getRecordPublicCloudMasks clound get mark: " + (publicCloud == null ? null : Arrays.toString(publicCloud)));
        LogUtils.debug(TAG, "getRecordPrivateCloudMasks clound get mark: " + (privateCloud == null ? null : Arrays.toString(privateCloud)));
        LogUtils.debug(TAG, "getRecordlocalMarks clound get mark: " + (local == null ? null : Arrays.toString(local)));
        // Length of the longest non-null input, so every shorter array's indexes fit inside
        // result.
        int arrayNum = Math.max(publicCloud == null ? 0 : publicCloud.length, Math.max(privateCloud == null ? 0 : privateCloud.length, local == null ? 0 : local.length));
        if(arrayNum == 0) {
            result = null;
            recordMarks = result;
            return;
        }
        if(null != recordMarks) {
            recordMarks = null;
        }
        // A fresh array is built each time; result starts all false, so a missing or shorter
        // source simply adds no marks at those indexes.
        result = new boolean[arrayNum];
        if(publicCloud == null) {
        } else {
            for(int i = 0; i < publicCloud.length; i++) {
                result[i] = publicCloud[i];
            }
        }
        if(privateCloud == null) {
        } else {
            for(int i = 0; i < privateCloud.length; i++) {
                if(!result[i] && privateCloud[i]) result[i] = true;
            }
        }
        if(local == null) {
        } else {
            for(int i = 0; i < local.length; i++) {
                if(!result[i] && local[i]) result[i] = true;
            }
        }
        recordMarks = result;
    }

    /**
     * Sets the countdown to 3 and accounts for every source that will not report. Cloud event with
     * authority: the first branch queries, the second decrements to 2 and onMarksQueryDone takes
     * it to 1, and the public reply reaches 0. DeviceAll with local authority: the first branch
     * decrements to 2, and the private and local replies reach 0. Neither: 3, 2, 1, then 0 inside
     * onMarksQueryDone, so the merge runs at once with no marks.
     */
    private void startSearch() {
        loadingLayout.setVisibility(View.VISIBLE);
        clearMarks();
        monthTextView.setEnabled(true);
        pendingQueries.set(3);
        if((recordEventType == RecordInfo.RecordEventType.CloudAlarmMsg || recordEventType == RecordInfo.RecordEventType.CloudHeaderDetect) &&
        (hasVideoRecordAuthority || hasCloudRecordAuthority) ) {
            //外云录像
            queryPublicCloudMarks(deviceSnCode, channelIndex);
        } else {
            // Public cloud is not queried, so its share of the countdown is removed here.
            pendingQueries.decrementAndGet();
        }

        if(recordEventType == RecordInfo.RecordEventType.DeviceAll && hasLocalRecordAuthority) {
            //内云录像
            queryPrivateCloudMarks(deviceSnCode, channelIndex);

            //本地录像
            queryLocalMarks(deviceSnCode, channelIndex);
        } else {
            // Removes one share here, and onMarksQueryDone removes the second while running its
            // own countdown, covering both the private and local queries that are skipped.
            pendingQueries.decrementAndGet();
            onMarksQueryDone();
        }
    }

    /**
     * Asks for the local mask of the adapter's current month; the month is sent 1-based because
     * Calendar.MONTH is 0-based, so January is sent as 1.
     */
    private void queryLocalMarks(String deviceSnCode, String channelIndex) {
        final int year = calendarAdapter.getCalendar().get(Calendar.YEAR);
        final int month = (calendarAdapter.getCalendar().get(Calendar.MONTH) + 1);
        LogUtils.debug(TAG, "deviceSnCode:" + deviceSnCode + "channelIndex:" + channelIndex + ", year:" + year + ", month:" + month);
        ServiceProviders.getRecordProvider().getRecordLocalMask(deviceSnCode, channelIndex, year, month,new QueryCallback(deviceSnCode, channelIndex, year, month) {
            @Override
            public void onMessage(Message msg) {
                if (getActivity() == null) {
                    LogUtils.trace(TAG, "getRecordLocalMask Activity detached");
                    return;
                }
                int yearNow = calendarAdapter.getCalendar().get(Calendar.YEAR);
                int monthNow = (calendarAdapter.getCalendar().get(Calendar.MONTH) + 1);
                LogUtils.debug(TAG, "getRecordLocalMask old year:" + year + ",old month:" + month + ", new year:" + yearNow + ", new month:" + monthNow);
                // Replies for a month that is no longer shown are dropped without counting down;
                // the search for the newly shown month reset the counter itself.
                if(year != yearNow || month != monthNow) return;

                // what == 1 means the reply carries a boolean[] in obj. Any other value only logs
                // arg1 and leaves localMarks null, but it still counts down so loading can finish.
                if (msg.what == 1){
                    boolean[] arr = (boolean[])msg.obj;
                    LogUtils.debug(TAG, "getRecordLocalMask get mark: " + (arr == null ? null : Arrays.toString(arr)));
                    localMarks = (boolean[])msg.obj;
                } else {
                    LogUtils.debug(TAG, "getRecordLocalMask: msg.arg1:" + msg.arg1);
                }
                onMarksQueryDone();
            }
        });
    }

    /**
     * Moves the adapter to the given date (month as Calendar.MONTH, 0-based), refreshes the title
     * and next-month button, then starts a new mark search.
     */
    private void showMonth(int year, int month, int day) {
        calendarAdapter.setDate(year, month, day);
        if (nextMonthButton != null)
            nextMonthButton.setEnabled( DateUtils.isBeforeCurrentMonth(calendarAdapter.getCalendar()));
        monthTextView.setText(formatMonthTitle(calendarAdapter.getCalendar()));
        startSearch();
    }

    /**
     * Queries the private cloud mask for the shown month; if cloud storage is turned off in the
     * function config, it counts down at once without a request.
     */
    private void queryPrivateCloudMarks(String deviceSnCode, String channelIndex){
        if (!ServiceProviders.getFunctionConfigProvider().isCloudStorageEnabled()) {
            onMarksQueryDone();
            return;
        }

        final int year = calendarAdapter.getCalendar().get(Calendar.YEAR);
        final int month = (calendarAdapter.getCalendar().get(Calendar.MONTH) + 1);
        LogUtils.debug(TAG, "deviceSnCode:" + deviceSnCode + ", year:" + year + ", month:" + month);
        ServiceProviders.getRecordProvider().getRecordLocalMask(deviceSnCode, channelIndex, year, month, new QueryCallback(deviceSnCode, channelIndex, year, month) {
            @Override
            public void onMessage(Message msg) {
                if (getActivity() == null) {
                    LogUtils.trace(TAG, "queryPrivateCloudMask Activity detached");
                    return;
                }
                int yearNow = calendarAdapter.getCalendar().get(Calendar.YEAR);
                int monthNow = (calendarAdapter.getCalendar().get(Calendar.MONTH) + 1);
                LogUtils.debug(TAG, "getRecordPrivateCloudMask old year:" + year + ",old month:" + month + ", new year:" + yearNow + ", new month:" + monthNow);
                if(year != yearNow || month != monthNow) return;

                if (msg.what == 1){
                    boolean[] arr = (boolean[])msg.obj;
                    LogUtils.debug(TAG, "getRecordPrivateCloudMask clound get mark: " + (arr == null ? null : Arrays.toString(arr)));
                    privateCloudMarks = (boolean[])msg.obj;
                } else {
                    LogUtils.debug(TAG, "getRecordPrivateCloudMask: msg.arg1:" + msg.arg1);
                }
                onMarksQueryDone();
            }
        });
    }

    /**
     * Queries the public cloud mask; unlike the other two queries it also sends recordEventType,
     * so the provider can filter marks by event type.
     */
    private void queryPublicCloudMarks(String deviceSnCode, String channelIndex){
        final int year = calendarAdapter.getCalendar().get(Calendar.YEAR);
        final int month = (calendarAdapter.getCalendar().get(Calendar.MONTH) + 1);
        LogUtils.debug(TAG, "deviceSnCode:" + deviceSnCode + "channelIndex:" + channelIndex + ", year:" + year + ", month:" + month);
        ServiceProviders.getRecordProvider().getRecordPublicCloudMask(deviceSnCode, channelIndex, year, month, recordEventType, new QueryCallback(deviceSnCode, channelIndex, year, month) {
            @Override
            public void onMessage(Message msg) {
                if (getActivity() == null) {
                    LogUtils.trace(TAG, "getRecordPublicCloudMask Activity detached");
                    return;
                }
                int yearNow = calendarAdapter.getCalendar().get(Calendar.YEAR);
                int monthNow = (calendarAdapter.getCalendar().get(Calendar.MONTH) + 1);
                LogUtils.debug(TAG, "getRecordPublicCloudMask year:" + year + ",old month:" + month + ", new year:" + yearNow + ", new month:" + monthNow);
                if(year != yearNow || month != monthNow) return;

                if (msg.what == 1){
                    boolean[] arr = (boolean[])msg.obj;
                    LogUtils.debug(TAG, "getRecordPublicCloudMask get mark: " + (arr == null ? null : Arrays.toString(arr)));
                    publicCloudMarks = (boolean[])msg.obj;
                } else {
                    LogUtils.debug(TAG, "getRecordPublicCloudMask: msg.arg1:" + msg.arg1);
                }
                onMarksQueryDone();
            }
        });
    }

    /**
     * Formats the title as the full English month name, a comma and a four-digit year, with no
     * space after the comma.
     */
    private StringBuffer formatMonthTitle(Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat("MMMM,yyyy", Locale.ENGLISH);
        return new StringBuffer().append(format.format(calendar.getTime()));
    }

    /**
     * Copies the device, channel, event type, authority flags and selection position out of the
     * arguments; when there are no arguments, the constructor defaults stay in place.
     */
    private void readArguments() {
        Bundle bundle = this.getArguments();
        if(bundle == null) return;
        recordEventType = (RecordInfo.RecordEventType)bundle.getSerializable("TYPE");
        channelIndex = bundle.getString("CHANNEL_INDEX");
        deviceSnCode = bundle.getString("DEVICE_SNCODE");

        hasLocalRecordAuthority = bundle.getBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", true);
        hasVideoRecordAuthority = bundle.getBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", true);
        hasCloudRecordAuthority = bundle.getBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", true);

        selectorPosition = bundle.getLong("calendar_selector_position", -1);
    }

    @Override
    protected void toast(int resId) {
        // Toasts are dropped unless the fragment is attached and visible, since a mask reply can
        // arrive after the user has left.
        if (!isAdded() || !isVisible()) return;
        super.toast(resId);
    }

    private void initTitle(View view) {
        backButton = (ImageView) view.findViewById(R.id.title_back);
        monthTextView = (TextView) view.findViewById(R.id.title_month);
        prevMonthButton = (ImageView) view.findViewById(R.id.prev_month);
        nextMonthButton = (ImageView) view.findViewById(R.id.next_month);
        view.findViewById(R.id.close_button).setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readArguments();
        // The inflated view is kept in rootView and returned again on later calls, so views and
        // listeners are set up only once per instance.
        if(rootView ==null && getActivity() !=null){
            rootView = inflater.inflate(R.layout.record_calendar_fragment,container,false);
            initTitle(rootView);
            rootView.findViewById(R.id.close_button).setVisibility(View.VISIBLE);

            gridView =  (GridView)rootView.findViewById( R.id.calendar_grid);
            loadingLayout = (LinearLayout)rootView.findViewById(R.id.loading_layout);
        }
        return  rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("TYPE",recordEventType);
        outState.putString("DEVICE_SNCODE",deviceSnCode);
        outState.putString("CHANNEL_INDEX",channelIndex);
        outState.putBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", hasLocalRecordAuthority);
        outState.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", hasVideoRecordAuthority);
        outState.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", hasCloudRecordAuthority);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Consuming every touch keeps taps on this fragment's background from reaching whatever
        // lies underneath it in the container.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                return true;
            }
        });
        Calendar currntCalendar = null;
        Bundle bundle = getArguments();
        if(bundle != null ) {
            // Starting month comes from the "calendar" argument; it may be null, and the adapter
            // then gets null.
            currntCalendar = (Calendar) bundle.getSerializable("calendar");
        }
        calendarAdapter = new CalendarAdapter(getActivity(), currntCalendar);
        calendarAdapter.setSelectedDate(selectorPosition);
        // Month title stays disabled until a search finishes; startSearch and onMarksQueryDone
        // enable it again.
        monthTextView.setEnabled(false);
        monthTextView.setText(formatMonthTitle(calendarAdapter.getCalendar()));
        bindClickListeners();
        // Without a calendar argument, no search runs, so the grid shows no marks and the loading
        // layout is never shown.
        if(currntCalendar != null) {
            int year = currntCalendar.get(Calendar.YEAR);
            int month = currntCalendar.get(Calendar.MONTH);
            showMonth(year, month, 1);
        }
        gridView.setAdapter(calendarAdapter);
    }

    @Override
    public void onDayClick(int position) {
        Object object = calendarAdapter.getItem(position);
        if (object == null) return;
        Calendar calendar = ((CalendarSelection) object).getCalendar();
        if (calendar == null) return;
        if (!calendarAdapter.isInCurrentMonth(calendar)) return;
        int backStackEntryCount = getFragmentManager().getBackStackEntryCount();
        if (backStackEntryCount > 0) {
            getFragmentManager().popBackStack();
        }
        if (dateSelectListener != null) dateSelectListener.onDateSelected(calendar);
    }

    public void setDateSelectListener(RecordCalendarFragment.DateSelectListener dateSelectListener) {
        this.dateSelectListener = dateSelectListener;
    }

    @Override
    public boolean onBackPressed() {
        // Pops this fragment when there is a back stack entry, then still returns the base class's
        // result.
        int backStackCount = getFragmentManager().getBackStackEntryCount();
        if (backStackCount > 0) {
            getFragmentManager().popBackStack();
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back and close both pop the back stack. The month title also has this listener but
        // matches no branch, so clicking it does nothing here.
        if (id == R.id.title_back || id == R.id.close_button) {
            int backStackEntryCount = getFragmentManager().getBackStackEntryCount();
            LogUtils.debug("alarmrecord_.fragment", "backStackEntryCount = " + backStackEntryCount);
            if (backStackEntryCount > 0) {
                getFragmentManager().popBackStack();
            }
        } else if (id == R.id.prev_month) {
            moveMonth(-1);
        } else if (id == R.id.next_month) {
            moveMonth(1);
        }
    }

    private void onMarksQueryDone() {
        // Decrements the countdown; only the call that reaches zero or below merges the masks,
        // updates the adapter and ends loading.
        int num = pendingQueries.decrementAndGet();
        if (num <= 0) {
            LogUtils.debug(TAG, "searchCountsDown: isAdded ==" + isAdded() + " isVisible ==" + isVisible());
            mergeMarks(publicCloudMarks, privateCloudMarks, localMarks);

            if(calendarAdapter != null) {
                calendarAdapter.setDayStates(recordMarks);
                // When the merged marks leave no selectable day, the toast says "no authority" if
                // the flags for this event type are all false and "no record" otherwise.
                if (!calendarAdapter.hasSelectedDay()) {
                    int errInfo = R.string.no_record_tip;
                    if (recordEventType == RecordInfo.RecordEventType.CloudAlarmMsg || recordEventType == RecordInfo.RecordEventType.CloudHeaderDetect) {
                        if (!hasVideoRecordAuthority && !hasCloudRecordAuthority) errInfo = R.string.no_authority_tip;
                    } else if ((recordEventType == RecordInfo.RecordEventType.DeviceAll)) {
                        if (!hasLocalRecordAuthority) errInfo = R.string.no_authority_tip;
                    }
                    toast(errInfo);
                }
            }
            monthTextView.setEnabled(true);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    public interface DateSelectListener {
        void onDateSelected(Calendar calendar);
    }

    /**
     * Carries the device, channel, year and month a request was made for, so the reply handlers
     * can compare that month with the one shown when the reply arrives.
     */
    private abstract static class QueryCallback extends MessageCallback {
        protected final String deviceSnCode;
        protected final String channelIndex;
        protected final int year;
        protected final int month;

        public QueryCallback (String deviceSnCode,String channelIndex, int year, int month) {
            this.deviceSnCode = deviceSnCode;
            this.channelIndex = channelIndex;
            this.year = year;
            this.month = month;
        }
    }
}
