package com.mm.android.unifiedapimodule.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.callback.OperationCallback;

public interface IShare extends IBaseProvider {

    void shareDeviceInfo(Context context, int type, int mode, String title, String content, OperationCallback operationCallback);

    /**
     * Same as shareDeviceInfo, with one extra code string passed before the callback.
     */
    void shareDeviceInfoWithCode(Context context, int type, int mode, String title, String content, String code, OperationCallback operationCallback);

    /**
     * Opens the share rights of the device named in extras ("device_id" or "devSN").
     */
    void openShareRight(Bundle extras);

    /**
     * Opens the share editor of the device; the result comes back under requestCode.
     */
    void startShareEdit(Activity activity, int requestCode, String deviceId, String catalog, boolean isWriteOnly);
}
