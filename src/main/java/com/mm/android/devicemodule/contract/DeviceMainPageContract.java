package com.mm.android.devicemodule.contract;

import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.devicemodule.devicemainpage.p_detail.model.ChildInfoGroup;
import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;

import java.util.List;

/**
 * Pairs the device main page presenter with its view. The presenter answers queries and the view
 * only renders what it is told.
 */
public class DeviceMainPageContract {
    public interface Presenter extends PresenterContract {

        void bindDevice(DHDevice device);

        void reloadDevice(String deviceId);

        void setChannelCloseCamera(String deviceId, String channelId, boolean enable);
        void silenceAlarm();
        void refreshDevice(boolean pullToRefresh);
        DHDevice getDevice();

        boolean isInputAp(String deviceId, String apId);

        List<ChildInfoGroup> getChannelItems();

        void setAllChannelsCloseCamera(String deviceId, boolean enable);

        boolean isCurrentDevice(String deviceId);
        /**
         * Deletes one channel or AP child, or all of them for position -1. The child type from
         * DeviceMainPageHelper picks a channel unbind or an AP delete.
         */
        void deleteChild(int position, String childId, String deviceId, boolean deleteCloudRecords, DeviceMainPageHelper.ChildType childType);

        boolean isSharedDevice();

        void checkForUpgrade();

        void querySirenCountdown();
        boolean hasCameraOff();

        void startUpgrade();

        boolean isCountingDown();

        void showUpgradeInfo(UpgradeInfo upgradeInfo);

        int getApCount();

        void toggleTalk(String targetName);
        int getCloseCameraChannelCount();
        int getRepeaterCount();

        void toggleSiren();
    }

    public interface View2 extends BaseView {

        void showOffline(boolean offline);
        void setLoading(boolean loading);
        /**
         * The two flags are independent: the first enables the switch, the second picks its icon.
         */
        void setCameraSwitchEnabled(boolean enabled, boolean hasCameraOff);
        void showAddHubButton(boolean show);
        void showStatusIcons();
        void dismissPasswordDialog();
        void showDeviceName(String name);



        void expandAllGroups();
        void hideProgress();

        /**
         * Opens the optional upgrade dialog with the upgrade description and version.
         */
        void showOptionalUpgradeDialog(String upgradeDescription, String upgradeVersion);
        /**
         * The first flag picks the selected icon, shown while the device is online.
         */
        void showSceneMode(boolean online, String sceneMode);
        void showChannelList(List<ChildInfoGroup> dataList);
        void showPasswordDialog();
        void refreshChildStates();
        void updateChannelList(List<ChildInfoGroup> data);

        void showCountdown(int seconds);
        void showPasswordError(int errorRes);
        void showUpgradeDialog(String upgradeTip, UpgradeInfo data);

        void setTalkButtonSelected(boolean selected);

        void hideLoading();

        void notifyChildrenChanged();
    }
}
