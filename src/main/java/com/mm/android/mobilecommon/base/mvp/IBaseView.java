package com.mm.android.mobilecommon.base.mvp;

/**
 * The view side of a contract; the same as BaseView.
 */
public interface IBaseView extends BaseView {
}
