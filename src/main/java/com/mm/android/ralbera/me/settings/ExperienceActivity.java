/*
 * Shows the user-experience switch. A UserExperiencePresenter handles title and checkbox clicks.
 * The checkbox's selected state is the switch value: the presenter reads it through isSwitchOn and
 * sets it through setSwitchState, and refresh() sets the initial state before any listener is
 * attached.
 */
package com.mm.android.ralbera.me.settings;

import android.os.Bundle;
import android.view.View;

import app.ui.inject.BindView;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.me.settings.presenter.UserExperiencePresenter;
import com.mm.android.ralbera.me.settings.viewcontract.SwitchView;
import com.mm.android.lorex.R;

/**
 * Me > User Experience
 */
public class ExperienceActivity extends BaseActivity implements SwitchView {

    @BindView(R.id.me_settings_user_experience_title)
    private CommonTitle titleBar;
    @BindView(R.id.me_settings_user_experience_checkbox)
    private View checkBox;

    private UserExperiencePresenter experiencePresenter;

    private void init() {
        // The same activity is passed as both the view and the second argument.
        experiencePresenter = new UserExperiencePresenter(this, ExperienceActivity.this);
        experiencePresenter.refresh();

        titleBar.setOnTitleClickListener(experiencePresenter);
        checkBox.setOnClickListener(experiencePresenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.me_settings_user_experience);
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public boolean isSwitchOn() {
        // There is no separate flag; the view's selected state is the only record of the switch.
        return checkBox.isSelected();
    }

    @Override
    public void setSwitchState(boolean switchState) {
        checkBox.setSelected(switchState);
    }

    @Override
    public void viewFinish() {
        finish();
    }

}
