/*
 * Spinner that tells its item-selected listener about a selection even when the chosen position
 * equals the previous one. Both setSelection overloads go through the two-argument version, which
 * remembers the last position so it can spot repeats.
 */
package com.mm.android.usermodule.login;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class CustomSpinner extends AppCompatSpinner {
    /**
     * Starts at 0, so a first setSelection(0) counts as a repeat and calls the listener directly.
     */
    private int lastSelectedPosition = 0;

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, int mode) {
        super(context, mode);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelection(int position) {
        setSelection(position, false);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        super.setSelection(position, animate);
        // Notify the listener even when the same position is selected again
        if (position == lastSelectedPosition) {
            if (getOnItemSelectedListener() != null) {
                // Passes a null view and id 0, so listeners must not rely on those arguments in
                // this path.
                getOnItemSelectedListener().onItemSelected(this, null, position, 0);
            }
        }
        lastSelectedPosition = position;
    }

}
