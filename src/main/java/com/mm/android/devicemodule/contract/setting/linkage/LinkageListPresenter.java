package com.mm.android.devicemodule.contract.setting.linkage;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;

import java.util.List;

/**
 * Presenter of a device's linkage list: the linkages of a device or AP, the devices they link to,
 * and adding a linked device.
 */
public interface LinkageListPresenter extends IBasePresenter {
    void addLinkageDevice(String inputDevice, String inputChannel, LinkageDeviceInfo deviceInfo);

    void loadLinkageList(String deviceId, String channelId);

    void loadLinkageDevices(List<LinkageInfo> infos);
}
