/*
 * Holds the columns shared by the alarm message tables: a generated row id, the message id that
 * keys each row, and the device, read state, time, type, sub-type, label and recording-stop
 * fields. It has no @DatabaseTable itself; subclasses such as ApAlarmMessage and
 * ChannelAlarmMessage name the table, and ORMLite adds these annotated fields to each of them.
 */
package com.mm.android.mobilecommon.entity.message.dbEntity;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class BaseAlarmMessage implements Serializable {

    public static final String COL_ID = "id";
    public static final String COL_ALARM_MESSAGE_ID = "alarmMessageId";
    public static final String COL_ALARM_DEVICE_ID = "alarmDeviceId";
    public static final String COL_CHECKED = "checked";
    public static final String COL_ALARM_TIME_STR = "alarmTimeStr";
    public static final String COL_ALARM_TIME = "alarmTime";
    public static final String COL_ALARM_TYPE = "alarmType";
    public static final String COL_ALARM_TYPE_STRING = "alarmTypeStr";
    public static final String COL_SUB_TYPE = "subType";
    public static final String COL_LABEL_TYPE = "labelType";
    public static final String COL_LRECORD_STOP_TIME = "lRecordStopTime";// 录像停止时间
    public static final String COL_ALARM_QUERY_FLAG = "alarmQueryFlag";// 查询Flag

    /**
     * ORMLite assigns this value when the row is created, so a new object's id stays 0 until it
     * has been inserted.
     */
    @DatabaseField(columnName = COL_ID, generatedId = true)
    private int id;

    /**
     * This is the only uniqueCombo field here or in either shown subclass, so within one table no
     * two rows can share an alarmMessageId, and creating a duplicate is rejected by the database.
     */
    @DatabaseField(columnName = COL_ALARM_MESSAGE_ID, uniqueCombo = true)
    private long alarmMessageId;

    @DatabaseField(columnName = COL_ALARM_DEVICE_ID)
    private String alarmDeviceId;// 报警设备ID

    /**
     * Stored as an int, not a boolean, so any number the caller sets is kept; new objects start at
     * 0.
     */
    @DatabaseField(columnName = COL_CHECKED)
    private int checked;// 是否已读

    /**
     * alarmTime and alarmTimeStr are separate columns and nothing here derives one from the other,
     * so a caller that changes the time must set both to keep them consistent.
     */
    @DatabaseField(columnName = COL_ALARM_TIME)
    private long alarmTime;// 报警时间

    @DatabaseField(columnName = COL_ALARM_TIME_STR)
    private String alarmTimeStr;// 报警时间字符串

    @DatabaseField(columnName = COL_ALARM_TYPE)
    private int alarmType;// 报警类型

    @DatabaseField(columnName = COL_ALARM_TYPE_STRING)
    private String alarmTypeStr;// 报警字符串类型

    @DatabaseField(columnName = COL_SUB_TYPE)
    String subType;

    @DatabaseField(columnName = COL_LABEL_TYPE)
    String labelType;

    /**
     * The Java field is spelled lrecordStopTime while the column is lRecordStopTime; queries must
     * use COL_LRECORD_STOP_TIME rather than the field name.
     */
    @DatabaseField(columnName = COL_LRECORD_STOP_TIME)
    private String lrecordStopTime;// 录像停止时间

    @DatabaseField(columnName = COL_ALARM_QUERY_FLAG)
    private int queryFlag;// 查询Flag

    public String getAlarmDeviceId() {
        return alarmDeviceId;
    }

    public long getAlarmMessageId() {
        return alarmMessageId;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public String getAlarmTimeStr() {
        return alarmTimeStr;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public String getAlarmTypeStr() {
        return alarmTypeStr;
    }

    public int getChecked() {
        return checked;
    }

    public int getId() {
        return id;
    }

    /**
     * Unlike the other getters, this turns a null label into an empty string, so callers can
     * compare or display it without a null check.
     */
    public String getLabelType() {
        return labelType == null ? "" : labelType;
    }

    public String getLrecordStopTime() {
        return lrecordStopTime;
    }

    public int getQueryFlag() {
        return queryFlag;
    }

    public String getSubType() {
        return subType;
    }

    public void setAlarmDeviceId(String alarmDeviceId) {
        this.alarmDeviceId = alarmDeviceId;
    }

    public void setAlarmMessageId(long alarmMessageId) {
        this.alarmMessageId = alarmMessageId;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setAlarmTimeStr(String alarmTimeStr) {
        this.alarmTimeStr = alarmTimeStr;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public void setAlarmTypeStr(String alarmTypeStr) {
        this.alarmTypeStr = alarmTypeStr;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabelType(String labelType) {
        this.labelType = labelType;
    }

    public void setLrecordStopTime(String lrecordStopTime) {
        this.lrecordStopTime = lrecordStopTime;
    }

    public void setQueryFlag(int queryFlag) {
        this.queryFlag = queryFlag;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }
}
