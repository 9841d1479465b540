package com.mm.android.devicemodule.contract2;

import android.os.Bundle;

import com.mm.android.mobilecommon.entity.device.DHDevice;

public interface DeviceTabContract {
    /**
     * Extends ProgressContract.View2. Each add method adds one entry to the device settings page;
     * the two hooks run at fixed points of that sequence.
     */
    interface DeviceTabView extends ProgressContract.View2 {
        void onEmptySettingClick();

        void onEmptyHook();

        void addSceneModeEntry();

        void addExtraSettingEntry();

        void addSirenEntry();

        void addElectricEntry();

        void addChimeEntry();

        void addMotionEntry();

        void addNotificationEntry();

        void addDeviceInfoEntry();

        void addSystemEntry();

        void addPlanEntry();

        void addPreviewEntry();

        void addRecordEntry();

        void addLocalAlarmEntry();

        void addRingAlarmSoundEntry();

        void addRecordPlanEntry();

        void addDeviceLightEntry();

        void addTimeZoneEntry();

        void addAlarmDurationEntry();

        void addSimCardEntry();

        void addWifiEntry();

        void addStorageEntry();

        void addScreensaverEntry();

        void addDoorbellRelateEntry();

        void addSettingItemEntry();

        void addLinkageEntry();
    }

    /**
     * Extends ProgressContract.Presenter.
     */
    interface DeviceTabPresenter extends ProgressContract.Presenter {
        /** Reads the device the page is for from the page arguments; false if there is none. */
        boolean dispatchIntentData(Bundle arguments);

        void loadTabs();

        void refreshTabs();

        /**
         * Gives the device the tabs are built for.
         */
        DHDevice getDevice();

        boolean isTabSelected();

        void setTabEnabled(boolean enabled);
    }
}
