/*
 * Wraps the device NetSDK behind one shared controller. queryRecordFiles runs one SDK query into a
 * fixed 16-entry buffer and clamps each hit to the search window. It turns each hit into a
 * RecordInfo, appends it to the caller's list, and returns whether the buffer came back full.
 * controlPtz turns direction and speed into SDK command arguments and sends an extra stop call for
 * short moves.
 */
package app.device;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.android.logic.utility.TimeUtils;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.SearchParams;

import java.util.Date;
import java.util.List;

public class DeviceControllerImpl implements DeviceController {
    public static final int STATUS_ERROR = -1;//过程中发生的其他错误
    public static final int STATUS_HAS_MORE = 0;//仍有更多录像文件
    public static final int STATUS_COMPLETE = 1;//到达指定时间之后所有的录像文件已经返回完毕
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DeviceControllerImpl instance;
    /**
     * Entries per query; a completely filled buffer is read as "there may be more", so the caller
     * should query again.
     */
    public static final int MAX_RECORDS = 16;

    public static DeviceController getInstance() {
        if (instance == null) {
            synchronized (DeviceController.class) {
                if (instance == null) {
                    instance = new DeviceControllerImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void configureDevice(long loginHandle, Object configInfo) {
        INetSDK.SetDeviceMode(loginHandle, 8,0);
        INetSDK.SetDeviceMode(loginHandle, 6, configInfo);
    }

    @Override
    public int queryRecordFiles(SearchParams params, List<RecordInfo> list) {
        NET_RECORDFILE_INFO[] infos = new NET_RECORDFILE_INFO[MAX_RECORDS];
        // The SDK fills preallocated entries, so every slot must hold an object before the call.
        for(int i = 0; i < MAX_RECORDS; i++) {
            NET_RECORDFILE_INFO info = new NET_RECORDFILE_INFO();
            infos[i] = info;
        }

        // After the call this is read as the number of filled entries; slots beyond it are
        // ignored.
        Integer count = new Integer(0);

        // The window start is built from params.getEndTime() and the window end from
        // params.getDuration(), both read as epoch milliseconds.
        Date startTime = new Date(params.getEndTime());
        Date endTime = new Date(params.getDuration());
        NET_TIME start_time	= TimeUtils.dateToNetTime(startTime);
        NET_TIME end_time = TimeUtils.dateToNetTime(endTime);
        boolean isSuc = INetSDK.QueryRecordFile(params.getCreateTime(), params.getStreamType(), 0, start_time, end_time, "", infos, count, 10000, false);
        // On SDK failure nothing is added to the list.
        if (!isSuc) return STATUS_ERROR;
        // Clamping example: for a 10:00–11:00 window, a file spanning 09:50–10:20 is stored as
        // 10:00–10:20.
        for(int i = 0; i < count.intValue(); i++) {

            //如果录像文件的开始时间比给定的时间小则取给定的时间作为区间开始时间
            if(TimeUtils.compareNetTime(start_time, infos[i].starttime) > 0) {
                infos[i].starttime = start_time;
            }
            //如果录像文件的结束时间比给定的时间大则区给定的时间作为区间的结束时间
            if(TimeUtils.compareNetTime(end_time, infos[i].endtime) < 0) {
                infos[i].endtime = end_time;
            }
            RecordInfo recordInfo = new RecordInfo();
            long record_start_time = TimeUtils.netTimeToDate(infos[i].starttime).getTime();
            long record_end_time = TimeUtils.netTimeToDate((infos[i].endtime)).getTime();
            recordInfo.setStartTime(record_start_time);
            recordInfo.setEndTime(record_end_time);
            recordInfo.setType(RecordInfo.RecordType.DeviceLocal);
            // The SN comes from getFileName(), the channel index from getStreamType() and the
            // stream type from getChannel().
            recordInfo.setDeviceSnCode(params.getFileName());
            recordInfo.setChannelIndex(params.getStreamType()+"");
            recordInfo.setStreamType(params.getChannel()+"");
            RecordInfo.RecordEventType eventType = RecordInfo.RecordEventType.DeviceAll;
            // File type 0 maps to DeviceNormal; any other value maps to DeviceDetect.
            recordInfo.setEventType(infos[i].nRecordFileType == 0 ? RecordInfo.RecordEventType.DeviceNormal : RecordInfo.RecordEventType.DeviceDetect);
            recordInfo.setRecordEventType(params.getFilterType());
            list.add(recordInfo);
        }
        // Exactly 16 hits return STATUS_HAS_MORE even if nothing remains. Fewer, including 0,
        // return STATUS_COMPLETE.
        return count.intValue() == MAX_RECORDS ? STATUS_HAS_MORE : STATUS_COMPLETE;

    }

    @Override
    public void controlPtz(PtzReqParams params) {
        int type = 0;
        byte add1 = 0, add2 = 0, add3 = 0;
        boolean isStop = false;
        // Straight moves and zoom put the speed only in add2; diagonals put it in add1 and add2.
        // The byte cast wraps speeds above 127, e.g. 200 becomes -56. A direction with no case
        // keeps type 0 and zero arguments.
        switch (params.getDirection()) {
            case Left:
                type = 2;
                add2 = (byte) params.getSpeed();
                add1 = 0;
                break;
            case Right:
                type = 3;
                add2 = (byte) params.getSpeed();
                add1 = 0;
                break;
            case Up:
                type = 0;
                add2 = (byte) params.getSpeed();
                add1 = 0;
                break;
            case Down:
                type = 1;
                add2 = (byte) params.getSpeed();
                add1 = 0;
                break;
            case Left_up:
                type = 32;
                add2 = (byte) params.getSpeed();
                add1 = (byte) params.getSpeed();
                break;
            case Left_down:
                type = 34;
                add2 = (byte) params.getSpeed();
                add1 = (byte) params.getSpeed();
                break;
            case Right_up:
                type = 33;
                add2 = (byte) params.getSpeed();
                add1 = (byte) params.getSpeed();
                break;
            case Right_down:
                type = 35;
                add2 = (byte) params.getSpeed();
                add1 = (byte) params.getSpeed();
                break;
            case ZoomIn:
                type = 5;
                add2 = (byte) params.getSpeed();
                add1 = 0;
                break;
            case ZoomOut:
                type = 4;
                add2 = (byte) params.getSpeed();
                add1 = 0;
                break;
        }
        if (PtzReqParams.Operation.Stop == params.getOperation()) {
            isStop = true;
        }
        INetSDK.SDKPTZControl(params.getTimeout(), params.getPresetIndex(), type, add1, add2, add3, isStop);
        // 点动类型的控制云台,转向后需要自动停止
        if (PtzReqParams.Duration.Short == params.getDurationType() && !isStop) {
            // The second call repeats the same arguments with stop set and no delay, so a short
            // move ends as soon as the SDK handles both.
            INetSDK.SDKPTZControl(params.getTimeout(), params.getPresetIndex(), type, add1, add2, add3, true);
        }
    }

    @Override
    public void setDeviceMode(long loginHandle, int emType, Object pointer) {
        // Forwards all three arguments to the SDK unchanged.
        INetSDK.SetDeviceMode(loginHandle, emType, pointer);
    }
}
