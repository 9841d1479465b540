package com.mm.android.mobilecommon.base;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Base of the module service interfaces that ARouter provides (init(Context) comes from IProvider).
 */
public interface IBaseProvider extends IProvider {
}
