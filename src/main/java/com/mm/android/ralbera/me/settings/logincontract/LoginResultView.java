/*
 * Declares the callbacks a screen implements to receive register or login outcomes, counts,
 * errors, share info lists, device lists and toast messages, and to close itself.
 */
package com.mm.android.ralbera.me.settings.logincontract;

import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.entity.ShareInfoList;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

public interface LoginResultView {
    void onCountChanged(boolean isRegister, int index);
    void onError(boolean isRegister, BusinessException businessException);
    void onLoadSuccess();
    void onLoginSuccess();
    void onRefresh();
    /**
     * One call carries both a share info list and a business exception together with the
     * isRegister flag that onCountChanged and onError also take.
     */
    void onResult(boolean isRegister, ShareInfoList shareInfoList, BusinessException businessException);
    void onActionConfirmed();
    void showDeviceList(List<Device> list);
    void showToastInfo(String msg);
    void showToastInfo(String msg, int duration);
    void viewFinish();
}
