/*
 * Navigation callbacks for later add-device steps: home, main, result, doorbell binding, time
 * zone, audio recording, bind success and chime setup, plus a string-resource toast.
 */
package com.mm.android.adddevices.addinterface;

public interface AddDeviceNavView extends AddDeviceBaseView {
    void gotoHomePage();
    void gotoMainPage();
    void gotoAddDevResult(int resultType);
    void gotoBindDoorbellPage(String sn);
    void gotoTimeZone();
    void showToastInfo(int stringId);
    void gotoAudioRecording();
    void gotoBindSuccess(String deviceSn);
    void gotoChimeSetup(String sn);

}
