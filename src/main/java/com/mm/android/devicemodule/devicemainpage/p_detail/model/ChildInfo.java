/*
 * Holds one child entry under a parent device. It records where the entry sits (type, parent id,
 * id and sort position), the device status and AP details, and display flags and descriptive text.
 * There is no logic beyond field access, and setters accept any value, including null, without
 * checking.
 */
package com.mm.android.devicemodule.devicemainpage.p_detail.model;

import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.mobilecommon.entity.device.DHAp;

/**
 * Unset fields keep Java defaults (null, 0 or false), except shown.
 */
public class ChildInfo {
    private DeviceMainPageHelper.ChildType childType;//声明大类别
    private String parentId;//声明父级id
    /**
     * id together with parentId ties this entry to its parent.
     */
    private String id;
    private String title;
    private int position;//子建的排序位置

    private String status;//设备状态
    private DHAp apInfo;//设备详细信息
    /**
     * channelCount stays 0 until set.
     */
    private int channelCount;
    private String description;//备注内容
    private String name;//名字
    /**
     * enabled and visible both start false, so a new instance is neither enabled nor visible until
     * it is told otherwise.
     */
    private boolean enabled;
    private boolean visible;
    private String room;//房间
    private boolean starred;//是否被收藏
    private String mac;//mac
    private String serialNumber;
    private String address;
    private String model;//型号
    private String version;//版本
    private String uuid;
    private String url;
    /**
     * shown starts true, unlike visible, so a fresh entry counts as shown until setShown(false) is
     * called.
     */
    private boolean shown = true;

    /**
     * The child type is read and written only through this pair, setChildType2 and getChildType2.
     * No plain setChildType or getChildType exists on this class.
     */
    public void setChildType2(DeviceMainPageHelper.ChildType childType) {
        this.childType = childType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Status is stored as a free-form string with no allowed set enforced.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The AP object is stored by reference, so later changes to it through another reference show
     * up here.
     */
    public void setApInfo(DHAp apInfo) {
        this.apInfo = apInfo;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns null until setUuid has been called.
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * Returns null until setTitle has been called.
     */
    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public DeviceMainPageHelper.ChildType getChildType2() {
        return childType;
    }

    public int getPosition() {
        return position;
    }

    public String getStatus() {
        return status;
    }

    public DHAp getApInfo() {
        return apInfo;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getRoom() {
        return room;
    }

    public String getMac() {
        return mac;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getModel() {
        return model;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isStarred() {
        return starred;
    }

    /**
     * The uuid is stored as given, with no format check.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The id is not checked for uniqueness, so two entries may share one.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * parentId is not checked against any existing device.
     */
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
