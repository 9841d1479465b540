package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.entity.device.DHDevice;

public interface DeviceTabContract {
    /**
     * Extends ProgressContract.View. Each show method shows one entry of the device settings tab.
     */
    interface DeviceTabView extends ProgressContract.View {
        void showDeviceHeader();
        void showDeviceDetail();

        void showRecordPlan();

        void showNotificationRecord();

        void showPtzControl();

        void showAlertTime();

        void showShareEntry();

        void showClearKey();

        void showDirectedBroadcast();

        void showUpgradeEntry();

        void showBoundRingtone();

        void showScreenCapture();

        void showNightMode();

        void showVoiceMessage();

        void showWifiConfig();

        void showStorageEntry();

        void showTimeZoneEntry();

        void showNetworkMode();

        void showRelatedRingtone();

        void showSdCardBuffer();

        void showSoundEntry();

        void showKeys();

        void showUdpPort();

        void showClearDetectionRecords();

        void showAlarmOutput();

        void showLightEntry();

        void showDeleteEntry();
    }

    /**
     * Extends ProgressContract.Presenter.
     */
    interface DeviceTabPresenter extends ProgressContract.Presenter {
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
