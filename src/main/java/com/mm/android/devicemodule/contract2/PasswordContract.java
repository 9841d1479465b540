package com.mm.android.devicemodule.contract2;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;

public interface PasswordContract {
    interface View2 extends IBaseView{
        /**
         * Validation is a view call that returns an int, not a boolean.
         */
        int validatePassword(String pwd);

        void showPasswordError(String content);

        void showPasswordResult(int resId);
    }
    interface Presenter extends IBasePresenter {
        boolean isPasswordSet(int index);

        void setPassword(String pwd);

        /**
         * Initial state is passed in as a Bundle.
         */
        void init(Bundle bundle);

        void onConfirm();
    }
}
