/*
 * Keeps one process-wide playback-timeline state for a single channel: the selected day, the cloud
 * or device-local records of that day, a small per-channel and per-day cache, and the seek bar,
 * time label and list views that show them. initRecordsDate is the entry point. It resets the day
 * range, then either serves records from the cache or starts a paged query whose CloudRecordQuery
 * or DeviceRecordQuery callbacks feed showRecords, which draws clips, fills the list and selects a
 * record to play. Seek-bar callbacks come back through seekToTime and selectRecord to the preview
 * fragment. setDate, setSeekBar, setRecyclerView, setTimeLabel and setPreviewFragment are needed
 * first, and reset drops all of it.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.config.ServiceProviders;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.command.CloudRecordCamera;
import com.lorreno.videoview.command.DevRecordCamera;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.SearchParams;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.ralbera.R;
import com.mm.android.playmodule.coverview.LivePreviewWindowController;
import com.mm.android.playmodule.fragment.MediaLivePreviewFragment;
import com.mm.android.playmodule.liveplaybackmix.adapter.RecordAdapter;
import com.mm.android.playmodule.liveplaybackmix.entity.ClipRect;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 单例模式，录像管理器
 */
public class PlayBackManager implements DateSeekBar.OnDateSeekListener {
    public static final String TAG = "PlayBackManager_tag";

    /**
     * Sentinel seek times: findRecordAt treats either value as no chosen time and returns the
     * day's earliest record. NO_SEEK_TIME_ALT is also sent as the start time of every cloud
     * search.
     */
    public static final long NO_SEEK_TIME = -2;
    public static final long NO_SEEK_TIME_ALT = -1;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    private Date timeDate = new Date();
    /**
     * Requested position in seconds since the epoch (findRecordAt multiplies it by 1000), or 0, or
     * a sentinel; 0 also lets initRecordsDate move today's timeline to the current time.
     */
    private long seekTime = 0;
    //记录缓存云录像
    private LinkedList<Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>>> cloudCache = new LinkedList<>();
    //记录设备录像缓存
    private LinkedList<Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>>> deviceCache = new LinkedList<>();
    /**
     * Channel shown on the timeline; set by initRecordsDate and read by the query callbacks and
     * the cloud-storage button.
     */
    UniChannelInfo channelInfo;
    /**
     * Accumulated records of the selected day; the query callbacks append to these directly, and
     * the caches hold copies, so clearing these lists leaves cached lists intact.
     */
    ArrayList<RecordInfo> cloudRecords = new ArrayList<>();
    ArrayList<RecordInfo> deviceRecords = new ArrayList<>();
    private RecordAdapter timelineAdapter;
    /**
     * Package-visible so the query callbacks can check which day the bar shows before appending a
     * batch.
     */
    DateSeekBar seekBar;
    private TextView timeLabel;
    private RecyclerView recordList;
    /**
     * Copy of the day passed to setDate; resetDayRange derives the day bounds from it and
     * getDateKey formats it as the cache key.
     */
    private Calendar selectedDay;
    /**
     * Current query handlers; each new query replaces its handler, cancelTasks releases both, and
     * the callbacks request further pages only while their field is non-null.
     */
    HandlerProvider deviceTask;
    HandlerProvider cloudTask;
    private Date dayStartDate;
    /**
     * Millisecond start of the selected day for cloud and device timelines; resetDayRange gives
     * both the same value, and showRecords compares it with the seek bar's start to tell whether
     * the bar still shows this day.
     */
    private long cloudStartTime;
    private long localStartTime;
    /**
     * 23:59:59.000 of the selected day: the later bound of both queries, and the initial bound of
     * findRecordAt's earliest-start scan.
     */
    private long dayEndTime;
    /**
     * Source the timeline shows; updateRecordView ignores calls for the other type, and
     * showRecords stops drawing clips at the first record of another type.
     */
    private RecordInfo.RecordType recordType;
    private SimpleDateFormat dateFormat;
    private MediaLivePreviewFragment previewFragment;

    private PlayBackManager() {
    }

    /**
     * The holder class builds the single instance on first call, relying on the JVM's
     * class-initialisation guarantees.
     */
    public static PlayBackManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void stopTask(HandlerProvider handler) {
        if (handler != null) {
            handler.release();
        }
    }

    /**
     * Cache layout: a list of single-entry maps from channel uuid to a list of single-entry maps
     * from date key to that day's records. reset nulls the field, so it is rebuilt here on demand.
     */
    private LinkedList<Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>>> getCloudCache() {
        if (null == cloudCache) {
            cloudCache = new LinkedList<>();
        }
        return cloudCache;
    }

    /**
     * Returns the cached list itself, not a copy. If several channel entries share the uuid, the
     * last one wins; the day lookup returns the first match, or null when either the channel or
     * the day is absent.
     */
    private ArrayList<RecordInfo> findCloudRecords(String uuid, String date) {
        LinkedList<Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>>> cloudCache = getCloudCache();
        LinkedList<Map<String, ArrayList<RecordInfo>>> maps = null;
        for (int i = 0; i < cloudCache.size(); i++) {
            if (cloudCache.get(i).containsKey(uuid)) {
                maps = cloudCache.get(i).get(uuid);
            }
        }
        if (maps == null) {
            return null;
        }
        for (int i = 0; i < maps.size(); i++) {
            if (maps.get(i).containsKey(date)) {
                return maps.get(i).get(date);
            }
        }
        return null;
    }

    private LinkedList<Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>>> getDeviceCache() {
        if (null == deviceCache) {
            deviceCache = new LinkedList<>();
        }
        return deviceCache;
    }

    /**
     * Same two-level lookup as findCloudRecords, over the device cache.
     */
    private ArrayList<RecordInfo> findDeviceRecords(String uuid, String date) {
        LinkedList<Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>>> deviceCache = getDeviceCache();
        LinkedList<Map<String, ArrayList<RecordInfo>>> maps = null;
        for (int i = 0; i < deviceCache.size(); i++) {
            if (deviceCache.get(i).containsKey(uuid)) {
                maps = deviceCache.get(i).get(uuid);
            }
        }
        if (maps == null) {
            return null;
        }
        for (int i = 0; i < maps.size(); i++) {
            if (maps.get(i).containsKey(date)) {
                return maps.get(i).get(date);
            }
        }
        return null;
    }

    /**
     * Passed as selectRecord's updateUser flag, so those calls always search and play.
     */
    private boolean isClipEnabled() {
        return true;
    }

    /**
     * Released handlers drop later results, because the handler checks isReleased. Nulling the
     * fields stops the callbacks from requesting another page.
     */
    public void cancelTasks() {
        if (null != cloudTask) {
            cloudTask.release();
            cloudTask = null;
        }
        if (null != deviceTask) {
            deviceTask.release();
            deviceTask = null;
        }
    }

    /**
     * 清理工作，销毁在运行时新建的对象，释放资源，并将录像相关变量置空
     */
    public void reset() {
        //停止查询任务
        cancelTasks();
        //清空初始化信息
        channelInfo = null;
        // The record lists are cleared but kept, while the caches are nulled and recreated lazily
        // by getCloudCache and getDeviceCache.
        if (null != cloudRecords) {
            cloudRecords.clear();
        }
        if (null != deviceRecords) {
            deviceRecords.clear();
        }
        if (null != cloudCache) {
            cloudCache.clear();
            cloudCache = null;
        }
        if (null != deviceCache) {
            deviceCache.clear();
            deviceCache = null;
        }
        //清理seekbar
        if (null != seekBar) {
            // Unregisters this manager so a detached seek bar no longer drives seekToTime.
            seekBar.setOnSeekBarChangeListener(null);
            seekBar = null;
        }
        if (null != recordList) {
            if (null != timelineAdapter) {
                timelineAdapter.clearRecords();
                timelineAdapter.notifyDataSetChanged();
                timelineAdapter = null;
            }
            recordList = null;
        }
        if (null != timeLabel) {
            timeLabel = null;
        }
        if (null != previewFragment) {
            previewFragment = null;
        }
    }

    /**
     * 0 makes findRecordAt choose the day's earliest record, since 0 ms precedes any record start.
     */
    public void resetSeekTime() {
        seekTime = 0;
    }

    public ArrayList<RecordInfo> getCloudRecords() {
        if (null == cloudRecords) {
            cloudRecords = new ArrayList<>();
        }
        return cloudRecords;
    }

    /**
     * Day key in month/day/two-digit-year form, built with a lazily created shared formatter;
     * needs setDate to have been called.
     */
    public String getDateKey() {
        return formatDate(selectedDay);
    }

    public String formatDate(Calendar calendar) {
        if (null == dateFormat) {
            dateFormat = new SimpleDateFormat("MM/dd/yy", Locale.getDefault());
        }
        return dateFormat.format(calendar.getTime());
    }

    public ArrayList<RecordInfo> getDeviceRecords() {
        if (null == deviceRecords) {
            deviceRecords = new ArrayList<>();
        }
        return deviceRecords;
    }

    /**
     * 返回结束时间为endTime的设备录像之后的下一段录像
     */
    public RecordInfo findRecordByEndTime(long endTime) {
        if (deviceRecords == null || deviceRecords.size() == 0) {
            return null;
        }
        long et;
        // Takes the first record whose end equals endTime exactly and returns the next record in
        // list order; no match, or a match on the last record, gives null. With ends at 10:00 and
        // 11:00 and endTime 10:00, the second record is returned.
        for (int i = 0, count = deviceRecords.size(); i < count; i++) {
            et = deviceRecords.get(i).getEndTime();
            if (et == endTime) {
                if (i + 1 < count) {
                    return deviceRecords.get(i + 1);
                }
                break;
            }
        }
        return null;
    }

    public RecordInfo.RecordType getRecordType() {
        return recordType;
    }

    public String getChannelUuid() {
        return channelInfo == null ? "" : channelInfo.getUuid();
    }

    public String formatTime(long time) {
        // The formatter is rebuilt when the global time-zone flag is set, and the flag is cleared
        // here so later calls reuse the new formatter.
        if (null == timeFormat || LCConfiguration.FLAG_TIMEZONE_CHANGED) {
            timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            LCConfiguration.FLAG_TIMEZONE_CHANGED = false;
        }
        if (null == timeDate) {
            timeDate = new Date(time);
        }
        // The same Date object is reused on every call.
        timeDate.setTime(time);
        return timeFormat.format(timeDate);
    }

    public void initRecordsDate(String deviceSnCode, UniChannelInfo channelInfo, long seekTime,
                                RecordInfo.RecordType recordType, final boolean isPlay) {
        // seekTime and channelInfo are stored and running queries are cancelled even when the
        // method then stops for a missing channel or seek bar.
        this.seekTime = seekTime;
        this.channelInfo = channelInfo;
        cancelTasks();
        if (this.channelInfo == null || this.seekBar == null) {
            return;
        }
        this.recordType = recordType;
        // Clips of the previous day or source are removed before resetDayRange sets the bar's new
        // start.
        seekBar.clearClipRects();
        // Must run before the queries below, which read cloudStartTime, localStartTime and
        // dayEndTime.
        resetDayRange();
        // After 100 ms, restores the zoom stored on the selected video window, writing 6.0 back
        // when none is stored. For today, with seekTime 0 and isPlay set, it also moves the bar to
        // now: at 14:30:00 progress becomes 52200 seconds after dayStartDate.
        seekBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (seekBar != null && previewFragment != null && previewFragment.getVideoView() != null) {
                    LCVideoView videoView = previewFragment.getVideoView();
                    Float dateSeekBarScale = (Float) videoView.getWindowSerializable(videoView.getSelectedWinID(), "MEDIA_PLAY_DATA_SEEK_BAR_SCALE");
                    LogUtils.debug(TAG, "dateSeekBarScale==" + dateSeekBarScale);
                    if (dateSeekBarScale == null) {
                        videoView.setWindowSerializable(videoView.getSelectedWinID(), "MEDIA_PLAY_DATA_SEEK_BAR_SCALE", 6.0f);
                        dateSeekBarScale = 6.0f;
                    }
                    seekBar.setScale(dateSeekBarScale.floatValue());
                    if (DateUtils.isToday(selectedDay) && PlayBackManager.this.seekTime == 0 && isPlay) {
                        long d = System.currentTimeMillis();
                        seekBar.setProgress(((float) (d - dayStartDate.getTime())) / 1000);
                        timeLabel.setText(formatTime(d));
                    }
                }
            }
        }, 100L);
        ArrayList<RecordInfo> recordInfoList;
        String channelUuid = this.channelInfo.getUuid();
        if (RecordInfo.RecordType.PublicCloud == recordType) {
            getCloudRecords().clear();
            // The deviceSnCode argument serves as the date key of this cache lookup.
            recordInfoList = findCloudRecords(channelUuid, deviceSnCode);
            LogUtils.debug(TAG, "initRecordsDate: " + (recordInfoList == null ? "cloudRecordList == null" : recordInfoList.size()));
            // A missing or emptied entry, for example after removeCache, counts as a miss and
            // starts a new query.
            boolean cloudCacheEmpty = recordInfoList == null || recordInfoList.size() == 0;
            if (null != cloudTask) {
                cloudTask.release();
                cloudTask = null;
            }
            // On a miss the view first shows the no-records state, and the query callbacks then
            // fill it batch by batch.
            if (cloudCacheEmpty) {
                updateRecordView(this.channelInfo, true, RecordInfo.RecordType.PublicCloud);
                queryCloudRecords(this.channelInfo, cloudStartTime, dayEndTime, this.channelInfo.getDeviceSnCode(), "" + this.channelInfo.getIndex());
            } else {
                updateRecordView(this.channelInfo, false, RecordInfo.RecordType.PublicCloud);
                // On a hit, cloudRecords is refilled from the cache. showRecords is told the data
                // came from the cache, so it selects nothing itself, and selectRecord then does so
                // explicitly.
                cloudRecords.addAll(recordInfoList);
                showRecords(channelInfo, recordInfoList, this.recordType, true);
                cacheCloudRecords(this.channelInfo.getUuid(), getDateKey(), cloudRecords);//更新缓存
                selectRecord(this.seekTime, recordInfoList, cloudStartTime, isClipEnabled());
            }
        } else if (RecordInfo.RecordType.DeviceLocal == recordType) {
            getDeviceRecords().clear();
            //拿出设备录像缓存
            recordInfoList = findDeviceRecords(channelUuid, deviceSnCode);
            LogUtils.debug(TAG, "initRecordsDate: " + (recordInfoList == null ? "deviceRecordList == null" : recordInfoList.size()));
            boolean deviceCacheEmpty = recordInfoList == null || recordInfoList.size() == 0;
            if (null != cloudTask) {
                cloudTask.release();
                cloudTask = null;
            }
            if (deviceCacheEmpty) {
                updateRecordView(this.channelInfo, true, RecordInfo.RecordType.DeviceLocal);
                // With no cached list, findRecordAt returns null and leaves time at 0, so the
                // window gets playRecord(null, 0) before the device query starts.
                selectRecord(this.seekTime, recordInfoList, localStartTime, isClipEnabled());
                //拿到的缓存为空，去查询设备录像
                queryDeviceRecords(this.channelInfo, localStartTime, dayEndTime, this.channelInfo.getDeviceSnCode(), "" + this.channelInfo.getIndex());
            } else {
                updateRecordView(this.channelInfo, false, RecordInfo.RecordType.DeviceLocal);
                deviceRecords.addAll(recordInfoList);
                showRecords(channelInfo, recordInfoList, this.recordType, true);
                cacheDeviceRecords(this.channelInfo.getUuid(), getDateKey(), deviceRecords);//更新缓存
                selectRecord(this.seekTime, recordInfoList, localStartTime, isClipEnabled());
            }
        }
    }

    /**
     * True when time lies within start to end, both ends included; a null record gives false.
     */
    private boolean isRecordAt(RecordInfo record, long time) {
        if (null == record) {
            return false;
        }
        return record.getEndTime() > time && record.getStartTime() < time || time == record.getStartTime()
                || time == record.getEndTime();
    }

    /**
     * Compares the window's source class with the current record type: CloudRecordCamera for
     * cloud, DevRecordCamera for device-local.
     */
    public boolean isWindowPlayingRecord(int index, LCVideoView videoView) {
        return (RecordInfo.RecordType.PublicCloud == recordType && videoView.getWindowSource(index)
                instanceof CloudRecordCamera) || (RecordInfo.RecordType.DeviceLocal == recordType && videoView
                .getWindowSource(index) instanceof DevRecordCamera);
    }

    /**
     * Empties only the cloud entry, in place; initRecordsDate then reads it as a miss and queries
     * again. The device cache is not touched.
     */
    public void removeCache(String uuid, String date) {
        ArrayList<RecordInfo> list = findCloudRecords(uuid, date);
        LogUtils.debug("removeCache", "list= " + (list == null ? "null" : list.size()));
        if (list != null) {
            list.clear();
        }
    }

    // ---------------------------- 录像定位 --------------------------

    private RecordInfo findRecordAt(List<RecordInfo> recordList, long time, long[] seekTime,
                                    long startTime) {
        //查找时间轴当前选定天最小与最大时间戳
        RecordInfo firstRecord = null;
        // The first pass finds the earliest-starting record and the latest end, starting from the
        // day's end and start so that only records inside the day move them.
        long firstStartTime = dayEndTime;

        long lastEndTime = startTime;
        if (null != recordList && recordList.size() > 0) {
            for (RecordInfo recordInfo : recordList) {
                if (recordInfo.getStartTime() < firstStartTime) {
                    firstStartTime = recordInfo.getStartTime();
                    firstRecord = recordInfo;
                }
                if (recordInfo.getEndTime() > lastEndTime) {
                    lastEndTime = recordInfo.getEndTime();
                }
            }
        }
        //无选中时间点，默认选中当前日期最小时间片段
        if (time == NO_SEEK_TIME || time == NO_SEEK_TIME_ALT) {
            // Sentinels return the earliest record without writing seekTime[0], so selectRecord
            // plays it at 0.
            return firstRecord;
        }
        //列表为空返回null
        if (null == recordList || recordList.size() == 0) {
            return null;
        }
        // 若所选时间早于当前时间轴最小时间戳，选中最小时间戳片段
        time *= 1000;
        if (time < firstStartTime) {
            // Also covers a seek time of 0: 0 ms is before any record, so the earliest record is
            // chosen and seekTime[0] stays 0.
            return firstRecord;
        }
        // 若所选时间晚于当前时间轴最大时间戳，返回null
        if (time > lastEndTime) {
            return null;
        }
        RecordInfo selectedRecord;
        RecordInfo nearestRecord = null;
        long nearestDistance = dayEndTime;
        long startTime121;
        long disToRecord;
        // A record containing the time wins at once, with seekTime[0] set to the time; otherwise
        // the record starting soonest after it is kept, with seekTime[0] set to its start. Records
        // 08:00–09:00 and 10:00–11:00 with time 09:30 give the 10:00 record and seekTime[0] of
        // 10:00.
        for (RecordInfo record1 : recordList) {
            startTime121 = record1.getStartTime() - time;
            disToRecord = record1.getEndTime() - time;
            //根据seekTime定位选中片段
            if (startTime121 <= 0 && disToRecord >= 0) {
                //指针缓存设置选中时间点
                selectedRecord = record1;
                seekTime[0] = time;
                return selectedRecord;
            } else {
                long d1 = record1.getStartTime() - time;
                //与当前选中时间点差值最小的非选中点
                if (d1 < nearestDistance && d1 >= 0) {
                    nearestRecord = record1;
                    nearestDistance = d1;
                    seekTime[0] = nearestRecord.getStartTime();
                }
            }
        }
        //根据空隙选择录像，nearestRecord
        if (nearestRecord == null) {
            return null;
        } else {
            if (nearestRecord.getEndTime() < time) {
                return null;
            } else {
                return nearestRecord;
            }
        }
    }

    private void resetDayRange() {
        // Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so the day
        // runs from 00:00:00.000 to 23:59:59.000 in the calendar's zone. selectedDay and seekBar
        // must already be set.
        Calendar dayStart = (Calendar) selectedDay.clone();
        dayStart.set(11, 0);
        dayStart.set(12, 0);
        dayStart.set(13, 0);
        dayStart.set(14, 0);
        dayStartDate = dayStart.getTime();
        seekBar.setStartDate(dayStartDate);
        cloudStartTime = dayStart.getTimeInMillis();
        localStartTime = dayStart.getTimeInMillis();
        dayStart.set(11, 23);
        dayStart.set(12, 59);
        dayStart.set(13, 59);
        dayStart.set(14, 0);
        dayEndTime = dayStart.getTimeInMillis();
    }

    /**
     * Called on cache hits and for each query batch; synchronized on the manager. When the list is
     * empty, or the bar shows another day (its start differs from this day's start), only the list
     * views are updated and no clips are drawn.
     */
    final synchronized void showRecords(final UniChannelInfo channelInfo,
                                        final List<RecordInfo> recordList,
                                        RecordInfo.RecordType recordType, boolean isFromCache) {
        long startTime = (recordType == RecordInfo.RecordType.PublicCloud) ? cloudStartTime : localStartTime;
        if (recordList == null ||
                recordList.size() == 0 || seekBar.getStartTime() != startTime) {
            // Selection runs only while no clip is drawn and only for query data, so the first
            // batch picks and plays a record, and later batches or cached data keep the user's
            // position.
            if (seekBar.getClipRectCounts() == 0 && !isFromCache) {
                selectRecord(seekTime, recordList, startTime, isClipEnabled());
            }
            updateRecordList(channelInfo, recordList, startTime, recordType);
            return;
        }
        int normalRecordColor = previewFragment.getResources().getColor(R.color.clipColor);
        int bugRecordColor = previewFragment.getResources().getColor(R.color.alertClipColor);
        ArrayList<ClipRect> clipRects = new ArrayList<>();
        // Clip bounds are seconds after the day start: a record from 01:00:00 to 01:05:00 gives
        // 3600 to 3900. Drawing stops at the first record whose type differs from recordType.
        for (RecordInfo recordInfo : recordList) {
            if (recordInfo.getType() != this.recordType) {
                break;
            } else {
                // Every cloud record, and each device record with one of these event types, gets
                // flag 1 and the alert colour; all other records get 0 and the normal colour.
                boolean isRecordType = recordInfo.getEventType() ==
                        RecordInfo.RecordEventType.DeviceDetect
                        || recordInfo.getEventType() == RecordInfo.RecordEventType.DeviceHeaderDetect
                        || recordInfo.getEventType() == RecordInfo.RecordEventType.DeviceEvent
                        || recordInfo.getType() == RecordInfo.RecordType.PublicCloud
                        || recordInfo.getEventType() == RecordInfo.RecordEventType.DeviceHuman
                        || recordInfo.getEventType() ==
                        RecordInfo.RecordEventType.SaasDeviceAll
                        || recordInfo.getEventType() ==
                        RecordInfo.RecordEventType.DeviceAll
                        || recordInfo.getEventType()
                        == RecordInfo.RecordEventType.aiHuman
                        || recordInfo.getEventType()
                        == RecordInfo.RecordEventType.aiCar
                        || recordInfo.getEventType() == RecordInfo.RecordEventType.RTFaceCompa
                        || recordInfo.getEventType() == RecordInfo.RecordEventType.AbnormalSound
                        || recordInfo.getEventType() == RecordInfo.RecordEventType.AbnormalSoundAndHuman;
                ClipRect clipRect;
                clipRect = new ClipRect((recordInfo.getStartTime() - startTime) / 1000, (recordInfo.getEndTime() -
                        startTime) / 1000, isRecordType ? 1 : 0, isRecordType ? bugRecordColor : normalRecordColor);
                clipRects.add(clipRect);
            }
        }
        updateRecordList(channelInfo, recordList, startTime, recordType);
        // Checked before setClipRects below, so only the batch that first draws clips triggers a
        // selection.
        if (seekBar.getClipRectCounts() == 0 && !isFromCache) {
            selectRecord(seekTime, recordList, startTime, isClipEnabled());
        }
        seekBar.setClipRects(clipRects);
    }

    /**
     * An empty list shows the no-records state and, when the fragment disallows closing the
     * camera, starts the cover view's loading indicator. For another day only the view state
     * changes. Device records stop after the view update; only cloud records feed the
     * RecordAdapter, which is created once and then given each new list.
     */
    private void updateRecordList(final UniChannelInfo channelInfo, final List<RecordInfo> recordList,
                                  final long startTime, final RecordInfo.RecordType recordType) {
        if (recordList == null ||
                recordList.size() == 0) {
            updateRecordView(channelInfo, true, recordType);
            if (!previewFragment.isCloseCameraAllowed) {
                ((LivePreviewWindowController) previewFragment.getCoverView()).startLoading(previewFragment.getVideoView().getSelectedWinID());
            }
        } else if (seekBar != null && seekBar.getStartTime() != startTime) {
            updateRecordView(channelInfo, recordList.size() > 0 ? false : true, recordType);
        } else {
            updateRecordView(channelInfo, recordList.size() > 0 ? false : true, recordType);
            if (recordType == RecordInfo.RecordType.DeviceLocal) {
                return;
            }
            if (null == timelineAdapter) {
                timelineAdapter = new RecordAdapter(recordList);
                timelineAdapter.setItemClickListener(new RecordAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Ignores clicks outside the adapter's current range.
                        if (timelineAdapter.getItemCount() == 0 || position >=
                                timelineAdapter.getItemCount() || position < 0) {
                            return;
                        }
                        if (null == previewFragment) {
                            return;
                        }
                        // Moves the bar to the record's start in seconds after dayStartDate; a
                        // start 2 hours into the day gives 7200.
                        seekBar.setProgress((timelineAdapter.getRecordAt(position).getStartTime() / 1000f) - dayStartDate.getTime() / 1000f);
                        timeLabel.setText(formatTime(timelineAdapter.getRecordAt(position).getStartTime()));
                        //拿到选中时间
                        long[] reverse = new long[1];
                        RecordInfo mRecord = timelineAdapter.getRecordAt(position);
                        // A non-null record always contains its own start, so it is played from
                        // its beginning; the other branch clears the selection.
                        if (isRecordAt(mRecord, timelineAdapter.getRecordAt(position).getStartTime())) {
                            previewFragment.playRecord(mRecord, mRecord.getStartTime());
                            if (PlayBackManager.this.recordList != null) {
                                PlayBackManager.this.recordList.scrollToPosition(position);
                            }
                            timelineAdapter.setSelectedPosition(position);
                        } else {
                            previewFragment.playRecord(null, reverse[0]);
                            if (null != timelineAdapter) {
                                timelineAdapter.setSelectedPosition(-1);
                            } else {
                                return;
                            }
                        }
                        timelineAdapter.notifyDataSetChanged();
                    }
                });
                if (this.recordList != null) {
                    this.recordList.setAdapter(timelineAdapter);
                }
            } else {
                timelineAdapter.setRecords(recordList);
            }
            timelineAdapter.setDeviceName(channelInfo.getDeviceSnCode());
            timelineAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 选中当前seekbar上时间的录像
     */
    private void selectRecord(long selectedTime, List<RecordInfo> recordList, long startTime, boolean updateUser) {
        // Needs a preview fragment with a video view; otherwise nothing is played or highlighted.
        if (previewFragment == null) {
            return;
        }
        if (null == previewFragment.getVideoView()) {
            return;
        }
        if (null != previewFragment && updateUser) {
            long[] time = new long[1];
            RecordInfo mRecord = findRecordAt(recordList, selectedTime, time, startTime);
            // Plays the found record at time[0], or passes null when nothing matches, such as a
            // time after the day's last record.
            previewFragment.playRecord(mRecord, time[0]);
            if (timelineAdapter != null && recordList != null && recordList.size() > 0) {
                // Stops at the first record whose start lies inside the selected one, then
                // highlights and scrolls to the selected record's adapter index. A null record
                // never matches, so the selection is cleared below.
                for (int i = 0; i <= recordList.size() - 1; i++) {
                    if (isRecordAt(mRecord, recordList.get(i).getStartTime())) {
                        int index = timelineAdapter.indexOfRecord(mRecord);
                        if (this.recordList != null) {
                            this.recordList.scrollToPosition(index);
                        }
                        timelineAdapter.setSelectedPosition(index);
                        timelineAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
            //没有指定片段，所点击时间无片段
            if (null != timelineAdapter) {
                timelineAdapter.setSelectedPosition(-1);
                timelineAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Records are copied into a new list, so later changes to cloudRecords leave the cache alone.
     * An existing day entry is replaced in place. A new day is appended, and the oldest day is
     * dropped beyond seven per channel. A new channel is appended, and the oldest channel is
     * dropped beyond eight; caching an eighth day removes the first day cached for that channel.
     */
    void cacheCloudRecords(String deviceSnCode, String key, ArrayList<RecordInfo> records) {
        ArrayList<RecordInfo> valueRecords = new ArrayList<>();
        if (records != null) {
            valueRecords.addAll(records);
        }
        LinkedList<Map<String, ArrayList<RecordInfo>>> maps = null;
        LinkedList<Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>>> cloudCache = getCloudCache();
        for (int i = 0; i < cloudCache.size(); i++) {
            if (cloudCache.get(i).containsKey(deviceSnCode)) {
                maps = cloudCache.get(i).get(deviceSnCode);
            }
        }
        if (maps != null) {
            for (int i = 0; i < maps.size(); i++) {
                if (maps.get(i).containsKey(key)) {
                    maps.get(i).put(key, valueRecords);
                    return;
                }
            }
            Map<String, ArrayList<RecordInfo>> newMap = new HashMap<>();
            newMap.put(key, valueRecords);
            maps.add(newMap);
            //控制缓存数量，最多缓存七天
            if (maps.size() > 7) {
                maps.removeFirst();
            }
        } else {
            //第一次加载录像到缓存
            LinkedList<Map<String, ArrayList<RecordInfo>>> newMaps = new LinkedList<>();
            Map<String, ArrayList<RecordInfo>> newMap = new HashMap<>();
            newMap.put(key, valueRecords);
            newMaps.add(newMap);
            Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>> mirrorMap = new HashMap<>();
            mirrorMap.put(deviceSnCode, newMaps);
            cloudCache.add(mirrorMap);
            //控制缓存数量，最多缓存八个通道
            if (cloudCache.size() > 8) {
                cloudCache.removeFirst();
            }
        }
    }

    /**
     * Device counterpart of cacheCloudRecords, with the same copying and the same seven-day and
     * eight-channel limits.
     */
    void cacheDeviceRecords(String deviceSnCode, String key, ArrayList<RecordInfo> records) {
        ArrayList<RecordInfo> valueRecords = new ArrayList<>();
        if (records != null) {
            valueRecords.addAll(records);
        }
        LinkedList<Map<String, ArrayList<RecordInfo>>> maps = null;
        LinkedList<Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>>> deviceCache = getDeviceCache();
        for (int i = 0; i < deviceCache.size(); i++) {
            if (deviceCache.get(i).containsKey(deviceSnCode)) {
                maps = deviceCache.get(i).get(deviceSnCode);
            }
        }
        if (maps != null) {
            for (int i = 0; i < maps.size(); i++) {
                if (maps.get(i).containsKey(key)) {
                    maps.get(i).put(key, valueRecords);
                    return;
                }
            }
            Map<String, ArrayList<RecordInfo>> newMap = new HashMap<>();
            newMap.put(key, valueRecords);
            maps.add(newMap);
            //控制缓存数量，最多缓存七天
            if (maps.size() > 7) {
                maps.removeFirst();
            }
        } else {
            //第一次加载录像到缓存
            LinkedList<Map<String, ArrayList<RecordInfo>>> newMaps = new LinkedList<>();
            Map<String, ArrayList<RecordInfo>> newMap = new HashMap<>();
            newMap.put(key, valueRecords);
            Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>> newMirrorMap = new HashMap<>();
            newMaps.add(newMap);
            newMirrorMap.put(deviceSnCode, newMaps);
            deviceCache.add(newMirrorMap);
            //控制缓存数量，最多缓存八个通道
            if (deviceCache.size() > 8) {
                deviceCache.removeFirst();
            }
        }
    }

    /**
     * 查询指定时间今天所有的设备录像。
     */
    private void queryDeviceRecords(final UniChannelInfo channelInfo, long startTime, final long endTime,
                                    String nDevId, String nChannelNo) {
        final String channelIndex = nChannelNo;
        final String deviceSnCode = nDevId;
        // The previous query is released before its field is replaced, so its late results are
        // dropped.
        stopTask(deviceTask);
        // The handler is created even when no search is sent.
        deviceTask = new DeviceRecordQuery(
                this, channelInfo, deviceSnCode, channelIndex, endTime, startTime);

        // 通道支持设备录像时才发起查询。
        if (MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 32)) {
            // 提示正在加载。
            if (null != recordList &&
                    (deviceRecords == null || deviceRecords.size() == 0)) {
                ((ViewGroup) recordList.getParent()).findViewById(R.id.recordLoadingId).setVisibility(View.VISIBLE);
                ((ViewGroup) recordList.getParent()).findViewById(R.id.messageId).setVisibility(View.GONE);
            }
            SearchParams searchParams = new SearchParams();
            searchParams.setFileName(deviceSnCode);
            searchParams.setStreamType(Integer.parseInt(channelIndex));
            // setEndTime carries the day start and setDuration the day end; DeviceRecordQuery then
            // pages forward from the last end it receives.
            searchParams.setEndTime(startTime);
            searchParams.setDuration(endTime);
            searchParams.setSourceId(RecordInfo.RecordEventType.All.getDescription());
            searchParams.setFilterType("all");
            if (MediaPlayFuncSupportUtils.hasAbilityName(this.channelInfo,
                    UniDeviceInfo.Abilitys.AIRecordV1.name())) {
                List<String> list = new ArrayList<>();
                list.add("*");
                searchParams.setTags(list);
            }
            if (null != deviceTask) {
                ServiceProviders.getRecordProvider().searchDeviceRecords(searchParams, deviceTask.getHandler());
            }
        } else {
            // 无设备录像直接更新UI。
            cacheDeviceRecords(channelInfo.getUuid(), getDateKey(), deviceRecords);
            updateRecordView(channelInfo, true, RecordInfo.RecordType.DeviceLocal);
            if (previewFragment != null) {
                previewFragment.playRecord(null, 0);
            }
        }
    }

    public void queryCloudRecords(final UniChannelInfo channelInfo, final long startTime, long endTime,
                                  String nDevId, String nChannelNo) {
        final String deviceSnCode = nDevId;
        final String channelIndex = nChannelNo;
        stopTask(cloudTask);
        cloudTask = new CloudRecordQuery(
                this, channelInfo, deviceSnCode, channelIndex, startTime);

        // 查询云录像。
        if (MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 8) || MediaPlayFuncSupportUtils.hasShareFunction(channelInfo, 64)) {
            // 提示正在加载。
            if (null != recordList &&
                    (cloudRecords == null || cloudRecords.size() == 0)) {
                ((ViewGroup) recordList.getParent()).findViewById(R.id.recordLoadingId).setVisibility(View.VISIBLE);
                ((ViewGroup) recordList.getParent()).findViewById(R.id.messageId).setVisibility(View.GONE);
            }
            SearchParams searchParams = new SearchParams();
            searchParams.setFileName(deviceSnCode);
            searchParams.setStreamType(Integer.parseInt(channelIndex));
            // Same bound mapping as the device query; CloudRecordQuery then pages backward by
            // lowering the later bound.
            searchParams.setEndTime(startTime);
            searchParams.setDuration(endTime);
            searchParams.setStartTime(NO_SEEK_TIME_ALT);
            searchParams.setFilterType(RecordInfo.RecordEventType.CloudAlarmMsg.getDescription());
            searchParams.setSourceId(RecordInfo.RecordEventType.CloudAlarmMsg.getDescription());
            if (null != cloudTask) {
                ServiceProviders.getRecordProvider().searchCloudRecords(searchParams, cloudTask.getHandler());
            }
        } else {
            // 无云录像直接更新UI。
            cacheCloudRecords(channelInfo.getUuid(), getDateKey(), cloudRecords);
            updateRecordView(channelInfo, true, RecordInfo.RecordType.PublicCloud);
            if (previewFragment != null) {
                previewFragment.playRecord(null, 0);
            }
        }
    }

    @Override
    public void onProgress(DateSeekBar dateSeekBar, long time, float progress, float scale) {
        if (timeLabel != null) {
            // time is split as a count of seconds: 3725 gives 01:02:05.
            int hour = (int) (time / 3600L);
            int minute = (int) ((time - (hour * 3600L)) / 60);
            int second = (int) (time - (hour * 3600L) - (minute * 60L));
            String clip = String.format("%02d:%02d:%02d", hour, minute, second);
            timeLabel.setText(clip);
        }
    }

    @Override
    public void onTimedSeek(DateSeekBar dateSeekBar, long time, int flags) {
        // findRecordAt scales this time by 1000 and compares it with record epoch milliseconds.
        seekToTime(time);
    }

    @Override
    public void onTouchStart(DateSeekBar dateSeekBar, float x, float y) {
        // Touch start and scaling report (false, false) to the fragment; touch end reports (false,
        // true).
        if (null != previewFragment) {
            previewFragment.onSeekBarTouchChanged(false, false);
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recordList = recyclerView;
    }

    @Override
    public void onScaleEnd(DateSeekBar dateSeekBar, float scale) {
        if (previewFragment != null && previewFragment.getVideoView() != null) {
            // Stores the new zoom on the selected window, where initRecordsDate's delayed task
            // reads it back.
            previewFragment.getVideoView().setWindowSerializable(previewFragment.getVideoView().getSelectedWinID(), "MEDIA_PLAY_DATA_SEEK_BAR_SCALE", scale);
        }
    }

    /**
     * The hasRecords flag is true when there are no records. In that case the list is hidden, and
     * for an unopened cloud service on a non-shared channel a cloud-storage prompt replaces the
     * message.
     */
    public void updateRecordView(UniChannelInfo channelInfo, boolean hasRecords,
                                 RecordInfo.RecordType recordType) {
        if (null != recordList) {
            ((ViewGroup) recordList.getParent()).findViewById(R.id.recordLoadingId).setVisibility(View.GONE);
            // Calls for the type not shown are dropped, but only after the loading view is hidden.
            if (recordType != this.recordType) {
                return;
            }
            UniDeviceInfo deviceInfo = null;
            if (previewFragment != null && previewFragment.getVideoView() != null) {
                final LCVideoView videoView = previewFragment.getVideoView();
                deviceInfo = (UniDeviceInfo) videoView.getWindowSerializable(videoView.getSelectedWinID(), "deviceInfo");
            }
            // isPublicCloudAvailable is true only when the cloud service is not open, the channel
            // is not shared and the timeline shows cloud records.
            if (hasRecords && isPublicCloudAvailable(channelInfo, deviceInfo)) {
                ((ViewGroup) recordList.getParent()).findViewById(R.id.messageId).setVisibility(View.GONE);
                recordList.setVisibility(View.GONE);
                ((ViewGroup) recordList.getParent().getParent()).findViewById(R.id.encryptLayoutId).setVisibility(View.VISIBLE);
                ((ViewGroup) recordList.getParent().getParent()).findViewById(R.id.encryptLayoutId).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                ((ViewGroup) recordList.getParent().getParent()).findViewById(R.id.encryptLayoutId).findViewById(R.id.encryptButtonId).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (previewFragment == null) {
                            return;
                        }
                        final Bundle bundle = new Bundle();
                        bundle.putString("CHANNEL_UUID", PlayBackManager.this.channelInfo.getUuid());
                        bundle.putString("DEVICE_SNCODE", PlayBackManager.this.channelInfo.getDeviceSnCode());
                        try {
                            // Falls back to index 0 if reading the index throws
                            // NumberFormatException.
                            bundle.putInt("CHANNEL_INDEX", PlayBackManager.this.channelInfo.getIndex());
                        } catch (NumberFormatException e) {
                            bundle.putInt("CHANNEL_INDEX", 0);
                            LogUtils.trace("channelIndexerror", "channel_Index_error");
                        }
                        bundle.putInt("request_code", 520);
                        ServiceProviders.getAppProvider().openCloudStorage(previewFragment.getActivity(), bundle);
                    }
                });
            } else {

                ((ViewGroup) recordList.getParent()).findViewById(R.id.messageId).setVisibility(hasRecords ? View.VISIBLE : View.GONE);
                // The list is visible only for cloud records when the flag is false, that is, when
                // records exist.
                boolean mCallBackForSendReuestForCloudRecord = hasRecords || recordType ==
                        RecordInfo.RecordType.DeviceLocal ? false : true;
                recordList.setVisibility(mCallBackForSendReuestForCloudRecord ? View
                        .VISIBLE : View.GONE);
                if (hasRecords) {
                    ((ViewGroup) recordList.getParent().getParent()).findViewById(R.id.encryptLayoutId).setVisibility(View.GONE);
                    // With no records, the message text depends on whether the channel can play
                    // this record type at all.
                    if (MediaPlayFuncSupportUtils.canPlayRecordType(channelInfo, deviceInfo, recordType)) {
                        ((TextView) ((ViewGroup) recordList.getParent()).findViewById(R.id.messageId)).setText(R.string.recordPlayableText);
                    } else {
                        ((TextView) ((ViewGroup) recordList.getParent()).findViewById(R.id.messageId)).setText(R.string.recordUnavailableText);
                    }
                } else {
                    ((ViewGroup) recordList.getParent().getParent()).findViewById(R.id.encryptLayoutId).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onTouchEnd(DateSeekBar dateSeekBar) {
        if (null != previewFragment) {
            previewFragment.onSeekBarTouchChanged(false, true);
        }
    }

    public void setDate(Calendar calendar) {
        // Cloned so that later changes to the caller's Calendar do not move the selected day.
        selectedDay = (Calendar) calendar.clone();
    }

    @Override
    public void onScaling(DateSeekBar DateSeekBar) {
        if (null != previewFragment) {
            previewFragment.onSeekBarTouchChanged(false, false);
        }
    }

    private boolean isPublicCloudAvailable(UniChannelInfo channelInfo,
                                           UniDeviceInfo deviceInfo) {
        return MediaPlayFuncSupportUtils.isCloudStorageNotOpen(channelInfo, deviceInfo) && !channelInfo.isShare() && recordType == RecordInfo.RecordType.PublicCloud;
    }

    public void setTimeLabel(TextView timeLabel) {
        this.timeLabel = timeLabel;
    }

    public void setSeekBar(DateSeekBar seekBar) {
        this.seekBar = seekBar;
        // Registers this manager for seek, progress, touch and scale callbacks; reset unregisters
        // it.
        seekBar.setOnSeekBarChangeListener(this);
    }

    private boolean isPreviewReady() {
        // Gates the query callbacks: results are dropped while the fragment is missing, has no
        // activity or is not added.
        if (null == previewFragment) {
            return false;
        }
        if (null == previewFragment.getActivity()) {
            return false;
        }
        if (!previewFragment.isAdded()) {
            return false;
        }
        return true;
    }


    public void setPreviewFragment(MediaLivePreviewFragment previewFragment) {
        this.previewFragment = previewFragment;
    }

    public void seekToTime(long seconds) {
        // Searches the current source's list with that source's day start, and plays the result
        // because updateUser is true.
        selectRecord(seconds, this.recordType == RecordInfo.RecordType.PublicCloud ?
                cloudRecords : deviceRecords, this.recordType == RecordInfo.RecordType.PublicCloud ?
                cloudStartTime : localStartTime, true);
    }

    public void setDeviceSnCode(String deviceSnCode) {
        // Only an existing adapter is updated; updateRecordList sets the name again on each cloud
        // refresh.
        if (null != timelineAdapter) {
            timelineAdapter.setDeviceName(deviceSnCode);
            timelineAdapter.notifyDataSetChanged();
        }
    }

    private static class InstanceHolder {
        private static final PlayBackManager INSTANCE = new PlayBackManager();
    }

    /**
     * Inner class tied to the enclosing manager, so subclasses call manager.super() and can read
     * its fields.
     */
    abstract class RecordQueryHandler<T> extends HandlerProvider {
        @Override
        public void handleMessageSafely(Message msg) {
            if (!isPreviewReady() || isReleased()) {
                return;
            }
            //每当查询到数据都会回调该方法。
            switch (msg.what) {
                // Codes 1 and 3 carry a result list. A non-empty batch is appended first; a batch
                // of exactly the page size then asks for the next page and returns, while a short
                // or empty batch finishes. Code 2 finishes without data, and other codes are
                // ignored. With a page size of 100, batches of 100, 100 and 37 give two follow-up
                // requests and one finish.
                case 1:
                case 3:
                    List<T> result = (List<T>) msg.obj;
                    if (result != null && !result.isEmpty()) {
                        onPartialBatch(result);
                        if (result.size() == getExpectedCount()) {
                            onBatchComplete(result);
                            return;
                        }
                    }
                    onBatchIncomplete();
                    break;
                case 2:
                    onBatchIncomplete();
                    break;
                default:
                    break;
            }
        }

        abstract void onBatchComplete(List<T> records);

        abstract int getExpectedCount();

        abstract void onBatchIncomplete();

        abstract void onPartialBatch(List<T> records);
    }
}
