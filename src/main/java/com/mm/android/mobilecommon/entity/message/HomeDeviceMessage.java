/*
 * An ORMLite-mapped row of the HomeDeviceMsg table that holds one device message: its time, device
 * and child ids, read flag, alarm type, linkage and SOS-stop flags, sub-type and title. The id
 * column is the primary key and is also the whole identity in memory, because equals and hashCode
 * look only at id. clone gives a shallow field-by-field copy, so copies can be changed without
 * touching the stored instance. The static COLUMN_ strings feed the annotations and also serve as
 * the names for queries.
 */
package com.mm.android.mobilecommon.entity.message;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The table name comes from the TABLE_NAME constant below, so changing that value renames the
 * table the mapper reads and writes.
 */
@DatabaseTable(tableName = HomeDeviceMessage.TABLE_NAME)
public class HomeDeviceMessage implements Cloneable {
    /**
     * With id = true, ORMLite treats this column as the primary key, so two rows with the same id
     * are one record.
     */
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private long id;
    @DatabaseField(columnName = COLUMN_TIME)
    private long time;
    @DatabaseField(columnName = COLUMN_TIME_STR)
    private String timeStr;
    @DatabaseField(columnName = COLUMN_DEVICE_ID)
    private String deviceId;
    @DatabaseField(columnName = COLUMN_CHILD_ID)
    private String childId;
    @DatabaseField(columnName = COLUMN_HOME_READ)
    private boolean homeRead;
    @DatabaseField(columnName = COLUMN_CHILD_TYPE)
    private String childType;
    @DatabaseField(columnName = COLUMN_NAME)
    private String name;
    /**
     * The Java field name and its column name differ ("alarmType"), so queries must use
     * COLUMN_ALARM_TYPE rather than the field name.
     */
    @DatabaseField(columnName = COLUMN_ALARM_TYPE)
    private String mUniAlarmMessageType;
    @DatabaseField(columnName = COLUMN_HAS_LINKAGE)
    private boolean mHasLinkage;
    @DatabaseField(columnName = COLUMN_IS_STOP_SOS_ALARM)
    private boolean isStopSosAlarm;
    @DatabaseField(columnName = COLUMN_SUB_TYPE)
    private String subType;
    @DatabaseField(columnName = COLUMN_TITLE)
    private String title;

    /**
     * Annotations can reference these constants above their declaration because they are
     * compile-time constants; editing a value changes the column name in the schema.
     */
    public static final String TABLE_NAME = "HomeDeviceMsg";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_TIME_STR = "timeStr";
    public static final String COLUMN_DEVICE_ID = "deviceId";
    public static final String COLUMN_CHILD_ID = "childId";
    public static final String COLUMN_HOME_READ = "homeRead";
    public static final String COLUMN_CHILD_TYPE = "childType";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_ALARM_TYPE = "alarmType";
    public static final String COLUMN_HAS_LINKAGE = "hasLinkage";
    public static final String COLUMN_IS_STOP_SOS_ALARM = "isStopSosAlarm";
    public static final String COLUMN_SUB_TYPE = "subType";
    public static final String COLUMN_TITLE = "title";

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUniAlarmMessageType() {
        return mUniAlarmMessageType;
    }

    public String getChildId() {
        return childId;
    }

    public String getChildType() {
        return childType;
    }

    /**
     * Object.clone copies every field, and the strings are shared, not duplicated. Because the
     * class implements Cloneable, the catch branch is not expected to run; if it did, the method
     * would return null.
     */
    @Override
    public Object clone() {
        HomeDeviceMessage message = null;
        try {
            message = (HomeDeviceMessage) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getId() {
        return id;
    }

    /**
     * Only the id decides equality, so two messages with the same id but a different title or read
     * flag are equal, and collections will treat them as duplicates.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        HomeDeviceMessage other = (HomeDeviceMessage) obj;
        if (other.getId() == getId()) {
            return true;
        }
        return false;
    }

    public String getName() {
        return name;
    }

    public String getSubType() {
        return subType;
    }

    public long getTime() {
        return time;
    }

    /**
     * Hash built from the id alone, as equals compares it, so equal messages hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The long is folded into an int by XORing its high and low halves. For id 5: 31 * 1 + 5 =
        // 36. For id 2^32 + 1, both halves are 1, so they XOR to 0 and the result is 31.
        result = prime * result + (int) (id ^ (id >>> 32));
        return result;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHasLinkage() {
        return mHasLinkage;
    }

    /**
     * This is a substring test, so any subType that contains "mute", for example "unmute", returns
     * true; a null subType returns false.
     */
    public boolean isMuted() {
        if (subType != null) {
            return subType.contains("mute");
        }
        return false;
    }

    public boolean isHomeRead() {
        return homeRead;
    }

    public boolean isStopSosAlarm() {
        return isStopSosAlarm;
    }

    public void setUniAlarmMessageType(String mUniAlarmMessageType) {
        this.mUniAlarmMessageType = mUniAlarmMessageType;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHasLinkage(boolean hasLinkage) {
        this.mHasLinkage = hasLinkage;
    }

    public void setHomeRead(boolean homeRead) {
        this.homeRead = homeRead;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStopSosAlarm(boolean isStopSosAlarm) {
        this.isStopSosAlarm = isStopSosAlarm;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }
}
