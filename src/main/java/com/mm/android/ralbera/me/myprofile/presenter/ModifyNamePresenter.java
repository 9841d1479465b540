/*
 * Drives the name-editing screen. It watches the text field so that save is enabled only while the
 * trimmed text is non-empty. A click on the right title button validates the name first: an empty
 * name or one whose Base64Util encoding exceeds 32 bytes is rejected with a toast. A name that
 * passes leads to the save-config string being handed to the view's showNameError.
 */
package com.mm.android.ralbera.me.myprofile.presenter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.mm.android.common.baseclass.BaseSubscriber;
import com.mm.android.ralbera.me.myprofile.contract.NameModifyView;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.lorex.R;
import com.mm.ralbera.dhcommonlib.crypto.Base64Util;

public class ModifyNamePresenter extends BaseSubscriptionHandler implements TextWatcher {
    private NameModifyView view;
    private Context context;

    public ModifyNamePresenter(Context context, NameModifyView view){
        this.context = context;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_left:
                view.viewFinish();
                break;
            case R.id.title_right:
                // Failed validation has already shown its own toast, so nothing else happens in
                // that case.
                if(validateName()){
                    view.showNameError(context.getResources().getString(R.string.common_msg_save_cfg));
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only input such as "   " trims to length 0 and disables save.
        if (s.toString().trim().length() != 0) {
            view.setSaveEnabled(true);
        } else {
            view.setSaveEnabled(false);
        }
    }

    private BaseSubscriber<Integer> callback = new BaseSubscriber<Integer>() {
        @Override
        public void onResult(Integer integer) {
        }
    };

    private boolean validateName() {
        // This check uses the untrimmed text, so a name made only of spaces passes it.
        if(view.getName().length() == 0){
            view.showToastInfo(context.getString(R.string.me_my_profile_input_name));
            return false;
        }
        // The 32-byte limit applies to the encoded form returned by Base64Util, not to the number
        // of characters typed.
        if(!(Base64Util.base64Encode(view.getName()).getBytes().length <= 32)){
            view.showToastInfo(context.getString(R.string.common_over_limit));
            return false;
        }
        return true;
    }

}
