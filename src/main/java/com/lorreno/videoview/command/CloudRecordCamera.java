/*
 * Holds the parameters of one cloud recording and starts its playback. Callers fill the fields
 * through the constructor and setters. onCellWindowUpdate then passes all of them to
 * playCloudRecordStream on the cell's play window. It also serves as a RecordSource and an
 * Encryptable, so PlayCommand can check its password and encryption flag before playing.
 */
package com.lorreno.videoview.command;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.videoview.AbstractPlayerSource;
import com.lorreno.videoview.PlayWindow2;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.ViewUtils;
import com.mm.android.mobilecommon.utils.LogUtils;

public class CloudRecordCamera extends AbstractPlayerSource implements RecordSource, Encryptable {
    private String deviceId;
    private int channelNo;
    private int streamType;
    private long startTime;
    private String sessionId;
    private String mediaId;
    private String cloudToken;
    private int quality;
    private boolean encrypted;
    private String password;
    private int recordType;
    /**
     * Stored through the RecordSource setter, but not among the values passed to playback.
     */
    private int streamIndex;


    public CloudRecordCamera() {

    }



    /**
     * The no-argument constructor leaves deviceId null, and this class has no setter for it, so
     * only this constructor gives playback a device ID.
     */
    public CloudRecordCamera(String deviceId, int channelNo) {
        this.deviceId = deviceId;
        this.channelNo = channelNo;
    }


    public int getChannelNo() {
        return channelNo;
    }

    public int getStreamType2() {
        return streamType;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getCloudToken() {
        return cloudToken;
    }

    public int getQuality() {
        return quality;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setCloudToken(String cloudToken) {
        this.cloudToken = cloudToken;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    @Override
    public boolean isLive() {
        return true;
    }

    @Override
    public void setStreamIndex(int streamIndex) {
        this.streamIndex = streamIndex;
    }

    @Override
    public boolean isSameSource(PlayerSource source) {
        return equals(source);
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Equality rests on start time alone. Two recordings from different devices or channels with
     * the same start time compare equal, and isSameSource inherits that rule.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (!(other instanceof CloudRecordCamera)) {
            return false;
        }
        CloudRecordCamera record = (CloudRecordCamera)other;
        return !(this.getStartTime() != record.getStartTime());
    }

    /**
     * Reports the channel number as the RecordSource channel index.
     */
    @Override
    public int getChannelIndex() {
        return getChannelNo();
    }

    /**
     * Returns a fixed 1 whatever the fields hold.
     */
    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getPassword() {
        return this.password;
    }

    @Override
    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }



    @Override
    public String getDeviceId2() {
        return deviceId;
    }

    @Override
    public int getStreamIndex() {
        return streamIndex;
    }

    @Override
    public boolean isEncrypted() {
        return encrypted;
    }

    @Override
    public void onCellWindowUpdate(PlayWindow2 cellWindow) {
        // When ViewUtils.isNull reports no play window, it logs and returns without playing.
        // Otherwise the window is cast to LCSDK_PlayWindow, the encrypted flag is sent as 1 or 0,
        // and the fixed trailing arguments 1, "" and "" follow the fields.
        if(ViewUtils.isNull(cellWindow.getPlayWindow()))
        {
            LogUtils.debug("CloudRecordCamera","play cellWindow.getPlayWindow() == null");
            return ;
        }
        ((LCSDK_PlayWindow) cellWindow.getPlayWindow()).playCloudRecordStream(getDeviceId2(), getChannelNo(), getStartTime(), getMediaId(), getCloudToken(), getSessionId(), getStreamType2(), getQuality(), isEncrypted()?1:0, getPassword(), getRecordType(),1,"","");
    }
}
