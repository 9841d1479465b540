/*
 * Volume contract: it sets per-channel mute from a SparseArray and a seek bar value, and receives
 * seek bar events.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

import android.util.SparseArray;
import android.widget.SeekBar;

public interface VolumeControlView {
    void showToast(int resourceId, int duration);
    /**
     * SparseArray maps int keys to boxed Boolean, and get on a missing key returns null.
     */
    void setChannelMute(SparseArray<Boolean> muteMap, int channelIndex);
    void setVolume(int seekBarId);
    void hideProgressDialog();
    void onVolumeChanged();
    /**
     * These three match the method signatures of SeekBar.OnSeekBarChangeListener, so a class that
     * also implements that listener satisfies both with the same methods.
     */
    void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
    void onStartTrackingTouch(SeekBar seekBar);
    void onStopTrackingTouch(SeekBar seekBar);
    void viewFinish();
    void showProgressDialog();
}
