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

        void updateDeviceName(String deviceId, String newName, boolean isNvr);
        void refreshChannels();
        void setOnlineState(boolean isOnline);
        DHDevice getDevice();

        boolean isInputAp(String deviceId, String apId);

        List<ChildInfoGroup> getChannelItems();

        void setChannelEnabled(String channelNo, boolean isEnabled);

        boolean isCurrentDevice(String deviceId);
        /**
         * Adds one channel entry. The count, number, name and selection state are passed in by the
         * caller, with the child type from DeviceMainPageHelper.
         */
        void addChannel(int channelCount, String channelNo, String channelName, boolean selected, DeviceMainPageHelper.ChildType type);

        boolean isSharedDevice();

        void loadDeviceInfo();

        void queryWakeUpCountdown();
        boolean hasCameraOff();

        void startUpgrade();

        boolean isCountingDown();

        void showUpgradeInfo(UpgradeInfo upgradeInfo);

        int getApCount();

        void toggleTalk(String targetName);
        int getCloseCameraChannelCount();
        int getRepeaterCount();

        void toggleWakeUp();
    }

    public interface View2 extends BaseView {

        void setVisible(boolean visible);
        void setEditable(boolean editable);
        /**
         * The two flags are independent, so delete can be disabled while editing stays enabled.
         */
        void setButtonsEnabled(boolean editable, boolean deleteEnable);
        void setRefreshing(boolean isRefreshing);
        void showEmptyView();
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
