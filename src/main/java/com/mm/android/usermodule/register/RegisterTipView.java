/*
 * View controller for the register tip area. It inflates register_tip_layout, looks up the tv_tip
 * text view, and setTipText writes a string into that view.
 */
package com.mm.android.usermodule.register;

import android.widget.TextView;

import com.mm.android.ralbera.R;
import app.usermodule.base.BaseViewController;

public class RegisterTipView extends BaseViewController {
	private TextView textView;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		textView = (TextView) getViewById(R.id.tv_tip);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.register_tip_layout;
	}

	public void setTipText(String tip) {
		textView.setText(tip);
	}
}
