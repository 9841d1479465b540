package com.mm.android.mobilecommon.base.mvp;

/**
 * Supplies a Context; the same as BaseContextProvider.
 */
public interface IBaseContext extends BaseContextProvider {
}
