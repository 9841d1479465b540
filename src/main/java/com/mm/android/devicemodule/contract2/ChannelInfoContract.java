/*
 * Pairs a view addressed by an int channel index (set a name, show a status, mark a selection)
 * with a presenter that refreshes channels, accepts an index and exposes the DHDevice.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public interface ChannelInfoContract {
    interface View2 extends IBaseView {
        void setChannelName(int index, String name);

        void showChannelStatus(int index);

        void onChannelSelected(int index);
    }
    interface Presenter extends IBasePresenter {
        void refreshChannels();

        void setChannelIndex(int channelIndex);

        DHDevice getDevice();
    }
}
