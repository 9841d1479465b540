/*
 * Persists a device as an ORMLite row with a generated int id. Accessory and channel IDs are kept
 * as comma-separated strings and split into lists on demand. Its eager foreign collections load
 * the related DHChannelLite and DHApLite rows with the device. getChannelLites and getApLites
 * prefer the in-memory net lists, copying the database collections into them only while those
 * lists are empty. copyFrom copies only the identity and ID fields, and clone is a shallow copy.
 */
package com.mm.android.mobilecommon.entity.device;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 本地持久化设备Model
 * 尽量只放加了注解的field，扩展字段尽量放DHDeviceExtra里
 */

@DatabaseTable(tableName = DHDeviceLite.TABLE_NAME)
public class DHDeviceLite extends BaseDeviceLite implements Cloneable{
    public static final String TABLE_NAME = "DHDeviceLite";
    public static final String COL_ID = "id";
    public static final String COL_DEVICE_MODEL_NAME = "deviceModelName";
    public static final String COL_BIND_ID = "bindId";
    public static final String COL_DEVICE_MODEL = "deviceModel";
    public static final String COL_DEVICE_ID = "deviceId";
    public static final String COL_DEVICE_NAME = "deviceName";
    public static final String COL_CATALOG = "catalog";
    public static final String COL_CHANNELNUM = "channelNum";
    public static final String COL_AP_IDS = "apIds";
    public static final String COL_CHANNEL_IDS = "channelIds";

    /**
     * Generated on insert. copyFrom carries it over, so the target object maps to the same row.
     */
    @DatabaseField(columnName = COL_ID, generatedId = true)
    private int id;

    @DatabaseField(columnName = COL_DEVICE_MODEL_NAME)
    private String deviceModelName;

    @DatabaseField(columnName = COL_BIND_ID)
    private long bindId;

    @DatabaseField(columnName = COL_DEVICE_MODEL)
    private String deviceModel;

    /**
     * With uniqueCombo on this single field, ORMLite enforces uniqueness of deviceId.
     * DHChannelLite's foreign reference joins on this column.
     */
    @DatabaseField(columnName = COL_DEVICE_ID, uniqueCombo = true)
    private String deviceId; // 设备序列号

    @DatabaseField(columnName = COL_DEVICE_NAME)
    private String deviceName;

    @DatabaseField(columnName = COL_CATALOG)
    private String catalog;

    @DatabaseField(columnName = COL_CHANNELNUM)
    private int channelNum;

    @DatabaseField(columnName = COL_AP_IDS)
    private String apIds;

    @DatabaseField(columnName = COL_CHANNEL_IDS)
    private String channelIds;

    /**
     * eager = true loads every matching child row when the device is queried; the same holds for
     * apLites.
     */
    @ForeignCollectionField(eager = true)
    private ForeignCollection<DHChannelLite> channelLites;

    @ForeignCollectionField(eager = true)
    private ForeignCollection<DHApLite> apLites;

    /**
     * These list caches are package-private and not persisted; the getters below clear and refill
     * them.
     */
    List<String> apIdList;
    List<String> channelIdList;

    /**
     * Makes seven assignments: id, bindId, deviceId, both ID strings and both list references. The
     * lists are shared with the source, not copied. Names, model, catalog, channelNum, the foreign
     * collections and the net lists keep their old values.
     */
    public void copyFrom(DHDeviceLite deviceLite) {
        this.id = deviceLite.id;
        this.bindId = deviceLite.bindId;
        this.deviceId = deviceLite.deviceId;
        this.channelIds = deviceLite.channelIds;
        this.apIds = deviceLite.apIds;
        this.apIdList = deviceLite.apIdList;
        this.channelIdList = deviceLite.channelIdList;
    }

    /**
     * A shallow copy, so lists and foreign collections are shared with the source. On any
     * exception the stack trace is printed and null is returned.
     */
    @Override
    public Object clone() {
        DHDeviceLite o = null;
        try {
            o = (DHDeviceLite) super.clone();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Rebuilds the list from apIds on every call; for example "a1,a2" gives [a1, a2]. String.split
     * drops trailing empties, so "a1,a2," also gives two items, but "a1,,a2" keeps an empty middle
     * item. A null or empty apIds returns a new empty list. Otherwise the same cached list is
     * cleared and refilled, so earlier references, including one passed to setApIdList, change
     * too.
     */
    @Override
    public List<String> getApIdList() {
        if (apIds == null || apIds.length() == 0) {
            return new ArrayList<String>();
        }

        String[] split = apIds.split(",");
        if (apIdList == null) {
            apIdList = new ArrayList<String>();
        }
        apIdList.clear();
        Collections.addAll(apIdList, split);
        return apIdList;
    }

    /**
     * Start empty. Once filled, the getters return them instead of the database collections.
     */
    private List<DHChannelLite> netChannelLites = new ArrayList<DHChannelLite>();
    private List<DHApLite> netApLites = new ArrayList<DHApLite>();

    public String getApIds() {
        return apIds;
    }

    /**
     * Returns netApLites unchanged if it already has items, even when apLites has since changed.
     * Otherwise it copies the loaded collection into it once. The returned list is the field
     * itself, so changes by the caller persist.
     */
    public List<DHApLite> getApLites() {
        if (netApLites == null) {
            netApLites = new ArrayList<DHApLite>();
        }

        if (netApLites.size() > 0){
            return netApLites;
        }

        if (apLites == null || apLites.isEmpty()) {
            return netApLites;
        }

        netApLites.addAll(apLites);
        return netApLites;
    }

    public long getBindId() {
        return bindId;
    }

    public String getCatalog() {
        return catalog;
    }

    @Override
    public List<String> getChannelIdList() {
        if (channelIds == null || channelIds.length() == 0) {
            return new ArrayList<String>();
        }

        // Parses the same way as getApIdList: "c1,c2" gives [c1, c2]. The cached channelIdList is
        // cleared and refilled in place.
        String[] split = channelIds.split(",");
        if (channelIdList == null) {
            channelIdList = new ArrayList<String>();
        }
        channelIdList.clear();
        Collections.addAll(channelIdList, split);
        return channelIdList;
    }

    public String getChannelIds() {
        return channelIds;
    }

    /**
     * Follows the same rule as getApLites: a non-empty netChannelLites hides the database
     * collection, and the copy happens only while it is empty.
     */
    public List<DHChannelLite> getChannelLites() {
        if (netChannelLites == null) {
            netChannelLites = new ArrayList<DHChannelLite>();
        }

        if (netChannelLites.size() > 0){
            return netChannelLites;
        }

        if (channelLites == null || channelLites.isEmpty()) {
            return netChannelLites;
        }

        netChannelLites.addAll(channelLites);
        return netChannelLites;
    }

    public int getChannelNum() {
        return channelNum;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceModelName() {
        return deviceModelName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Returns the field without the database fallback; it is null if setNetApLites(null) was
     * called.
     */
    public List<DHApLite> getNetApLites() {
        return netApLites;
    }

    public List<DHChannelLite> getNetChannelLites() {
        return netChannelLites;
    }

    public void setApIdList(List<String> apIdList) {
        this.apIdList = apIdList;
    }

    /**
     * This string is the persisted source for getApIdList. Items are not trimmed, so "a1, a2"
     * yields " a2" with a leading space.
     */
    public void setApIds(String apIds) {
        this.apIds = apIds;
    }

    public void setBindId(long bindId) {
        this.bindId = bindId;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public void setChannelIdList(List<String> channelIdList) {
        this.channelIdList = channelIdList;
    }

    /**
     * This string is the persisted source for getChannelIdList; items are not trimmed.
     */
    public void setChannelIds(String channelIds) {
        this.channelIds = channelIds;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceModelName(String deviceModelName) {
        this.deviceModelName = deviceModelName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * A non-empty list passed here hides apLites from getApLites. An empty or null list lets the
     * next getApLites call copy from the database again.
     */
    public void setNetApLites(List<DHApLite> netApLites) {
        this.netApLites = netApLites;
    }

    public void setNetChannelLites(List<DHChannelLite> netChannelLites) {
        this.netChannelLites = netChannelLites;
    }
}
