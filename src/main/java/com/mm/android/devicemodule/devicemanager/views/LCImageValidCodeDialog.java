/*
 * Dialog fragment that shows an image verification code fetched through the account provider, lets
 * the user type it, and sends it for checking. Shortly after the view is created, a refresh
 * requests the image. imageHandler then decodes the Base64 image into the ImageView and keeps the
 * code info whose id is sent along with the typed code. Confirm becomes enabled once four
 * characters are typed and posts the check with the session id the caller set. codeHandler
 * dismisses the dialog on success; otherwise it clears the input, shows any business error and
 * fetches a new image. Tapping the image's parent refreshes it, with a three-second lockout
 * between taps.
 */
package com.mm.android.devicemodule.devicemanager.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.utils.ToastUtils;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.user.UniImageValidCodeInfo;
import com.mm.android.mobilecommon.m.ErrorMessages;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.Base64Utils;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.ClearEditText;
import app.api.config.ServiceProviders;

@SuppressLint("ValidFragment")
public class LCImageValidCodeDialog extends BaseDialogFragment {

    /**
     * Input length at which confirm becomes enabled; longer input keeps it enabled.
     */
    private final int maxCodeLength = 4;
    private ImageView validCodeImage;
    private ClearEditText codeInput;
    private ProgressBar confirmProgress;
    private ProgressBar imageProgress;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView errorText;
    private TextView loadFailedView;
    /**
     * Filled by a successful image load and cleared after a failed check. Its code id is paired
     * with the typed code, and an empty id is sent while it is null.
     */
    private UniImageValidCodeInfo validCodeInfo;
    private int pendingMessageRes = 0;
    /**
     * Set by the caller through setSessionId and blanked in onDismiss, so it has to be set again
     * before each showing.
     */
    private String sessionId;

    @SuppressLint("ValidFragment")
    public LCImageValidCodeDialog() {
    }

    private void finishConfirm(final int messageRes) {
        // The visibility check skips touching views when the dialog isn't showing; otherwise it
        // hides the spinner and re-enables confirm after a check.
        if (isVisible()) {
            confirmProgress.setVisibility(View.GONE);
            confirmButton.setEnabled(true);
        }
    }

    private void refreshImage() {
        showImageLoading();
        // The result arrives later on imageHandler, not here.
        ServiceProviders.getAccountProvider().getImageValidCode(150, 50, imageHandler);
        disableRefreshTemporarily();
    }

    public void disableRefreshTemporarily() {
        // The image's parent is the tap target, so disabling it blocks refresh taps for 3000 ms.
        // The re-enable is posted regardless of what happens to the dialog meanwhile.
        if (isVisible()) {
            ((ViewGroup) validCodeImage.getParent()).setEnabled(false);
            ((ViewGroup) validCodeImage.getParent()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ViewGroup) validCodeImage.getParent()).setEnabled(true);
                }
            }, 3000);
        }
    }

    public void showImageLoading() {
        if (isVisible()) {
            imageProgress.setVisibility(View.VISIBLE);
            loadFailedView.setVisibility(View.GONE);
        }
    }

    public void showConfirmLoading() {
        if (isVisible()) {
            confirmProgress.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
            confirmButton.setEnabled(false);
            // Clears any previous error so it isn't shown again alongside the new attempt.
            errorText.setText(null);
        }
    }

    public void clearCodeInput() {
        if (codeInput != null) {
            codeInput.setText("");
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs before codeInput is released below. Afterwards, code must null-check
        // confirmProgress and codeInput, as getCodeInput and hideKeyboard do.
        clearCodeInput();
        pendingMessageRes = 0;
        confirmProgress = null;
        codeInput = null;
    }

    public String getCodeInput() {
        // Returns an empty string once the input view has been released by dismiss.
        return codeInput != null ? codeInput.getText().toString() : "";
    }

    public void hideKeyboard() {

        if (getActivity() == null || codeInput == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (pendingMessageRes != 0) {
            finishConfirm(pendingMessageRes);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        clearCodeInput();
        pendingMessageRes = 0;
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.valid_code_dialog_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_image_valid_code, container, false);
        validCodeImage = (ImageView) view.findViewById(R.id.valid_code_image);
        confirmProgress = (ProgressBar) view.findViewById(R.id.confirm_progress);
        imageProgress = (ProgressBar) view.findViewById(R.id.image_progress);
        cancelButton = (TextView) view.findViewById(R.id.cancel_button);
        confirmButton = (TextView) view.findViewById(R.id.confirm_button);
        errorText = (TextView) view.findViewById(R.id.error_text);
        codeInput = (ClearEditText) view.findViewById(R.id.code_input);
        loadFailedView = (TextView) view.findViewById(R.id.load_failed_text);
        TextView tipText = (TextView) view.findViewById(R.id.tip_text);
        tipText.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        // Confirm starts faded and disabled until the watcher sees enough characters.
        ViewUtils.setEnabledWithFade(false, confirmButton);
        codeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // For example, "abc" keeps confirm disabled and "abcd" enables it.
                ViewUtils.setEnabledWithFade(s.length() >= maxCodeLength, confirmButton);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        codeInput.setCopyAble(false);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeInput.setText("");
                hideKeyboard();
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a second tap that arrives too soon, so one code isn't submitted twice.
                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }
                showConfirmLoading();
                hideKeyboard();
                // An empty id is used when no image has loaded yet or the last check failed.
                String uniqueCode = validCodeInfo == null ? "" : validCodeInfo.getCodeId();
                if (TextUtils.isEmpty(codeInput.getText())) {
                    return;
                }
                String validCode = codeInput.getText().toString();
                // The verdict arrives asynchronously on codeHandler.
                ServiceProviders.getAccountProvider().checkImageValidCode(uniqueCode, validCode, sessionId, codeHandler);
            }
        });
        ((ViewGroup) validCodeImage.getParent()).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshImage();
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the previous error so a reopened dialog shows no stale message.
        if (errorText != null) {
            errorText.setVisibility(View.GONE);
            errorText.setText("");
        }
        hideKeyboard();
        sessionId = "";
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The isVisible checks in showImageLoading and disableRefreshTemporarily need an attached,
        // shown view, which onViewCreated precedes. The 200 ms delay moves the first request past
        // that point.
        validCodeImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshImage();
            }
        }, 200);
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    private MessageHandler codeHandler = new MessageHandler() {
        @Override
        public void handleResult(Message msg) {
            // Results that arrive after the dialog has closed or detached are dropped, because its
            // views may be gone.
            if (getActivity() == null || !isAdded() || !isVisible()) {
                return;
            }
            // what == 1 signals a valid code; any other value is treated as a failure.
            if (msg.what == 1) {
                dismiss();
            } else {
                finishConfirm(R.string.valid_code_verify_failed);
                if (codeInput != null) {
                    codeInput.setText("");
                }
                // Until the new image arrives, a confirm sends an empty code id.
                validCodeInfo = null;
                if (msg.obj instanceof BusinessException) {
                    // Turns the exception into user-facing text using the activity as context.
                    ToastUtils.showToast(ErrorMessages.getErrorMessageWithContext(((BusinessException) msg.obj), getActivity()));
                }
                // A fresh image is fetched after every failed check.
                refreshImage();
            }
        }
    };
    private MessageHandler imageHandler = new MessageHandler() {
        @Override
        public void handleResult(Message msg) {
            if (getActivity() == null || !isAdded() || !isVisible()) {
                return;
            }
            // The spinner is hidden whether the load succeeded or failed.
            imageProgress.setVisibility(View.GONE);
            if (msg.what == 1) {
                validCodeInfo = (UniImageValidCodeInfo) msg.obj;
                // The image comes as Base64 text and is decoded to bytes, then to a Bitmap.
                byte[] binaryImage = Base64Utils.decodeBase64(validCodeInfo.getImage());
                Bitmap bitmap = BitmapFactory.decodeByteArray(binaryImage, 0, binaryImage.length);
                validCodeImage.setImageBitmap(bitmap);
            } else {
                // On failure, shows the failure text and blanks the image so the old code isn't
                // left on screen.
                loadFailedView.setVisibility(View.VISIBLE);
                validCodeImage.setImageBitmap(null);
            }
        }
    };

}
