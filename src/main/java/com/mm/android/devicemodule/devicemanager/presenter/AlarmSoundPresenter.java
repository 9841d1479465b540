/*
 * Shows a device's alarm sound setting as a list of selectable options and writes the user's
 * choice back. onNewIntent must run first, because it caches the device and picks the mode. In
 * level mode the value is a 0..100 call volume shown as four levels. Otherwise it is an
 * alert/notice/mute sound type shown as three options. loadSelection reads the current value
 * through the SaaS provider with a 15000 timeout and turns it into an index plus localized labels.
 * applyChannelIndex turns a chosen index back into a value and writes it.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.devicemodule.contract2.ChannelSettingContract;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;

import java.util.ArrayList;

public class AlarmSoundPresenter<T extends ChannelSettingContract.View2> extends AsyncChannelPresenter<T> {
    /**
     * Cached device set in onNewIntent; its "DeviceAlarmSound" ability decides which sound-type
     * endpoint is used.
     */
    private DHDevice device;

    private final int[] fullOptionTextIds = new int[]{
            R.string.alarmLevelOff,
            R.string.alarmLevelLow,
            R.string.alarmLevelMedium,
            R.string.alarmLevelHigh
    };
    private final int[] basicOptionTextIds = new int[]{
            R.string.alarmSoundAlert,
            R.string.alarmSoundNotice,
            R.string.alarmSoundMute
    };

    /**
     * Label set for the current mode; position in this array is the option index used by every
     * mapping method.
     */
    private int[] activeTextIds;
    private boolean levelMode = false;

    public AlarmSoundPresenter(T view) {
        super(view);
    }

    // Maps a 0..100 alarm level onto one of the four option indexes.
    private int levelToIndex(int level) {
        // For example, level 45 gives index 2 and level 0 gives index 0; any value above 100 also
        // falls through to index 0.
        if (level <= 0) {
            return 0;
        } else if (level <= 30) {
            return 1;
        } else if (level <= 60) {
            return 2;
        } else if (level <= 100) {
            return 3;
        }
        return 0;
    }

    /**
     * Inverse of levelToIndex at band tops, so a stored level of 45 is shown as index 2 and
     * written back as 60; unknown indexes write 0.
     */
    private int indexToLevel(int index) {
        if (index == 0) {
            return 0;
        } else if (index == 1) {
            return 30;
        } else if (index == 2) {
            return 60;
        } else if (index == 3) {
            return 100;
        }
        return 0;
    }

    /**
     * Case-insensitive match in basicOptionTextIds order; null or unrecognised values default to
     * index 0 (alert).
     */
    private int soundTypeToIndex(String soundType) {
        if (InterfaceConstant.AlarmSoundType.alert.name().equalsIgnoreCase(soundType)) {
            return 0;
        } else if (InterfaceConstant.AlarmSoundType.notice.name().equalsIgnoreCase(soundType)) {
            return 1;
        } else if (InterfaceConstant.AlarmSoundType.mute.name().equalsIgnoreCase(soundType)) {
            return 2;
        }
        return 0;
    }

    /**
     * Out-of-range indexes fall back to alert, mirroring soundTypeToIndex.
     */
    private String indexToSoundTypeName(int index) {
        InterfaceConstant.AlarmSoundType type;
        if (index == 0) {
            type = InterfaceConstant.AlarmSoundType.alert;
        } else if (index == 1) {
            type = InterfaceConstant.AlarmSoundType.notice;
        } else if (index == 2) {
            type = InterfaceConstant.AlarmSoundType.mute;
        } else {
            type = InterfaceConstant.AlarmSoundType.alert;
        }
        return type.name();
    }

    @Override
    ChannelSelection loadSelection() throws BusinessException {
        DHDevice dhDevice = ServiceProviders.getDeviceCacheManager().getDevice(this.deviceId);
        if (dhDevice == null) {
            return null;
        }
        int index;
        if (levelMode) {
            int level = ServiceProviders.getSaasProvider().getCallVolume(this.deviceId, 15000);
            index = levelToIndex(level);
        } else {
            String soundType;
            // Devices with the "DeviceAlarmSound" ability use the AP alarm sound call; others use
            // the generic alarm sound type call.
            if (device.hasAbility("DeviceAlarmSound")) {
                soundType = ServiceProviders.getSaasProvider().getApAlarmSound(this.deviceId, 15000);
            } else {
                soundType = ServiceProviders.getSaasProvider().getAlarmSoundType(this.deviceId, 15000);
            }
            index = soundTypeToIndex(soundType);
        }
        ChannelSelection selection = new ChannelSelection();
        selection.setIndex(index);
        ArrayList<String> ids = new ArrayList<>();
        // Labels are resolved from the view's context on each load, in the same order as the
        // indexes above.
        for (int textId : activeTextIds) {
            ids.add(viewRef.get().getContextInfo().getString(textId));
        }
        selection.setChannelIds(ids);
        return selection;
    }

    @Override
    boolean applyChannelIndex(int index) throws BusinessException {
        if (levelMode) {
            return ServiceProviders.getSaasProvider().setCallVolume(deviceId, indexToLevel(index), 15000);
        } else {
            // Must use the same endpoint choice as loadSelection so reads and writes hit the same
            // setting.
            if (device.hasAbility("DeviceAlarmSound")) {
                return ServiceProviders.getSaasProvider().setApAlarmSound(deviceId, indexToSoundTypeName(index), 15000);
            }
            return ServiceProviders.getSaasProvider().setAlarmSoundType(deviceId, indexToSoundTypeName(index), 15000);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        device = ServiceProviders.getDeviceCacheManager().getDevice(this.deviceId);
        if (device == null) {
            return;
        }
        // The mode is fixed here, so activeTextIds and the endpoint choice stay consistent until
        // the next intent.
        levelMode = DeviceHelper.supportsAlarmSoundLevel(device);
        if (levelMode) {
            activeTextIds = fullOptionTextIds;
        } else {
            activeTextIds = basicOptionTextIds;
        }
    }
}
