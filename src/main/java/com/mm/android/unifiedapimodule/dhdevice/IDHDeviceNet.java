package com.mm.android.unifiedapimodule.dhdevice;

import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

/**
 * Almost every call returns void and answers only through the Handler passed last. loadDevice is
 * the exception: it returns the DHDevice directly and signals failure with BusinessException.
 * saveDevice and saveDevices take no Handler and return nothing, so they give the caller no result
 * at all. Several calls come in single and list forms: switchDevice and switchDevices,
 * switchSubDevice and switchSubDevices, addSubDevice and addSubDevicePeri. The list forms take
 * List<String>. updateSubDeviceList and updateDeviceGroups take a separate add list and remove
 * list in one call. Parameters named usehandler, useHandler and handler all play the same role
 * despite the spelling. saveLinkageInfos has exactly the same signature as in IDHApNet.
 */
public interface IDHDeviceNet extends IBaseProvider {
    /**
     * 开关子设备。
     * @param from
     * @param uuid
     * @param subUuids
     * @param enable
     * @param usehandler
     */
    void switchSubDevices(String from, String uuid, List<String> subUuids, boolean enable, Handler usehandler);

    /**
     *加载子设备列表。
     * @param from
     * @param uuid
     * @param usehandler
     */
    void loadSubDeviceList(String from, String uuid, Handler usehandler);

    /**
     * 获取指定设备
     * @param uuid
     */
    DHDevice loadDevice(String uuid) throws BusinessException;

    /**
     * 开关多个设备。
     * @param from
     * @param uuids
     * @param type
     * @param enable
     * @param usehandler
     */
    void switchDevices(String from, List<String> uuids, String type, boolean enable, Handler usehandler);

    /**
     * 保存设备。
     * @param device
     */
    void saveDevice(DHDevice device);

    /**
     *设置设备通知。
     * @param from
     * @param uuid
     * @param type
     * @param enable
     * @param usehandler
     */
    void modifyDeviceNotification(String from, String uuid, String type, boolean enable, Handler usehandler);

    /**
     * 更新子设备列表。
     * @param from
     * @param uuid
     * @param addList
     * @param removeList
     * @param usehandler
     */
    void updateSubDeviceList(String from, String uuid, List<String> addList, List<String> removeList, Handler usehandler);

    /**
     *删除设备。
     * @param from
     * @param uuid
     * @param usehandler
     */
    void onDeleteDevice(String from, String uuid, Handler usehandler);

    /**
     * 开关设备。
     * @param from
     * @param uuid
     * @param enable
     * @param usehandler
     */
    void switchDevice(String from, String uuid, boolean enable, Handler usehandler);

    /**
     * 开关子设备。
     * @param from
     * @param uuid
     * @param subUuid
     * @param enable
     * @param usehandler
     */
    void switchSubDevice(String from, String uuid, String subUuid, boolean enable, Handler usehandler);

    /**
     * 设置联动信息。
     * @param from
     * @param uuid
     * @param linkageInfo
     * @param usehandler
     */
    void setLinkageInfo(String from, String uuid, LinkageInfo linkageInfo, Handler usehandler);

    /**
     *修改设备名称。
     * @param from
     * @param uuid
     * @param name
     * @param useHandler
     */
    void modifyDeviceName(String from, String uuid, String name, Handler useHandler);

    /**
     *加载设备列表。
     * @param from
     * @param refresh
     * @param useHandler
     */
    void loadDeviceList(String from, boolean refresh, Handler useHandler);

    /**
     * 添加设备
     * @param from
     * @param uuid
     * @param useHandler
     */
    void addDevice(String from, String uuid, Handler useHandler);

    /**
     *扫描子设备。
     * @param from
     * @param type
     * @param start
     * @param usehandler
     */
    void scanSubDevice(String from, int type, boolean start, Handler usehandler);

    /**
     *修改子设备名称。
     * @param from
     * @param subUuid
     * @param name
     * @param useHandler
     */
    void modifySubDeviceName(String from, String subUuid, String name, Handler useHandler);

    /**
     *删除子设备。
     * @param from
     * @param uuid
     * @param subUuids
     * @param usehandler
     */
    void deleteSubDevice(String from, String uuid, List<String> subUuids, Handler usehandler);

    /**
     * 获取设备详细信息。
     * @param from
     * @param uuid
     * @param useHandler
     */
    void loadDeviceInfo(String from, String uuid, Handler useHandler);

    /**
     * 保存设备列表。
     * @param devices
     */
    void saveDevices(List<DHDevice> devices);

    /**
     *转移设备。
     * @param from
     * @param uuid
     * @param toUserId
     * @param handler
     */
    void exchangDevice(String from, String uuid, String toUserId, Handler handler);

    /**
     * 保存联动信息。
     * @param linkageInfos
     * @param type
     * @param usehandler
     */
    void saveLinkageInfos(List<LinkageInfo> linkageInfos, int type, Handler usehandler);

    /**
     * 更新联动设备。
     * @param from
     * @param uuid
     * @param linkageDevices
     * @param usehandler
     */
    void updateLinkageDevices(String from, String uuid, List<LinkageDeviceInfo> linkageDevices, Handler usehandler);

    /**
     * 更新设备分组。
     * @param from
     * @param addList
     * @param removeList
     * @param usehandler
     */
    void updateDeviceGroups(String from, List<String> addList, List<String> removeList, Handler usehandler);

    /**
     *添加子设备。
     * @param from
     * @param uuid
     * @param subUuid
     * @param useHandler
     */
    void addSubDevice(String from, String uuid, String subUuid, Handler useHandler);

    /**
     *添加子设备。
     * @param from
     * @param uuid
     * @param subUuids
     * @param useHandler
     */
    void addSubDevicePeri(String from, String uuid, List<String> subUuids, Handler useHandler);

    /**
     * 转移子设备。
     * @param from
     * @param uuid
     * @param targetUuid
     * @param channelName
     * @param useHandler
     */
    void modifySubDeviceOwner(String from, String uuid, String targetUuid, String channelName, Handler useHandler);

    /**
     * 载入子设备
     * @param from
     * @param uuids
     * @param useHandler
     */
    void loadSubDevices(String from, List<String> uuids, Handler useHandler);
}
