package com.mm.android.devicemodule.contract.setting.linkage;

import com.mm.android.mobilecommon.base.mvp.IBaseView;
import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;

import java.util.List;

/**
 * View of a device's linkage list.
 */
public interface LinkageListView extends IBaseView {
    void showLinkageList(List<LinkageInfo> linkages);

    /**
     * The devices that can still be linked.
     */
    void showLinkageDevices(List<LinkageDeviceInfo> devices);

    void onLinkageDeviceAdded(LinkageDeviceInfo deviceInfo);

    void onAddLinkageFailed();
}
