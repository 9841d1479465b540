/*
 * Describes one recording: id, start and end times, size, storage type, channel fields, paths and
 * urls, and username, password and deviceSnCode strings. Two event fields coexist: eventType holds
 * a RecordEventType constant and recordEventType holds a free string, and nothing keeps them
 * aligned. Getters return fields as stored, except getRecordEventType, which turns null into an
 * empty string. devPlatform starts at 2, while the other numbers start at 0.
 */
package com.mm.android.mobilecommon.entity;

public class RecordInfo extends DataInfo {


    /**
     * region and streamType are public, so they can be set without their setters.
     */
    public String region;

    public String streamType;

    /**
     * 录像所属的设备来源
     */
    private int devPlatform = 2;


    /**
     * Has no getter or setter in this class.
     */
    private String chnlUuid;

    /**
     * The trailing comma after PublicCloud is legal Java and adds no constant.
     */
    public enum RecordType {
        DeviceLocal,
        PrivateCloud,
        PublicCloud,
    }

    /**
     * Each constant carries a description string that getDescription returns. Several constants
     * share a description, for example CloudNiceDay, All, Manual and Event, so a lookup by
     * description cannot tell them apart, while valueOf on the constant name always gives one
     * constant. Descriptions also differ in case between groups: DeviceAll holds All while
     * SaasDeviceAll holds all, and DeviceManual holds Manual while Manual holds something else.
     */
    public enum RecordEventType {
        //私有云type
        DeviceAll("All"),
        DeviceManual("Manual"),
        DeviceEvent("Event"),
        DeviceHeaderDetect("HeaderDetect"),
        //公有云type
        CloudManual("1"),
        CloudVideoMsg("2"),
        CloudAlarmMsg("1000"),
        CloudHeaderDetect("1001"),
        CloudTimeRecord("2000"),
        CloudNiceDay(""),
        CloudHeaderRecord("6001"),

        SaasDeviceAll("all"),
        //sass type
        DeviceDetect("videomotion"),
        DeviceNormal("normal"),
        DeviceHuman("human"),
        AbnormalSoundAndHuman("abAlarmSoundAndHuman"),
        aiCar("crossRegion"),
        aiHuman("crossLine"),
        RTFaceCompa("faceDetect"),
        abAlarmSound("abAlarmSound"),
        All(""),
        Manual(""),
        Event(""),
        AbnormalSound("abnormalSound"),
        ElecInfo("lowPower"),
        FGLB("leftDetection"),

        magnetomerAlarm("magnetomerAlarm"),
        magnetomerAlarmClose("magnetomerAlarmClose"),

        FGL("goodsMove"),
        CallAnswer("callEvent"),

        FaceMask("faceMask"),
        Animal("animal"),

        LineInvasion("crossLineDetection"),
        RegionalInvasion("crossRegionDetection"),
        ObjectPlacementDetection("objectPlacementDetection"),
        ObjectRemovalDetection("objectRemovalDetection");
        /**
         * Final, and set once per constant by the enum constructor.
         */
        private final String description;

        RecordEventType(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    private long id;

    private long startTime;
    private long endTime;

    /**
     * Null-safe read: on a new RecordInfo this returns an empty string, while getEventType returns
     * null.
     */
    public String getRecordEventType() {
        return recordEventType == null ? "" : recordEventType;
    }

    public void setRecordEventType(String recordEventType) {
        this.recordEventType = recordEventType;
    }

    private long size;

    /**
     * Null until setType is called.
     */
    private RecordType type;

    private String ihgSN;

    private String channelIndex;

    private String recordPath;

    private String channelName;

    private String cloudUrl;

    /**
     * The enum counterpart of recordEventType; each is set through its own setter, and setting one
     * leaves the other as it was.
     */
    private RecordEventType eventType;


    private String recordEventType;

    public int getDevPlatform() {
        return devPlatform;
    }

    public void setDevPlatform(final int devPlatform) {
        this.devPlatform = devPlatform;
    }

    public String getIhgSN() {
        return ihgSN;
    }

    public void setIhgSN(String ihgSN) {
        this.ihgSN = ihgSN;
    }

    private String backgroudThumbUrl;


    private String fileName;

    private String username;

    private String password;
    private String deviceSnCode;

    public int getEncryptMode() {
        return encryptMode;
    }

    public void setEncryptMode(int encryptMode) {
        this.encryptMode = encryptMode;
    }

    /**
     * Defaults to 0 when never set.
     */
    private int encryptMode;

    public long getId() {
        return id;
    }


    /**
     * startTime and endTime are longs with no unit fixed here, and nothing checks that the end is
     * not before the start.
     */
    public long getStartTime() {
        return startTime;
    }


    public long getEndTime() {
        return endTime;
    }


    /**
     * Defaults to 0 when never set.
     */
    public long getSize() {
        return size;
    }

    public RecordType getType() {
        return type;
    }


    public String getChannelIndex() {
        return channelIndex;
    }

    public String getRecordPath() {
        return recordPath;
    }


    public String getChannelName() {
        return channelName;
    }

    public String getFileName() {
        return fileName;
    }


    public String getCloudUrl() {
        return cloudUrl;
    }


    public RecordEventType getEventType() {
        return eventType;
    }


    public String getBackgroudThumbUrl() {
        return backgroudThumbUrl;
    }


    public String getRegion() {
        return region;
    }


    public String getStreamType() {
        return streamType;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getDeviceSnCode() {
        return deviceSnCode;
    }


    public void setId(long id) {
        this.id = id;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setType(RecordType type) {
        this.type = type;
    }

    public void setChannelIndex(String channelIndex) {
        this.channelIndex = channelIndex;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setCloudUrl(String cloudUrl) {
        this.cloudUrl = cloudUrl;
    }

    public void setEventType(RecordEventType eventType) {
        this.eventType = eventType;
    }

    public void setBackgroudThumbUrl(String backgroudThumbUrl) {
        this.backgroudThumbUrl = backgroudThumbUrl;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDeviceSnCode(String deviceSnCode) {
        this.deviceSnCode = deviceSnCode;
    }

}
