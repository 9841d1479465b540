/*
 * Pages through recorded-file entries for one channel over a NetSDK login handle, trimming each
 * entry to the requested window and adding those of the wanted type to a caller-supplied list. A
 * full page triggers a recursive query that starts at the last entry's end time. Before each
 * further page, the accumulated list can be reported to a RecordListListener.
 */
package app.playback.recordfile;

import android.annotation.SuppressLint;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.android.logic.utility.TimeUtils;

import java.util.List;

public class RecordFileQuery {

    public static final int RECORD_PAGE_SIZE = 16;

    private static RecordFileQuery instance;

    public static RecordFileQuery getInstance() {
        if (instance == null) {
            instance = new RecordFileQuery();
        }
        return instance;
    }

    @SuppressLint("UseValueOf")
    public boolean queryRecords(List<NET_RECORDFILE_INFO> records, long handle, int channelId, NET_TIME begin, NET_TIME end, int recordType, RecordSearchTask.RecordListListener pageCallback, boolean loadMore ) {
        // The SDK fills a preallocated array, so each of the RECORD_PAGE_SIZE slots needs an
        // object before the call.
        NET_RECORDFILE_INFO[] arrRecordFileInfo = new NET_RECORDFILE_INFO[RECORD_PAGE_SIZE];
        for(int i = 0; i < RECORD_PAGE_SIZE; i++) {
            arrRecordFileInfo[i] = new NET_RECORDFILE_INFO();
        }
        Integer recordCount = new Integer(0);

        boolean bOK = INetSDK.QueryRecordFile(handle, channelId, 0, begin, end, "", arrRecordFileInfo, recordCount, 10000, false);
        if (!bOK) {
            return false;
        }

        for(int i = 0; i < recordCount; i++) {
            // Trims entries to the window: a positive compareNetTime(begin, start) replaces the
            // start with begin, and a negative compareNetTime(end, endtime) replaces the end with
            // end.
            if (TimeUtils.compareNetTime(begin, arrRecordFileInfo[i].starttime) > 0) {
                arrRecordFileInfo[i].starttime = begin;
            }

            if (TimeUtils.compareNetTime(end, arrRecordFileInfo[i].endtime) < 0) {
                arrRecordFileInfo[i].endtime = end;
            }

            if (recordType == -1 || arrRecordFileInfo[i].nRecordFileType == recordType) {
                records.add(arrRecordFileInfo[i]);
            }
        }

        // 一页已满时，从该页最后一条的结束时间继续查询
        if (recordCount == RECORD_PAGE_SIZE) {
            // The next query starts at the last returned entry's end time, whether or not the type
            // filter kept that entry.
            NET_RECORDFILE_INFO lastRecord = arrRecordFileInfo[RECORD_PAGE_SIZE - 1];
            if (loadMore && pageCallback != null) {
                pageCallback.onRecordsLoaded(records);
            }
            // Recursion appends into the same list, so a later page's failure returns false while
            // entries from earlier pages stay in records.
            return queryRecords(records, handle, channelId, lastRecord.endtime, end, recordType, pageCallback, loadMore);
        }
        return true;
    }
}
