/*
 * Contract for device operations: configuration, recorded-file lookup, PTZ moves and raw mode
 * settings, all keyed by SDK handles and parameter objects.
 */
package app.device;

import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.SearchParams;

import java.util.List;

public interface DeviceController {

    /**
     * 配置设备
     */
    void configureDevice(long loginHandle, Object configInfo);

    /**
     *录像信息查询
     */
    int queryRecordFiles(SearchParams params, List<RecordInfo> recordInfos);

    /**
     * ptz控制
     */
    void controlPtz(PtzReqParams params);

    void setDeviceMode(long loginHandle, int mode, Object value);
}
