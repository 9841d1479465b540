/*
 * Pairs a view that shows an empty state, a list of LinkageInfo, a list of LinkageDeviceInfo or a
 * single LinkageDeviceInfo with a presenter. The presenter deletes or adds a linkage by device and
 * channel id and saves a whole list of LinkageInfo.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;
import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;

import java.util.List;

public interface LinkageContract {
    interface View2 extends IBaseView {
        void showEmpty();

        void showLinkages(List<LinkageInfo> linkageInfoList);

        void showLinkageDevices(List<LinkageDeviceInfo> linkageDeviceInfos);

        void showLinkageDevice(LinkageDeviceInfo linkageDeviceInfo);
    }
    interface Presenter extends IBasePresenter {
        void deleteLinkage(String deviceId, String channelId);

        void addLinkage(String deviceId, String channelId, LinkageDeviceInfo linkageDeviceInfo);

        void saveLinkages(List<LinkageInfo> linkages);
    }
}
