package com.mm.android.mobilecommon.widget.antistatic.spinnerwheel;

/**
 * Hears the current item of a wheel change, while it scrolls or when it is set.
 */
public interface OnWheelChangedListener {
    /**
     * @param wheel    the wheel whose current item changed
     * @param oldValue the index of the previous current item
     * @param newValue the index of the new current item
     */
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
