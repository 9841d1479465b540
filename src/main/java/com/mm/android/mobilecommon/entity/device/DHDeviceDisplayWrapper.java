/*
 * Wraps either one DHDevice or the chime list into a persisted display entry keyed by componentID,
 * with a display mode, bindId and groupId. wrap sets componentID to the device's deviceId, or to
 * the fixed chimeListUniqueId for the chime list. getComponent picks which object to return by
 * comparing componentID with that constant. The wrapped objects are not database fields, so a
 * loaded row holds neither until reWrap attaches one.
 */
package com.mm.android.mobilecommon.entity.device;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mm.android.mobilecommon.entity.DataInfo;

@DatabaseTable(tableName = DHDeviceDisplayWrapper.TABLE_NAME)
public class DHDeviceDisplayWrapper extends DataInfo {
    public static final String TABLE_NAME = "DHDeviceDisplayWrapper";

    public static final String COL_ID = "id";
    public static final String COL_COMPONENT_ID = "componentID";
    public static final String COL_DEVICE_DISPLAY_MODE = "deviceDisplayMode";
    public static final String COL_BIND_ID = "bindId";
    public static final String COL_GROUP_ID = "groupId";

    //为了适应DB和UI显示方便，自定义的一个设备ID
    public static final String chimeListUniqueId = "chimeListUniqueId";

    /**
     * The primary key is supplied by wrap or setComponentID, not generated.
     */
    @DatabaseField(id = true, columnName = COL_COMPONENT_ID)
    private String componentID;

    @DatabaseField(columnName = COL_DEVICE_DISPLAY_MODE)
    private int deviceDisplayMode;

    @DatabaseField(columnName = COL_BIND_ID)
    private long bindId;

    @DatabaseField(columnName = COL_GROUP_ID)
    private long groupId;

    //包装对象，不参与存储和绑定
    private DHDevice dhDevice;
    /**
     * wrap sets only one of dhDevice or chimeListDevice. Neither has a DatabaseField, so both are
     * null after a database load.
     */
    private DHChimeList chimeListDevice;

    public long getBindId() {
        return bindId;
    }

    public DHChimeList getChimeListDevice() {
        return chimeListDevice;
    }

    public String getComponentID() {
        return componentID;
    }

    public int getDeviceDisplayMode() {
        return deviceDisplayMode;
    }

    public DHDevice getDhDevice() {
        return dhDevice;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setBindId(long bindId) {
        this.bindId = bindId;
    }

    public void setChimeListDevice(DHChimeList chimeListDevice) {
        this.chimeListDevice = chimeListDevice;
    }

    public void setComponentID(String componentID) {
        this.componentID = componentID;
    }

    public void setDeviceDisplayMode(int deviceDisplayMode) {
        this.deviceDisplayMode = deviceDisplayMode;
    }

    public void setDhDevice(DHDevice dhDevice) {
        this.dhDevice = dhDevice;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    /**
     * Works out the key wrap would assign without building a wrapper, which suits looking up an
     * existing row. It returns null for other DataInfo types or a null argument, because
     * instanceof is false for null.
     */
    public static String extraComponentId(DataInfo component) {
        String componentID = null;
        if (component instanceof DHDevice) {
            DHDevice dhDevice = (DHDevice) component;
            componentID = dhDevice.getDeviceId();
        } else if (component instanceof DHChimeList) {
            componentID = chimeListUniqueId;
        }

        return componentID;
    }

    /**
     * Dispatches on the runtime type to the specific overloads. The casts are needed, because
     * calling wrap(component) with static type T would resolve back to this method. It returns
     * null for other types or null.
     */
    public static <T extends DataInfo> DHDeviceDisplayWrapper wrap(T component) {
        DHDeviceDisplayWrapper dhDeviceDisplayWrapper = null;
        if (component instanceof DHDevice) {
            dhDeviceDisplayWrapper = wrap((DHDevice) component);
        } else if (component instanceof DHChimeList) {
            dhDeviceDisplayWrapper = wrap((DHChimeList) component);
        }

        return dhDeviceDisplayWrapper;
    }

    /**
     * Throws NullPointerException on a null device. The display mode, bindId and groupId stay 0
     * until set.
     */
    public static DHDeviceDisplayWrapper wrap(DHDevice dhDevice) {
        DHDeviceDisplayWrapper dhDeviceDisplayWrapper = new DHDeviceDisplayWrapper();
        dhDeviceDisplayWrapper.setComponentID(dhDevice.getDeviceId());
        dhDeviceDisplayWrapper.setDhDevice(dhDevice);

        return dhDeviceDisplayWrapper;
    }

    public static DHDeviceDisplayWrapper wrap(DHChimeList chimeListDevice) {
        DHDeviceDisplayWrapper dhDeviceDisplayWrapper = new DHDeviceDisplayWrapper();
        dhDeviceDisplayWrapper.setComponentID(chimeListUniqueId);
        dhDeviceDisplayWrapper.setChimeListDevice(chimeListDevice);

        return dhDeviceDisplayWrapper;
    }

    /**
     * The cast is unchecked, so the caller's T must match the stored object, or a
     * ClassCastException surfaces at the caller's assignment. For example, componentID
     * "chimeListUniqueId" returns chimeListDevice, while any other value, including null, returns
     * dhDevice.
     */
    public <T extends DataInfo> T getComponent() {
        if (chimeListUniqueId.equals(componentID)) {
            return (T) chimeListDevice;
        } else {
            return (T) dhDevice;
        }
    }

    /**
     * Attaches the object to the matching field but leaves componentID alone. Rewrapping a
     * DHDevice onto a chime-list entry therefore still makes getComponent return the chime list.
     * Other types are ignored, and the method returns this for chaining.
     */
    public <T extends DataInfo> DHDeviceDisplayWrapper reWrap(T component) {
        if (component instanceof DHDevice) {
            this.setDhDevice((DHDevice) component);
        } else if (component instanceof DHChimeList) {
            this.setChimeListDevice((DHChimeList) component);
        }
        return this;
    }

    /**
     * The result omits bindId, groupId and the wrapped objects.
     */
    @Override
    public String toString() {
        return "DHDeviceDisplayWrapper{" +
                "componentID='" + componentID + '\'' +
                ", deviceDisplayMode=" + deviceDisplayMode +
                '}';
    }
}
