/*
 * Doorbell add-flow callbacks whose signatures match a subset of AddDeviceFlowView, though it does
 * not extend that interface.
 */
package com.mm.android.adddevices.addinterface;

public interface DoorbellAddView extends AddDeviceBaseView {
    void gotoDeviceTypePage();
    void gotoAPAddDoorbell(String modelSn);
    void gotoAddDevResult(int resultType, String addResult);
    void gotoSelector();
    void gotoDeviceEdit();
    void networkGuideStep(boolean attachment);
    boolean isDetach();
}
