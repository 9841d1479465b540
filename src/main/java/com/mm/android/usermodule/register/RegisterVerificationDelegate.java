/*
 * Code-step delegate whose only specialisation is reporting the Register verify type to
 * RegisterCodeBase.
 */
package com.mm.android.usermodule.register;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo.VerifyType;

public class RegisterVerificationDelegate extends RegisterCodeBase {
	@Override
	public VerifyType getVerifyType() {
		return VerifyType.Register;
	}
}
