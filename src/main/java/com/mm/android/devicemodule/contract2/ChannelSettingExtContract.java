package com.mm.android.devicemodule.contract2;

/**
 * Adds a switch with its loading and status text on top of ChannelSettingContract's view and
 * presenter.
 */
public interface ChannelSettingExtContract {
    interface View2 extends ChannelSettingContract.View2 {
        void onSwitchStateChanged(boolean state);

        void setLoading(boolean isLoading);

        void onStatusTextSet(int resId);
    }
    interface Presenter extends ChannelSettingContract.Presenter {
        void setLinkageSiren(boolean enable);

        void queryLinkageSiren();
    }
}
