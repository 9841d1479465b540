/*
 * Callbacks the door and sound presenter shows its results through: one failure for the whole
 * ability query, then for each ability row its visibility, a loading state and the switched state.
 */
package com.mm.android.devicemodule.mvp.contract.alarmswitch;

import com.mm.android.mobilecommon.base.mvp.IBaseView;

/**
 * View of a device's door and sound abilities. Each ability has a row that can be hidden,
 * disabled, shown loading and switched.
 */
public interface AlarmSwitchView extends IBaseView {
    void onAbilityStatusQueryFailed();

    void setFaceOpenDoorVisible(boolean visible);

    void setFaceOpenDoorLoading(boolean loading);

    void setFaceOpenDoorSwitch(boolean on);

    void setTouchOpenDoorVisible(boolean visible);

    void setTouchOpenDoorLoading(boolean loading);

    void setTouchOpenDoorSwitch(boolean on);

    void disableTouchOpenDoor();

    /**
     * The opened-door row has no visibility setter of its own, and the face-opening row has no
     * disable method.
     */
    void setBeOpenedDoorLoading(boolean loading);

    void setBeOpenedDoorSwitch(boolean on);

    void disableBeOpenedDoor();

    void setWideDynamicVisible(boolean visible);

    void setWideDynamicLoading(boolean loading);

    void setWideDynamicSwitch(boolean on);

    void disableWideDynamic();

    void setTalkVolumeVisible(boolean visible);

    void setTalkVolumeLoading(boolean loading);

    /**
     * The two volume rows show a level instead of a switch state, and each has its own failure
     * callback.
     */
    void showTalkVolume(int level);

    void onTalkVolumeFailed();

    void disableTalkVolume();

    void setPlayVolumeVisible(boolean visible);

    void setPlayVolumeLoading(boolean loading);

    void showPlayVolume(int level);

    void onPlayVolumeFailed();

    void disablePlayVolume();
}
