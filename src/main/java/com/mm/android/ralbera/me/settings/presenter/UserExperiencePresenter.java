/*
 * Handles the user-experience settings screen: tapping the checkbox flips the switch based on the
 * view's current state, and the back control finishes the view.
 */
package com.mm.android.ralbera.me.settings.presenter;

import android.content.Context;
import android.view.View;

import com.mm.android.ralbera.me.settings.viewcontract.SwitchView;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.lorex.R;

public class UserExperiencePresenter extends BaseSubscriptionHandler {
    SwitchView view;
    private Context context;

    public UserExperiencePresenter(Context context, SwitchView view) {
        this.context = context;
        this.view = view;
    }

    public void refresh() {
    }

    private void setUserExperience(boolean isChecked) {
        view.setSwitchState(isChecked);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.me_settings_user_experience_checkbox:
                // Reads the switch state from the view and writes back its inverse, so the
                // presenter keeps no copy of this setting.
                setUserExperience(!this.view.isSwitchOn());

                break;
            case R.id.title_left:
                view.viewFinish();
                break;
            default:
        }
    }
}
