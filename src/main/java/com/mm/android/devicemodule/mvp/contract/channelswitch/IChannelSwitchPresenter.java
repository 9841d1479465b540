package com.mm.android.devicemodule.mvp.contract.channelswitch;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;

/**
 * Presenter of a channel's light settings: linkage white light, white light mode, night light,
 * indicator colour and light mode, each shown as an item and switched or picked there.
 */
public interface IChannelSwitchPresenter extends IBasePresenter {
    DHChannel getChannel();

    String[] getColorNames();

    String[] getModeNames();

    int getColorIndex();

    int getFlickerIndex();

    boolean isSupportInlm();

    boolean isSupportWlm();

    boolean isSupportWltm();

    void initLightSettings();

    void setLinkageWhiteLight(boolean enable);

    void setLightMode(int selLightMode);

    void setIndicatorColor(int colorIndex);

    void setInll(boolean enable);

    void setWhnl(boolean enable);

    void setWhiteLightMode(int flickerIndex);

    void queryIndicatorColor();

    void queryLightMode();

    void queryWhiteLightMode();

    void goToSchedulePlan();

    void goToSmartLightMode();

    void goToDeterrenceLightSetting(boolean lightStripGroup);

    void goToLightModeSetting();
}
