/*
 * Password field built on the clearable text field: each constructor first lets the superclass set
 * itself up and then switches the field to masked password entry.
 */
package com.mm.ralbera.dhcommonlib.widget;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import com.mm.android.mobilecommon.widget.ClearEditText;

/**
 * Clearable text field for a password: the typed characters are masked.
 */
public class PasswordEditText extends ClearEditText {

    public PasswordEditText(Context context) {
        super(context);
        maskInput();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskInput();
    }

    private void maskInput() {
        // The input type tells the keyboard the text is a password, and the transformation method
        // masks the characters shown on screen.
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
}
