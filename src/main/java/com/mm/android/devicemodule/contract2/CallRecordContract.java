/*
 * Pairs a view that shows a list of CallRecordInfo, an empty state and a refreshing flag with a
 * presenter offering separate load and refresh calls.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;
import com.mm.android.mobilecommon.entity.things.CallRecordInfo;

import java.util.List;

public interface CallRecordContract {

    interface View2 extends IBaseView{
        void setRefreshing(boolean refreshing);

        void showEmptyView();

        void showRecords(List<CallRecordInfo> records);

        void viewFinish();
    }
    interface Presenter extends IBasePresenter {
        void loadRecords();

        void refreshRecords();
    }
}
