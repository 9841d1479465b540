/*
 * Connects a CloudStorageView to the cloud channel state task. removeDevice marks the cloud as
 * closed in the view and asks DeviceTaskLauncher to update the channel states, with this presenter
 * as the listener. The reply calls onCloudLoad, then onCloudOpen on 20000 or a toast with the code
 * otherwise. The left title button finishes the view.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import com.mm.android.ralbera.devices.setting.view.contract.CloudStorageView;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.widget.CommonTitle;

import app.device.config.CloudChannelStateTask;
import app.device.config.DeviceTaskLauncher;

public class DevicePresenter implements CloudChannelStateTask.CloudStateListener, CommonTitle.OnTitleClickListener {
    private CloudStorageView view;

    public DevicePresenter(CloudStorageView view) {
        this.view = view;
    }

    @Override
    public void onCloudStateUpdated(int result) {
        view.onCloudLoad();
        if (result == 20000) {
            view.onCloudOpen();
        } else {
            view.showToastInfo(result);
        }
    }

    public void removeDevice(Device device) {
        view.onCloudClose();
        DeviceTaskLauncher.getInstance().updateCloudChannelStates(this, device);
    }

    @Override
    public void onCommonTitleClick(int index) {
        switch (index) {
            case CommonTitle.ID_LEFT:
                view.viewFinish();
                break;
            default:
                break;
        }
    }

}
