/*
 * Persists one device's membership in a group through ORMLite. Channel and AP ids are stored as
 * comma-separated strings in the channelIds and apIds columns. getChannelIdList and getApIdList
 * lazily build cached lists from those strings, and these override the base accessors; the cached
 * lists are not columns. clone copies the fields through the superclass and then gives the copy
 * its own list instances.
 */
package com.mm.android.mobilecommon.entity.device;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 分组设备表
 */
@DatabaseTable(tableName = DHGroupDeviceLite.TABLE_NAME)
public class DHGroupDeviceLite extends BaseDeviceLite {

    public static final String TABLE_NAME = "DHGroupDeviceLite";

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
     * This is a cache filled from apIds by getApIdList and is not a column, so setApIdList never
     * changes what is stored.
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
     * When apIds is non-empty, the cache is cleared and re-split on every call, so ids are not
     * duplicated. For example, "a,b," gives [a, b], because split drops trailing empties, while
     * ",a" gives ["", a]. When apIds is null or empty, the cached list is returned untouched, so a
     * list passed to setApIdList survives. The caller gets the cached instance itself.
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
     * This follows the same rules as getApIdList, but reads from channelIds into channelIdList.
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
    public DHGroupDeviceLite clone() {
        DHGroupDeviceLite defaultLandingDevice = null;
        try {
            defaultLandingDevice = (DHGroupDeviceLite) super.clone();
            // super.clone copies only references, so without these new lists the clone and the
            // original would share, and mutate, one list.
            if(apIdList != null){
                defaultLandingDevice.apIdList = new ArrayList<>();
                defaultLandingDevice.apIdList.addAll(apIdList);
            }
            if(channelIdList != null){
                defaultLandingDevice.channelIdList = new ArrayList<>();
                defaultLandingDevice.channelIdList.addAll(channelIdList);
            }
        } catch (Exception e) {
            // If the superclass clone throws, the error is only printed and null is returned.
            e.printStackTrace();
        }
        return defaultLandingDevice;
    }
}
