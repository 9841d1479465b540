package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;

/**
 * View and presenter pair for loading one channel's time settings and saving them back.
 */
public interface ChannelTimeContract {
    interface View2 extends IBaseView {
        void clearTimeList();

        void setChannelName(String channelName);

        void setRecordIndex(int index);

        void setSelectedIndex(int defaultTab);

        void onLoadComplete();

        void onSaveSuccess();
    }
    interface Presenter extends IBasePresenter {
        void loadChannel(String channelId);

        void saveChannelTime(String dateType, int recordIndex);
    }
}
