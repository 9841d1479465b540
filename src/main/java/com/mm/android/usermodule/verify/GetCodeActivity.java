/*
 * Screen that reads the incoming two-step info, enables the send button only while the typed
 * address looks valid, and asks the account provider to send a code to that address. A progress
 * dialog covers the request. On success it opens VerifyCodeActivity with a new info holding the
 * typed address; on failure it shows a toast. The screen stays open behind the code screen until
 * the account event arrives.
 */
package com.mm.android.usermodule.verify;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import app.api.config.ServiceProviders;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.entity.TwoVerifyStatusInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessages;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.mobilecommon.utils.TextSecurityUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.ralbera.R;
import com.mm.android.usermodule.code.VerifyCodeActivity;

/**
 * Second step of setting up two-step verification by phone or e-mail: the user enters the
 * address the codes are to go to, a code is sent there, and the code screen opens in set-account
 * mode with that address. The info from the select screen carries the state and the type (its
 * account is only a marker of the type).
 */
public class GetCodeActivity extends BaseFragmentActivity {
    /** Shortest phone number accepted, as on the account binding screen. */
    private static final int PHONE_LIMIT = 11;

    private TwoVerifyStatusInfo verifyInfo;
    private EditText accountInput;
    private TextView getCodeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_verify_get_code);
        // Later steps call verifyInfo without a null check, so this screen needs the extra to be
        // present.
        verifyInfo = (TwoVerifyStatusInfo) getIntent().getSerializableExtra("USER_TWO_VERIFY_INFO");
        CommonTitle title = findViewById(R.id.title);
        title.initView(R.drawable.title_back, 0, R.string.two_verify_select_title);
        title.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int position) {
                // Only the left (back) button is handled; other title clicks do nothing.
                if (position == CommonTitle.ID_LEFT) {
                    finish();
                }
            }
        });
        accountInput = findViewById(R.id.get_code_account_input);
        accountInput.setHint(verifyInfo.isPhone() ? R.string.phone_hint_text : R.string.email_hint_text);
        getCodeButton = findViewById(R.id.get_code_button);
        // The button stays off until the watcher judges the typed address valid.
        getCodeButton.setEnabled(false);
        accountInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String account = s.toString().trim();
                // For phone, only the length after trimming counts: 10 characters leave the button
                // off and 11 turn it on, and the characters are not checked to be digits. For
                // e-mail, TextSecurityUtils.isEmail decides.
                getCodeButton.setEnabled(verifyInfo.isPhone() ? account.length() >= PHONE_LIMIT : TextSecurityUtils.isEmail(account));
            }
        });
        // The text is trimmed here just as in the check, so the address that is sent is the one
        // that was judged.
        getCodeButton.setOnClickListener(v -> sendCode(accountInput.getText().toString().trim()));
    }

    private void sendCode(final String account) {
        // The dialog opens before the request, and the handler closes it first whatever the
        // result.
        showProgressDialog(R.layout.progress_dialog_verify);
        // The type and area code come from the incoming info, and "SetTwoStepVerifyAccount" is
        // passed as the reason for the code, which marks this request as setting up an address.
        ServiceProviders.getAccountProvider().getValidCode(verifyInfo.getType(), account, verifyInfo.getAreaCode(), "SetTwoStepVerifyAccount",
                registerHandler("getValidCode", new HandlerProvider() {
                    @Override
                    public void handleMessage(Message msg) {
                        dismissProgressDialog();
                        // what == 1 is taken as success; anything else is an error.
                        if (msg.what == 1) {
                            openCodeInput(account);
                        } else if (msg.obj instanceof BusinessException) {
                            // A BusinessException yields the server's message for this context;
                            // any other failure gets the generic text.
                            showToastText(ErrorMessages.getErrorMessageWithContext((BusinessException) msg.obj, GetCodeActivity.this));
                        } else {
                            showToastRes(R.string.get_code_failed);
                        }
                    }
                }));
    }

    private void openCodeInput(String account) {
        // A new info is built rather than editing verifyInfo. It keeps the state, type and area
        // code and puts the typed address in place of the marker account.
        TwoVerifyStatusInfo info = new TwoVerifyStatusInfo();
        info.setState(verifyInfo.getState());
        info.setType(verifyInfo.getType());
        info.setAccount(account);
        info.setAreaCode(verifyInfo.getAreaCode());
        Intent intent = new Intent(this, VerifyCodeActivity.class);
        intent.putExtra("USER_TWO_VERIFY_INFO", info);
        // This flag puts the code screen into set-account mode instead of plain verification.
        intent.putExtra("USER_TWO_VERIFY_SET_ACCOUNT", true);
        startActivity(intent);
    }

    /** The code screen posts USER_TWO_VERIFY_ACCOUNT once the address is set; this step closes then. */
    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        // Other events are left to the base class; only this text closes the screen.
        if ("USER_TWO_VERIFY_ACCOUNT".equals(event.getText())) {
            finish();
        }
    }
}
