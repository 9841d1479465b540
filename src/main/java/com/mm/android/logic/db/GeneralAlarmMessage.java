/*
 * Adds an alarm id and a thumbnail string to BaseAlarmMessage and stores both as columns of the
 * ORMLite table named by TAB_NAME. The three CloudResourceInfo lists for pictures, thumbnails and
 * videos have no column. They are null on an instance loaded from the table and hold data only
 * when set in memory. Each field has a plain getter and setter with no derived state.
 */
package com.mm.android.logic.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = GeneralAlarmMessage.TAB_NAME)
public class GeneralAlarmMessage extends BaseAlarmMessage implements Serializable {

    public static final String TAB_NAME = "GeneralAlarmMessage";

    // 数据表字段
    public static final String COL_ALARM_ID = "alarmId";

    /**
     * The thumbnail value is a single string column, separate from the thumbs list, and setting
     * one does not change the other.
     */
    public static final String COL_ALARM_THUMB = "alarmThumb";

    @DatabaseField(columnName = COL_ALARM_ID)
    private String alarmId;

    @DatabaseField(columnName = COL_ALARM_THUMB)
    private String alarmThumb;

    private List<CloudResourceInfo> pictures;

    private List<CloudResourceInfo> thumbs;

    private List<CloudResourceInfo> videos;

    public String getAlarmId() {
        return alarmId;
    }

    public String getAlarmThumb() {
        return alarmThumb;
    }

    public List<CloudResourceInfo> getPictures() {
        return pictures;
    }

    public List<CloudResourceInfo> getThumbs() {
        return thumbs;
    }

    public List<CloudResourceInfo> getVideos() {
        return videos;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmThumb(String alarmThumb) {
        this.alarmThumb = alarmThumb;
    }

    public void setPictures(List<CloudResourceInfo> pictures) {
        this.pictures = pictures;
    }

    public void setThumbs(List<CloudResourceInfo> thumbs) {
        this.thumbs = thumbs;
    }

    public void setVideos(List<CloudResourceInfo> videos) {
        this.videos = videos;
    }

}
