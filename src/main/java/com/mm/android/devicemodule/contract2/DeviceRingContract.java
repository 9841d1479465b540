/*
 * Declares a view and presenter around ChimeLinkedDoorbellBean entries. The presenter takes a list
 * of beans in loadDevices, a list of string ids in loadRings, and can refresh rings. The view
 * shows DHDevice lists and RingsInfo lists for one device id.
 */
package com.mm.android.devicemodule.contract2;

import android.util.Pair;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.mobilecommon.entity.device.ChimeLinkedDoorbellBean;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;
import java.util.Map;

public interface DeviceRingContract {
    interface DeviceRingView extends BaseView {
        void showDevices(List<DHDevice> list);

        void showRings(String deviceId, List<RingsInfo> list);

        /**
         * map holds a pair of booleans per string key, and map2 holds a RingsInfo list per string
         * key, passed together with the bean list.
         */
        void showDeviceStates(List<ChimeLinkedDoorbellBean> list, Map<String, Pair<Boolean, Boolean>> map, Map<String, List<RingsInfo>> map2);
    }

    interface DeviceRingPresenter extends PresenterContract {
        void loadDevices(List<ChimeLinkedDoorbellBean> list);

        void refreshRings();

        void loadRings(List<String> list);
    }
}
