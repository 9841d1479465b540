package com.mm.android.ralbera.me.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.ralbera.me.settings.presenter.TwoVerifyPresenter;
import com.mm.android.ralbera.me.settings.viewcontract.SettingsFormView;

import app.router.RoutePaths;

/**
 * Me > Settings > Two-step verification: the switch, where the codes go, the choice of where they
 * go and, for an authenticator app, its backup codes. TwoVerifyPresenter drives it.
 */
@Route(path = RoutePaths.ActivityPaths.APP_TWO_STEP_VERIFY)
public class TwoStepVerifyAct extends BaseFragmentActivity implements SettingsFormView, CommonTitle.OnTitleClickListener {

    private TextView switchView;
    private TextView hintView;
    private View setupView;
    private View backupView;

    private TwoVerifyPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_step_verify);
        CommonTitle title = findViewById(R.id.two_step_verify_title);
        title.initView(R.drawable.title_back, 0, R.string.mine_two_step_verification);
        title.setOnTitleClickListener(this);
        switchView = findViewById(R.id.two_step_verify_switch);
        hintView = findViewById(R.id.two_step_verify_hint);
        setupView = findViewById(R.id.user_module_two_setup);
        backupView = findViewById(R.id.user_module_two_backup);
        presenter = new TwoVerifyPresenter(this, this);
        switchView.setOnClickListener(v -> presenter.toggleTwoVerify(!switchView.isSelected()));
        setupView.setOnClickListener(presenter);
        backupView.setOnClickListener(presenter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The code pages save the new state when they finish, so it is read again on each return.
        presenter.loadStatus();
    }

    @Override
    public void onCommonTitleClick(int id) {
        if (id == CommonTitle.ID_LEFT) {
            finish();
        }
    }

    @Override
    public void onSaveError() {
        dismissProgressDialog();
    }

    @Override
    public void onSaveSuccess() {
        // The presenter reloads the state itself after a change.
    }

    @Override
    public void setAutoLogin(boolean enable) {
        switchView.setSelected(enable);
        setupView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEnableSwitch(boolean enable) {
        // Backup codes stand in for an authenticator app's codes.
        backupView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMode(int mode) {
        // One mode only: the presenter never changes it.
    }

    @Override
    public void setRememberPassword(boolean remember) {
        switchView.setSelected(remember);
    }

    @Override
    public void setTitleText(String title) {
        showToastText(title);
    }

    @Override
    public void showHint(String hint) {
        hintView.setText(hint);
    }

    @Override
    public void showProgressDialog(int resId) {
        super.showProgressDialog(resId);
    }

    @Override
    public void showToastRes(int resId) {
        super.showToastRes(resId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.clearSubscriptions();
    }
}
