/*
 * Pairs a channel settings view with a presenter that holds one channel selection. The view
 * receives a device name, audio and stream flags, loading and enabled states, and the selected
 * channel's text. The presenter changes the selection by index and exposes it along with channel
 * id, device id and channel index.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.devicemodule.devicemanager.presenter.AsyncChannelPresenter;
import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;

public interface ChannelSettingContract {
    interface View2 extends IBaseView{
        void setDeviceName(String name);
        void showChannelList();
        void setAudioEnabled(boolean status);
        void setStreamEnabled(boolean status);
        void viewFinish();
        void refreshView();

        void setLoadingVisible(boolean visible);

        void setContentEnabled(boolean enabled);

        void showSelectedChannel(String value);

        void showLoadFailed();

        void onChannelChanged();
    }

    interface Presenter extends IBasePresenter {
        void refreshSelection();
        void selectChannel(int index);
        /**
         * The return type is nested in AsyncChannelPresenter, which ties this contract to that
         * class.
         */
        AsyncChannelPresenter.ChannelSelection getSelection();
        String getChannelId();
        String getDeviceId();
        int getChannelIndex();
    }
}
