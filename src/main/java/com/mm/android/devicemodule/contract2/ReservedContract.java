/*
 * Pairs a view with a single boolean setter with a presenter that adds nothing to its base
 * interface.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;

public interface ReservedContract {
    interface View2 extends IBaseView {
        void setReservedEnabled(boolean status);
    }
    interface Presenter extends IBasePresenter {
    }
}
