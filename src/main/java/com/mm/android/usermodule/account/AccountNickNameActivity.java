/*
 * Lets the user edit their nickname and save it to the server. onCreate starts observing an
 * activity-scoped UserInfoViewModel, then reads the starting user from the intent's "USER_INFO"
 * extra and fills the edit box, which filters characters and caps length. The title's right action
 * validates and sends the trimmed name. On success the result intent carries the new nickname, the
 * activity finishes and the ViewModel is updated. The back key and the title's left action both
 * ask before discarding the edit.
 */
package com.mm.android.usermodule.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.mm.android.ralbera.R;
import app.handler.ResultHandler;
import app.api.config.ServiceProviders;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.m.ErrorMessages;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.viewmodel.UserInfoViewModel;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;

public class AccountNickNameActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener {
    private String newNickName;
    private ClearEditText nickNameEdit;
    /**
     * Caps both the input filter and the save check at 40 characters.
     */
    private final int MAX_NICK_NAME_LENGTH = 40;
    private CommonTitle titleBar;

    private UserInfoViewModel userViewModel;
    private UniUserInfo userInfo;

    /**
     * Each emission replaces userInfo, so the field may hold the ViewModel's value rather than the
     * intent extra.
     */
    private void observeUserInfo() {
        userViewModel = new ViewModelProvider(this).get(UserInfoViewModel.class);
        userViewModel.getUserInfo().observe(this, new Observer<UniUserInfo>() {
            @Override
            public void onChanged(@Nullable UniUserInfo uniUserInfo) {
                userInfo = uniUserInfo;
            }

        });

    }

    private void updateNickName() {
        showProgressDialog(R.layout.common_progress_dialog);

        // Leading and trailing spaces are removed here, so " Tom " is sent as "Tom".
        ServiceProviders.getAccountProvider().setNickName(newNickName.trim(), new ResultHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // The callback can arrive after the activity is gone; returning early avoids
                // touching its dialog and views.
                if (isDestroyed()) {
                    return;
                }
                dismissProgressDialog();
                if (1 == msg.what) {
                    // Reports the event, shows a success message, returns the server's nickname to
                    // the caller with RESULT_OK, then pushes the new user into the ViewModel.
                    ServiceProviders.getStatisticsProvider().reportEvent(AccountNickNameActivity.this, "I19_common_update_user_name", "I19_common_update_user_name");
                    showToastRes(R.string.user_user_help_no_update_user_name);
                    UniUserInfo userInfo = (UniUserInfo) msg.obj;

                    Intent intent = new Intent();
                    intent.putExtra("USER_MODULE_NICK_NAME", userInfo.getNickName());
                    setResult(RESULT_OK, intent);
                    finish();
                    userViewModel.getUserInfo().setValue(userInfo);
                } else {
                    BusinessException exception = (BusinessException) msg.obj;
                    String errorMessage = ErrorMessages.getErrorMessageWithContext(exception, AccountNickNameActivity.this);
                    showToastText(errorMessage);
                }
            }
        });
    }

    /**
     * Stores the raw text for updateNickName, which trims it when sending; returns false with a
     * toast when the text is longer than the limit.
     */
    private boolean validateNickName() {
        newNickName = nickNameEdit.getText().toString();
        newNickName.trim();
        if (newNickName.length() > MAX_NICK_NAME_LENGTH) {
            showToastRes(R.string.user_user_help_no_user_name_length);
            return false;
        }
        return true;
    }

    /**
     * The right button finishes without saving; the left button only dismisses the dialog.
     */
    private void showGiveUpEditDialog() {
        new LCAlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.user_user_help_giveup_editor))
                .setLeftButton(R.string.exit_dialog_left_text, null)
                .setRightButton(R.string.exit_dialog_right_text, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean isLeftButton) {
                        finish();
                    }
                }).build()
                .show(getSupportFragmentManager(), null);
    }


    private void readIntentExtras() {
        // The intent must carry a serializable UniUserInfo under "USER_INFO"; initViews reads it
        // right after.
        userInfo = (UniUserInfo) getIntent().getExtras().getSerializable("USER_INFO");
    }

    private void initTitleBar() {
        titleBar = (CommonTitle) findViewById(R.id.common_title);
        titleBar.initView(R.drawable.title_back_icon, R.string.nick_name_title_right_text, R.string.user_user_help_no_user_name_title);
        titleBar.setOnTitleClickListener(this);
    }

    private void initViews() {
        initTitleBar();
        nickNameEdit = (ClearEditText) findViewById(R.id.nick_name_edit);

        String nickName = userInfo.getNickName();
        if (nickName != null) {
            nickNameEdit.setText(nickName);
        }

        if (userInfo.getNickName() != null) {
            // Puts the cursor at the end of the preset name.
            nickNameEdit.setSelection(nickNameEdit.getText().toString().length());
        }

        // The class is negated, so the pattern matches any character other than ASCII letters,
        // digits, hyphen, underscore, @, whitespace and the CJK ideograph range.
        final String regexNickName = "[^a-zA-Z0-9\\-\\_\\@\\s\\u4e00-\\u9fa5]";
        // LengthFilter stops input beyond 40 characters, matching the check in validateNickName.
        InputFilter[] filter = new InputFilter[]{new RegexInputFilter(regexNickName), new InputFilter.LengthFilter(MAX_NICK_NAME_LENGTH)};
        nickNameEdit.setFilters(filter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCommonTitleClick(int id) {
        switch (id) {
            case CommonTitle.ID_LEFT:
                showGiveUpEditDialog();
                break;
            case CommonTitle.ID_RIGHT:
                if (validateNickName()) {
                    updateNickName();
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_nick_name_activity);
        // The keyboard starts hidden, and the window resizes when it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        observeUserInfo();

        readIntentExtras();
        initViews();


    }

    @Override
    protected void onDestroy() {
        // Dismissed before super so the dialog does not outlive the activity's window.
        dismissProgressDialog();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to the confirm dialog; other keys keep their default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showGiveUpEditDialog();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enables the title's right action only while the box holds at least one character,
            // spaces included.
            titleBar.setTitleEnabled(nickNameEdit.getText().toString().length() > 0, CommonTitle.ID_RIGHT);
        }
    };

}
