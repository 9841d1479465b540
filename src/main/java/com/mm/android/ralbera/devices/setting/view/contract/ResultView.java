/*
 * Result contract: it sets success and retry flags and shows business or system errors as
 * BusinessException.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

import com.mm.android.mobilecommon.exception.BusinessException;

public interface ResultView {
    void setSuccess(boolean success);
    void setRetryEnabled(boolean enabled);
    void showBusinessError(BusinessException error);
    void onFinished();
    void showSystemError(BusinessException error);
    void hideProDialog();
    void viewFinish();
}
