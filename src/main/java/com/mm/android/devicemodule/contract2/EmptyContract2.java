/*
 * Declares a view and a presenter that add no methods to the base MVP interfaces.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;

public interface EmptyContract2 {
    interface View2 extends IBaseView {
    }
    interface Presenter extends IBasePresenter {
    }
}
