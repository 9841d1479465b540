/*
 * A one-field screen that passes the typed text to the presenter through saveValue and then reacts
 * to its View2 callbacks. A save success swaps the input section for the result section, and a
 * load failure shows the error text. The error stays visible until the field is emptied. The
 * submit button is enabled only while the field holds text. The done button in the result section
 * returns RESULT_OK and closes the page.
 */
package com.mm.android.devicemodule.devicemanager.p_deviceinfo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.contract2.ConfigItemContract;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerActivity;
import com.mm.android.devicemodule.devicemanager.presenter.DeviceNamePresenter2;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class ForgetDevicePasswordActivity<T extends ConfigItemContract.Presenter> extends BaseManagerActivity<T> implements ConfigItemContract.View2, CommonTitle.OnTitleClickListener, View.OnClickListener {
    protected CommonTitle titleBar;
    protected ClearEditText passwordInput;
    private TextView errorText;
    private TextView submitButton;
    private LinearLayout inputLayout;
    private TextView skipButton;
    private LinearLayout resultLayout;

    /**
     * Hides the input section and the title's left button together, so the done button becomes the
     * on-screen way out and always reports RESULT_OK.
     */
    @Override
    public void showSaveSuccess() {
        titleBar.setVisibleLeft(View.GONE);
        inputLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadFailed() {
        // Nothing hides this again except the watcher in initViews, and only once the input is
        // emptied completely.
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        presenter.onNewIntent(getIntent());
    }

    @Override
    public void initPresenter() {
        // The cast to T is unchecked because T is a type parameter, so whatever presenter type the
        // activity is declared with must accept this concrete presenter.
        presenter = (T) new DeviceNamePresenter2<>(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.forget_password_submit) {
            // The raw text goes out untrimmed, so a value of only spaces is still submitted,
            // because the button only requires a length above zero.
            presenter.saveValue(passwordInput.getText().toString());
        } else if (v.getId() == R.id.forget_password_done) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_forget_device_password);
    }

    private void initViews() {
        passwordInput = (ClearEditText) findViewById(R.id.forget_password_input);
        errorText = (TextView) findViewById(R.id.forget_password_error);
        submitButton = (TextView) findViewById(R.id.forget_password_submit);
        inputLayout = (LinearLayout) findViewById(R.id.forget_password_input_layout);
        skipButton = (TextView) findViewById(R.id.forget_password_done);
        resultLayout = (LinearLayout) findViewById(R.id.forget_password_result_layout);
        submitButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        // Starts disabled and is re-evaluated after every edit; for example, typing "a" enables
        // it, and deleting that "a" disables it again and hides any error.
        submitButton.setEnabled(false);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                submitButton.setEnabled(s.length() > 0);
                if (s.length() == 0) {
                    errorText.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        initViews();
    }

    @Override
    protected View createTitleView() {
        titleBar = (CommonTitle) findViewById(R.id.title_bar);
        titleBar.initView(R.drawable.title_back,
                0, R.string.forget_device_password_title);
        titleBar.setOnTitleClickListener(this);
        titleBar.setTitleEnabled(false, CommonTitle.ID_RIGHT);
        titleBar.setVisibleBottom(View.GONE);
        return titleBar;
    }

    @Override
    public void onCommonTitleClick(int id) {
        // Only the left button is handled here; the right one is disabled in createTitleView.
        if (id == CommonTitle.ID_LEFT) {
            finish();
        }
    }
}
