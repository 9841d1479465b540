package com.mm.android.devicemodule.contract2;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;

public interface ProgressContract {
    interface View2 extends IBaseView {
        void viewFinish();

        /**
         * Both progress calls are redeclared from IBaseView; the override marks that they already
         * exist there.
         */
        @Override
        void showProgressDialog();

        @Override
        void cancelProgressDialog();
    }
    interface Presenter extends IBasePresenter {
        boolean restoreState(Bundle savedInstanceState);

        /** Tells the other screens that the device (or one of its children) was removed. */
        void postDeviceEvent(String deviceId, String childId);

        String getDeviceId();
    }
}
