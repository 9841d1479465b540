/*
 * Declares the view and presenter roles for a preview-settings screen: the presenter loads
 * settings, restores state from a Bundle and exposes device and channel details, while the view
 * shows loading, error and region states and tells whether settings can be edited.
 */
package com.mm.android.playmodule.previewsetting.contract;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.Region;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.widget.ChoosePoint;

import java.util.List;

public interface PreviewSettingContract {
    interface PreviewView extends BaseView {
        void setRefreshing(boolean refreshing);
        void showError();
        void showLoading2();
        /**
         * A region is shown together with the id of the channel it belongs to.
         */
        void showRegion(String channelId, Region region);
        void viewFinish();
        boolean isSettingEnabled();
        List<List<ChoosePoint>> getChannelGroups();
    }

    interface PreviewPresenter extends PresenterContract {
        boolean isChannelOnline();
        String getDeviceId();
        UniDeviceInfo getDeviceInfo();
        UniChannelInfo getChannelInfo();
        void restoreState(Bundle savedInstanceState);
        void loadSettings();
        void onStart();
    }
}
