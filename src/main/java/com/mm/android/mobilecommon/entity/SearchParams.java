package com.mm.android.mobilecommon.entity;

import java.util.ArrayList;
import java.util.List;

public class SearchParams {

    /**
     * Defaults sent when a caller sets nothing: type 2, startTime -1, page 1, filterType "all" and
     * pageSize 30. endTime, channel and recordType start at 0.
     */
    private int type = 2;
    /**
     * -1 keeps an unset start apart from a real start of 0.
     */
    private long startTime = -1L;
    private long endTime;
    private int channel;
    /**
     * Starts as an empty list, but setTags can store null, so getTags may then return null.
     */
    private List<String> tags = new ArrayList<>();
    private int recordType;
    private int page = 1;
    private String sourceId;

    /**
     * Public with no accessor, so it is read and written directly and is null until assigned.
     */
    public String keyword;
    private String filterType = "all";
    /**
     * Null until setSelection is called. A Selection's items list starts empty.
     */
    private Selection selection;

    private String sourceName;
    private String title;
    private String deviceName;

    private String fileName;
    private int streamType;
    private long duration;
    private long createTime;
    private int pageSize = 30;

    public void setType(int type) {
        this.type = type;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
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

    public void setEndTime(long endTime) {
        this.endTime = endTime;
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
        return streamType;
    }

    public int getRecordType() {
        return recordType;
    }

    public Selection getSelection() {
        return selection;
    }

    public String getFileName() {
        return fileName;
    }

    public long getDuration() {
        return duration;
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
        return sourceId;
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

    public long getEndTime() {
        return endTime;
    }

    public int getChannel() {
        return channel;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setSelection(Selection selection) {
        this.selection = selection;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public static class Selection {
        /**
         * Starts as an empty list so entries can be added without a null check.
         */
        public List<String> items = new ArrayList<>();
    }
}
