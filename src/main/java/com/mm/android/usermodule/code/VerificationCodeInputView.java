/*
 * Numeric edit field that holds at most CODE_LENGTH digits and passes its changes to one optional
 * listener. The text watcher added in the constructor is the only route from the text to the
 * listener. Because setCode and clearCode work through setText, which also runs that watcher, code
 * set from outside reaches the listener just as typed code does.
 */
package com.mm.android.usermodule.code;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input field for a numeric verification code of fixed length. The listener hears every edit
 * (onInput) and, once all digits are entered, the whole code (onComplete).
 */
public class VerificationCodeInputView extends AppCompatEditText {

    /**
     * The length filter and the completion check both use this value, so changing it moves the cap
     * and the completion point together.
     */
    public static final int CODE_LENGTH = 6;

    public interface OnInputListener {
        void onComplete(String code);

        void onInput();
    }

    private OnInputListener onInputListener;

    public VerificationCodeInputView(Context context) {
        this(context, null);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // LengthFilter cuts any insert that would go past CODE_LENGTH, so the text never gets
        // longer and the equality test in afterTextChanged is enough to catch completion.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set, edits pass unheard, and a listener set later is not told
                // about text already entered.
                if (onInputListener == null) {
                    return;
                }
                onInputListener.onInput();
                // onInput always runs before onComplete in the same edit. For example, typing the
                // sixth digit gives onInput and then onComplete("123456"). Deleting a digit and
                // typing it again fires onComplete a second time.
                if (s.length() == CODE_LENGTH) {
                    onInputListener.onComplete(s.toString());
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener listener) {
        this.onInputListener = listener;
    }

    public String getCode() {
        Editable text = getText();
        // Null text is turned into "", so callers always get a string.
        return text == null ? "" : text.toString();
    }

    public void setCode(String code) {
        setText(code);
        // The cursor goes to the length of the text as stored, not of the argument, so it stays in
        // range when the filter cuts a longer code down to six digits.
        setSelection(getCode().length());
    }

    public void clearCode() {
        // Clearing also runs the watcher, so the listener hears onInput with empty text and no
        // onComplete.
        setText("");
    }

    public void clearInput() {
        clearCode();
    }

    /** Focuses the field and opens the soft keyboard on it. */
    public void requestInput() {
        requestFocus();
        // getSystemService can return null, hence the check; SHOW_IMPLICIT opens the keyboard only
        // as a soft request that the system may decline.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
