package com.mm.android.mine.listeners;

import android.text.Editable;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * After-text-changed handler of a bound text field: hands the new text to the binding with the
 * position that names the field.
 */
public final class PositionTextWatcher implements TextViewBindingAdapter.AfterTextChanged {
    private final TextChangedCallback callback;
    private final int position;

    public PositionTextWatcher(TextChangedCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void afterTextChanged(Editable s) {
        callback.onTextChanged(position, s);
    }

    public interface TextChangedCallback {
        void onTextChanged(int position, Editable s);
    }
}
