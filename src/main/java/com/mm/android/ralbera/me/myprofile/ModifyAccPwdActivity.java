/*
 * Shows a form for changing the account password with old, new and confirm fields. The save and
 * title actions go to a ModifyPasswordPresenter, which reads the fields back through the
 * PasswordModifyView getters and reports results through the show, hide and finish methods here.
 * Text watchers keep the title's Save button enabled only while all three fields are non-blank,
 * and update strength bars for the new and confirm fields. A successful change, and every Back
 * press, shows an ExitDialogFragment instead of closing the screen.
 */
package com.mm.android.ralbera.me.myprofile;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import app.ui.inject.BindView;
import app.util.PasswordStrength;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.devices.setting.view.ExitDialogFragment;
import com.mm.android.ralbera.me.myprofile.presenter.ModifyPasswordPresenter;
import com.mm.android.ralbera.me.myprofile.contract.PasswordModifyView;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.ralbera.dhcommonlib.widget.PasswordEditText;
import com.mm.ralbera.dhcommonlib.widget.PwdStrengthBar;

public class ModifyAccPwdActivity extends BaseActivity implements PasswordModifyView {
    @BindView(R.id.me_myprofile_password_edit_title)
    private CommonTitle titleBar;
    @BindView(R.id.me_myprofile_password_edit_old)
    private PasswordEditText oldPwdEdit;
    @BindView(R.id.me_myprofile_password_edit_new)
    private PasswordEditText newPwdEdit;
    @BindView(R.id.me_myprofile_password_edit_confirm)
    private PasswordEditText confirmPwdEdit;
    @BindView(R.id.me_myprofile_new_pwd_strength)
    private PwdStrengthBar newPwdStrength;
    @BindView(R.id.me_myprofile_confirm_pwd_strength)
    private PwdStrengthBar confirmPwdStrength;

    private ModifyPasswordPresenter presenter;

    /**
     * Because of trim, whitespace-only input counts as empty: "  " in any field keeps Save
     * disabled. The getters below return the untrimmed text.
     */
    private void updateSaveEnabled() {
        String oldPwd = oldPwdEdit.getText().toString().trim();
        String newPwd = newPwdEdit.getText().toString().trim();
        String confirmPwd = confirmPwdEdit.getText().toString().trim();
        if (oldPwd.length() == 0 || newPwd.length() == 0 || confirmPwd.length() == 0) {
            titleBar.setRightEnable(false);
        } else {
            titleBar.setRightEnable(true);
        }
    }

    private void init() {
        // The presenter serves as the title click and Save listener, and showSureDialog also
        // passes it as the dialog listener, so it is created before anything is wired to it.
        presenter = new ModifyPasswordPresenter(this, this);
        titleBar.setOnTitleClickListener(presenter);
        titleBar.setRightListener(presenter);
        titleBar.setRightIcon(R.string.common_save);
        // Save starts disabled because all three fields start empty; the watchers enable it later.
        titleBar.setRightEnable(false);
        oldPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSaveEnabled();
            }
        });
        newPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Strength is recomputed from the whole current text on every edit.
                newPwdStrength.setStrength(PasswordStrength.strength(editable.toString()));
                updateSaveEnabled();
            }
        });
        confirmPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSaveEnabled();
                confirmPwdStrength.setStrength(PasswordStrength.strength(editable.toString()));
            }
        });
        // The new-password strength bar is visible only while that field has focus.
        newPwdEdit.setOnFocusChangeEXListener(new ClearEditText.OnFocusChangeEXListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                newPwdStrength.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });
        // Both the new and confirm fields get this regex filter over letters, digits and the
        // listed symbols, plus a 32-character cap; the old-password field gets neither.
        newPwdEdit.setFilters(new InputFilter[]{new RegexInputFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"),
                new InputFilter.LengthFilter(32)});
        confirmPwdEdit.setFilters(new InputFilter[]{new RegexInputFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"),
                new InputFilter.LengthFilter(32)});
        // Both bars start hidden; only the new-password bar comes back, through the focus
        // listener.
        newPwdStrength.setVisibility(View.GONE);
        confirmPwdStrength.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init dereferences every @BindView field, so it runs only after setContentView and
        // super.onCreate.
        setContentView(R.layout.me_myprofile_modify_password);
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public String getConfirmPwd() {
        return confirmPwdEdit.getText().toString();
    }

    @Override
    public void showPwdError(String errorStr) {
        // Ends the loading state before showing the error text as a toast.
        showLoading(false);
        showToast(errorStr);
    }

    @Override
    public String getNewPwd() {
        return newPwdEdit.getText().toString();
    }

    @Override
    public String getOldPwd() {
        return oldPwdEdit.getText().toString();
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    public void onModifySuccess() {
        ExitDialogFragment dialogFragment = new ExitDialogFragment();
        // Shown through the framework FragmentManager with an empty tag.
        dialogFragment.show(getFragmentManager(),"");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and leads to the same exit dialog as a successful change, so the
        // activity does not finish here; other keys get the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onModifySuccess();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showSureDialog(String msg) {
        // The presenter is the dialog's listener, so the user's confirm or cancel choice goes back
        // to it.
        showConfirmDialog(this,getResources().getString(R.string.common_cancel),
                getResources().getString(R.string.common_confirm),msg,presenter);
    }

    @Override
    public void showToastInfo(String text) {
        showToast(text);
    }

    @Override
    public void showToastInfo(String text, int duration) {
        showToastWithCount(text,duration);
    }

    @Override
    public void viewFinish() {
        finish();
    }
}
