/*
 * Declares a device detail view and presenter. The view takes a name string and a
 * checked-and-enabled pair for its switch; its other calls are no-argument show, hide and refresh
 * calls. The presenter loads and saves settings, answers two boolean queries and takes a
 * push-enabled flag.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;

public interface DeviceDetailContract {
    interface DeviceDetailView extends BaseView {
        void showDeviceName(String name);
        void showStatus();
        void showEmptyState();
        void showSettingsDialog();
        void hideOptions();
        void showDeleteResult();
        void showAlarmOn();
        void showAlarmOff();
        void setSwitchState(boolean checked, boolean enabled);
        void refreshView();
    }

    interface DeviceDetailPresenter extends PresenterContract {
        void loadSettings();
        void saveSettings();
        boolean isSupported();
        boolean isChecked();
        void setPushEnabled(boolean enabled);
    }
}
