/*
 * Callbacks for QR scanning: restart decoding, toggle flash, report an incorrect code and navigate
 * onward.
 */
package com.mm.android.adddevices.addinterface;

public interface QrScanView extends AddDeviceBaseView {
    void gotoAddDevResult(int result, String type);
    void gotoDeviceSN();
    void restartDecode();
    void gotoDeviceEdit();
    void scanQRIncorrect();
    void onFlash();
}
