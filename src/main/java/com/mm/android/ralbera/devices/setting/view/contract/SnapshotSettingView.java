/*
 * Snapshot contract: it shows an Integer channel list and sets per-channel snapshot state.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

import java.util.List;

public interface SnapshotSettingView {
    void showSnapshotChannels(List<Integer> channels);
    void setSnapshotState(int channel, boolean enabled);
    void hideProgressDialog();
    void showToast(int resourceId, int duration);
    void viewFinish();
}
