/*
 * Pairs a view that reports a failed load or a successful save with a presenter that saves one
 * string value.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;

public interface ConfigItemContract {
    interface View2 extends IBaseView {
        void showLoadFailed();

        void showSaveSuccess();
    }
    interface Presenter extends IBasePresenter {
        void saveValue(String value);
    }
}
