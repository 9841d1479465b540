/*
 * Pages through one day of device-local recordings for a channel, acting as the callback handler
 * of a PlayBackManager device query. Each batch is appended to the manager's shared deviceRecords
 * list and the timeline is redrawn. A full page requests the following page, moving forward in
 * time, through the manager's current deviceTask handler. A short, empty or failed page caches the
 * accumulated list under the selected day and redraws.
 */
package com.mm.android.playmodule.liveplaybackmix;

import app.api.config.ServiceProviders;

import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.SearchParams;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;

import java.util.ArrayList;
import java.util.List;

class DeviceRecordQuery extends PlayBackManager.RecordQueryHandler<RecordInfo> {
    final PlayBackManager manager;
    final UniChannelInfo info;
    final String deviceSn;
    final String channelIndex;
    /**
     * Millisecond end of the queried day; every follow-up page sends it through setDuration as the
     * fixed later bound.
     */
    final long dayEndMillis;
    /**
     * Millisecond start of the queried day; here it only decides whether a batch still belongs to
     * the day the seek bar shows.
     */
    final long dayStartMillis;

    DeviceRecordQuery(PlayBackManager manager,
                      UniChannelInfo channelInfo,
                      String deviceSnCode,
                      String channelIndex, long endTime, long startTime) {
        // Qualified super call binding this inner-class handler to its enclosing PlayBackManager.
        manager.super();
        this.manager = manager;
        info = channelInfo;
        deviceSn = deviceSnCode;
        this.channelIndex = channelIndex;
        this.dayEndMillis = endTime;
        this.dayStartMillis = startTime;
    }

    @Override
    void onBatchIncomplete() {
        // The copy is stored under the day currently selected in the manager, not under a key
        // derived from dayStartMillis.
        manager.cacheDeviceRecords(info.getUuid(), manager.getDateKey(), manager.deviceRecords);
        manager.showRecords(info, manager.deviceRecords, RecordInfo.RecordType.DeviceLocal, false);
    }

    @Override
    int getExpectedCount() {
        return ServiceProviders.getRecordProvider().getDeviceRecordPageSize();
    }

    @Override
    void onBatchComplete(List<RecordInfo> result) {
        SearchParams searchParams = new SearchParams();
        searchParams.setFileName(deviceSn);
        searchParams.setStreamType(Integer.parseInt(channelIndex));
        // The next page starts one second after the last record of this page ends: a last end of
        // 10:15:00.000 gives 10:15:01.000, so paging moves toward dayEndMillis without repeating
        // that record.
        searchParams.setEndTime(result.get(result.size() - 1).getEndTime() + 1000);
        searchParams.setDuration(dayEndMillis);
        searchParams.setSourceId(RecordInfo.RecordEventType.All.getDescription());
        searchParams.setFilterType("all");
        // Channels with the AIRecordV1 ability get a wildcard tag list, the same as the first
        // request built in queryDeviceRecords.
        if (MediaPlayFuncSupportUtils.hasAbilityName(manager.channelInfo,
                UniDeviceInfo.Abilitys.AIRecordV1.name())) {
            List<String> list = new ArrayList<>();
            list.add("*");
            searchParams.setTags(list);
        }
        if (null != manager.deviceTask) {
            ServiceProviders.getRecordProvider().searchDeviceRecords(searchParams, manager.deviceTask.getHandler());
        }
    }

    @Override
    void onPartialBatch(List<RecordInfo> result) {
        // Drops the batch when the seek bar's range no longer contains this query's day start.
        if (manager.seekBar == null || manager.seekBar.getStartTime() > dayStartMillis ||
                manager.seekBar.getEndTime() < dayStartMillis) {
            return;
        }
        manager.deviceRecords.addAll(result);
        manager.showRecords(info, manager.deviceRecords, RecordInfo.RecordType.DeviceLocal, false);
    }
}
