/*
 * Dialog fragment that collects a password for encrypted video, with its title and subtitle taken
 * from resource ids. A text watcher strips non-ASCII characters, caps input at 32 and enables
 * confirm only for a valid length. Confirm shows progress, hides the keyboard and hands the
 * password to the listener. The caller then reports failure through showErrorResource or
 * showErrorMessage, which stop the progress and re-enable confirm. The window width is refitted on
 * resume and on configuration change, and both dismiss and cancel clear the typed password.
 */
package com.mm.android.devicemodule.base.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.android.mobilecommon.utils.TextSecurityUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

@SuppressLint("ValidFragment")
public class VideoEncryptInputDialog extends BaseDialogFragment {

    private PasswordInputListener     inputListener;
    private ProgressBar               progressBar;
    private TextView                  titleView;
    private int                       titleResId;
    private TextView                  subtitleView;
    private int                       subtitleResId;
    private TextView                  confirmButton;
    private TextView                  cancelButton;
    private TextView                  errorView;
    private ClearPasswordEditText     passwordInput;
    /**
     * A nonzero value is shown as an error once the activity is created. Dismiss and cancel reset
     * it to 0.
     */
    private int                       pendingErrorResId = 0;

    /**
     * With this constructor the listener stays null and the resource ids stay 0, so the layout's
     * own title texts remain and the buttons notify no one.
     */
    public VideoEncryptInputDialog() {
    }
    public VideoEncryptInputDialog(PasswordInputListener callback, int titleResId, int subtitleResId) {
        this.inputListener = callback;
        this.titleResId = titleResId;
        this.subtitleResId = subtitleResId;
    }

    /**
     * Does nothing when the fragment is detached or its activity is finishing. A missing dialog or
     * window is caught as NullPointerException and leaves the layout unchanged.
     */
    private void adjustWindowSize() {
        if (null == getActivity() || getActivity().isFinishing()) {
            return;
        }
        WindowManager.LayoutParams lp = null;
        try {
            lp = getDialog().getWindow()
                            .getAttributes();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (null != lp) {
            // Shifts the dialog upward by density*100/3. For example, density 3.0 gives 3*100/3 =
            // 100, so y = -100.
            lp.y = (int) (-(ScreenUtils.getDensity(getActivity()) * 100 / 3f));
            // Landscape takes ScreenUtils' screen height as the width; portrait and any other
            // orientation take its screen width.
            switch (getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    lp.width = ScreenUtils.getScreenWidth(getActivity());
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    lp.width = ScreenUtils.getScreenHeight(getActivity());
                    break;
                default:
                    lp.width = ScreenUtils.getScreenWidth(getActivity());
                    break;
            }
            getDialog().getWindow()
                       .setAttributes(lp);
        }
    }

    public void clearPassword() {
        if (null != passwordInput) {
            passwordInput.setText("");
        } }

    /**
     * Only reveals the error view and keeps whatever text it already holds. The isVisible guard
     * avoids touching views while the dialog is not showing.
     */
    public void showError() {
        if (isVisible()) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public void hideKeyboard() {
        if (getActivity() != null && passwordInput != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
        }
    }

    /**
     * Ends the progress state first so the user can retry. A resId of 0 hides the error with
     * INVISIBLE, which keeps its space in the layout.
     */
    public void showErrorResource(int resId) {
        if (isVisible()) {
            progressBar.setVisibility(View.GONE);
            confirmButton.setEnabled(true);
            if (resId != 0) {
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(errorView.getResources().getString(resId));
            } else {
                errorView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void showErrorMessage(String errorMessage) {
        if (isVisible()) {
            progressBar.setVisibility(View.GONE);
            confirmButton.setEnabled(true);
            if (!TextUtils.isEmpty(errorMessage)) {
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(errorMessage);
            } else {
                errorView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Confirm stays disabled until showErrorResource or showErrorMessage re-enables it, so a
     * pending request cannot be sent twice.
     */
    public void showProgress() {
        if (isVisible()) {
            progressBar.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            confirmButton.setEnabled(false);
            errorView.setText(null);
        } }

    /**
     * The password field and progress bar are nulled after clearing. Until the view is recreated,
     * getPassword returns "" and clearPassword does nothing.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        clearPassword();
        pendingErrorResId = 0;
        progressBar = null;
        passwordInput = null;
    }

    /**
     * Returns "" before the view exists or after dismiss.
     */
    public String getPassword() {
        if (null != passwordInput) {
            return passwordInput.getText()
                                .toString();
        }
        return "";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (pendingErrorResId != 0) {
            showErrorResource(pendingErrorResId);
        }
    }

    /**
     * Covers back-press and outside-touch cancels, which clear the password but do not call the
     * listener's cancel.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        clearPassword();
        pendingErrorResId = 0;
        super.onCancel(dialog);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        adjustWindowSize();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = STYLE_NORMAL, theme = R.style.input_dialog;
        setStyle(style, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_video_encrypt_input, container, false);

        titleView = v.findViewById(R.id.tv_title);
        if (titleResId != 0) {
            titleView.setText(titleView.getResources()
                                    .getString(titleResId));
        }
        subtitleView = v.findViewById(R.id.tv_subtitle);
        if (subtitleResId != 0) {
            subtitleView.setText(subtitleView.getResources()
                                          .getString(subtitleResId));
        }
        progressBar = v.findViewById(R.id.pb_loading);
        cancelButton = v.findViewById(R.id.tv_cancel);
        confirmButton = v.findViewById(R.id.tv_confirm);
        errorView = v.findViewById(R.id.tv_error);

        passwordInput = (ClearPasswordEditText) v.findViewById(R.id.et_password);
        // Confirm starts disabled; only the text watcher enables it.
        ViewUtils2.setViewsEnabledWithAnimation(false, confirmButton);
        passwordInput.addTextChangedListener(passwordWatcher);
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        passwordInput.setCopyAble(false);

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Emptying the field triggers the watcher, which disables confirm again because
                // length 0 is below the minimum.
                passwordInput.setText("");
                hideKeyboard();
                if (null != inputListener) {
                    inputListener.cancel();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showProgress();
                hideKeyboard();
                if (null != inputListener) {
                    // The id passed to the listener is always 0.
                    inputListener.onConfirm(0, getPassword());
                }

            }
        });
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the error so the next showing starts without a stale message.
        if (null != errorView) {
            errorView.setVisibility(View.GONE);
            errorView.setText("");
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        adjustWindowSize();
    }
    private TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            // The watcher detaches itself while the text is rewritten so its own edit does not
            // re-enter afterTextChanged. It passes the ASCII-only text, the raw length and the 32
            // limit to limitEditTextBytes.
            passwordInput.removeTextChangedListener(passwordWatcher);
            String input =  TextSecurityUtils.removeNonAsciiChars(s.toString());
            int inputLen = s.length();

            StringCryptoUtils.limitEditTextBytes(inputLen, input, passwordInput, 32);
            passwordInput.addTextChangedListener(passwordWatcher);
            String in = passwordInput.getText().toString();
            // App type 1 needs at least 8 characters; every other type needs 6. For example, under
            // type 1 a 7-character entry keeps confirm disabled, and 8 to 32 characters enable it.
            boolean r = ServiceProviders.getAppProvider().getAppType() == 1;
            int min = r ? 8 : 6;
            boolean validLen = in.length() >= min && in.length() <= 32;
            ViewUtils.setEnabledWithFade(validLen, confirmButton);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Before each edit the filters are replaced by a single fresh 32-character length
            // filter, with the watcher detached meanwhile.
            passwordInput.removeTextChangedListener(passwordWatcher);
            InputFilter[] filters = passwordInput.getFilters();
            filters[0] = null;
            passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
            passwordInput.addTextChangedListener(passwordWatcher);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

    };
    /**
     * Only the cancel button calls cancel. Confirm sends id 0 with the current text.
     */
    public interface PasswordInputListener {

        void onConfirm(int id, String password);

        void cancel();
    }
}
