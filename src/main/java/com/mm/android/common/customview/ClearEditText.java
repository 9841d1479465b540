/*
 * EditText that shows a clear icon as its right compound drawable while it has focus and holds
 * text, and empties the field when that icon is tapped. Focus changes and text edits both feed
 * setClearIconVisible, which swaps drawables only when the visibility actually changes. An
 * external focus listener, if present, is told of the focus change before the icon updates.
 */
package com.mm.android.common.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.mm.android.common.R;

public class ClearEditText extends EditText implements View.OnFocusChangeListener {

	private Drawable clearIcon;
	/**
	 * Starts true so that the setClearIconVisible(false) call in init passes the unchanged-state
	 * check and really removes the icon.
	 */
	private boolean clearIconVisible = true;
	private boolean hasFocus;
	private OnFocusChangedListener focusListener;

	public ClearEditText(final Context context) {
		this(context, null);
	}

	public ClearEditText(final Context context,final AttributeSet attrs) {
		this(context,attrs,android.R.attr.editTextStyle);
	}

	public ClearEditText(final Context context, final AttributeSet attrs,final int defStyle) {
		super(context,attrs,defStyle);
		init();
	}

	private void init() {
		// Index 2 is the right-hand drawable: one given in XML is reused, otherwise the default
		// clear resource is loaded.
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.drawable.common_edit_clear);
		}
		// setCompoundDrawables draws with the drawable's current bounds, so they must be set to
		// its intrinsic size here.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
	}

	private void setClearIconVisible(boolean visible) {
		if(clearIconVisible == visible){
			return;
		}
		clearIconVisible = visible;
		setError(null);
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
		Drawable right = visible ? clearIcon : null;
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public void onFocusChange(View v, boolean focused) {
		if(focusListener != null){
			focusListener.onFocusChanged(v, focused);
		}
		hasFocus = focused;
		setClearIconVisible(focused && getText().length() > 0);
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		// Text set while the field is unfocused, for example from code, never shows the icon.
		if(hasFocus){
			setClearIconVisible(text.length() > 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (getCompoundDrawables()[2] !=null) {
				// A tap counts when x lies between the start of the right drawable area (width
				// minus total right padding) and the start of the plain right padding. Example:
				// width 400, total right padding 60, padding 10 gives x in (340, 390).
				boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < ((getWidth() - getPaddingRight())));
				if (touchable) {
					this.setText("");
				}
			}
		}
		return super.onTouchEvent(event);
	}

	public interface OnFocusChangedListener {
		void onFocusChanged(View v, boolean hasFocus);
	}

}
