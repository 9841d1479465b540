/*
 * Dialog fragment that collects a video encryption password and hands it to a PasswordCallback
 * together with a caller-chosen id. A text watcher filters each edit, caps its length and enables
 * the confirm button for short or long password mode. Long mode is either set on the dialog or
 * forced by the function-control provider. Confirm shows a spinner and disables the button; the
 * caller then reports the result through showErrorRes or showErrorText, or dismisses. Dismiss and
 * cancel clear the typed password and any pending error, and the window width is re-applied on
 * resume and on rotation.
 */
package com.mm.android.playmodule.dialog;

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

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.android.mobilecommon.utils.TextSecurityUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.ralbera.R;

@SuppressLint("ValidFragment")
public class VideoEncryptInputDialog extends BaseDialogFragment {

    private int           titleResId;
    private int           subtitleResId = 0;
    private int           pendingErrorResId = 0;
    private TextView      titleView;
    private TextView      subtitleView;
    private TextView      errorView;
    /**
     * Dialog-local long mode. isLongPassword also honours the global provider mode, but the first
     * length filter in onCreateView reads only this flag.
     */
    private boolean       longPassword = false;
    private ProgressBar   loadingView;
    private ClearPasswordEditText passwordEdit;
    private TextView      confirmView;
    /**
     * Set only by the constructors that take arguments. A fragment recreated through the no-arg
     * constructor has no callback, which the click handlers' null checks allow for.
     */
    private PasswordCallback callback;

    // Filters and limits the input, detaching itself while it rewrites the text.
    private final TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // Removing the watcher first stops the rewrite below from calling afterTextChanged
            // again recursively.
            passwordEdit.removeTextChangedListener(passwordWatcher);
            String filtered;
            // Both the character filter and the 32-or-6 limit follow isLongPassword, so the global
            // long mode overrides the dialog's own flag.
            if (isLongPassword()) {
                filtered = TextSecurityUtils.removeNonAsciiChars(editable.toString());
            } else {
                filtered = TextSecurityUtils.keepAlphanumeric(editable.toString());
            }
            int maxLength = isLongPassword() ? 32 : 6;
            StringCryptoUtils.limitEditTextBytes(editable.length(), filtered, passwordEdit, maxLength);
            passwordEdit.addTextChangedListener(passwordWatcher);
            // Read back from the field after the rewrite, so the button rule sees the text
            // actually shown.
            String cur = passwordEdit.getText().toString();
            // Global long mode accepts 8 to 32 characters, e.g. 7 keeps confirm disabled. The
            // local flag alone accepts any length up to 32, including empty. Short mode needs at
            // least 6, which with the cap of 6 means exactly 6.
            if (ServiceProviders.getFuncControlProvider().isLongPasswordMode()) {
                ViewUtils2.setViewsEnabledWithAnimation(cur.length() >= 8 && cur.length() <= 32, confirmView);
            } else {
                if (longPassword)
                    ViewUtils2.setViewsEnabledWithAnimation(cur.length() <= 32, confirmView);
                else
                    ViewUtils2.setViewsEnabledWithAnimation(cur.length() >= 6, confirmView);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
            // A length filter for the current mode is set again on every edit, so a mode change by
            // the provider takes effect while typing.
            passwordEdit.removeTextChangedListener(passwordWatcher);
            passwordEdit.getFilters()[0] = null;
            passwordEdit.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(isLongPassword() ? 32 : 6)
            });
            passwordEdit.addTextChangedListener(passwordWatcher);
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }
    };
    /**
     * Passed back unchanged in onConfirm, letting one callback tell apart the requests it opened.
     */
    private int callbackId;

    public VideoEncryptInputDialog() {
    }

    public VideoEncryptInputDialog(PasswordCallback callback, int title,
                                   int subtitle) {
        this.callback = callback;
        this.titleResId = title;
        this.subtitleResId = subtitle;
    }

    @SuppressLint("ValidFragment")
    public VideoEncryptInputDialog(PasswordCallback callback, int title, int subtitle,
                                   int callbackId) {
        this.callback = callback;
        this.titleResId = title;
        this.subtitleResId = subtitle;
        this.callbackId = callbackId;
    }

    private boolean isLongPassword() {
        return ((this.longPassword) || (ServiceProviders.getFuncControlProvider().isLongPasswordMode()));
    }

    private void updateWindowLayout() {
        // Skipped while the activity is gone or finishing, because the window may already be torn
        // down.
        if ((getActivity() == null) || (getActivity().isFinishing())) {
            return;
        }
        WindowManager.LayoutParams lp = null;
        // getDialog() or its window can be null before creation or after dismissal; the exception
        // is caught and the layout is left alone.
        try {
            lp = getDialog().getWindow().getAttributes();
        } catch (NullPointerException e)  {
            e.printStackTrace();
        }
        if (lp != null) {
            // Vertical offset of -(density × 100 / 3) pixels, about -33 dp; e.g. density 3.0 gives
            // -100, and density 2.0 gives -66 after truncation.
            lp.y = (int)-(ScreenUtils.getDensity(getActivity()) * 100.0F / 3.0F);
            int orientation = getResources().getConfiguration().orientation;
            switch (orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    lp.width = ScreenUtils.getLandscapeWidth(getActivity());
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    lp.width = ScreenUtils.getPortraitWidth(getActivity());
                    break;
                // An undefined orientation uses the portrait width.
                default:
                    lp.width = ScreenUtils.getPortraitWidth(getActivity());
            }
            getDialog().getWindow().setAttributes(lp);
        }
    }

    public void setErrorResId(int errorResId) {
        // Held until the view shown after onActivityCreated is attached; cleared on dismiss and cancel.
        this.pendingErrorResId = errorResId;
    }

    public void showLoading() {
        // Acts only while visible, because the views exist only after onCreateView and dismiss
        // nulls loadingView. The error is hidden and emptied so an old message does not show
        // beside the spinner.
        if (isVisible()) {
            loadingView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            confirmView.setEnabled(false);
            String emptyStr = null;
            errorView.setText(emptyStr);
        }
    }

    public void clearPassword() {
        // Does nothing once dismiss has nulled the field.
        if (passwordEdit != null) {
            passwordEdit.setText("");
        }
    }

    public void showErrorView() {
        if (isVisible()) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public int getCallbackId() {
        return callbackId;
    }

    public void hideKeyboard() {
        // Needs the password field's window token, so it returns early once the field is gone.
        if (getActivity() == null || passwordEdit == null) {
            return;
        }
        InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
    }

    public void setLongPassword(boolean longPassword) {
        // A mode change dismisses a dialog that is already added, because onCreateView set the
        // filter and button state for the old mode. A dialog not yet shown just takes the mode.
        if (longPassword != this.longPassword && isAdded()) {
            dismiss();
        }
        this.longPassword = longPassword;
    }

    public void setSubtitleResId(int resId) {
        // Changes only a subtitle already on screen. The id is not stored, so a call before
        // onCreateView is lost and the constructor value is used instead.
        if ((resId != 0) && (subtitleView != null)) {
            subtitleView.setText(subtitleView.getResources().getString(resId));
        }
    }

    public void setTitleResId(int resId) {
        // Same rule as the subtitle: the text changes only once the view exists.
        if ((resId != 0) && (titleView != null)) {
            titleView.setText(titleView.getResources().getString(resId));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        clearPassword();
        pendingErrorResId = 0;
        // These are nulled after clearing, so later getPassword returns "" and clearPassword and
        // hideKeyboard return early; onCreateView sets them again if the dialog is shown again.
        loadingView = null;
        passwordEdit = null;
    }

    public void setCallbackId(int callbackId) {
        this.callbackId = callbackId;
    }

    public String getPassword() {
        // Returns "" rather than null when the field is gone, e.g. after dismiss.
        if (passwordEdit != null) {
            return this.passwordEdit.getText().toString();
        }
        return "";
    }

    public void showErrorRes(int errorResId) {
        // Ends the loading state started by confirm: the spinner is hidden and the button works
        // again. An id of 0 hides the error with INVISIBLE, which keeps its space, unlike the GONE
        // used by showLoading.
        if (isVisible()) {
            loadingView.setVisibility(View.GONE);
            confirmView.setEnabled(true);
            if (errorResId != 0) {
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(this.errorView.getResources().getString(errorResId));
            } else {
                errorView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (pendingErrorResId != 0) {
            // The dialog's window is not attached yet, so showErrorRes would skip it; a posted
            // action runs once the view is attached.
            getView().post(new Runnable() {
                @Override
                public void run() {
                    showErrorRes(pendingErrorResId);
                }
            });
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog does not pass through the overridden dismiss(), so the same
        // cleanup is done here.
        clearPassword();
        pendingErrorResId = 0;
        super.onCancel(dialog);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputes the width, because updateWindowLayout reads the orientation from the current
        // resources.
        updateWindowLayout();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_video_encrypt_input, container, false);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        if (titleResId != 0) {
            titleView.setText(titleView.getResources().getString(titleResId));
        }
        subtitleView = (TextView) rootView.findViewById(R.id.tv_subtitle);
        if (subtitleResId != 0) {
            subtitleView.setText(subtitleView.getResources().getString(subtitleResId));
        }
        loadingView = ((ProgressBar) rootView.findViewById(R.id.pb_loading));
        TextView cancelView = ((TextView) rootView.findViewById(R.id.tv_cancel));
        confirmView = ((TextView) rootView.findViewById(R.id.tv_confirm));
        errorView = ((TextView) rootView.findViewById(R.id.tv_error));
        passwordEdit = ((ClearPasswordEditText) rootView.findViewById(R.id.et_password));
        // Initial confirm state: global long mode starts disabled because an empty field is under
        // 8. Otherwise confirm starts enabled only with the local long flag, matching the
        // watcher's rules for empty text.
        if (ServiceProviders.getFuncControlProvider().isLongPasswordMode()) {
            ViewUtils2.setViewsEnabledWithAnimation(false, confirmView);
        } else {
            ViewUtils2.setViewsEnabledWithAnimation(longPassword, confirmView);
        }
        passwordEdit.addTextChangedListener(passwordWatcher);
        // Under global long mode this limit is 6 until the watcher's beforeTextChanged swaps in
        // the 32 limit.
        int maxLength = longPassword ? 32 : 6;
        passwordEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLength)
        });
        passwordEdit.setCopyAble(false);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel clears the field and the keyboard and notifies the callback, but does not
                // dismiss; closing is left to the callback.
                passwordEdit.setText("");
                hideKeyboard();
                if (callback != null) {
                    callback.cancel();
                }
            }
        });
        this.confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading state stays until showErrorRes, showErrorText or dismiss ends it.
                showLoading();
                if (callback != null) {
                    callback.onConfirm(callbackId, getPassword());
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // errorView is not nulled by dismiss, so its message is cleared here before the dialog can
        // be shown again.
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
            errorView.setText("");
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Width and offset are applied again each time the fragment resumes.
        updateWindowLayout();
    }

    public void showErrorText(String errorText) {
        // Works like showErrorRes but takes literal text; null or empty text hides the message
        // while keeping its space.
        if (isVisible()) {
            loadingView.setVisibility(View.GONE);
            confirmView.setEnabled(true);
            if (!TextUtils.isEmpty(errorText)) {
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(errorText);
            } else {
                errorView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * onConfirm receives the dialog's callbackId and the text in the field; cancel gets no
     * arguments.
     */
    public interface PasswordCallback {
        void cancel();

        void onConfirm(int id, String password);
    }
}
