/*
 * Code-step controller that reports the login verify type; all view and countdown behavior comes
 * from RegisterCodeBase.
 */
package com.mm.android.usermodule.register;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;

public class RegisterCodeLoginStep extends RegisterCodeBase {

    @Override
    public UniAccountUniversalInfo.VerifyType getVerifyType() {
        return UniAccountUniversalInfo.VerifyType.Login;
    }

}
