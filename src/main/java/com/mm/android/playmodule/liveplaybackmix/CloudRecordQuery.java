/*
 * Pages through one day of cloud recordings for a channel, acting as the callback handler of a
 * PlayBackManager cloud query. Each result batch is appended to the manager's shared cloudRecords
 * list and the timeline is redrawn. A full page asks for the next page through the manager's
 * current cloudTask handler. A short, empty or failed page caches the accumulated list under the
 * selected day and redraws. Paging stops once a page is short or manager.cloudTask is null.
 */
package com.mm.android.playmodule.liveplaybackmix;

import app.api.config.ServiceProviders;

import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.SearchParams;
import com.mm.android.mobilecommon.entity.UniChannelInfo;

import java.util.List;

class CloudRecordQuery extends PlayBackManager.RecordQueryHandler<RecordInfo> {
    final PlayBackManager manager;
    final UniChannelInfo info;
    final String deviceSn;
    final String channelIndex;
    /**
     * Millisecond start of the queried day. Every page request sends it through setEndTime as the
     * fixed earlier bound, while setDuration carries the later bound; it is also used to drop
     * batches once the seek bar shows another day.
     */
    final long dayStartMillis;

    CloudRecordQuery(
            PlayBackManager playBackManager,
            UniChannelInfo channelInfo,
            String deviceSnCode,
            String channelIndex, long startTime) {
        // RecordQueryHandler is an inner class of PlayBackManager, so this qualified super call is
        // needed to bind the handler to its enclosing manager.
        playBackManager.super();
        manager = playBackManager;
        info = channelInfo;
        deviceSn = deviceSnCode;
        this.channelIndex = channelIndex;
        this.dayStartMillis = startTime;
    }

    @Override
    void onBatchIncomplete() {
        // The copy is stored under the day currently selected in the manager, not under a key
        // derived from dayStartMillis.
        manager.cacheCloudRecords(info.getUuid(), manager.getDateKey(), manager.cloudRecords);
        manager.showRecords(info, manager.cloudRecords, RecordInfo.RecordType.PublicCloud, false);
    }

    @Override
    int getExpectedCount() {
        return ServiceProviders.getRecordProvider().getCloudRecordPageSize();
    }

    @Override
    void onBatchComplete(List<RecordInfo> result) {
        SearchParams searchParams = new SearchParams();
        searchParams.setFileName(deviceSn);
        searchParams.setStreamType(Integer.parseInt(channelIndex));
        searchParams.setEndTime(dayStartMillis);
        // The next page ends one second before the last record of this page starts: a last start
        // of 10:00:00.000 gives 09:59:59.000, so paging moves back toward dayStartMillis without
        // repeating that record.
        searchParams.setDuration(result.get(result.size() - 1).getStartTime() - 1000);
        searchParams.setStartTime(PlayBackManager.NO_SEEK_TIME_ALT);
        searchParams.setFilterType(RecordInfo.RecordEventType.CloudAlarmMsg.getDescription());
        searchParams.setSourceId(RecordInfo.RecordEventType.CloudAlarmMsg.getDescription());
        if (null != manager.cloudTask) {
            ServiceProviders.getRecordProvider().searchCloudRecords(searchParams, manager.cloudTask.getHandler());
        }
    }

    @Override
    void onPartialBatch(List<RecordInfo> result) {
        // Drops the batch when the seek bar no longer covers this query's day, for example after
        // another date was picked while the query ran.
        if (manager.seekBar == null || manager.seekBar.getStartTime() > dayStartMillis ||
                dayStartMillis > manager.seekBar.getEndTime()) {
            return;
        }
        manager.cloudRecords.addAll(result);
        manager.showRecords(info, manager.cloudRecords, RecordInfo.RecordType.PublicCloud, false);
    }
}
