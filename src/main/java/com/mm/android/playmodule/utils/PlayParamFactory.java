/*
 * Builds the player's parameter objects: a DevRecordCamera for playing a recording, either from
 * its start or from a chosen moment, and a ChannelSource for live play of a channel. Both record
 * entry points create a fresh object and hand it to fillRecordParams. That method looks the device
 * up in the device cache by the record's SN code, then copies record fields, device fields and
 * decrypted RTSP auth values into the object.
 */
package com.mm.android.playmodule.utils;

import androidx.annotation.NonNull;

import com.lorreno.videoview.ChannelSource;
import com.lorreno.videoview.DeviceSource;
import com.lorreno.videoview.command.DevRecordCamera;
import com.mm.android.mobilecommon.entity.DeviceUtils;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;

import app.api.config.ServiceProviders;

public class PlayParamFactory {

    /**
     * A selectTime of 0 makes playback start at the record's own start time, with a zero offset.
     */
    public static DevRecordCamera createRecordParams(RecordInfo record) {
        DevRecordCamera temp = new DevRecordCamera();
        return fillRecordParams(temp, record, 0L);
    }

    private static DevRecordCamera fillRecordParams(DevRecordCamera temp, RecordInfo record, long selectTime) {
        boolean isStreamEncrypt;
        UniDeviceInfo deviceInfo = null;
        try {
            // If the lookup or the platform check throws, the flag falls back to false. A failed
            // lookup also leaves deviceInfo null, so later device fields become empty strings or
            // are skipped.
            deviceInfo = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(record.getDeviceSnCode());
            isStreamEncrypt = !DeviceUtils.isPlatformTwo(deviceInfo);
        } catch (Exception e) {
            e.printStackTrace();
            isStreamEncrypt = false;
        }
        temp.selectProtocol(deviceInfo != null ? deviceInfo.getAbilitys() : "");
        temp.setDeviceId(record.getDeviceSnCode());
        // The channel index must be a decimal string; otherwise parseInt throws
        // NumberFormatException and no object is returned.
        int channelNo = Integer.parseInt(record.getChannelIndex());
        temp.setChannelNo(channelNo);
        if (deviceInfo != null && deviceInfo.hasAbility("PlaybackByFilename")) {
            temp.setLocalPath(record.getFileName());
        }
        temp.setStartTime(selectTime == 0 ? record.getStartTime() : selectTime);
        temp.setLength(record.getEndTime());
        temp.setAudioEnabled(isStreamEncrypt);
        temp.setEncrypted(true);
        // This empty password is kept on the path without platform support and replaced by the
        // record's SN code when the platform is supported.
        temp.setPassword("");
        temp.setEndTime(record.getEndTime());
        temp.setBeginTime(record.getStartTime());
        temp.setPlayUrl(record.getStreamType());
        // Offset in whole seconds from the record start. A start of 1,000,000 ms and a selectTime
        // of 1,030,000 ms give 30,000 / 1000 = 30; the long difference is cast to int before
        // dividing.
        int recordType = selectTime == 0 ? 0 : (int) (selectTime - record.getStartTime()) / 1000;
        temp.setRecordType(recordType);
        // Platform support decides what fills the session and token slots. With support, they get
        // the record's username and the decrypted RTSP password; without it, the decrypted RTSP
        // user name and password. Both are decrypted with the device's getSnCode value.
        if (ServiceProviders.getFuncControlProvider().isDevPlatformSupported()) {
            temp.setPlaySpeed(record.getDevPlatform());
            temp.setSessionId(record.getUsername());
            temp.setCloudToken(StringCryptoUtils.decryptRtspAuth(deviceInfo != null ? deviceInfo.getRTSPAuthPassword() : "", deviceInfo != null ? deviceInfo.getSnCode() : ""));
            temp.setPassword(record.getDeviceSnCode());
            temp.setPlayUrl(record.getStreamType());
            temp.setRecordPath(record.getRecordEventType());
            temp.setLooping(true);
        } else {
            temp.setSessionId(StringCryptoUtils.decryptRtspAuth(deviceInfo != null ? deviceInfo.getRTSPAuthUserName() : "", deviceInfo != null ? deviceInfo.getSnCode() : ""));
            temp.setCloudToken(StringCryptoUtils.decryptRtspAuth(deviceInfo != null ? deviceInfo.getRTSPAuthPassword() : "", deviceInfo != null ? deviceInfo.getSnCode() : ""));
        }
        if (deviceInfo != null) {
            temp.setMediaUrl(deviceInfo.getStreamEntryAddr());
        }
        temp.setAutoRecord(false);
        return temp;
    }

    public static DevRecordCamera createRecordParamsAtTime(RecordInfo record, long selectTime, int streamIndex) {
        DevRecordCamera temp = new DevRecordCamera();
        // The stream index is set before filling, and fillRecordParams never overwrites it.
        temp.setStreamIndex(streamIndex);
        return fillRecordParams(temp, record, selectTime);
    }

    /**
     * All three arguments are dereferenced at once. The definition comes from MediaPlayUtils using
     * the device brand, and the connected flag is the inverse of isPlatformTwo, the same test the
     * record path uses.
     */
    public static ChannelSource createPlayParams(@NonNull DeviceSource deviceSource, @NonNull UniChannelInfo channelInfo, @NonNull UniDeviceInfo deviceInfo) {
        ChannelSource temp = new ChannelSource(deviceSource, channelInfo.getIndex(), MediaPlayUtils.getChannelDefinition(channelInfo, deviceInfo.getBrand()),
                channelInfo.getShareState(), deviceInfo.getAbilitys(), channelInfo.getAbilitys());
        temp.setConnected(!DeviceUtils.isPlatformTwo(deviceInfo));
        temp.setPlayUrl(deviceInfo.getStreamEntryAddr());
        temp.setAutoPlay(false);
        temp.channelName = channelInfo.resolutions;
        temp.selected = channelInfo.hasAbility("StreamAutoAdaptV2");
        return temp;
    }

}
