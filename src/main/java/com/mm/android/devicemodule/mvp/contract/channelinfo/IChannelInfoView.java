package com.mm.android.devicemodule.mvp.contract.channelinfo;

import com.mm.android.mobilecommon.base.mvp.IBaseView;

/**
 * View of a channel's gear (level) setting.
 */
public interface IChannelInfoView extends IBaseView {
    void initGearView(int setValue, String title);

    void showSelectedGear(int level);

    void onGearSetSuccess(int level);
}
