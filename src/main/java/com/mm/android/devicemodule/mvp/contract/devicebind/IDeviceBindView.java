package com.mm.android.devicemodule.mvp.contract.devicebind;

import com.mm.android.mobilecommon.base.mvp.IBaseView;

/**
 * View of a page about one device.
 */
public interface IDeviceBindView extends IBaseView {
}
