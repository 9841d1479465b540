/*
 * Four no-argument callbacks for channel swap, add, remove and reset.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

public interface ChannelAddView {
    void onSwapClicked();
    void onAddClicked();
    void onRemoveClicked();
    void onResetClicked();
}
