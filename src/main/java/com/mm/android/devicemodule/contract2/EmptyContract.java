/*
 * Declares a view and a presenter with no members beyond BaseView and PresenterContract, usable
 * wherever only the base contract is needed.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;

public interface EmptyContract {
    interface EmptyView extends BaseView {
    }

    interface EmptyPresenter extends PresenterContract {
    }
}
