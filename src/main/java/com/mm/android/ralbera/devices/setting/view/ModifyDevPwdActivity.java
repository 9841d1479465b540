/*
 * Collects the old, new and confirmation passwords for a device and lets ModifyDevPwdPresenter
 * check and save them. init builds the presenter from the devSN and modifyPasswordType extras and
 * makes it the title bar's listener, so the save button and back icon are handled there. The
 * presenter reads the fields through the getters and reports back through showModifyResult, the
 * dialog methods and viewFinish. Text watchers keep save enabled only while all three fields hold
 * non-blank text, and they feed the strength bars. Type 0 shows the device-password screen; any
 * other value shows the cloud-storage title, the old-password tips and the warning block.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.inject.BindView;
import app.util.PasswordStrength;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.devices.setting.presenter.ModifyDevPwdPresenter;
import com.mm.android.ralbera.devices.setting.view.contract.PasswordModifyView;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.ralbera.dhcommonlib.widget.PasswordEditText;
import com.mm.ralbera.dhcommonlib.widget.PwdStrengthBar;

public class ModifyDevPwdActivity extends BaseFragmentActivity implements PasswordModifyView {
    @BindView(R.id.device_password_edit_title)
    private CommonTitle titleBar;
    @BindView(R.id.device_password_edit_old)
    private PasswordEditText oldPwdEdit;
    @BindView(R.id.device_password_edit_new)
    private PasswordEditText newPwdEdit;
    @BindView(R.id.device_password_edit_confirm)
    private PasswordEditText confirmPwdEdit;
    @BindView(R.id.device_new_pwd_strength)
    private PwdStrengthBar newPwdStrength;
    @BindView(R.id.device_confirm_pwd_strength)
    private PwdStrengthBar confirmPwdStrength;
    @BindView(R.id.device_password_save_wrong_layout)
    private LinearLayout wrongLayout;
    @BindView(R.id.device_password_save_wrong)
    private TextView wrongText;
    @BindView(R.id.device_password_save_result_layout)
    private LinearLayout resultLayout;
    @BindView(R.id.device_password_save_result)
    private TextView resultText;
    @BindView(R.id.device_password_fail_btn)
    private ImageView failIcon;
    @BindView(R.id.device_password_warn_btn)
    private ImageView warnIcon;
    @BindView(R.id.cloud_storage_oldpwd_tips)
    private TextView oldPwdTips;
    @BindView(R.id.cloud_storage_warn_text)
    private LinearLayout warnLayout;

    /**
     * 0 selects the device-password title and hides the old-password tips and the warning block;
     * any other value shows them.
     */
    private int modifyPwdType;
    private String devSn;
    private ModifyDevPwdPresenter presenter;
    private InputMethodManager inputManager;

    /**
     * Hides the soft keyboard from whichever view has focus; the text in the fields stays as it
     * is. If no view has focus or there is no window token, nothing happens.
     */
    @Override
    public void clearInputFields() {
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public String getConfirmPwd() {
        // Returned untrimmed; in this class only updateSaveEnabled trims the values before
        // checking them.
        return confirmPwdEdit.getEditableText().toString();
    }

    @Override
    public String getNewPwd() {
        return newPwdEdit.getEditableText().toString();
    }

    @Override
    public String getOldPwd() {
        return oldPwdEdit.getEditableText().toString();
    }

    @Override
    public void hideProDialog() {
        hideProgressDialog();
    }

    @Override
    public void showProDialog(String message) {
        showProgressDialog(message, false);
    }

    /**
     * Each call first switches from the wrong-old-password row to the result row with the warning
     * icon. Each case then picks the text and may swap the icons or the rows.
     */
    @Override
    public void showModifyResult(int msgid, String errorMessage) {
        wrongLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        failIcon.setVisibility(View.GONE);
        warnIcon.setVisibility(View.VISIBLE);
        switch (msgid) {
            // 0 and 40001 show the given message as it is.
            case 0:
            case 40001:
                resultText.setText(errorMessage);
                break;
            case 60001:
                resultText.setText(R.string.me_myprofile_password_different);
                break;
            case 60002:
            case 60003:
                resultText.setText(R.string.device_modify_password_rule_length);
                break;
            case 60004:
                resultText.setText(R.string.device_modify_password_rule_no_sn);
                break;
            // These codes switch back to the wrong row with the old-password error and hide the
            // result row; INVISIBLE keeps the row's space in the layout.
            case 40002:
            case -2147483548:
            case -2147483531:
            case -2147483498:
                resultLayout.setVisibility(View.INVISIBLE);
                wrongLayout.setVisibility(View.VISIBLE);
                wrongText.setText(R.string.device_settings_cloud_oldpwd_error);
                break;
            case -2147483623:
                resultText.setText(R.string.common_msg_no_permission);
                break;
            case -2147483544:
                resultText.setText(R.string.device_settings_modify_dev_pwd_user_logined);
                break;
            // -1 shows the message unchanged, but with the fail icon in place of the warning icon.
            case -1:
                failIcon.setVisibility(View.VISIBLE);
                warnIcon.setVisibility(View.GONE);
                resultText.setText(errorMessage);
                break;
            // Unlisted codes get the fail icon and have the code appended in brackets; for
            // example, message "Failed" with msgid 7 shows "Failed(7)".
            default:
                failIcon.setVisibility(View.VISIBLE);
                warnIcon.setVisibility(View.GONE);
                resultText.setText(errorMessage + "(" + msgid + ")");
                break;
        }
    }

    @Override
    public void showSureDialog(String message) {
        // The presenter is passed as the dialog's listener, so the confirm or cancel choice goes
        // back to it.
        showConfirmDialog(this, this.getResources().getString(R.string.common_cancel), this.getResources().getString(R.string.common_confirm), message, presenter);
    }

    @Override
    public void showToastInfo(String message) {
        showToast(message);
    }

    @Override
    public void viewFinish() {
        finish();
    }

    private void init() {
        Bundle arguments = getIntent().getExtras();
        devSn = arguments.getString("devSN");
        // A missing modifyPasswordType reads as 0, which selects the device-password variant.
        modifyPwdType = getIntent().getExtras().getInt("modifyPasswordType");
        presenter = new ModifyDevPwdPresenter(this, this, devSn , modifyPwdType);

        titleBar.setRightIcon(R.string.common_save);
        // The presenter handles both the right-hand save button and the other title clicks.
        titleBar.setRightListener(presenter);
        titleBar.setOnTitleClickListener(presenter);

        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Every watcher recomputes the save button state; the new and confirm watchers also rate
        // their own text with PasswordStrength.
        oldPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveEnabled();
            }
        });

        newPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveEnabled();
                newPwdStrength.setStrength(PasswordStrength.strength(s.toString()));
            }
        });

        confirmPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveEnabled();
                confirmPwdStrength.setStrength(PasswordStrength.strength(s.toString()));
            }
        });

        // Each strength bar is visible only while its own field has focus.
        newPwdEdit.setOnFocusChangeEXListener(new ClearEditText.OnFocusChangeEXListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                newPwdStrength.setVisibility(hasFocus?View.VISIBLE:View.GONE);
            }
        });

        confirmPwdEdit.setOnFocusChangeEXListener(new ClearEditText.OnFocusChangeEXListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                confirmPwdStrength.setVisibility(hasFocus ?View.VISIBLE:View.GONE);
            }
        });

        // Both new-password fields get a RegexInputFilter and a 32-character cap. The filter's
        // pattern matches runs of characters other than ASCII letters, digits and the listed
        // symbols; space, double quote, ampersand, apostrophe, colon and semicolon are not among
        // those symbols.
        newPwdEdit.setFilters(new InputFilter[]{
                new RegexInputFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"),
                new InputFilter.LengthFilter(32)});

        confirmPwdEdit.setFilters(new InputFilter[]{
                new RegexInputFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"),
                new InputFilter.LengthFilter(32)});

        // Runs once at start, so save begins disabled while the fields are empty. The bars stay
        // hidden until a field gains focus.
        updateSaveEnabled();
        newPwdStrength.setVisibility(View.GONE);
        confirmPwdStrength.setVisibility(View.GONE);
        if (modifyPwdType == 0) {
            titleBar.setTitleTextCenter(getResources().getString(R.string.device_setting_modify_device_password));
            oldPwdTips.setVisibility(View.INVISIBLE);
            warnLayout.setVisibility(View.GONE);
        } else {
            titleBar.setTitleTextCenter(getResources().getString(R.string.device_setting_cloud_storage_safe));
            oldPwdTips.setVisibility(View.VISIBLE);
            warnLayout.setVisibility(View.VISIBLE);
            newPwdStrength.setVisibility(View.GONE);
            confirmPwdStrength.setVisibility(View.GONE);
        }
    }

    /**
     * Trims each value first, so a field holding only spaces counts as empty. For example, old
     * "abc", new "  " and confirm "x" keep save disabled.
     */
    private void updateSaveEnabled() {
        String oldPwd = getOldPwd().trim();
        String newPwd = getNewPwd().trim();
        String confirmPwd = getConfirmPwd().trim();
        if (oldPwd.length() == 0
                || newPwd.length() == 0
                || confirmPwd.length() == 0) {
            titleBar.setRightEnable(false);
        } else {
            titleBar.setRightEnable(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_modify_password);
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Releases the presenter's subscription when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.releaseSubscription();
    }

    /**
     * Back opens an ExitDialogFragment and returns true, so the default back handling does not
     * finish the activity; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            ExitDialogFragment exitDialogFragment = new ExitDialogFragment();
            exitDialogFragment.show(getFragmentManager(), "");
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
