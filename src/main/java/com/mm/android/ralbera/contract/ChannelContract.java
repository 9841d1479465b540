/*
 * Splits a channel selection screen into a presenter and a view. The presenter loads channels,
 * reports whether all are selected and saves a SparseBooleanArray of checked entries for a device
 * type. The view shows that array with a count, sets select-all and closes.
 */
package com.mm.android.ralbera.contract;

import android.util.SparseBooleanArray;

import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;

public interface ChannelContract {

    interface ChannelPresenter extends PresenterContract {
        void loadChannels();
        boolean isAllSelected();
        void saveSelection(int deviceType, SparseBooleanArray checkedArray);

        Device getDevice();

    }

    interface ChannelView extends BaseView {
        void showSelection(SparseBooleanArray checkedArray, int count);
        void setSelectAll(boolean isSelected);
        void viewFinish();
    }
}
