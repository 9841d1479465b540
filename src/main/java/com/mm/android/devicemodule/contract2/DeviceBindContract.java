/*
 * Pairs a view that shows a boolean bind result and toggles its bind control with a presenter that
 * exposes the DHDevice. The presenter's init takes Android's saved-instance Bundle.
 */
package com.mm.android.devicemodule.contract2;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public interface DeviceBindContract {
    interface View2 extends IBaseView{
        void showBindResult(boolean status);

        void setBindEnabled(boolean enabled);
    }
    interface Presenter extends IBasePresenter {
        void init(Bundle savedInstanceState);

        DHDevice getDevice();
    }
}
