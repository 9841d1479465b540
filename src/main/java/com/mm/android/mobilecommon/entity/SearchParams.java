package com.mm.android.mobilecommon.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameters of a record search. The players fill them through setFileName, setStreamType,
 * setEndTime, setDuration and setSourceId; the cloud and local record queries read the same
 * values through getDeviceId, getChannelId, getBeginTime, getDuration and getEventType. Each value
 * is kept in one field, whatever name a caller reaches it by.
 */
public class SearchParams {

    /**
     * Defaults sent when a caller sets nothing: type (the device platform) 2, startTime -1,
     * page 1, filterType "all" and pageSize 30. beginTime, endTime and channel start at 0.
     */
    private int type = 2;
    /**
     * The record id to seek from. -1 keeps an unset id apart from a real id of 0.
     */
    private long startTime = -1L;
    /**
     * Start of the searched range, in milliseconds; set through setEndTime.
     */
    private long beginTime;
    /**
     * End of the searched range, in milliseconds; set through setDuration.
     */
    private long endTime;
    /**
     * The stream type (main or sub stream) of the records.
     */
    private int channel;
    /**
     * Object types to search for. Starts as an empty list, but setTags can store null, so
     * getTags and getObjectTypes may then return null.
     */
    private List<String> tags = new ArrayList<>();
    /**
     * 1-based index of the first record of the page; read as getStart.
     */
    private int page = 1;
    /**
     * The description of the searched RecordInfo.RecordEventType; set through setSourceId.
     */
    private String eventType;

    /**
     * Public with no accessor, so it is read and written directly and is null until assigned.
     */
    public String keyword;
    private String filterType = "all";
    /**
     * Null until setSelection is called. A Selection's eventTypes list starts empty.
     */
    private Selection selection;

    /**
     * The cloud region of the record.
     */
    private String sourceName;
    private String title;
    /**
     * The access token of the record's device.
     */
    private String deviceName;

    /**
     * Serial number of the device whose records are searched; set through setFileName.
     */
    private String deviceId;
    /**
     * Index of the searched channel; set through setStreamType.
     */
    private int channelIndex;
    /**
     * Login handle of a direct device connection, 0 when there is none.
     */
    private long createTime;
    /**
     * Records per page, sent as the count or limit of a query; set through setPageSize or
     * setRecordType.
     */
    private int pageSize = 30;

    public void setType(int type) {
        this.type = type;
    }

    public void setDevPlatform(int devPlatform) {
        this.type = devPlatform;
    }

    public void setSourceId(String sourceId) {
        this.eventType = sourceId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setEndTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public String getTitle() {
        return title;
    }

    public int getStreamType() {
        return channelIndex;
    }

    public int getChannelId() {
        return channelIndex;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public int getRecordType() {
        return pageSize;
    }

    public int getLimit() {
        return pageSize;
    }

    public Selection getSelection() {
        return selection;
    }

    public Selection getDesc() {
        return selection;
    }

    public String getFileName() {
        return deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceSnCode() {
        return deviceId;
    }

    public long getDuration() {
        return endTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getType() {
        return type;
    }

    public String getSourceId() {
        return eventType;
    }

    public String getEventType() {
        return eventType;
    }

    public String getAlarmType() {
        return eventType;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getSourceName() {
        return sourceName;
    }

    public int getPage() {
        return page;
    }

    public int getStart() {
        return page;
    }

    public long getEndTime() {
        return beginTime;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public int getChannel() {
        return channel;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<String> getObjectTypes() {
        return tags;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStreamType(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public void setRecordType(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSelection(Selection selection) {
        this.selection = selection;
    }

    public void setFileName(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDuration(long endTime) {
        this.endTime = endTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public static class Selection {
        /**
         * The selected event (object) types, such as "Human". Starts as an empty list so entries
         * can be added without a null check.
         */
        public List<String> eventTypes = new ArrayList<>();
    }
}
