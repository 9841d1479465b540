package com.mm.android.unifiedapimodule.dhdevice;

import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

/**
 * Device requests to the cloud. Almost every call returns void and answers only through the
 * Handler passed last. getDeviceInfo is the exception: it returns the DHDevice directly and signals
 * failure with BusinessException. refreshWifiAndElectricInfo and syncDevices take no Handler. Ability switches come
 * in device and channel forms (getDeviceAbilityStatus / getChannelAbilityStatus and the setters).
 */
public interface IDHDeviceNet extends IBaseProvider {

    void setAbilitySwitches(String deviceId, String channelId, List<String> abilities, boolean enabled, Handler handler);

    void getLinkageList(String deviceId, String channelId, Handler handler);

    DHDevice getDeviceInfo(String deviceId) throws BusinessException;

    void setChannelsAbilitySwitch(String deviceId, List<String> channelIds, String ability, boolean enabled, Handler handler);

    /**
     * 保存设备。
     * @param device
     */
    void refreshWifiAndElectricInfo(DHDevice device);

    void setDeviceSwitchStatus(String deviceId, String channelId, String switchType, boolean enabled, Handler handler);

    void queryChannelAbilities(String deviceId, String channelId, List<String> deviceAbilities, List<String> channelAbilities, Handler handler);

    void getDepartDefenceState(String deviceId, String accessoryId, Handler handler);

    void setDeviceAbilityStatus(String deviceId, String ability, boolean enabled, Handler handler);

    void setChannelAbilityStatus(String deviceId, String channelId, String ability, boolean enabled, Handler handler);

    void setDeviceLinkage(String deviceId, String channelId, LinkageInfo linkageInfo, Handler handler);

    void setColorMode(String deviceId, String channelId, String mode, Handler handler);

    void deleteDevice(String deviceId, boolean deleteData, Handler handler);

    void deleteOwnShare(String deviceId, String channelId, Handler handler);

    void unbindRemoteDevice(String deviceId, int channelId, boolean deleteCloudRecords, Handler handler);

    void getDeviceSwitchStatus(String deviceId, String channelId, String switchType, Handler handler);

    void getChannelAbilityStatus(String deviceId, String channelId, List<String> abilities, Handler handler);

    void getDeviceAbilityStatus(String deviceId, String ability, Handler handler);

    void syncDevices(List<DHDevice> deviceList);

    void getChannelAbilityStatus(String deviceId, String channelId, String ability, Handler handler);

    void getLinkageDevices(List<LinkageInfo> selectedDevices, int index, Handler callback);

    void deleteLinkageDevices(String deviceId, String channelId, List<LinkageDeviceInfo> devices, Handler handler);

    void getChannelsAbilityStatus(String deviceId, List<String> channelIds, List<String> abilities, Handler handler);

    void setDeviceAlias(String deviceId, String channelId, String alias, Handler handler);

    void queryChannelAbilityStatus(String deviceId, String channelId, List<String> abilities, Handler handler);

    void setPackageDetection(String deviceId, String channelId, String alias, String status, Handler handler);

    void queryDeviceAbilityStatus(String deviceId, List<String> abilities, Handler handler);

    /**
     * Answers with the device's DHNetworkSignal (what 1) as the cloud reports it.
     */
    void getNetworkSignal(String deviceId, String channelId, Handler handler);

    /**
     * Answers with the channel's colour mode text (what 1), e.g. "Color" or "Brightness"; the
     * counterpart of setColorMode.
     */
    void getColorMode(String deviceId, String channelId, Handler handler);
}
