/*
 * The field listens to its own focus through super.setOnFocusChangeListener and records it in
 * hasFocus. The text watcher added in the constructor reads hasFocus to decide on the icon and
 * forwards every callback to the TextChangeListener. onTouchEvent tests whether a release falls on
 * the icon, and onFocusChange forwards focus to the OnFocusChangeEXListener. Outside code that
 * calls setOnFocusChangeListener directly replaces this field's own handler, after which the icon
 * no longer follows focus.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.mm.android.mobilecommon.R;

/**
 * Text field that shows a clear icon at its right end while it has focus and text; a tap on the
 * icon empties it. Text changes are reported with the field to a TextChangeListener.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener {
    /**
     * The right compound drawable from the layout, or the library's default clear icon; its bounds
     * are set once in the constructor.
     */
    private Drawable clearIcon;
    /**
     * False forbids the icon whatever the focus and text; only setVisiableClearIcon changes it.
     */
    private boolean clearIconEnabled = true;
    /**
     * Mirrors the focus state set in onFocusChange; the watcher reads it so text set while
     * unfocused never shows the icon.
     */
    private boolean hasFocus;
    private TextChangeListener textChangeListener;
    private OnFocusChangeEXListener focusChangeListener;
    /**
     * The single extra watcher from setTextWathcher, kept so it can be removed when replaced.
     */
    private TextWatcher textWatcher;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 2 of getCompoundDrawables is the right drawable, so a right drawable given in the
        // layout becomes the clear icon.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getContext().getDrawable(R.drawable.common_a_ic_edit_clear);
        }
        // setCompoundDrawables uses the drawable's current bounds, so they must be set before the
        // icon is first shown or it would draw with empty bounds.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // The field starts with the icon hidden; the icon only appears once the field has focus
        // and text.
        setClearIconVisible(false);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textChangeListener != null) {
                    textChangeListener.beforeTextChanged(ClearEditText.this, s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a focused field updates the icon; text set while unfocused leaves it as it
                // was.
                if (hasFocus) {
                    setClearIconVisible(s.length() > 0);
                }
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged(ClearEditText.this, s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChangeListener != null) {
                    textChangeListener.afterTextChanged(ClearEditText.this, s);
                }
            }
        });
    }

    /**
     * Shows or hides the clear icon now (it is never shown while disabled by setVisiableClearIcon).
     */
    public void setClearIconVisible(boolean visible) {
        // clearIconEnabled overrides the request: with it false, visible=true still yields null
        // and the icon stays hidden.
        Drawable right = visible && clearIconEnabled ? clearIcon : null;
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged, so only the right slot is
        // swapped.
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    /**
     * Allows or forbids the clear icon altogether.
     */
    public void setVisiableClearIcon(boolean enabled) {
        clearIconEnabled = enabled;
        // Re-evaluates with the current state, so turning the icon back on shows it at once if the
        // field is focused and has text.
        setClearIconVisible(enabled && hasFocus && length() > 0);
    }

    /**
     * Forbids (false) or allows selecting, copying and pasting the text.
     */
    public void setCopyAble(boolean copyAble) {
        setLongClickable(copyAble);
        setTextIsSelectable(copyAble);
        if (copyAble) {
            // null restores the platform's default selection and insertion menus.
            setCustomSelectionActionModeCallback(null);
            setCustomInsertionActionModeCallback(null);
        } else {
            // Returning false from onCreateActionMode stops those menus from opening, so no copy,
            // cut or paste actions are offered.
            ActionMode.Callback blocker = new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                }
            };
            setCustomSelectionActionModeCallback(blocker);
            setCustomInsertionActionModeCallback(blocker);
        }
    }

    public void setTextChangeListener(TextChangeListener listener) {
        textChangeListener = listener;
    }

    /**
     * Sets the one extra watcher of this field, replacing the one set before.
     */
    public void setTextWathcher(TextWatcher watcher) {
        // Removing the previous watcher first keeps at most one extra watcher registered; passing
        // null just removes the old one.
        if (textWatcher != null) {
            removeTextChangedListener(textWatcher);
        }
        textWatcher = watcher;
        if (watcher != null) {
            addTextChangedListener(watcher);
        }
    }

    public void setOnFocusChangeEXListener(OnFocusChangeEXListener listener) {
        focusChangeListener = listener;
    }

    @Override
    public void onFocusChange(View v, boolean focused) {
        // Stored before the icon update so the watcher and this method agree on the focus state.
        hasFocus = focused;
        setClearIconVisible(focused && length() > 0);
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, focused);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger release is tested, and only while the icon is showing (the right drawable
        // is non-null).
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon lies between the total right padding (padding plus drawable and its gap)
            // and the plain right padding. For example, width 300, total padding 60 and padding 12
            // make any x in (240, 288) a tap on the icon.
            boolean onIcon = event.getX() > getWidth() - getTotalPaddingRight()
                    && event.getX() < getWidth() - getPaddingRight();
            if (onIcon) {
                // If focused, the watcher then sees length 0 and hides the icon.
                setText("");
            }
        }
        // The event still reaches EditText, so cursor placement and focus handling go on as usual.
        return super.onTouchEvent(event);
    }

    /**
     * The same three callbacks as TextWatcher, with the field itself first so one listener can
     * serve several fields.
     */
    public interface TextChangeListener {
        void beforeTextChanged(EditText editText, CharSequence s, int start, int count, int after);

        void onTextChanged(EditText editText, CharSequence s, int start, int before, int count);

        void afterTextChanged(EditText editText, Editable s);
    }

    /**
     * Receives each focus change after the clear icon has been updated for it.
     */
    public interface OnFocusChangeEXListener {
        void onFocusChange(View v, boolean hasFocus);
    }
}
