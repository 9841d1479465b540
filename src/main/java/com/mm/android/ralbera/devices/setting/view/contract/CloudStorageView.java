/*
 * Five no-argument or resource-id callbacks for opening, closing and loading cloud storage.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

public interface CloudStorageView {
    void showToastInfo(int resId);
    void viewFinish();
    void onCloudClose();
    void onCloudOpen();
    void onCloudLoad();
}
