/*
 * A settings screen with three option rows, PTZ length, capture mode and push length. It hands
 * every click and every activity result to one ConfigPresenter. It implements ConfigFinishListener
 * so the presenter can close it.
 */
package com.mm.android.ralbera.me.config;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.ui.inject.BindView;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.me.config.contract.ConfigFinishListener;
import com.mm.android.ralbera.me.config.presenter.ConfigPresenter;
import com.mm.android.lorex.R;

public class ConfigActivity extends BaseActivity implements ConfigFinishListener {

    @BindView(R.id.me_function_config_title)
    private CommonTitle titleBar;

    @BindView(R.id.ptz_length)
    private TextView ptzLengthText;

    @BindView(R.id.capture_mode)
    private TextView captureModeText;

    @BindView(R.id.push_length)
    private TextView pushLengthText;

    private ConfigPresenter presenter;

    /**
     * The presenter is created and its settings are loaded before any click listener is attached,
     * so the option lists are filled before a row can be tapped.
     */
    private void init() {
        presenter = new ConfigPresenter(ConfigActivity.this, this);

        presenter.loadSettings();
        titleBar.setOnTitleClickListener(presenter);
        ptzLengthText.setOnClickListener(presenter);
        captureModeText.setOnClickListener(presenter);
        pushLengthText.setOnClickListener(presenter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded. The presenter itself ignores anything but its own request
        // code.
        presenter.onSpinnerResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.me_function_config);
        super.onCreate(savedInstanceState);

        init();
    }


    @Override
    public void viewFinish() {
        finish();
    }
}
