/*
 * Holds the columns shared by alarm message tables, which ORMLite maps through the annotated
 * fields of subclasses such as ApAlarmMessage. Identity has two parts: id is the generated row
 * key, while equals compares alarmMessageId only. alarmDeviceName has no column, so it lives in
 * memory only.
 */
package com.mm.android.logic.db;

import com.j256.ormlite.field.DatabaseField;

public class BaseAlarmMessage extends BaseMessage {
    public static final String COL_ID = "id";
    public static final String COL_ALARM_TYPE = "alarmType";
    public static final String COL_ALARM_CHANNEL_ID = "alarmChannelId";
    public static final String COL_ALARM_TIME = "alarmTime";
    public static final String COL_CHECKED = "checked";
    public static final String COL_ALARM_TYPE_STRING = "alarmTypeStr";
    public static final String COL_ALARM_MESSAGE_ID = "alarmMessageId";
    public static final String COL_ALARM_DEVICE_ID = "alarmDeviceId";
    /**
     * Not annotated, so it is not stored and stays null after loading until set.
     */
    private String alarmDeviceName;
    /**
     * Generated by the database on insert.
     */
    @DatabaseField(
            columnName = "id",
            generatedId = true
    )
    private int id;
    @DatabaseField(
            columnName = "alarmType"
    )
    private int alarmType;
    @DatabaseField(
            columnName = "alarmChannelId"
    )
    private int alarmChannelId;
    @DatabaseField(
            columnName = "alarmTime"
    )
    private String alarmTime;
    @DatabaseField(
            columnName = "checked"
    )
    private int checked;
    @DatabaseField(
            columnName = "alarmTypeStr"
    )
    private String alarmTypeStr;
    /**
     * Used by equals, so two messages with the same value count as the same message.
     */
    @DatabaseField(
            columnName = "alarmMessageId"
    )
    private long alarmMessageId;
    @DatabaseField(
            columnName = "alarmDeviceId"
    )
    private String alarmDeviceId;

    public BaseAlarmMessage() {
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAlarmType() {
        return this.alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public int getAlarmChannelId() {
        return this.alarmChannelId;
    }

    public void setAlarmChannelId(int alarmChannelId) {
        this.alarmChannelId = alarmChannelId;
    }

    public String getAlarmTime() {
        return this.alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public int getChecked() {
        return this.checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public String getAlarmTypeStr() {
        return this.alarmTypeStr;
    }

    public void setAlarmTypeStr(String alarmTypeStr) {
        this.alarmTypeStr = alarmTypeStr;
    }

    public long getAlarmMessageId() {
        return this.alarmMessageId;
    }

    public void setAlarmMessageId(long alarmMessageId) {
        this.alarmMessageId = alarmMessageId;
    }

    /**
     * Equal when the other object is any BaseAlarmMessage, subclasses included, with the same
     * alarmMessageId; id and all other fields are ignored. A null argument fails the instanceof
     * check and returns false.
     */
    @Override
    public boolean equals(Object o) {
        return !(o instanceof BaseAlarmMessage) ? false : this.alarmMessageId == ((BaseAlarmMessage)o).getAlarmMessageId();
    }

    public String getAlarmDeviceId() {
        return this.alarmDeviceId;
    }

    public void setAlarmDeviceId(String alarmDeviceId) {
        this.alarmDeviceId = alarmDeviceId;
    }

    public String getAlarmDeviceName() {
        return this.alarmDeviceName;
    }

    public void setAlarmDeviceName(String alarmDeviceName) {
        this.alarmDeviceName = alarmDeviceName;
    }
}
