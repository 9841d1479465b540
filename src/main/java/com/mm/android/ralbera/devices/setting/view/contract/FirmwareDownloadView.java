/*
 * Firmware download contract: it signals start and completion, pushes int progress and state, and
 * shows a result message with a success flag and the firmware version.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

public interface FirmwareDownloadView {
  void showToast(int messageResId, int duration);

  void onDownloadStart();
  void setDownloadProgress(int progress);
  void setDownloadState(int state);
  void onDownloadComplete();

  void showDownloadResult(String message, boolean success);
  void showFirmwareVersion(String version);
  void hideProgressDialog();
  void viewFinish();
}
