/*
 * Pairs a view and a presenter around a DHAp, both built on ProgressContract. The view adds
 * fourteen no-argument show and hide calls. The presenter adds refreshAp, saveAp and getAp, which
 * returns the DHAp.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.entity.device.DHAp;

public interface ApDetailContract {
    /**
     * Extends ProgressContract.View2.
     */
    interface ApDetailView extends ProgressContract.View2 {
        void showApName();
        void showApStatus();
        void showApList();
        void showApError();
        void showApDialog();
        void showApTip();
        void showApEmpty();
        void hideApList();
        void showApLoading();
        void showApWarning();
        void hideApDetail();
        void showApDetail();
        void showApSaved();
        void showApSettings();
    }
    interface ApDetailPresenter extends ProgressContract.Presenter {

        void refreshAp();

        void saveAp();
        DHAp getAp();
    }
}
