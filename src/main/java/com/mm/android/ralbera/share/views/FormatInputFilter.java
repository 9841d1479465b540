/*
 * Input filter that swaps every inserted span for the output of
 * ByteCodecUtils.stripNonPasswordChars on that span, leaving text already in the field alone.
 */
package com.mm.android.ralbera.share.views;

import android.text.InputFilter;
import android.text.Spanned;

import com.mm.android.mobilecommon.utils.ByteCodecUtils;

public class FormatInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return ByteCodecUtils.stripNonPasswordChars(source.subSequence(start, end).toString());
    }
}
