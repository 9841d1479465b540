/*
 * Fetches playback recording lists for one Device and sends pan-tilt-zoom commands to it. The
 * route is fixed at construction from the device platform. Platform 2 gets its records from the
 * SaaS provider's searchRecords, and its PTZ commands go to the cloud service when no connection
 * handle exists. Other devices get a connection handle from P2PConnector, which is stored in the
 * SearchParams so that DeviceControllerImpl can run the query or PTZ command. Both query methods
 * end the same way: the first record's serial code selects a cached DHDevice, and its stored
 * username and password are decrypted and copied onto every record.
 */
package app.device.playback;

import android.text.TextUtils;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.utility.IntCodeConverter;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.SearchParams;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.AppPreferences;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.android.unifiedapimodule.saas.ISaasService;
import com.mm.ralbeRaApi.RalbeRaComponentApi;
import com.mm.ralbera.dhcommonlib.p2plogin.LoginResult;

import app.api.config.ServiceProviders;
import app.device.DeviceControllerImpl;
import app.p2p.connect.P2PConnector;

import java.util.Calendar;
import java.util.List;

/**
 * Holds the device it was built with. A null device leaves both fields at their defaults, so both
 * query methods log and return null.
 */
public class DevicePlaybackQuery implements RecordQuery {
    Device device;
    /**
     * True only when the device platform is 2. It selects the cloud route in both query methods
     * and in controlPtz.
     */
    boolean isP2p = false;
    public DevicePlaybackQuery(Device device) {
        // Returning early leaves device null and isP2p false. Both query methods then reach their
        // final else branch, which returns null.
        if (device == null) return;
        isP2p = device.getDevPlatform() == 2;
        this.device = device;

    }

    /**
     * retryTime 0 marks a first attempt. Only then is the device configured with its stored
     * playback type, and only then is it retried with the toggled type when the result is empty.
     * Only this method shifts a first record that crosses midnight. It returns null when the
     * device is missing or the connection handle is 0.
     */
    @Override
    public List<RecordInfo> queryRecordsWithRetry(SearchParams t, List<RecordInfo> outList, int retryTime) throws Exception {
        String username = "";
        String password = "";
        if (isP2p) {
            // The caller's outList is replaced here, so in this branch the records are seen only
            // through the return value. Each record is stamped with the search file name as its
            // serial code and with the stream type as its channel index.
            outList = ServiceProviders.getSaasProvider().searchRecords(t, 15 * 1000);

            for (RecordInfo recordInfo : outList) {
                recordInfo.setDeviceSnCode(t.getFileName());
                recordInfo.setChannelIndex("" + t.getStreamType());
            }

            // An empty list is returned as it is, with no credential lookup.
            if (outList.size() != 0) {

                //跨夜处理
                RecordInfo recordInfo = outList.get(0);
                // Only the first record is checked. Example: a record runs from 23:50 on day D to
                // 00:20 on D+1, and the search ends on D+1 after 23:50. The record spans two days
                // and its start day comes before the search end's day, so its start is moved to
                // 00:00:00.000 of the search end's day.
                if (t.getEndTime() > recordInfo.getStartTime()) {
                    Calendar startCalendar = Calendar.getInstance();
                    startCalendar.setTimeInMillis(recordInfo.getStartTime());
                    final Calendar endCalendar = Calendar.getInstance();
                    endCalendar.setTimeInMillis(recordInfo.getEndTime());
                    final boolean isSameDay = DateUtils.isSameDay(startCalendar, endCalendar);

                    final Calendar start = Calendar.getInstance();
                    start.setTimeInMillis(t.getEndTime());

                    if (!isSameDay && DateUtils.isBeforeDay(startCalendar, start)) {
                        start.setTimeInMillis(t.getEndTime());
                        start.set(Calendar.HOUR_OF_DAY, 0);
                        start.set(Calendar.MINUTE, 0);
                        start.set(Calendar.SECOND, 0);
                        start.set(Calendar.MILLISECOND, 0);
                        LogUtils.debug("238643",
                                "correctStartTimeWhenCrossDay,previous:" + recordInfo
                                        .getStartTime() + ",cur:" + start.getTimeInMillis());
                        recordInfo.setStartTime(start.getTimeInMillis());
                    }
                }


                // Credentials are looked up once, keyed by the first record's serial code, which
                // in this branch is the search file name set above. They are then applied to every
                // record. A device missing from the cache leaves both as empty strings.
                String deviceSnCode = outList.get(0).getDeviceSnCode();
                DHDevice device = ServiceProviders.getDeviceCacheManager()
                        .getDevice(deviceSnCode);
                if (device != null) {
                    // Each stored value is decrypted with the serial code as the second argument.
                    // A null stored value yields an empty string instead.
                    username = (device.getDeviceUsername() == null)
                            ? ""
                            : StringCryptoUtils
                                    .decryptRtspAuth(device.getDeviceUsername(), outList.get(0).getDeviceSnCode());
                    password = (device.getDevicePassword() == null)
                            ? ""
                            : StringCryptoUtils.decryptRtspAuth(device.getDevicePassword(), deviceSnCode);
                }

                for (RecordInfo info : outList) {
                    info.setUsername(username);
                    info.setPassword(password);
                }
            }
        } else if(device != null){
            // The login handle is kept in the search parameters' create-time field, and
            // configureDevice reads it back through t.getCreateTime(). A handle of 0 makes the
            // method return null without querying.
            LoginResult result = P2PConnector.getInstance().connect(device);
            t.setCreateTime(result.handle);
            if (t.getCreateTime() != 0) {

                // wake the device up before querying
                if (device.getDeviceType() == 1) {
                    RalbeRaComponentApi.instance().DeviceWakeUp(device.getSN(), "");
                }

                // Only the first attempt pushes the device's stored playback type to the device
                // before querying.
                if (retryTime == 0)
                    DeviceControllerImpl.getInstance().configureDevice(t.getCreateTime(), device.getPlaybackType());
                int ret = DeviceControllerImpl.getInstance().queryRecordFiles(t, outList);
                // If queryRecordFiles returns 1 on a first attempt but adds no records, the
                // playback type is flipped with IntCodeConverter.toggleValue2 and the query is
                // repeated into the same list. The return code of the second call is not checked.
                // The device's stored playback type is not changed.
                if (ret == 1 && outList.size() == 0 && retryTime == 0) {
                    int newPlaybackType = IntCodeConverter.toggleValue2(device.getPlaybackType());
                    DeviceControllerImpl.getInstance().configureDevice(t.getCreateTime(), newPlaybackType);
                    DeviceControllerImpl.getInstance().queryRecordFiles(t, outList);
                }
            }
            else return null;
            // Here each record keeps the serial code that queryRecordFiles gave it, so the cache
            // key comes from the device's answer rather than from the search parameters.
            if (outList != null && outList.size() != 0) {
                String deviceSnCode = outList.get(0).getDeviceSnCode();
                DHDevice dhDevice = ServiceProviders.getDeviceCacheManager().getDevice(deviceSnCode);
                if (dhDevice != null) {
                    username = (dhDevice.getDeviceUsername() == null) ? ""
                            : StringCryptoUtils.decryptRtspAuth(dhDevice.getDeviceUsername(),
                                    outList.get(0).getDeviceSnCode());
                    password = (dhDevice.getDevicePassword() == null) ? ""
                            : StringCryptoUtils.decryptRtspAuth(dhDevice.getDevicePassword(), deviceSnCode);
                }

                for (RecordInfo recordInfo : outList) {
                    recordInfo.setUsername(username);
                    recordInfo.setPassword(password);
                }
            }
        } else {
            LogUtils.debug("device ", "device == null");
            return null;
        }

        return outList;
    }

    /**
     * Single-attempt form with no cross-midnight adjustment. On the device route nothing is
     * configured before the first query.
     */
    @Override
    public List<RecordInfo> queryRecords(SearchParams t, List<RecordInfo> outList) throws Exception {
        String username = "";
        String password = "";
        if (isP2p) {
            outList = ServiceProviders.getSaasProvider().searchRecords(t, 15 * 1000);

            for (RecordInfo recordInfo : outList) {
                recordInfo.setDeviceSnCode(t.getFileName());
                recordInfo.setChannelIndex("" + t.getStreamType());
            }

            if (outList.size() != 0) {
                String deviceSnCode = outList.get(0).getDeviceSnCode();
                DHDevice device = ServiceProviders.getDeviceCacheManager()
                        .getDevice(deviceSnCode);
                if (device != null) {
                    username = (device.getDeviceUsername() == null)
                            ? ""
                            : StringCryptoUtils
                                    .decryptRtspAuth(device.getDeviceUsername(), outList.get(0).getDeviceSnCode());
                    password = (device.getDevicePassword() == null)
                            ? ""
                            : StringCryptoUtils.decryptRtspAuth(device.getDevicePassword(), deviceSnCode);
                }

                for (RecordInfo recordInfo : outList) {
                    recordInfo.setUsername(username);
                    recordInfo.setPassword(password);
                }
            }
        } else if(device != null){
            LoginResult result = P2PConnector.getInstance().connect(device);
            t.setCreateTime(result.handle);
            if (t.getCreateTime() != 0) {

                // wake the device up before querying
                if (device.getDeviceType() == 1) {
                    RalbeRaComponentApi.instance().DeviceWakeUp(device.getSN(), "");
                }

                int ret = DeviceControllerImpl.getInstance().queryRecordFiles(t, outList);
                // Only after a query returns 1 with an empty list is the device set to its stored
                // playback type, then straight away to the toggled type, and queried again.
                if (ret == 1 && outList.size() == 0) {
                    DeviceControllerImpl.getInstance().configureDevice(t.getCreateTime(), device.getPlaybackType());
                    int newPlaybackType = IntCodeConverter.toggleValue2(device.getPlaybackType());
                    DeviceControllerImpl.getInstance().configureDevice(t.getCreateTime(), newPlaybackType);
                    DeviceControllerImpl.getInstance().queryRecordFiles(t, outList);
                }
            }
            else return null;

            if (outList != null && outList.size() != 0) {
                String deviceSnCode = outList.get(0).getDeviceSnCode();
                DHDevice dhDevice = ServiceProviders.getDeviceCacheManager().getDevice(deviceSnCode);
                if (dhDevice != null) {
                    username = (dhDevice.getDeviceUsername() == null) ? ""
                            : StringCryptoUtils.decryptRtspAuth(dhDevice.getDeviceUsername(),
                                    outList.get(0).getDeviceSnCode());
                    password = (dhDevice.getDevicePassword() == null) ? ""
                            : StringCryptoUtils.decryptRtspAuth(dhDevice.getDevicePassword(), deviceSnCode);
                }

                for (RecordInfo recordInfo : outList) {
                    recordInfo.setUsername(username);
                    recordInfo.setPassword(password);
                }
            }
        } else {
            LogUtils.debug("device ", "device == null");
            return null;
        }

        return outList;
    }

    /**
     * A connection attempt is made for every device, and its handle decides the route. A
     * platform-2 device without a handle goes through the SaaS service with fixed speeds. Any
     * device with a handle goes through DeviceControllerImpl. Any other device without a handle
     * gets no command.
     */
    @Override
    public void controlPtz(PtzReqParams params) throws Exception {
        LoginResult result = P2PConnector.getInstance().connectWithFlag(device, true);
        // forceStop is false only for a platform-2 device without a handle, which is exactly the
        // case that takes the SaaS route below.
        params.setForceStop(!isP2p || (result != null && result.handle != 0));
        if(isP2p && (result == null || result.handle == 0)) {
            double panSpeed = 0;
            double tiltSpeed = 0;
            double zoomSpeed = 0;
            // timeOut stays 0 for Stop and for any operation other than Move. For Move it is 30000
            // when the duration is Long and 200 otherwise.
            long timeOut = 0;
            if (params.getOperation() == PtzReqParams.Operation.Move) {
                timeOut = params.getDurationType() == PtzReqParams.Duration.Long ? 30000 : 200;
                // Pan and tilt use a fixed size of 0.625, and the sign gives the direction: Left
                // and Down are negative. Diagonals set both, for example Right_up sends pan 0.625
                // and tilt 0.625. Zoom uses 0.5, negative for ZoomIn. Any other direction sends
                // all zeros.
                if (params.getDirection() == PtzReqParams.Direction.Left) {
                    panSpeed = -0.625;
                    tiltSpeed = 0;
                    zoomSpeed = 0;
                }
                else if (params.getDirection() == PtzReqParams.Direction.Right) {
                    panSpeed = 0.625;
                    tiltSpeed = 0;
                    zoomSpeed = 0;
                }
                else if (params.getDirection() == PtzReqParams.Direction.Up) {
                    panSpeed = 0;
                    tiltSpeed = 0.625;
                    zoomSpeed = 0;
                }
                else if (params.getDirection() == PtzReqParams.Direction.Down) {
                    panSpeed = 0;
                    tiltSpeed = -0.625;
                    zoomSpeed = 0;
                }
                else if (params.getDirection() == PtzReqParams.Direction.Left_up) {
                    panSpeed = -0.625;
                    tiltSpeed = 0.625;
                    zoomSpeed = 0;
                }
                else if (params.getDirection() == PtzReqParams.Direction.Left_down) {
                    panSpeed = -0.625;
                    tiltSpeed = -0.625;
                    zoomSpeed = 0;
                }
                else if (params.getDirection() == PtzReqParams.Direction.Right_up) {
                    panSpeed = 0.625;
                    tiltSpeed = 0.625;
                    zoomSpeed = 0;
                }
                else if (params.getDirection() == PtzReqParams.Direction.Right_down) {
                    panSpeed = 0.625;
                    tiltSpeed = -0.625;
                    zoomSpeed = 0;
                }
                else if (params.getDirection() == PtzReqParams.Direction.ZoomIn) {
                    panSpeed = 0;
                    tiltSpeed = 0;
                    zoomSpeed = -0.5;
                }
                else if (params.getDirection() == PtzReqParams.Direction.ZoomOut) {
                    panSpeed = 0;
                    tiltSpeed = 0;
                    zoomSpeed = 0.5;
                }
                else {
                    panSpeed = 0;
                    tiltSpeed = 0;
                    zoomSpeed = 0;
                }
            }
            else if (params.getOperation() == PtzReqParams.Operation.Stop) {
                panSpeed = 0;
                tiltSpeed = 0;
                zoomSpeed = 0;
            }

            // The stream entry address comes from the cached DHDevice keyed by the PTZ target. A
            // target that is not cached leaves the address empty, so movePtz is used.
            DHDevice dhDevice = ServiceProviders.getDeviceCacheManager().getDevice(params.getTarget());
            String point = "";
            if (dhDevice != null) {
                point = dhDevice.getStreamEntryAddr();
            }

            ISaasService service = ServiceProviders.getSaasProvider();
            // Without a stream entry address the command goes through movePtz; with one it
            // goes through controlPtz, which also carries the address.
            if (TextUtils.isEmpty(point)) {
                // The preset index is sent as its decimal string.
                service.movePtz(params.getTarget(), "" + params.getPresetIndex(), panSpeed, tiltSpeed, zoomSpeed, timeOut, 15000);
            } else {
                service.controlPtz(params.getTarget(), "" + params.getPresetIndex(), point, panSpeed, tiltSpeed, zoomSpeed, timeOut, 15000);
            }

        } else if (result != null && result.handle != 0) {
            // On the device route the login handle is carried in the params' timeout field, and
            // the speed is taken from the saved PTZ step preference.
            params.setTimeout(result.handle);
            params.setSpeed(AppPreferences.getPtzStep());
            DeviceControllerImpl.getInstance().controlPtz(params);

        }
    }
}
