/*
 * An ORMLite row of the NewestHomeMsg table that keeps one newest-message entry per owner, because
 * ownerId is the primary key. The message is stored as a JSON string in its own column. The parsed
 * UniAlarmMessageInfo object has no column and is never persisted. Nothing in this class converts
 * between the JSON and the object, so callers must set both to keep them in step.
 */
package com.mm.android.mobilecommon.entity.message;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = NewestHomeMessage.TABLE_NAME)
public class NewestHomeMessage {
    @DatabaseField(columnName = COLUMN_READ)
    public boolean read;
    @DatabaseField(columnName = COLUMN_UNI_ALARM_MESSAGE_INFO_JSON)
    String uniAlarmMessageInfoJson;
    /**
     * Saving a second entry with the same ownerId replaces the same row instead of adding a new
     * one.
     */
    @DatabaseField(columnName = COLUMN_OWNER_ID, id = true)
    String ownerId;

    /**
     * This field has no DatabaseField annotation, so it is null on any instance loaded from the
     * table until a caller sets it.
     */
    UniAlarmMessageInfo uniAlarmMessageInfo;

    public static final String TABLE_NAME = "NewestHomeMsg";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_OWNER_ID = "ownerId";
    public static final String COLUMN_UNI_ALARM_MESSAGE_INFO_JSON = "uniAlarmMessageInfoJson";
    public static final String COLUMN_READ = "read";

    public String getOwnerId() {
        return ownerId;
    }

    public UniAlarmMessageInfo getUniAlarmMessageInfo() {
        return uniAlarmMessageInfo;
    }

    public String getUniAlarmMessageInfoJson() {
        return uniAlarmMessageInfoJson;
    }

    public boolean isRead() {
        return read;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setUniAlarmMessageInfo(UniAlarmMessageInfo uniAlarmMessageInfo) {
        this.uniAlarmMessageInfo = uniAlarmMessageInfo;
    }

    public void setUniAlarmMessageInfoJson(String uniAlarmMessageInfoJson) {
        this.uniAlarmMessageInfoJson = uniAlarmMessageInfoJson;
    }
}
