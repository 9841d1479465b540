/*
 * Declares the view and presenter roles for a preview-image screen: the presenter loads and saves
 * images and reports device, channel and online state, while the view shows content, toggles
 * refreshing and holds the image data.
 */
package com.mm.android.playmodule.previewsetting.contract;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;

public interface PreviewImageContract {
    interface ImageView2 extends BaseView {
        void showContent();
        void setRefreshing(boolean refreshing);
        void viewFinish();
        /**
         * Image data is an array of byte arrays, read and replaced through the view.
         */
        byte[][] getImageBytes();
        void setImageBytes(byte[][] bytes);
    }

    interface ImagePresenter extends PresenterContract {
        boolean isChannelOnline();
        void loadImages();
        void saveImages();
        UniDeviceInfo getDeviceInfo();
        UniChannelInfo getChannelInfo();
        void restoreState(Bundle savedInstanceState);
    }
}
