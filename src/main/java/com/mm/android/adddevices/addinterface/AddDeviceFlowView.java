/*
 * Callbacks the main add-device flow uses to read the entered SN and video title. It also
 * navigates to type, selector, doorbell, video, power, result, edit and model-specific pages, and
 * checks isDetach before touching the view.
 */
package com.mm.android.adddevices.addinterface;

public interface AddDeviceFlowView extends AddDeviceBaseView {

    String getDeviceSN();
    void gotoDeviceTypePage();
    void gotoNewSelectorPage();
    void gotoAPAddDoorbell(String modelSn);
    void gotoWatchVideo(String modelSn, String videoResolution);
    void gotoAddDevResult(int resultType, String addResult);
    void gotoSelector();
    void gotoPowerSelectPage(String deviceModel, boolean mIs25FPSIPC);
    void gotoDB6IOldoorbell(String deviceModel);
    void gotoDB6IVideo(String deviceModel);
    void gotoF421(String deviceModel);

    void gotoDeviceEdit();
    void networkGuideStep(boolean attachment);
    void setVideoTitle(String title);
    String getVideoTitle();
    boolean isDetach();

    void nav2DS11MountGuidePage(String deviceSN);
}
