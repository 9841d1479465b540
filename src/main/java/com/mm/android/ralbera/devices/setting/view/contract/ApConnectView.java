/*
 * Lets a caller read the access point name and push int feature and state IDs.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

public interface ApConnectView {
    String getApName();
    void onApConnect();
    void updateApState(int featureId, int stateId);
}
