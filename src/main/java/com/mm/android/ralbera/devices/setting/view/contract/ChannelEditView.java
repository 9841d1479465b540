/*
 * Four no-argument callbacks for channel edit, save, delete and cancel.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

public interface ChannelEditView {
    void onEditClicked();
    void onSaveClicked();
    void onDeleteClicked();
    void onCancelClicked();
}
