/*
 * Describes one channel of a device as a playable source. The constructor turns the device's
 * feature string into the type, TS, composite and RTSP flags, and the PlayerSource queries report
 * those flags. Most device-level getters and setters forward to the wrapped DeviceSource and fall
 * back to fixed values when it is null. Identity is device address, channel number and windowId,
 * shared by equals, hashCode and isSameSource.
 */
package com.lorreno.videoview;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.GsonBuilder;
import com.lorreno.videoview.command.Encryptable;
import com.lorreno.videoview.command.RecordSource;
import com.mm.android.mobilecommon.entity.DeviceUtils;

public class ChannelSource extends AbstractPlayerSource implements RecordSource, Encryptable {
    private final int channelNo;
    public String channelId;
    public String channelName;
    private String playUrl;
    private DeviceSource device;
    private int type = 0;
    private boolean connected;
    /**
     * Read by getStreamIndex, written by setStreamIndex, and part of equals and hashCode; changing
     * it while the object sits in a hash set or map leaves it filed under the old hash.
     */
    private int windowId;
    private int compositeFlag = 0;
    /**
     * Separate from windowId, reached only through getStreamIndex2 and setStreamIndex2, and not
     * part of equality.
     */
    private int streamIndex;
    private int tsFlag = 0;
    private boolean rtspCall;
    private boolean audioEncodeV2;
    private boolean autoPlay;

    public boolean selected;

    public ChannelSource(DeviceSource device, int channelNo, int streamIndex, int windowId, String features, String netMode) {
        this.connected = false;
        this.device = device;
        this.channelNo = channelNo;
        this.streamIndex = streamIndex;
        this.windowId = windowId;
        // With null or empty features every flag keeps its default of 0 or false, and netMode is
        // never read, even when it contains ChCallByRtsp.
        if (!TextUtils.isEmpty(features)) {
            this.type = isRtsvSource(features) ? 1 : 0;
            this.tsFlag = isTsvSource(features) ? 1 : 0;
            // Example: RTSV2 together with a TSV feature that DeviceUtils matches gives type 1 and
            // tsFlag 1, so compositeFlag is 1; RTSV2 alone gives type 1, tsFlag 0 and
            // compositeFlag 0.
            this.compositeFlag = (this.type == 1 && tsFlag == 1) ? 1 : 0;
            // contains is a substring test, so a features string holding ChCallByRtsp also passes
            // the CallByRtsp check; any TSV source counts as an RTSP call whatever the other two
            // tests say.
            this.rtspCall = features.contains("CallByRtsp") || (netMode != null && netMode.contains("ChCallByRtsp")) || isTsvSource(features);
            this.audioEncodeV2 = features.contains("AudioEncodeControlV2");
        }
    }

    private boolean isRtsvSource(String features) {
        return features.contains("RTSV1") || features.contains("RTSV2");
    }

    private boolean isTsvSource(String features) {
        return DeviceUtils.containsAnyFeature(features, new String[]{"TSV1", "TSV2"});
    }

    public String getChannelId() {
        return this.channelId;
    }

    public int getChannelNo() {
        return this.channelNo;
    }

    public DeviceSource getDevice() {
        return this.device;
    }

    public String getDeviceAddress() {
        // Returns an empty string when no device is attached, which lets equals and hashCode call
        // it without a null check.
        return this.device == null ? "" : device.getDeviceId5();
    }

    public int getDeviceType() {
        // 2 is also DeviceSource's default deviceType, so an attached device whose type was never
        // set gives the same answer as no device.
        return this.device == null ? 2 : device.getDeviceType();
    }

    public String getLoginName() {
        return this.device == null ? "" : device.getLoginName();
    }

    public String getServerAddress() {
        return this.device == null ? "" : device.getServerAddress();
    }

    public int getStreamIndex2() {
        return this.streamIndex;
    }

    public boolean isLowBitrate() {
        return this.device == null ? false : device.isLowBitrate();
    }

    public boolean isConnected() {
        return this.connected;
    }

    public boolean isAudioEncodeV2() {
        return this.audioEncodeV2;
    }

    public void setDevice(DeviceSource device) {
        this.device = device;
    }

    public void setLowBitrate(boolean lowBitrate) {
        // While no device is attached, the device-level setters do nothing, and the value is not
        // kept for a later setDevice.
        if (this.device == null) {
            return;
        } else {
            device.setLowBitrate(lowBitrate);
        }
    }

    public void setDeviceType(int deviceType) {
        if (this.device == null) {
            return;
        } else {
            device.setDeviceType(deviceType);
        }
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setLoginName(String loginName) {
        if (this.device == null) {
            return;
        } else {
            device.setLoginName(loginName);
        }
    }

    public void setServerAddress(String serverAddress) {
        if (this.device == null) {
            return;
        } else {
            device.setServerAddress(serverAddress);
        }
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setStreamIndex2(int streamIndex2) {
        this.streamIndex = streamIndex2;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Returns tsFlag, 1 for a TSV source and 0 otherwise; the constructor's windowId is read
     * through getStreamIndex.
     */
    public int getWindowIndex() {
        return this.tsFlag;
    }

    /**
     * Writes windowId, which equals and hashCode compare, so call it before the instance is used
     * as a hash key.
     */
    public void setStreamIndex(int windowIndex) {
        this.windowId = windowIndex;
    }

    /**
     * Delegates to equals, so only another ChannelSource with the same device address, channel
     * number and windowId counts as the same source.
     */
    public boolean isSameSource(PlayerSource playerSourceItem) {
        return this.equals(playerSourceItem);
    }

    public void setPassword(String password) {
        if (this.device == null) {
            return;
        }
        device.setPassword(password);
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (!(obj instanceof ChannelSource)) {
            return false;
        } else {
            ChannelSource db = (ChannelSource) obj;
            // Example: two channels on device address A, channel 3, windowId 0 are equal even when
            // their playUrl, channelId or streamIndex differ.
            return getDeviceAddress().equals(db.getDeviceAddress()) && this.getChannelNo() == db.getChannelNo() && this.getStreamIndex() == db.getStreamIndex();
        }
    }

    public int hashCode() {
        // Folds the same three fields as equals with the usual 31 multiplier, so equal objects get
        // equal hashes.
        int result = getDeviceAddress().hashCode();
        result = 31 * result + this.getChannelNo();
        result = 31 * result + this.getStreamIndex();
        return result;
    }

    public int getChannelIndex() {
        return getChannelNo();
    }

    public int getType() {
        return type;
    }

    public String getPassword() {
        return this.device == null ? "" : device.getPassword();
    }

    public int getStreamType() {
        return this.compositeFlag;
    }

    public void setEncrypted(boolean encrypted) {
    }

    public String getDeviceId2() {
        return this.getDeviceAddress();
    }

    public int getStreamIndex() {
        return this.windowId;
    }

    public boolean isRtspCall() {
        return this.rtspCall;
    }

    public boolean isAudioEnabled() {
        return this.autoPlay;
    }

    /**
     * Comes from the device's shared flag; false when no device is attached.
     */
    public boolean isEncrypted() {
        return this.device == null ? false : device.isSharedDevice();
    }

    public void onCellWindowUpdate(PlayWindow2 window) {
        // Unlike the empty base method, this starts the given window as soon as a cell update is
        // reported.
        window.startWindow();
    }

    public String getCallId() {
        return this.playUrl;
    }

    @NonNull
    public String toString() {
        // Gson writes every non-transient field, including the nested DeviceSource, and leaves out
        // the inherited transient extras Bundle.
        return (new GsonBuilder()).disableHtmlEscaping().create().toJson(this);
    }
}
