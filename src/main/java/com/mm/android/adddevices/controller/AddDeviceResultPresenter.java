/*
 * Shows the result of an add-device attempt. The constructor reads the result code and bound user
 * from the bundle and loads the added device from the cache by the serial kept in AddDeviceCache.
 * It then fills the view and, on success, applies the saved summer-time config; the result button
 * posts an event on success and closes the view otherwise.
 */
package com.mm.android.adddevices.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mm.android.ralbera.R;
import app.api.config.ServiceProviders;
import app.device.mapper.DeviceMapper;

import com.mm.android.adddevices.addinterface.DeviceInitView;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.utils.AppPreferences;
import com.mm.ralbera.dhcommonlib.base.BaseClickListener;

public class AddDeviceResultPresenter extends BaseClickListener {
    private Context context;
    private DeviceInitView resultView;
    private int addDevResult;
    private Device device;

    public AddDeviceResultPresenter(Context context, DeviceInitView resultView, Bundle bundle) {
        this.context = context;
        // -1 when the bundle has no code; 20000 means success.
        addDevResult = bundle.getInt("addDevResult", -1);
        this.resultView = resultView;
        String boundUser = bundle.getString("devBoundUser");
        device = DeviceMapper.toDevice(ServiceProviders.getDeviceCacheManager()
                .getDeviceBySn(AddDeviceCache.instance().getDeviceInfo()
                        .getDeviceSN()));
        resultView.initUI(addDevResult, boundUser);
        if (addDevResult == 20000) {
            AddDeviceNavigator.setDeviceTimeZone(context, device, AppPreferences.getSummerDefConfig());
        }
    }

    public int getAddResult() {
        return addDevResult;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the result button acts: on success the add-device event is posted if the device was
        // found and the view stays open, while any other code closes it.
        if (view.getId() == R.id.result_button) {
            if (addDevResult == 20000) {
                if (device != null) {
                    ChannelManager.getInstance().getCloudChannels(device.getSN()).size();
                    AddDeviceNavigator.postAddDeviceTypeTwoEvent();
                }
                return;
            }
            resultView.viewFinish();
        }
    }
}
