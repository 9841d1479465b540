package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 * Settings page of one device channel. Extends ProgressContract, so restoreState, postDeviceEvent
 * and getDeviceId are part of this presenter too.
 */
public interface DeviceVideoContract {
    /**
     * Each open method builds one row of the page.
     */
    interface View2 extends ProgressContract.View2 {
        void openAudioSettings();

        void openDeviceNetSettings();

        void openSceneModeSettings();

        void openHoveringAlarmSettings();

        void openAlarmSoundSettings();

        void openAbAlarmSoundSettings();

        void openQuickResponsesSettings();

        void openRingtoneSelect();

        void openRingtoneSettings();

        void openCustomRingSettings();

        void openAiSmartZoneSettings();

        void openLocalAlarmSettings();

        void openLocalStorageSettings();

        void openNotificationSettings();

        void openChannelRecordSettings();

        void openPrivacyMaskSettings();

        void openAdvancedSettings();

        void openSearchLightSettings();

        void openLightSettings();

        void openBrightnessSettings();

        void openSmartLocateSettings();

        void openMotionSettings();

        void openHumanDetectSettings();

        void openSirenConfig();

        void openLinkageAlarmSettings();

        void openPrivacySettings();

        void openOverlaySettings();

        void openPirSettings();

        void onSettingsRefresh();

        void onPageLoaded();

        void onHoveringChanged();

        void onNetworkChanged();

        void onDetailsChanged();

        void onTabSelected();

        void onPlayStateChanged();

        void onRecordChanged();

        void openRecordPlanSettings();

        void openDefenceSettings();

        void openDoorbellSettings();

        void openAuthSettings();

        void openAlarmLinkSettings();

        void openLinkageSettings();

        void openSoundSettings();

        void openVolumeSettings();

        void openLightSchedule();

        void openTimeSettings();

        void openTimeZoneSettings();

        void openOverlayPage();

        void initVideoView();
    }

    interface Presenter extends ProgressContract.Presenter {
        /** Whether the user owns the shared channel. */
        boolean isAvailable();

        /** Deletes the user's own share of the channel; a single-channel device is removed as a whole. */
        void deleteOwnShare();

        void wakeDormantDevice();

        /** Unbinds the channel of a multi-channel device, or else deletes the whole device. */
        void deleteChannelOrDevice(boolean deleteData);

        DHDevice getDevice();

        DHChannel getChannel();

        void loadContextInfo();

        void triggerAlarm(boolean alarmSwitch);

        boolean isFromLivePreview();
    }
}
