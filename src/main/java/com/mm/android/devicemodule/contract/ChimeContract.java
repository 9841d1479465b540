/*
 * Declares a paged device list contract: the presenter loads the next page, refreshes, or jumps to
 * a page index with a send count, and the view shows devices and toggles refresh.
 */
package com.mm.android.devicemodule.contract;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

public class ChimeContract {
    public interface Presenter extends PresenterContract {
        void loadNextPage();
        void refreshPage();
        void setPageIndex(int pageIndex, int sendCount);
    }

    public interface View extends BaseView {
        void showDevices(List<DHDevice> devices);
        void setRefreshEnabled(boolean enabled);
    }
}
