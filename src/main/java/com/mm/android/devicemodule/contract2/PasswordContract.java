package com.mm.android.devicemodule.contract2;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;

/**
 * View and presenter pair for picking a device's sound volume level.
 */
public interface PasswordContract {
    interface View2 extends IBaseView{
        /**
         * Position of a volume label in the view's list, -1 when the label is not in it.
         */
        int indexOfVolume(String label);

        void setSelectedIndex(int index);

        /**
         * Shows the volume at this list position as selected.
         */
        void onVolumeSelected(int index);

        void onVolumeSet(String volume);
    }
    interface Presenter extends IBasePresenter {
        void setVolume(String volume);

        void getVolume();

        boolean isVolumeChanged(int index);

        /**
         * Initial state is passed in as a Bundle.
         */
        void restoreState(Bundle bundle);
    }
}
