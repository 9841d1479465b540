/*
 * Shows the About page. An AboutPresenter loads the version and handles every click on the icon,
 * title, version text and open-source text. The presenter answers through SaveStateView:
 * showMessage puts the version into the version text, showSaveState toasts whether logging was
 * turned on or off, and viewFinish closes the page.
 */
package com.mm.android.ralbera.me.settings;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.inject.BindView;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.me.settings.presenter.AboutPresenter;
import com.mm.android.ralbera.me.settings.viewcontract.SaveStateView;
import com.mm.android.lorex.R;

/**
 * Me > About
 */
public class AboutActivity extends BaseActivity implements SaveStateView {

    @BindView(R.id.me_settings_about_title)
    private CommonTitle titleBar;
    @BindView(R.id.me_settings_about_icon)
    private ImageView iconView;
    @BindView(R.id.me_settings_about_version)
    private TextView versionText;
    @BindView(R.id.opensource)
    private TextView openSourceText;

    private void init() {
        // The same activity is passed for both constructor arguments, and the version is loaded
        // before any click listener is attached.
        AboutPresenter aboutPresenter = new AboutPresenter(AboutActivity.this, this);
        aboutPresenter.loadVersion();

        iconView.setOnClickListener(aboutPresenter);
        titleBar.setOnTitleClickListener(aboutPresenter);
        versionText.setOnClickListener(aboutPresenter);
        openSourceText.setOnClickListener(aboutPresenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.me_settings_about);
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void showSaveState(boolean success) {
        // The toast texts are fixed English strings, not string resources.
        showToast(success ? "Log opened" : "Log closed");
    }

    @Override
    public void showMessage(String toastMessage) {
        // Prefixes the text with the version label and a space, so a message of "1.0" is shown
        // after that label as "<label> 1.0".
        versionText.setText(getString(R.string.me_settings_about_version_code) + " " + toastMessage);
    }

    @Override
    public void viewFinish() {
        finish();
    }
}
