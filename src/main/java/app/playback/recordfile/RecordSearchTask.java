/*
 * Runs a record search for one device channel on an AsyncTask worker and hands the collected
 * NET_RECORDFILE_INFO list, the effective playback type and a result code to a
 * RecordSearchCallback. Devices whose platform is 2 are paged through a JSON device-local-record
 * request, with requestRecordPage and parseRecords calling each other while full pages arrive.
 * Other devices are connected through P2PConnector and queried with RecordFileQuery, with one
 * retry under the toggled playback mode when nothing is found. Every path appends into the one
 * records list, and partial pages can reach the callback before onPostExecute delivers the final
 * result.
 */
package app.playback.recordfile;

import android.os.AsyncTask;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.utility.IntCodeConverter;
import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.android.logic.utility.TimeUtils;
import com.mm.ralbeRaApi.RalbeRaComponentApi;
import com.mm.ralbera.dhcommonlib.p2plogin.LoginResult;

import app.p2p.connect.P2PConnector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordSearchTask extends AsyncTask<String, Integer, Integer> {

    /**
     * Receives both partial pages, always with result 0, and the final outcome, where iResult is 0
     * or a code from the login, the SDK or the JSON reply.
     */
    public interface RecordSearchCallback {
        public abstract void onSearchResult(int iResult, int channelId, Device device, Channel channel, List<NET_RECORDFILE_INFO> listRecordInfo, int playbackType, int recordType, int nStreamType);
    }

    protected Device device;
    public Channel channel;
    private NET_TIME beginTime;
    private NET_TIME endTime;
    private int recordType;
    private int channelId;
    private RecordSearchCallback listener = null;
    /**
     * Single list shared by every page, the retry and each callback; listeners are handed this
     * same object.
     */
    private List<NET_RECORDFILE_INFO> records = null;
    /**
     * Starts as the device's playback type and is replaced by the toggled mode only when the retry
     * finds records, so callers learn which mode produced the list.
     */
    private int playbackType;
    private int streamType;
    private boolean loadMore;

    public RecordSearchTask(int iChannelId, Device device, Channel channel, NET_TIME beginTime, NET_TIME endTime, int recordType, RecordSearchCallback listener, int streamType, boolean loadMore) {
        this.channelId = iChannelId;
        this.device = device;
        this.channel = channel;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.recordType = recordType;
        this.listener = listener;
        records = new ArrayList<NET_RECORDFILE_INFO>();
        this.streamType = streamType;
        this.loadMore = loadMore;

        playbackType = this.device.getPlaybackType();
        // Ignores its argument and reports the task's own list, which is the same object passed to
        // queryRecords; it fires on the worker thread, not the UI thread.
        pageCallback = new RecordListListener() {
            @Override
            public void onRecordsLoaded(List<NET_RECORDFILE_INFO> records) {
                RecordSearchCallback callback = RecordSearchTask.this.listener;
                if (callback != null) {
                    callback.onSearchResult(0, channelId, RecordSearchTask.this.device, RecordSearchTask.this.channel, RecordSearchTask.this.records, playbackType, RecordSearchTask.this.recordType, streamType);
                }
            }
        };
    }

    /**
     * Same as the other constructor except that streamType is left at 0.
     */
    public RecordSearchTask(int iChannelId, Device device, Channel channel, NET_TIME beginTime, NET_TIME endTime, int recordType, RecordSearchCallback listener, boolean loadMore) {
        this.channelId = iChannelId;
        this.device = device;
        this.channel = channel;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.recordType = recordType;
        this.listener = listener;
        records = new ArrayList<NET_RECORDFILE_INFO>();
        this.loadMore = loadMore;

        playbackType = this.device.getPlaybackType();
        pageCallback = new RecordListListener() {
            @Override
            public void onRecordsLoaded(List<NET_RECORDFILE_INFO> records) {
                RecordSearchCallback callback = RecordSearchTask.this.listener;
                if (callback != null) {
                    callback.onSearchResult(0, channelId, RecordSearchTask.this.device, RecordSearchTask.this.channel, RecordSearchTask.this.records, playbackType, RecordSearchTask.this.recordType, RecordSearchTask.this.streamType);
                }
            }
        };
    }

    /**
     * cancel(true) interrupts the worker; clearing listener also silences page callbacks still to
     * come, since they read the field when they fire.
     */
    public void cancelSearch() {
        cancel(true);
        listener = null;
    }

    @Override
    protected Integer doInBackground(String... strDeviceId) {
        int ret = 0;
        // Platform 2 skips the SDK login and pages the JSON request from start 1; any nonzero code
        // from that chain becomes the task result.
        if (device.getDevPlatform() == 2) {
            ret = requestRecordPage(1);
            if (ret != 0)
                return ret;
            return 0;
        }

        if (device.getDeviceType() == 1) { // 类型为1的设备需要先唤醒
            RalbeRaComponentApi.instance().DeviceWakeUp(device.getSN(), "");
        }

        LoginResult loginResult = P2PConnector.getInstance().connect(device);

        // A zero handle means the login failed, and its error code is returned without querying.
        if (loginResult.handle == 0) {
            return loginResult.errorCode;
        }

        INetSDK.SetDeviceMode(loginResult.handle, 8, 0);
        // Mode 6 is set to the device's playback type for the first query; the retry sets it to
        // the toggled value instead.
        INetSDK.SetDeviceMode(loginResult.handle, 6, device.getPlaybackType());

        // Retries when the query fails or nothing survives the filter; records is not cleared, so
        // the retry appends to whatever the first attempt left.
        if (!RecordFileQuery.getInstance().queryRecords(records, loginResult.handle, channel.getNum(), beginTime, endTime, recordType, pageCallback, loadMore)|| records.size() == 0) {
            // 查询失败或没有录像时，切换回放模式后重试

            int newMode = IntCodeConverter.toggleValue2(device.getPlaybackType());

            INetSDK.SetDeviceMode(loginResult.handle, 6, newMode);

            // A failed retry reports the SDK's last error, while an empty but successful retry
            // reports -2147483624, the same code the JSON path uses when nothing is found.
            if (!RecordFileQuery.getInstance().queryRecords(records, loginResult.handle, channel.getNum(), beginTime, endTime, recordType, pageCallback, loadMore)) {
                ret = INetSDK.GetLastError();
            }
            else if (records.size() != 0) {
                playbackType = newMode;
            }
            else {
                ret = -2147483624;
            }
        }

        return ret;
    }

    /**
     * Returns the reply's result code unless it is 20000; otherwise it converts each entry,
     * appends matches to records and returns 0, even when an exception stops parsing partway,
     * leaving entries already added in place.
     */
    private int parseRecords(String recordInfo, int startIndex) {
        int ret = JsonResponseParser.parseResultCode(recordInfo);
        if (ret != 20000) {
            return ret;
        }

        try {
            JSONObject recordObj = new JSONObject(recordInfo);
            int recordNum = recordObj.getInt("recordNum");
            if (recordNum > 0) {
                if (recordObj.has("records") && recordObj.getJSONArray("records").length() > 0) {
                    JSONArray arrRecords = recordObj.getJSONArray("records");
                    for (int i = 0; i < recordObj.getJSONArray("records").length(); i++) {
                        JSONObject record = arrRecords.getJSONObject(i);
                        NET_RECORDFILE_INFO recordInfo2 = new NET_RECORDFILE_INFO();
                        recordInfo2.filename = record.getString("fileName").toCharArray();
                        // Only normal and videomotion map to types 0 and 2; any other string
                        // becomes -1, which passes the filter below only when every type is
                        // requested.
                        switch (record.getString("type")) {
                            case "normal":
                                recordInfo2.nRecordFileType = 0;
                                break;
                            case "videomotion":
                                recordInfo2.nRecordFileType = 2;
                                break;
                            default:
                                recordInfo2.nRecordFileType = -1;
                        }
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Calendar cal = Calendar.getInstance();
                        NET_TIME netTime = new NET_TIME();
                        String strTime = record.getString("beginTime");
                        // Reads a compact timestamp: characters 0-3 year, 4-5 month, 6-7 day,
                        // index 8 skipped as the separator, 9-14 hours, minutes and seconds,
                        // rebuilt as yyyy-MM-dd HH:mm:ss for SimpleDateFormat.
                        strTime = String.format(Locale.getDefault(), "%04d-%02d-%02d %02d:%02d:%02d", Integer.valueOf(strTime.substring(0, 4)), Integer.valueOf(strTime.substring(4, 6)), Integer.valueOf(strTime.substring(6, 8)), Integer.valueOf(strTime.substring(9, 11)), Integer.valueOf(strTime.substring(11, 13)), Integer.valueOf(strTime.substring(13, 15)));
                        cal.setTime(dateFormat.parse(strTime));
                        netTime.dwYear = Long.parseLong(String.format(Locale.getDefault(), "%02d", cal.get(Calendar.YEAR)));
                        netTime.dwMonth = Long.parseLong(String.format(Locale.getDefault(), "%02d", cal.get(Calendar.MONTH) + 1));
                        netTime.dwDay = Long.parseLong(String.format(Locale.getDefault(), "%02d", cal.get(Calendar.DAY_OF_MONTH)));
                        netTime.dwHour = Long.parseLong(String.format(Locale.getDefault(), "%02d", cal.get(Calendar.HOUR_OF_DAY)));
                        netTime.dwMinute = Long.parseLong(String.format(Locale.getDefault(), "%02d", cal.get(Calendar.MINUTE)));
                        netTime.dwSecond = Long.parseLong(String.format(Locale.getDefault(), "%02d", cal.get(Calendar.SECOND)));
                        recordInfo2.starttime = netTime;

                        netTime = new NET_TIME();
                        strTime = record.getString("endTime");
                        strTime = String.format(Locale.getDefault(), "%04d-%02d-%02d %02d:%02d:%02d", Integer.valueOf(strTime.substring(0, 4)), Integer.valueOf(strTime.substring(4, 6)), Integer.valueOf(strTime.substring(6, 8)), Integer.valueOf(strTime.substring(9, 11)), Integer.valueOf(strTime.substring(11, 13)), Integer.valueOf(strTime.substring(13, 15)));
                        cal.setTime(dateFormat.parse(strTime));
                        netTime.dwYear = Long.parseLong(String.format(Locale.getDefault(), "%02d", cal.get(Calendar.YEAR)));
                        netTime.dwMonth = Long.parseLong(String.format(Locale.getDefault(), "%02d", cal.get(Calendar.MONTH) + 1));
                        netTime.dwDay = Long.parseLong(String.format(Locale.getDefault(), "%02d", cal.get(Calendar.DAY_OF_MONTH)));
                        netTime.dwHour = Long.parseLong(String.format(Locale.getDefault(), "%02d", cal.get(Calendar.HOUR_OF_DAY)));
                        netTime.dwMinute = Long.parseLong(String.format(Locale.getDefault(), "%02d", cal.get(Calendar.MINUTE)));
                        netTime.dwSecond = Long.parseLong(String.format(Locale.getDefault(), "%02d", cal.get(Calendar.SECOND)));
                        recordInfo2.endtime = netTime;

                        // Same trimming as RecordFileQuery: times outside the requested window are
                        // replaced by the window's edges.
                        if (TimeUtils.compareNetTime(beginTime, recordInfo2.starttime) > 0) {
                            recordInfo2.starttime = beginTime;
                        }

                        if (TimeUtils.compareNetTime(endTime, recordInfo2.endtime) < 0) {
                            recordInfo2.endtime = endTime;
                        }

                        if (recordType == -1 || recordInfo2.nRecordFileType == recordType) {
                            records.add(recordInfo2);
                        }
                    }

                    // A recordNum equal to the page size means more may follow: partial results go
                    // to the listener when loadMore is set, then the next page starts
                    // RECORD_PAGE_SIZE further on, so 1, 17, 33; the nested call's return value is
                    // not used.
                    if (recordNum == RecordFileQuery.RECORD_PAGE_SIZE) {
                        if (loadMore && listener != null) {
                            listener.onSearchResult(0, channelId, device, channel, records, playbackType, recordType, streamType);
                        }
                        requestRecordPage(startIndex + RecordFileQuery.RECORD_PAGE_SIZE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    // 分页请求设备本地录像，firstNo 为本页起始序号
    private int requestRecordPage(int firstNo) {
        // recordType 0 and 2 map to the reply's type names; every other value, including -1,
        // requests all.
        String type = "all";
        switch (recordType) {
            case 0:
                type = "normal";
                break;
            case 2:
                type = "videomotion";
                break;
            default:
                break;
        }
        JSONObject json = new JSONObject();
        Date beginDate = TimeUtils.netTimeToDate(beginTime);
        Date endDate = TimeUtils.netTimeToDate(endTime);
        Calendar cal = Calendar.getInstance();
        try {
            json.put("type", type);
            cal.setTime(beginDate);
            // These locals shadow the NET_TIME fields inside the try; Locale.US keeps the digits
            // ASCII in the yyyyMMddTHHmmss form that parseRecords reads back.
            String beginTime = String.format(Locale.US, "%04d%02d%02dT%02d%02d%02d",
                    cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE),
                    cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
            cal.setTime(endDate);
            String endTime = String.format(Locale.US, "%04d%02d%02dT%02d%02d%02d",
                    cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE),
                    cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
            json.put("beginTime", beginTime);
            json.put("endTime", endTime);
            // start is 1 for the first page and advances by limit, which matches the recordNum
            // check in parseRecords.
            json.put("start", firstNo);
            json.put("limit", RecordFileQuery.RECORD_PAGE_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Blocking call on the worker thread; its reply goes straight to parseRecords, which may
        // call back here for later pages.
        String recordInfo = RalbeRaComponentApi.instance().GetDeviceLocalRecord(device.getSN(), channel.getNum(), json.toString());

        int ret = parseRecords(recordInfo, firstNo);
        // Both cases collapse to -2147483624, so callers see one code for an empty result.
        if (ret == 40022 || ( ret == 0 && records.size() == 0)) { // 设备没有录像时，返回的错误码可能不只一种
            ret = -2147483624;
        }

        return ret;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) {
            listener.onSearchResult(result, channelId, device, channel, records, playbackType, recordType, streamType);
        }
    }

    /**
     * Package-private hook that RecordFileQuery calls with the accumulated list after each full
     * page when loadMore is set.
     */
    interface RecordListListener {
        void onRecordsLoaded(List<NET_RECORDFILE_INFO> records);
    }

    private RecordListListener pageCallback;

}
