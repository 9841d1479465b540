/*
 * Modify result contract: it reports modify and business errors as BusinessException and sets
 * visibility and success flags.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

import com.mm.android.mobilecommon.exception.BusinessException;

public interface ModifyResultView {
    /**
     * showModifyError and showBusinessError share the same parameter type, so an implementation
     * picks the message by which method is called.
     */
    void showModifyError(BusinessException error);
    void showBusinessError(BusinessException exception);
    void setModifyVisible(boolean visible);
    void setModifySuccess(boolean success);
    void viewFinish();
    void onModifyDone();
    void hideProDialog();
}
