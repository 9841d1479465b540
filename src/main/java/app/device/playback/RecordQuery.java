/*
 * Contract for fetching playback recording lists and sending pan-tilt-zoom commands. Callers
 * should use the list a query returns, since an implementation may return a different list from
 * the one passed in.
 */
package app.device.playback;

import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.SearchParams;

import java.util.List;

public interface RecordQuery {
     List<RecordInfo> queryRecords(SearchParams params, List<RecordInfo> outList) throws Exception;

     void controlPtz(PtzReqParams params) throws Exception;

     List<RecordInfo> queryRecordsWithRetry(SearchParams params, List<RecordInfo> outList, int retryTime) throws Exception;
}
