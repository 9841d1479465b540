/*
 * Runs an image captcha check in a dialog: shortly after its view exists it fetches a captcha from
 * the account provider, decodes the Base64 image into the image view, and enables confirm once at
 * least four characters are typed. Confirm sends the captcha's code id, the typed text and bizType
 * back to the provider. On success the dialog closes; on failure it shows the error as a toast,
 * clears the input and fetches a new image. Tapping the image's container also reloads it, and
 * each load locks that container for three seconds. Every network callback returns early unless
 * the dialog is still added and visible.
 */
package com.mm.android.usermodule.widget;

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

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.entity.user.UniImageValidCodeInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessages;
import com.mm.android.mobilecommon.utils.Base64Utils;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.ClearEditText;
import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.utils.ToastUtils;
import app.handler.ResultHandler;

@SuppressLint("ValidFragment")
public class LCImageValidCodeDialog extends BaseDialogFragment {



    private ImageView captchaImage;
    private ProgressBar imageLoading;
    private TextView loadFailedText;

    private ProgressBar submitProgress;

    @SuppressLint("ValidFragment")
    public LCImageValidCodeDialog() {
    }

    private TextView cancelButton;
    private TextView confirmButton;
    private TextView errorText;

    private ClearEditText codeInput;
    /**
     * Minimum length that enables confirm; longer input is still accepted because the watcher
     * compares with >=.
     */
    private final int codeLength = 4;

    /**
     * Reset to 0 on dismiss and cancel; onActivityCreated calls hideSubmitProgress only when it is
     * non-zero.
     */
    private int pendingErrorState = 0;
    /**
     * Does nothing unless the dialog is visible, so a late call on a closed dialog touches no
     * views.
     */
    private void hideSubmitProgress(int errorState) {
        if (isVisible()) {
            submitProgress.setVisibility(View.GONE);
            confirmButton.setEnabled(true);
        }
    }

    /**
     * Sent with the code on confirm and reset to an empty string in onDismiss, so a reused
     * instance needs setBizType again before each show, as the launcher does.
     */
    private String bizType;
    /**
     * Holds the last fetched captcha, whose code id goes out with the answer; after a failed check
     * it is null until the next image arrives.
     */
    private UniImageValidCodeInfo validCodeInfo;

    private void loadImageValidCode() {
        showImageLoading();
        // The result may arrive after the dialog has closed or been hidden, hence the checks below
        // before any view is touched.
        ServiceProviders.getAccountProvider().getImageValidCode(150,50,new ResultHandler() {
            @Override
            public void handleResult(Message msg) {
                if (getActivity() == null || !isAdded()) return;
                if (!isVisible()) return;
                imageLoading.setVisibility(View.GONE);
                // what == 1 means success with a UniImageValidCodeInfo in obj; any other value
                // shows the load-failed text and blanks the image.
                if (msg.what == 1) {
                    validCodeInfo = (UniImageValidCodeInfo) msg.obj;
                    byte[] decoded = Base64Utils.decodeBase64(validCodeInfo.getImage());
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
                    captchaImage.setImageBitmap(bitmap);
                } else {
                    loadFailedText.setVisibility(View.VISIBLE);
                    captchaImage.setImageBitmap(null);
                }
            }
        });

        // Runs as soon as the request is queued, not when it completes, so the three-second lock
        // counts from the tap.
        disableRefreshTemporarily();

    }

    public void showImageLoading() {
        if (isVisible()) {
            imageLoading.setVisibility(View.VISIBLE);
            loadFailedText.setVisibility(View.GONE);
        }
    }

    public void showSubmitLoading() {
        if (isVisible()) {
            submitProgress.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
            confirmButton.setEnabled(false);
            errorText.setText(null);
        }

    }

    public void clearCodeInput() {
        if (codeInput != null) {
            codeInput.setText("");
        }
    }

    public String getInputCode() {
        if (codeInput != null) {
            return codeInput.getText().toString();
        }
        return "";
    }

    /**
     * Calls super first, then wipes the input and nulls submitProgress and codeInput;
     * clearCodeInput and hideKeyboard check codeInput for null, so they become no-ops after this.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        clearCodeInput();
        pendingErrorState = 0;

        submitProgress = null;
        codeInput = null;
    }

    /**
     * Needs both an activity and the input view, because the window token is taken from the input.
     */
    public void hideKeyboard() {
        if (getActivity() == null || codeInput == null)
            return;
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (pendingErrorState != 0) {
            hideSubmitProgress(pendingErrorState);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling through the dialog lands here rather than in dismiss, so the same reset of
        // input and pending state is repeated.
        clearCodeInput();
        pendingErrorState = 0;
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, so only the theme changes.
        setStyle(0, R.style.image_valid_code_dialog);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_image_valid_code, container, false);
        captchaImage = view.findViewById(R.id.captcha_image);
        submitProgress = view.findViewById(R.id.submit_progress);
        imageLoading = view.findViewById(R.id.image_loading);
        cancelButton = view.findViewById(R.id.cancel_button);
        confirmButton = view.findViewById(R.id.confirm_button);
        errorText = view.findViewById(R.id.error_text);
        codeInput = view.findViewById(R.id.code_input);
        loadFailedText = view.findViewById(R.id.load_failed_text);
        TextView refreshText = view.findViewById(R.id.refresh_text);
        refreshText.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);

        // Confirm starts disabled and faded; the watcher enables it at codeLength characters, e.g.
        // typing a fourth character enables it and deleting one disables it again.
        ViewUtils.setEnabledWithFade(false, confirmButton);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                ViewUtils.setEnabledWithFade(s.length() >= codeLength, confirmButton);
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
                // Taps inside the throttle window of ViewUtils2 are dropped before any state
                // changes.
                if (ViewUtils2.isFastDoubleClick())
                    return;
                // Shows the submit spinner, disables confirm and clears the error text before the
                // request is sent.
                showSubmitLoading();
                hideKeyboard();

                // Falls back to an empty code id when no image has loaded yet or the last check
                // failed.
                String codeKey = validCodeInfo == null ? "" : validCodeInfo.getCodeId();
                if (TextUtils.isEmpty(codeInput.getText()))
                    return;
                String codeValue = codeInput.getText().toString();
                ServiceProviders.getAccountProvider().checkImageValidCode(codeKey, codeValue, bizType, new ResultHandler() {
                    @Override
                    public void handleResult(Message msg) {
                        if (getActivity() == null || !isAdded()) return;
                        if (!isVisible()) return;

                        // On failure obj is cast to BusinessException for the toast text, then the
                        // input and captcha are cleared and a new image is requested.
                        if (msg.what == 1) {
                            dismiss();
                        } else {
                            hideSubmitProgress(R.string.image_valid_code_error);

                            if (codeInput != null) {
                                codeInput.setText("");
                            }
                            validCodeInfo = null;

                            ToastUtils.show(ErrorMessages.getErrorMessageWithContext((BusinessException) msg.obj, getActivity()));
                            loadImageValidCode();
                        }
                    }
                });

            }
        });

        ((ViewGroup) captchaImage.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImageValidCode();
            }
        });

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // errorText is null if the view was never created.
        if (errorText != null) {
            errorText.setVisibility(View.GONE);
            errorText.setText("");
        }
        hideKeyboard();
        bizType = "";
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first fetch waits 200 ms, posted on the image view so that it runs on the view's
        // thread.
        captchaImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadImageValidCode();
            }
        }, 200l);

    }

    public void disableRefreshTemporarily() {
        // Skipped when not visible; otherwise the image container ignores taps for 3000 ms, e.g.
        // after a tap at t=0 the next refresh is possible from t=3 s.
        if (isVisible()) {
            ((ViewGroup) captchaImage.getParent()).setEnabled(false);
            ((ViewGroup) captchaImage.getParent()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ViewGroup) captchaImage.getParent()).setEnabled(true);
                }
            }, 3000);
        }
    }
}
