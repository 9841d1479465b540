package com.mm.android.devicemodule.mvp.contract.alarmswitch;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;

/**
 * Presenter of a device's door and sound abilities: face, touch and remote door opening, wide
 * dynamic range, and talk and play volume levels (keyed by ability name).
 */
public interface AlarmSwitchPresenter extends IBasePresenter {
    void loadAbilities();

    int getVolumeLevel(String key);

    void setVolumeLevel(String key, int level);

    void setFaceOpenDoor(boolean checked);

    void setTouchOpenDoor(boolean checked);

    void setBeOpenedDoor(boolean checked);

    void setWideDynamic(boolean checked);
}
