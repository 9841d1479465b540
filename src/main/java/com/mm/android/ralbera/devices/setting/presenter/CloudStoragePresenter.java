/*
 * Handles clicks for a DeviceTimeView screen: after the base handler's onClick, the left title
 * button finishes the view and the cloud_storage_safety control asks the view to sync device time,
 * while other ids are ignored.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.view.View;

import com.mm.android.ralbera.devices.setting.view.contract.DeviceTimeView;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.lorex.R;

public class CloudStoragePresenter extends BaseSubscriptionHandler {
    private DeviceTimeView view;

    public CloudStoragePresenter(DeviceTimeView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                view.viewFinish();
                break;
            case R.id.cloud_storage_safety:
                view.syncDeviceTime();
                break;
            default:
                break;
        }
    }

}
