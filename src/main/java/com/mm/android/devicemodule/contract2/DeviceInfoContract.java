package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;

/**
 * View and presenter pair of the verification code screen: a code is sent to the account's phone
 * or email, typed in and checked.
 */
public interface DeviceInfoContract {
    interface View2 extends IBaseView {
        void setValidCodeText(int textId);

        /**
         * The server asks for an image code first; condition names what it guards.
         */
        void showImageValidCode(String condition);

        void setActionVisible(boolean visible);

        void setTipTextFormat(int format, String value);

        void setHintVisible(boolean visible);

        /**
         * A code was sent: the code input starts over.
         */
        void onResetValidCode();

        void setSubmitEnabled(boolean enabled);

        void setActionText(int textRes);

        /**
         * The code was accepted; result is the key the next step needs.
         */
        void onValidCodeSubmit(String result);

        void viewFinish();
    }
    interface Presenter extends IBasePresenter {
        void submitValidCode(String code);

        void requestValidCode();

        void toggleAccountType();
    }
}
