package com.mm.android.unifiedapimodule.share;

import android.content.Context;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.callback.OperationCallback;

public interface IShare extends IBaseProvider {

    void shareDeviceInfo(Context context, int type, int mode, String title, String content, OperationCallback operationCallback);

    /**
     * Same as shareDeviceInfo, with one extra code string passed before the callback.
     */
    void shareDeviceInfoWithCode(Context context, int type, int mode, String title, String content, String code, OperationCallback operationCallback);

}
