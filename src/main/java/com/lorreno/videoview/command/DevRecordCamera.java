/*
 * Carries the settings of one device recording: identity, times, paths, URLs, encryption and
 * playback options, all written through the constructor and setters. selectProtocol turns the
 * device's encryption description plus a stored preference into the protocol that getType reports.
 * onCellWindowUpdate starts no playback; it stops the cell window when one exists. As a
 * RecordSource and an Encryptable, it exposes the device ID, channel, stream index, password and
 * encryption flag that PlayCommand reads before granting play.
 */
package com.lorreno.videoview.command;

import com.lorreno.videoview.AbstractPlayerSource;
import com.lorreno.videoview.PlayWindow2;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.ViewUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;

import app.api.config.ServiceProviders;

public class DevRecordCamera extends AbstractPlayerSource implements RecordSource,Encryptable {
    private String deviceId;
    private int channelNo;
    private String cloudToken;
    private String userId;
    private String sessionId;
    private String localPath;
    private long startTime;
    private long endTime;
    private long length;
    private long beginTime;
    private boolean encrypted;
    private String password;
    /**
     * playUrl is public, so it can also be written directly instead of through setPlayUrl.
     */
    public String playUrl;
    private String mediaUrl;
    private int recordType;
    private int streamIndex;
    private boolean autoRecord;
    /**
     * Defaults are no retries, play speed 2, not looping, protocol 0 and audio off, until the
     * setters change them.
     */
    private int retryCount = 0;
    private int playSpeed = 2;
    private String recordPath;
    private boolean looping = false;
    private int protocol = 0;
    private boolean audioEnabled = false;


    public DevRecordCamera() {

    }

    /**
     * Sets the core recording fields. The cloud token, user ID, session, URLs, begin and end times
     * and the option fields keep their defaults or stay null.
     */
    public DevRecordCamera(String deviceId, int channelNo, String localPath, long
                                   startTime, long length, boolean encrypted, String
                                   password, int recordType) {
        this.deviceId = deviceId;
        this.channelNo = channelNo;
        this.localPath = localPath;
        this.startTime = startTime;
        this.length = length;
        this.encrypted = encrypted;
        this.password = password;
        this.recordType = recordType;
    }

    public String getUserId() {
        return userId;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public long getLength() {
        return length;
    }

    public String getLocalPath() {
        return localPath;
    }


    public int getRecordType() {
        return recordType;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getPlaySpeed() {
        return playSpeed;
    }

    public String getCloudToken() {
        return cloudToken;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isLooping() {
        return looping;
    }

    public boolean isAudioEnabled2() {
        return audioEnabled;
    }

    /**
     * Chooses protocol 1 when the description contains PBSV1 or PBSV2, and 0 otherwise. It then
     * forces 0 when the isForceRTSP preference is true; the preference is read with false as its
     * default. A null description leaves protocol unchanged. Example: "PBSV2" with the preference
     * unset gives 1, and with it set gives 0.
     */
    public void selectProtocol(String encryption) {
        if (encryption != null) {
            if (encryption.contains("PBSV1") || encryption.contains("PBSV2")) {
                protocol = 1;
            } else {
                protocol = 0;
            }
            // Read after the PBSV match, so the preference overrides it.
            boolean isForceRTSP = PrefsStore.getInstance(ServiceProviders.getAppProvider().getAppContext())
                    .getBooleanOrDefault("isForceRTSP",false);
            if(isForceRTSP){
                protocol = 0;
            }
        }
    }
    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public boolean isLive() {
        return true;
    }


    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    @Override
    public void setStreamIndex(int win_id) {
        this.streamIndex = win_id;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public boolean isSameSource(PlayerSource source) {
        return equals(source);
    }

    public void setPlaySpeed(int playSpeed) {
        this.playSpeed = playSpeed;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    public void setCloudToken(String cloudToken) {
        this.cloudToken = cloudToken;
    }

    /**
     * Two instances are equal when device ID and channel number match. Times, paths, URLs and
     * encryption are ignored, so two recordings of the same channel at different times compare
     * equal. It calls equals on this instance's device ID, so that ID must be set.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (!(other instanceof DevRecordCamera)) {
            return false;
        }
        DevRecordCamera record = (DevRecordCamera)other;
        return !(!this.getDeviceId2().equals(record.getDeviceId2()) || this.getChannelNo() != record.getChannelNo());
    }

    @Override
    public int getChannelIndex() {
        return getChannelNo();
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Reports the protocol chosen by selectProtocol, which is 0 until that method is called.
     */
    @Override
    public int getType() {
        return protocol;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    @Override
    public String getPassword() {
        return this.password;
    }
    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    @Override
    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    @Override
    public String getDeviceId2() {
        return deviceId;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    @Override
    public int getStreamIndex() {
        return streamIndex;
    }

    public void setAutoRecord(boolean autoRecord) {
        this.autoRecord = autoRecord;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public boolean isAudioEnabled() {
        return autoRecord;
    }

    @Override
    public boolean isEncrypted() {
        return encrypted;
    }

    /**
     * Stops the cell window instead of starting a stream, so a PlayCommand run on this source ends
     * with the window stopped. Without a play window it only logs.
     */
    @Override
    public void onCellWindowUpdate(PlayWindow2 cellWindow) {
        if(ViewUtils.isNull(cellWindow.getPlayWindow()))
        {
            LogUtils.debug("DevRecordCamera","play cellWindow.getPlayWindow() == null");
            return ;
        }
        cellWindow.stopWindow();
    }

    /**
     * The call ID is the media URL from setMediaUrl, which is null until that setter is called.
     */
    @Override
    public String getCallId() {
        return mediaUrl;
    }
}
