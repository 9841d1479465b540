/*
 * Declares a view and presenter over ApUnlockRecordInfo. The presenter only loads and clears
 * records. The view shows the list or an empty state, a loading flag and a BusinessException
 * error.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.civil.ag.ApUnlockRecordInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

public interface SnapUnlockRecordContract {
    interface SnapUnlockRecordView extends BaseView {
        void showRecords(List<ApUnlockRecordInfo> list);

        void showEmpty();

        void setLoading(boolean loading);

        void showError(BusinessException e);
    }

    interface SnapUnlockRecordPresenter extends PresenterContract {
        void loadRecords();

        void clearRecords();
    }
}
