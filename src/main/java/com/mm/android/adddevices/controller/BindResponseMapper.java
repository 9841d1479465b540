/*
 * Wraps AddDevicePresenter.afterBindResponse as an RxJava Func1, so the bind chain runs the
 * upgrade check and passes each response on unchanged.
 */
package com.mm.android.adddevices.controller;

import com.mm.ralbera.dhcommonlib.base.BaseResponse;

import rx.functions.Func1;

public final class BindResponseMapper implements Func1 {
    public final AddDevicePresenter presenter;

    public BindResponseMapper(AddDevicePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object call(Object obj) {
        return this.presenter.afterBindResponse((BaseResponse) obj);
    }
}
