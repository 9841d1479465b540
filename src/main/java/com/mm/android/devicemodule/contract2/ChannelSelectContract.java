/*
 * Declares a minimal pair: the presenter's loadChannels has one view counterpart, showChannels,
 * which takes the channels as a list of strings.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;

import java.util.List;

public interface ChannelSelectContract {
    interface ChannelSelectView extends BaseView {
        void showChannels(List<String> channelList);
    }

    interface ChannelSelectPresenter extends PresenterContract {
        void loadChannels();
    }
}
