/*
 * Contract for device and channel data: lookups return values directly, while the void methods
 * take a Handler that receives the result later. Extending Releasable is what puts unInit on this
 * contract.
 */
package com.mm.android.ralbera.deviceshare;

import android.os.Handler;
import android.util.SparseBooleanArray;

import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.base.mvp.Releasable;
import com.mm.android.mobilecommon.entity.AiDetectionInfo;
import com.mm.android.mobilecommon.entity.AiDetectionReqParams;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.ring.UploadRingRequest;

import java.util.List;

public interface DeviceDataApi extends Releasable {

    void queryDeviceInfo(Handler handler);

    void checkWifiSpeed(Handler handler);

    /**
     * channelId is a String here; DeviceApiImpl parses it to an int.
     */
    Channel getChannel(String deviceId, String channelId);

    void checkDeviceFlag(String deviceId, Handler handler);

    void saveAiDetection(String deviceId, String channelId, AiDetectionInfo info, Handler handler);

    /**
     * DeviceApiImpl returns null, not an empty list, for a null or empty deviceId.
     */
    List<Channel> getChannels(String deviceId);

    Device getDevice(String deviceId);

    void getPirArea(final String deviceId, final Handler handler);

    void queryAiDetection(final String deviceId, final String channelId, final AiDetectionReqParams params, final Handler handler);

    void updateRelate(final String deviceId, final int operate, final DHDevice.RelateType cloudStorage, final Handler handler);

    void setChannelAlarmStates(final String deviceId, final int states, final SparseBooleanArray array, final Handler handler);

    void getRingtoneConfig(final String deviceId, final DHDevice.RelateType bell, final Handler handler);

    void getDeviceStatus(String uuid, final String deviceId, final Handler handler);

    /**
     * staus is an int that DeviceApiImpl sends as a decimal string.
     */
    void updateParam(String uuid, String deviceId, String channelId, int staus, Handler handler);

    void bindRelate(DHDevice.RelateType cloudStorage, String uuid, int bind, Handler handler);

    void uploadRingtone(String uuid, UploadRingRequest uploadRingRequest, Handler handler);
}
