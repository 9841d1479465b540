package com.mm.android.mobilecommon.base.mvp;

/**
 * The presenter side of a contract; the same as PresenterContract.
 */
public interface IBasePresenter extends PresenterContract {
}
