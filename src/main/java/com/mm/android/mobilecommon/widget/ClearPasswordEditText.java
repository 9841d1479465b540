/*
 * Adds no behaviour to ClearEditText; its three constructors pass their arguments straight
 * through, so any password-specific look comes from the attributes it is inflated with.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Password field with a clear icon.
 */
public class ClearPasswordEditText extends ClearEditText {
    public ClearPasswordEditText(Context context) {
        super(context);
    }

    public ClearPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearPasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
