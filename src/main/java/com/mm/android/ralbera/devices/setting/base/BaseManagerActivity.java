/*
 * Base for device-manager activities that show progress in a popup window instead of the inherited
 * dialog. initView stores the view from createProgressView; while that view is null, show and
 * cancel fall through to the superclass. Otherwise each show dismisses any earlier popup and opens
 * a new one through a lazily created PopWindowFactory.
 */
package com.mm.android.ralbera.devices.setting.base;

import android.view.View;

import com.mm.android.ralbera.devices.setting.popwindow.PopWindowFactory;
import com.mm.android.ralbera.share.views.popwindow.BasePopWindow;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragmentActivity;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;

/**
 * 设备管理Activity的基类
 */
public abstract class BaseManagerActivity<T extends PresenterContract> extends BaseMvpFragmentActivity<T> {

	private BasePopWindow progressPopup;
	private View progressView;
	private PopWindowFactory popWindowFactory;

	@Override
	protected void initView() {
		this.progressView = createProgressView();
	}

	@Override
	public void showProgressDialog() {
		if (this.progressView == null) {
			super.showProgressDialog();
		} else {

			if (progressPopup != null) {
				progressPopup.dismiss();
			}
			if (popWindowFactory == null) popWindowFactory = new PopWindowFactory();
			this.progressPopup = popWindowFactory.showPopWindowRestoringDim(this, progressView);
		}
	}

	@Override
	public void cancelProgressDialog() {
		// Once a popup has been shown, the field stays set until onDestroy, so later cancels
		// dismiss that popup rather than calling super.
		if (this.progressPopup == null) {
			super.cancelProgressDialog();
		} else {
			progressPopup.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.progressPopup != null) {
			progressPopup.dismiss();
			progressPopup = null;
			popWindowFactory = null;
		}
	}

	/**
	 * 创建进度框所用的视图。
	 */
	protected abstract View createProgressView();
}
