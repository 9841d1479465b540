/*
 * Ringtone selection contract: it shows RingsInfo items, marks one selected with a mode, toggles
 * enabling, and reports a change.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

import com.mm.android.mobilecommon.entity.RingsInfo;

import java.util.List;

public interface RingtoneSelectView {

    void showToastInfo(int messageResId);

    void showProDialog(String message);

    void hideProDialog();

    void viewFinish();

    void showRings(List<RingsInfo> rings);

    /**
     * mode is a boxed Integer, so it may be null, and unboxing a null throws NullPointerException.
     */
    void setRingSelected(int index, Integer mode);

    void setRingEnabled(boolean enabled);

    void onRingChanged();
}
