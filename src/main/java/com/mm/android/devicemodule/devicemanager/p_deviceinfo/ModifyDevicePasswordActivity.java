/*
 * Changes a device password using old, new and confirm fields. Each field is restricted by the
 * same regex filter, capped at 32 characters, and has copying turned off. The save button in the
 * title is enabled only while the new and confirm fields both hold at least 8 characters. That
 * enabled state also decides whether leaving the page asks for confirmation. Saving hides the
 * keyboard and, 100 ms later, passes all three trimmed texts to addDevice. The presenter's results
 * come back through viewFinish and showAddStep. The forgot-password link calls startScan, and a
 * RESULT_OK for request code 0 closes this page as well.
 */
package com.mm.android.devicemodule.devicemanager.p_deviceinfo;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.contract2.DeviceAddContract;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerActivity;
import com.mm.android.devicemodule.devicemanager.presenter.DeviceAddPresenterImpl;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.utils.ActivityExtKt;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;

public class ModifyDevicePasswordActivity<T extends DeviceAddContract.DeviceAddPresenter> extends BaseManagerActivity<T> implements DeviceAddContract.DeviceAddView, CommonTitle.OnTitleClickListener {
    private TextView hintText;
    protected CommonTitle titleBar;
    protected ClearPasswordEditText oldPasswordInput;
    protected ClearPasswordEditText newPasswordInput;
    protected ClearPasswordEditText confirmPasswordInput;
    private TextView forgotPasswordLink;
    /**
     * Holds the exit dialog currently shown, so dismissDialog can close it before a new one is
     * built.
     */
    private LCAlertDialog alertDialog;

    @Override
    public void viewFinish() {
        // Skips finish() when isPageDestroyed() reports the page already closed, so a late presenter
        // callback does not finish it again.
        if (!isPageDestroyed()) {
            finish();
        }
    }

    @Override
    public void showAddStep(int step) {
        // The step value is passed as is to finishAndToast.
        ActivityExtKt.finishAndToast(this, step);
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void initPresenter() {
        presenter = (T) new DeviceAddPresenterImpl<>(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK closes this page; any other code or result leaves it
        // open.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_modify_device_password);
    }

    @Override
    protected void initData() {
        presenter.onNewIntent(getIntent());
    }

    private void initViews() {
        hintText = (TextView) findViewById(R.id.modify_password_tip);
        // Read once during view setup, so the tip does not follow later changes to isScanning.
        hintText.setVisibility(presenter.isScanning() ? View.VISIBLE : View.GONE);
        oldPasswordInput = (ClearPasswordEditText) findViewById(R.id.old_password_input);
        newPasswordInput = (ClearPasswordEditText) findViewById(R.id.new_password_input);
        confirmPasswordInput = (ClearPasswordEditText) findViewById(R.id.confirm_password_input);
        oldPasswordInput.setCopyAble(false);
        newPasswordInput.setCopyAble(false);
        confirmPasswordInput.setCopyAble(false);

        // All three fields get the same two filters; the LengthFilter keeps at most 32 characters,
        // so pasting 40 characters leaves the first 32 that fit.
        oldPasswordInput.setFilters(new InputFilter[]{new RegexInputFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"),
                new InputFilter.LengthFilter(32)});
        newPasswordInput.setFilters(new InputFilter[]{new RegexInputFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"),
                new InputFilter.LengthFilter(32)});
        confirmPasswordInput.setFilters(new InputFilter[]{new RegexInputFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"),
                new InputFilter.LengthFilter(32)});

        newPasswordInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence inputText, int start, int before, int count) {
                super.onTextChanged(inputText, start, before, count);
                // Each watcher pairs its own new text with the other field's current text, so the
                // order of typing does not matter; for example, new at 8 characters and confirm at
                // 7 keeps save disabled until confirm's 8th character. The old password's length
                // is not checked.
                titleBar.setTitleEnabled(inputText.length() >= 8 && confirmPasswordInput.getText().toString().length() >= 8,
                        CommonTitle.ID_RIGHT);
            }
        });
        confirmPasswordInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence inputText, int start, int before, int count) {
                super.onTextChanged(inputText, start, before, count);
                titleBar.setTitleEnabled(inputText.length() >= 8 && newPasswordInput.getText().toString().length() >= 8,
                        CommonTitle.ID_RIGHT);
            }
        });
        forgotPasswordLink = (TextView) findViewById(R.id.forget_password_link);
        // Visibility is fixed at setup from isAddEnabled.
        forgotPasswordLink.setVisibility(presenter.isAddEnabled() ? View.VISIBLE : View.GONE);
        forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForgotPasswordClicked();
            }
        });
    }

    private void onForgotPasswordClicked() {
        presenter.startScan(this);
    }

    @Override
    public void onBackPressed() {
        // An enabled save button is taken as a sign of pending input; if either new field drops
        // below 8 characters, back closes the page without asking.
        if (titleBar.isTitleEnabled(CommonTitle.ID_RIGHT)) {
            showExitDialog();
        } else {
            finish();
        }
    }

    protected void showExitDialog() {
        // Closes any visible earlier dialog first, so repeated back presses do not stack dialogs.
        dismissDialog();
        alertDialog = new LCAlertDialog.Builder(this)
                .setTitleRes(R.string.modify_password_exit_tip)
                .setRightButton(R.string.common_confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int buttonId, boolean isChecked) {
                        finish();
                    }
                })
                .setLeftButton(R.string.common_cancel, null)
                .build();
        alertDialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onCommonTitleClick(int id) {
        if (id == CommonTitle.ID_LEFT) {
            if (titleBar.isTitleEnabled(CommonTitle.ID_RIGHT)) {
                showExitDialog();
            } else {
                finish();
            }
        } else if (id == CommonTitle.ID_RIGHT) {
            InputMethodManager inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManger != null && inputManger.isActive()) {
                inputManger.hideSoftInputFromWindow(newPasswordInput.getWindowToken(), 0);
            }
            // The three texts are read when the delayed task runs, not at the moment of the click,
            // and trim removes outer spaces, so "  abc12345  " is sent as "abc12345".
            newPasswordInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.addDevice(oldPasswordInput.getText().toString().trim(), newPasswordInput.getText().toString().trim(), confirmPasswordInput.getText().toString().trim());
                }
            }, 100L);
        }
    }

    private void dismissDialog() {
        if (alertDialog != null) {
            // Only a visible dialog is dismissed and cleared; a dialog that is not visible keeps
            // its reference until showExitDialog replaces it.
            if (alertDialog.isVisible()) {
                alertDialog.dismissAllowingStateLoss();
                alertDialog = null;
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        initViews();
    }

    @Override
    protected View createTitleView() {
        titleBar = (CommonTitle) findViewById(R.id.title_bar);
        titleBar.initView(R.drawable.title_back, R.string.common_save,
                R.string.modify_device_password_title);
        titleBar.setOnTitleClickListener(this);
        // Save starts disabled; only the two text watchers in initViews can enable it.
        titleBar.setTitleEnabled(false, CommonTitle.ID_RIGHT);
        titleBar.setVisibleBottom(View.GONE);
        return titleBar;
    }
}
