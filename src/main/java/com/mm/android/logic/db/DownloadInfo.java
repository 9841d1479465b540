/*
 * Maps one download record to the ORMLite table "download". Its string primary key is supplied by
 * the caller. The public static COLUMN_ names repeat the columnName literals of the field
 * annotations, so queries can name columns without typing the strings again. The two sets are kept
 * in step only by hand. Every accessor just reads or writes its field, with no validation or
 * derived values.
 */
package com.mm.android.logic.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite builds instances reflectively through the implicit no-argument constructor, so adding a
 * constructor with parameters would also require an explicit no-argument one.
 */
@DatabaseTable(tableName = "download")
public class DownloadInfo {

    /**
     * These constants are not final, so any code can reassign them. A changed value would no
     * longer match the annotation it copies.
     */
    public static String COLUMN_ID = "_id";
    public static String COLUMN_DEVICE_SN = "deviceSN";
    public static String COLUMN_FILE_PATH = "filePath";
    public static String COLUMN_FINISH_SIZE = "finishSize";
    public static String COLUMN_TOTAL_SIZE = "totalSize";
    public static String COLUMN_REGION = "region";
    public static String COLUMN_RECORD_PATH = "recordpath";
    public static String COLUMN_PERCENT = "percent";
    public static String COLUMN_DOWNLOAD_TIME = "downloadtime";
    public static String COLUMN_STATE = "state";
    public static String COLUMN_RECORD_TYPE = "recordtype";
    public static String COLUMN_THUMB_URL = "thumburl";
    public static String COLUMN_THUMB_PATH = "thumbpath";
    public static String COLUMN_FILE_NAME = "filename";
    public static String COLUMN_TOTAL_TIME = "totaltime";
    public static String COLUMN_PASSWORD = "password";
    public static String COLUMN_ERROR_CODE = "errorcode";
    public static String COLUMN_CHANNEL_INDEX = "channelIndex";

    /**
     * With id = true, ORMLite uses this string as the row key and does not generate it, so it must
     * be set before a create, and updates and deletes find the row by it.
     */
    @DatabaseField(columnName = "_id", id = true)
    private String id;
    @DatabaseField(columnName = "deviceSN")
    private String deviceSn;
    @DatabaseField(columnName = "filePath")
    private String filePath;
    /**
     * finishSize, totalSize and percent are stored independently. Setting a size never recomputes
     * percent, so whoever writes progress must keep the three consistent.
     */
    @DatabaseField(columnName = "finishSize")
    private float finishSize;
    @DatabaseField(columnName = "totalSize")
    private float totalSize;
    @DatabaseField(columnName = "region")
    private String region;
    @DatabaseField(columnName = "recordpath")
    private String recordPath;
    @DatabaseField(columnName = "percent")
    private float percent;
    /**
     * The download time is kept as a plain string, and this class imposes no format on it.
     */
    @DatabaseField(columnName = "downloadtime")
    private String downLoadTime;
    /**
     * state and errorCode are plain ints, and this class defines no constants for their values.
     */
    @DatabaseField(columnName = "state")
    private int state;
    @DatabaseField(columnName = "recordtype")
    private String recordType;
    @DatabaseField(columnName = "thumburl")
    private String thumburl;
    @DatabaseField(columnName = "thumbpath")
    private String thumbPath;
    @DatabaseField(columnName = "filename")
    private String fileName;
    @DatabaseField(columnName = "totaltime")
    private float totalTime;
    /**
     * The field passwod maps to the column "password", and its accessors are getPasswod and
     * setPasswod.
     */
    @DatabaseField(columnName = "password")
    private String passwod;
    @DatabaseField(columnName = "errorcode")
    private int errorCode;
    /**
     * channelIndex is a plain int, so an unset value reads as 0.
     */
    @DatabaseField(columnName = "channelIndex")
    private int channelIndex;

    
    public void setPasswod(String passwod) {
        this.passwod = passwod;
    }

    /**
     * The value is stored as given, and nothing limits it to a range.
     */
    public void setPercent(float percent) {
        this.percent = percent;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setThumburl(String thumburl) {
        this.thumburl = thumburl;
    }

    public void setTotalSize(float totalSize) {
        this.totalSize = totalSize;
    }

    public void setTotalTime(float totalTime) {
        this.totalTime = totalTime;
    }
    
    public int getChannelIndex() {
        return channelIndex;
    }
    
    public String getDeviceSn() {
        return deviceSn;
    }
    
    public String getDownLoadTime() {
        return downLoadTime;
    }
    
    public int getErrorCode() {
        return errorCode;
    }
    
    public String getFileName() {
        return fileName;
    }
    
    public String getFilePath() {
        return filePath;
    }
    
    public float getFinishSize() {
        return finishSize;
    }
    
    public String getId() {
        return id;
    }
    
    public String getPasswod() {
        return passwod;
    }
    
    public float getPercent() {
        return percent;
    }
    
    public String getRecordPath() {
        return recordPath;
    }
    
    public String getRecordType() {
        return recordType;
    }
    
    public String getRegion() {
        return region;
    }
    
    public int getState() {
        return state;
    }
    
    public String getThumbPath() {
        return thumbPath;
    }
    
    public String getThumburl() {
        return thumburl;
    }
    
    public float getTotalSize() {
        return totalSize;
    }
    
    public float getTotalTime() {
        return totalTime;
    }
    
    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }
    
    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }
    
    public void setDownLoadTime(String downLoadTime) {
        this.downLoadTime = downLoadTime;
    }
    
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
    
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    
    public void setFinishSize(float finishSize) {
        this.finishSize = finishSize;
    }
    
    /**
     * Changing the id of an already stored object makes ORMLite address a different row on the
     * next update or delete.
     */
    public void setId(String id) {
        this.id = id;
    }
    
}
