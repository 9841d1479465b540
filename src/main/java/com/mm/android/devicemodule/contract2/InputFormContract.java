package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;

public interface InputFormContract {
    interface View2 extends IBaseView {
        void onPasswordSaved();
    }
    interface Presenter extends IBasePresenter {
        /**
         * flag names the DeviceConstant.PasswordType: setting, modifying or a forgotten password.
         */
        void handlePasswordRequest(String deviceId, String oldPWD, String flag, String newPWD);
    }
}
