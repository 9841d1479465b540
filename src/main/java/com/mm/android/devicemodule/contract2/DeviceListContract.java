/*
 * Declares a device list view and presenter over DHDevice. The presenter loads, refreshes, deletes
 * by id, selects, searches by keyword and clears the search, and takes a DataInfo. It takes a sort
 * direction through setSortAscending and reports a DeviceMainPageHelper.ListSortState. The view
 * shows plain or sorted lists, plus refresh-done and empty states.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

public interface DeviceListContract {
    interface DeviceListView extends BaseView {
        void showDevices(List<DHDevice> list);

        /**
         * The sorted call receives the same ListSortState type that the presenter's getSortState
         * returns.
         */
        void showSortedDevices(List<DHDevice> list, DeviceMainPageHelper.ListSortState state);

        void showRefreshDone();

        void showEmpty();
    }

    interface DeviceListPresenter extends PresenterContract {
        void loadDevices();

        void refreshDevices();

        void deleteDevice(String deviceId);

        void selectDevice(DHDevice device);

        List<DHDevice> getDevices();

        void setSortAscending(boolean ascending);

        void handleDataInfo(DataInfo dataInfo);

        List<DHDevice> searchDevices(String keyword);

        void clearSearch();

        DeviceMainPageHelper.ListSortState getSortState();
    }
}
