/*
 * Masks text shown in a password field: `charAt` returns the same bullet character for every
 * position, while `length` and `subSequence` come from the wrapped source text, so the displayed
 * length matches what was typed.
 */
package com.mm.android.usermodule.code;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class BulletPasswordTransformation extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new BulletSequence(source);
    }

    private class BulletSequence implements CharSequence {
        private CharSequence source;

        public BulletSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public char charAt(int index) {
            // 8226 is the Unicode code point of the bullet character; it is returned for any
            // index, so no source character is ever read here.
            return 8226;
        }

        @Override
        public int length() {
            return this.source.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return this.source.subSequence(start, end);
        }
    }
}
