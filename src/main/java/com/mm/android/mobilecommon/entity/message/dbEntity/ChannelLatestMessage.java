/*
 * Keeps one summary row per device child, keyed by device serial, child type and child id, holding
 * an alarm type and type text, a time and its string, a thumbnail, a child name, a remark, an AP
 * type and an unread count. The three key fields form the table's unique combination, and getUUID
 * joins the same three into one string. Implementing Serializable lets a whole row be passed as
 * one serialized value.
 */
package com.mm.android.mobilecommon.entity.message.dbEntity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = ChannelLatestMessage.TABLE_NAME)
public class ChannelLatestMessage implements Serializable{

    /**
     * The table name ChannelMessage differs from the class name, so raw SQL must use this
     * constant.
     */
    public static final String TABLE_NAME = "ChannelMessage";
    public static final String COL_ID = "id";
    public static final String COL_DEVICESN = "deviceSn";
    public static final String COL_ALARMTYPE = "alarmType";
    public static final String COL_TIME = "time";
    public static final String COL_TIME_STR = "timeStr";
    public static final String COL_THUMBURL = "thumbUrl";
    public static final String COL_CHILDTYPE = "childType";
    public static final String COL_CHILDID = "childId";
    public static final String COL_CHILDNAME = "childName";
    public static final String COL_UNREADCOUNT = "unReadCount";
    public static final String COL_REMARK = "reMark";
    public static final String COL_ALALRMTYPESTR = "alarmTypeStr";
    public static final String COL_APTYPE = "apType";

    @DatabaseField(columnName = COL_ID,generatedId = true)
    private int id;

    /**
     * deviceSn, childType and childId together carry uniqueCombo, so the database rejects a second
     * row with the same three values, while any one of them alone may repeat.
     */
    @DatabaseField(columnName = COL_DEVICESN,uniqueCombo = true)
    private String deviceSn;

    @DatabaseField(columnName = COL_ALARMTYPE)
    private int alarmType;

    /**
     * A boxed Long, so a row whose time column is null loads as null, and getTime then throws
     * NullPointerException when unboxing it.
     */
    @DatabaseField(columnName = COL_TIME)
    private Long time;

    @DatabaseField(columnName = COL_TIME_STR)
    private String timeStr;

    @DatabaseField(columnName = COL_THUMBURL)
    private String thumbUrl;

    @DatabaseField(columnName = COL_UNREADCOUNT)
    private int unReadCount;

    @DatabaseField(columnName = COL_CHILDTYPE,uniqueCombo = true)
    private int childType;

    @DatabaseField(columnName = COL_CHILDNAME)
    private String childName;

    @DatabaseField(columnName = COL_CHILDID,uniqueCombo = true)
    private String childId;

    @DatabaseField(columnName = COL_REMARK)
    private String reMark;

    @DatabaseField(columnName = COL_ALALRMTYPESTR)
    private String alarmTypeStr;

    @DatabaseField(columnName = COL_APTYPE)
    private String apType;

    public int getAlarmType() {
        return alarmType;
    }

    public String getAlarmTypeStr() {
        return alarmTypeStr;
    }

    public String getApType() {
        return apType;
    }

    public String getChildId() {
        return childId;
    }

    public String getChildName() {
        return childName;
    }

    public int getChildType() {
        return childType;
    }

    /**
     * The device accessors read and write the deviceSn column under the name deviceId.
     */
    public String getDeviceId() {
        return deviceSn;
    }

    public int getId() {
        return id;
    }

    public String getReMark() {
        return reMark;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public long getTime() {
        return time;
    }

    public String getTimeStr() {
        return timeStr;
    }

    /**
     * Joins deviceSn, childId and childType with "$" in that order; for example, deviceSn "A1",
     * childId "2" and childType 0 give "A1$2$0", and a null part appears as the text null.
     */
    public String getUUID(){
        return deviceSn + "$" + childId + "$" + childType;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public void setAlarmTypeStr(String alarmTypeStr) {
        this.alarmTypeStr = alarmTypeStr;
    }

    public void setApType(String apType) {
        this.apType = apType;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceSn = deviceId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReMark(String reMark) {
        this.reMark = reMark;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
