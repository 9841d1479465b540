/*
 * Checks a new account password on the change-password screen before the user is asked to confirm.
 * A click on the right title button runs validatePassword, which reads the old, new and confirm
 * fields from the view. It stops at the first failing rule and shows a toast; the confirmation
 * dialog appears only when every rule passes. The callback maps server result codes to messages
 * and, on 20000, closes the screen and logs out through CommonHelper.
 */
package com.mm.android.ralbera.me.myprofile.presenter;

import android.content.Context;
import android.view.View;

import app.util.PasswordStrength;
import com.mm.android.common.baseclass.BaseSubscriber;
import com.mm.android.common.customview.LCDialog;
import com.mm.android.ralbera.me.myprofile.contract.PasswordModifyView;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.lorex.R;

public class ModifyPasswordPresenter extends BaseSubscriptionHandler implements LCDialog.DialogClickListener {
    private PasswordModifyView view;
    private Context context;

    public ModifyPasswordPresenter(Context context, PasswordModifyView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                view.onModifySuccess();
                break;
            case R.id.title_right:
                if (validatePassword()) {
                    view.showSureDialog(context.getString(R.string.common_msg_sure_save));
                }
                break;
        }
    }

    @Override
    public void onDialogButtonClick(LCDialog dialog, int which) {

    }

    private BaseSubscriber<Integer> callback = new BaseSubscriber<Integer>() {
        @Override
        public void onResult(Integer integer) {
            view.hideProgress();
            // Code 20000 shows the success toast, finishes the screen and then logs out with an
            // empty string and false. Codes 40212 and 40213 have their own messages, and any other
            // code shows the generic failure text together with the code.
            if (integer.intValue() == 20000) {
                view.showToastInfo(context.getString(R.string.common_pwd_modify_success));
                view.viewFinish();
                CommonHelper.logout(context, "", false);
            } else if (integer.intValue() == 40212) {
                view.showToastInfo(context.getString(R.string.modify_password_same_password));
            } else if (integer.intValue() == 40213) {
                view.showToastInfo(context.getString(R.string.modify_password_oldpassword_error));
            } else {
                view.showToastInfo(context.getString(R.string.common_pwd_mofify_failed), integer.intValue());
            }
        }
    };

    /**
     * The rules run in a fixed order and only the first failure is reported. For example, new
     * "abc" with confirm "abd" reports "too short" and never reaches the mismatch check.
     */
    private boolean validatePassword() {
        String originPassword = view.getOldPwd();
        String reSetPassword = view.getNewPwd();
        String reSetPwdSure = view.getConfirmPwd();

        // Length is counted in chars, so 8 is the minimum, including spaces.
        if (reSetPassword.length() < 8) {
            String message = context.getString(R.string.me_myprofile_password_too_short);
            view.showToastInfo(message);
            return false;
        } else if (!reSetPassword.equals(reSetPwdSure)) {
            String message = context.getString(R.string.me_myprofile_password_different);
            view.showToastInfo(message);
            return false;
        } else if (reSetPassword.equals(originPassword)) {
            String message = context.getString(R.string.me_myprofile_password_same_with_old);
            view.showToastInfo(message);
            return false;
        } else if (!PasswordStrength.hasMixedCharacters(reSetPassword)) {
            String message = context.getString(R.string.device_modify_password_rule_length);
            view.showToastInfo(message);
            return false;
        }
        return true;
    }


}
