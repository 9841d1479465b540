/*
 * Owns a Releasable model that the constructor obtains through the overridable createModel, a
 * DeviceModelImpl by default, and releases it in unInit.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.contract2.EmptyContract;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.base.mvp.Releasable;

public class ModelPresenter<T extends EmptyContract.EmptyView, F extends Releasable> extends BasePresenter<T>
        implements EmptyContract.EmptyPresenter {
    protected F model;

    public ModelPresenter(T mView) {
        super(mView);
        createModel();
    }

    protected void createModel() {
        model = (F) new DeviceModelImpl();
    }

    @Override
    public void unInit() {
        // The model is not nulled, so it must be non-null here, and a second unInit releases it
        // again.
        model.unInit();
    }
}
