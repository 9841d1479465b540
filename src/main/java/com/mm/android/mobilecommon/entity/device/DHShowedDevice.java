/*
 * Persists a device entry through ORMLite, with the same columns and list handling as
 * DHGroupDeviceLite. Channel and AP ids are kept as comma-separated strings in columns.
 * getChannelIdList and getApIdList split those strings into cached lists that override the base
 * accessors and are never stored. clone copies the fields through the superclass, then gives the
 * copy separate list instances.
 */
package com.mm.android.mobilecommon.entity.device;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Desciption:ShowedDevice
 */
@DatabaseTable(tableName = DHShowedDevice.TABLE_NAME)
public class DHShowedDevice extends BaseDeviceLite {
    public static final String TABLE_NAME = "DHShowedDevice";

    public static final String COL_ID = "id";
    public static final String COL_DEVICE_ID = "deviceId";
    public static final String COL_GROUP_ID = "groupId";
    public static final String COL_CHANNEL_IDS = "channelIds";
    public static final String COL_AP_IDS = "apIds";
    public static final String COL_BIND_ID = "bindId";

    @DatabaseField(columnName = COL_ID, generatedId = true)
    private int id;

    @DatabaseField(columnName = COL_DEVICE_ID)
    private String deviceId;

    @DatabaseField(columnName = COL_GROUP_ID)
    private long groupId;

    @DatabaseField(columnName = COL_CHANNEL_IDS)
    private String channelIds;

    @DatabaseField(columnName = COL_AP_IDS)
    private String apIds;

    @DatabaseField(columnName = COL_BIND_ID)
    private long bindId;

    /**
     * This is an in-memory cache derived from apIds, not a column, so a list set here is lost on
     * save unless apIds is also set.
     */
    List<String> apIdList;

    List<String> channelIdList;

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getChannelIds() {
        return channelIds;
    }

    public void setChannelIds(String channelIds) {
        this.channelIds = channelIds;
    }

    /**
     * A non-empty apIds is re-split on each call after clearing the cache. For example, "x,y"
     * yields [x, y], and "x,,y" yields [x, "", y]. A null or empty apIds leaves the cached list as
     * it is, including one given through setApIdList. The returned list is the cache itself, so
     * edits to it show in later calls.
     */
    @Override
    public List<String> getApIdList() {
        if(apIdList == null) {
            apIdList = new ArrayList<>();
        }

        if (apIds != null && apIds.length() != 0) {
            String[] ids = apIds.split(",");
            apIdList.clear();
            Collections.addAll(apIdList, ids);
        }
        return apIdList;
    }

    public void setApIdList(List<String> apIdList) {
        this.apIdList = apIdList;
    }

    /**
     * This has the same behaviour as getApIdList, applied to channelIds and channelIdList.
     */
    @Override
    public List<String> getChannelIdList() {
        if(channelIdList == null) {
            channelIdList = new ArrayList<>();
        }

        if (channelIds != null && channelIds.length() != 0) {
            String[] ids = channelIds.split(",");
            channelIdList.clear();
            Collections.addAll(channelIdList, ids);
        }
        return channelIdList;
    }

    public void setChannelIdList(List<String> channelIdList) {
        this.channelIdList = channelIdList;
    }

    public String getApIds() {
        return apIds;
    }

    public void setApIds(String apIds) {
        this.apIds = apIds;
    }

    public long getBindId() {
        return bindId;
    }

    public void setBindId(long bindId) {
        this.bindId = bindId;
    }

    @Override
    public DHShowedDevice clone() {
        DHShowedDevice defaultLandingDevice = null;
        try {
            defaultLandingDevice = (DHShowedDevice) super.clone();
            // Fresh lists are needed because super.clone copies only references; without them both
            // objects would share one list.
            if(apIdList != null){
                defaultLandingDevice.apIdList = new ArrayList<>();
                defaultLandingDevice.apIdList.addAll(apIdList);
            }
            if(channelIdList != null){
                defaultLandingDevice.channelIdList = new ArrayList<>();
                defaultLandingDevice.channelIdList.addAll(channelIdList);
            }
        } catch (Exception e) {
            // A failing superclass clone is only printed, so callers can receive null.
            e.printStackTrace();
        }
        return defaultLandingDevice;
    }
}
