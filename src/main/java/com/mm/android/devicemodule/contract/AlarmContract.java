/*
 * Declares the presenter and view pair for an alarm screen. The presenter takes check, per-channel
 * state and clear requests, and the view receives the device, switch and refresh state, an AP list
 * and error text.
 */
package com.mm.android.devicemodule.contract;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

public interface AlarmContract {

    interface Presenter extends PresenterContract {


        void checkAlarms();
        void setAlarmState(final int channelIndex, final boolean enabled);
        void clearAlarms();

    }

    interface View2 extends BaseView {
        void showDevice(DHDevice dhDevice);
        void setSwitch(boolean open);
        void setRefreshing(boolean isRefreshing);
        void showApList(List<DHAp> dhAps);

        void showAlarmError(String message);


    }

}
