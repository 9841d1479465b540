/*
 * Builds a horizontal row holding one single-line EditText that stretches across it, and relays
 * that EditText's text and focus changes to two optional listeners. Both relays pass this view,
 * not the inner EditText, as the source, so a caller with several search boxes can tell them apart
 * by the view it added. Listeners can be set or replaced at any time; while one is null its events
 * are dropped.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mm.android.ralbera.R;

/**
 * A one-line search box. Listeners hear every change of the typed keyword and every change of the
 * box's focus.
 */
public class CustomSearchView extends LinearLayout {

    public interface OnTextChangedListener {
        void onTextChanged(View searchView, CharSequence keyword);
    }

    public interface OnSearchFocusChangeListener {
        void onSearchFocusChange(View view, boolean hasFocus);
    }

    private final EditText editText;
    private OnTextChangedListener onTextChangedListener;
    private OnSearchFocusChangeListener onSearchFocusChangeListener;

    public CustomSearchView(Context context) {
        // Delegates with null attributes so both constructors build the same child and wiring.
        this(context, null);
    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setHint(R.string.common_search);
        // Width 0 with weight 1 lets the EditText take all horizontal space left in the row.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the whole current text, not only the changed part, so the listener always
                // gets the full keyword, an empty one when the box is cleared.
                if (onTextChangedListener != null) {
                    onTextChangedListener.onTextChanged(CustomSearchView.this, s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Reports both gaining and losing focus; hasFocus tells which.
                if (onSearchFocusChangeListener != null) {
                    onSearchFocusChangeListener.onSearchFocusChange(CustomSearchView.this, hasFocus);
                }
            }
        });
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        onTextChangedListener = listener;
    }

    public void setOnSearchFocusChangeListener(OnSearchFocusChangeListener listener) {
        onSearchFocusChangeListener = listener;
    }
}
