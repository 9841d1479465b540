package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;

/**
 * View and presenter pair for showing one device's details and handling a changed name.
 */
public interface DeviceInfoContract {
    interface View2 extends IBaseView {
        void showNoPermission();

        void setDeviceType(int type);

        void setDeviceName(String name);

        void setDeviceModel(String model);

        void setOnlineState(boolean onlineState);

        void setFeatureEnabled(boolean status);

        void setStatusEnabled(boolean status);

        void setTimeZone(int timeZone);

        void viewFinish();

        void setItem(int position, String serial);
    }
    interface Presenter extends IBasePresenter {
        void loadDeviceInfo();

        void onSaveClick();

        void onNameChange(String name);
    }
}
