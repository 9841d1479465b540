package com.mm.android.usermodule.register;

import android.widget.TextView;

import app.usermodule.AppResources;
import app.usermodule.base.BaseViewController;

/**
 * Controller for register_tip_layout, exposing a single tip text.
 */
public class RegisterTipView extends BaseViewController {
	private TextView textView;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		textView = (TextView) getViewById(AppResources.Id.tv_tip);
	}

	@Override
	public int getLayoutResId() {
		return AppResources.Layout2.register_tip_layout;
	}

	public void setTipText(String tip) {
		textView.setText(tip);
	}
}
