package com.mm.android.mobilecommon.base;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Base of the module service interfaces that ARouter provides (init(Context) comes from IProvider);
 * release() lets a provider drop what it holds when the account or app goes away.
 */
public interface IBaseProvider extends IProvider {
    default void release() {
    }
}
