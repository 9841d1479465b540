/*
 * Device binding contract: it binds a Device, reports the result as a message plus a success flag,
 * updates a status at a position, and opens pages with a Context.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

import android.content.Context;

import com.mm.android.logic.db.Device;

public interface DeviceBindView {
    void bindDevice(Device device);
    void showToastInfo(String message);
    void openPage(Context context, int pageType);
    void updateBindStatus(int position, int status);
    void viewFinish();
    void hideProDialog();
    void setBindResult(String message, boolean success);
}
