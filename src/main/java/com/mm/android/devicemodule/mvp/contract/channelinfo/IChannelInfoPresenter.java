package com.mm.android.devicemodule.mvp.contract.channelinfo;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 * Presenter of a channel's gear (level) setting.
 */
public interface IChannelInfoPresenter extends IBasePresenter {
    void applyGear();

    void setGear(int value);

    DHDevice getDevice();
}
