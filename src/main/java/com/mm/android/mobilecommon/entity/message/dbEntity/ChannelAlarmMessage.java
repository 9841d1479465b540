/*
 * Maps a channel alarm to the table named GeneralAlarmMessage, adding alarm id, channel number,
 * thumbnail and remark columns to the inherited BaseAlarmMessage columns, plus an in-memory list
 * of picture URLs.
 */
package com.mm.android.mobilecommon.entity.message.dbEntity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = ChannelAlarmMessage.TABLE_NAME)
public class ChannelAlarmMessage extends BaseAlarmMessage {

    public static final String TABLE_NAME = "GeneralAlarmMessage";

    public static final String COL_ALARM_ID = "alarmId";// 报警ID
    public static final String COL_ALARM_CHANNEL_ID = "alarmChannelId";// 报警通道ID
    public static final String COL_ALARM_THUMB = "alarmThumb";// 报警缩略图
    /**
     * This table spells the remark column reMark while ApAlarmMessage uses remark, so each query
     * must take the constant from the class whose table it targets.
     */
    public static final String COL_REMARK = "reMark";

    @DatabaseField(columnName = COL_ALARM_ID)
    private String alarmId;

    @DatabaseField(columnName = COL_ALARM_CHANNEL_ID)
    private int alarmChannelId;// 报警通道ID

    @DatabaseField(columnName = COL_ALARM_THUMB)
    private String alarmThumb;// 报警缩略图

    @DatabaseField(columnName = COL_REMARK)
    private String reMark;

    private List<String> picUrls;// 报警图片URL列表

    public int getAlarmChannelId() {
        return alarmChannelId;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public String getAlarmThumb() {
        return alarmThumb;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public String getReMark() {
        return reMark;
    }

    public void setAlarmChannelId(int alarmChannelId) {
        this.alarmChannelId = alarmChannelId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmThumb(String alarmThumb) {
        this.alarmThumb = alarmThumb;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    public void setReMark(String reMark) {
        this.reMark = reMark;
    }

}
