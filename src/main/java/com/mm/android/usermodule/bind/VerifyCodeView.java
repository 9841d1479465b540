/*
 * Provides the verification-code screen: a title bar, a message line, a code input, a send button,
 * a tip line and an error line, all taken from the verify_code_view layout. Callers drive it
 * through setters and listener hooks, and no logic is kept here beyond what the widgets do. The
 * widget fields are assigned by the view lookups in onDestroyView, and every other method
 * dereferences them. Those lookups must therefore have run before any setter is called.
 */
package com.mm.android.usermodule.bind;

import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import app.usermodule.base.BaseViewController;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.usermodule.widget.ValidEditTextView;

public class VerifyCodeView extends BaseViewController{

    private TextView message;
    private ValidEditTextView codeInput;
    private TextView sendButton;
    private TextView tipView;
    private TextView errorText;
    private CommonTitle title;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        title = (CommonTitle) getViewById(R.id.title);
        message = (TextView) getViewById(R.id.message);
        codeInput = (ValidEditTextView) getViewById(R.id.code_input);
        sendButton = (TextView) getViewById(R.id.send_button);
        tipView = (TextView) getViewById(R.id.tip_text);
        errorText = (TextView) getViewById(R.id.error_text);
        title.initView(R.drawable.title_icon,0,0);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.verify_code_view;
    }

    /**
     * Returns whatever the input widget reports as the entered code. This view does no checking of
     * its own.
     */
    public String getValidCode(){
        return this.codeInput.getValidCode();
    }

    public void hideError(){
        this.errorText.setVisibility(View.INVISIBLE);
    }

    /**
     * Besides showing the message, this clears the typed code, so after a failed attempt the user
     * starts from an empty input.
     */
    public void showError(String error){
        this.errorText.setVisibility(View.VISIBLE);
        this.errorText.setText(error);
        this.codeInput.clearCode();
    }

    public void setValidCodeClickListener(ValidEditTextView.ValidCodeClickListener validCodeClickListener) {
        this.codeInput.setValidCodeOnclickListener(validCodeClickListener);
    }

    public void setMessage(String message){
        this.message.setText(message);
    }

    /**
     * Enabling the button also hides any shown error. Disabling it leaves the error line as it is.
     */
    public void setSendEnabled(boolean enabled){
        this.sendButton.setEnabled(enabled);
        if(enabled) hideError();
    }

    public void setSendText(int resId){
        this.sendButton.setText(resId);
    }

    public void addCodeWatcher(TextWatcher watcher){
        this.codeInput.addCodeTextWatcher(watcher);
    }

    public void setTitle(int title) {
        this.title.setTitleCenter(title);
    }

    public void setTitleClickListener(CommonTitle.OnTitleClickListener listener) {
        this.title.setOnTitleClickListener(listener);
    }

    /**
     * The tip uses GONE, which frees its layout space. The error line uses INVISIBLE in hideError,
     * which keeps its space so nearby views do not shift.
     */
    public void setTipVisible(boolean visible) {
        this.tipView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only starts the input widget's countdown and does not clear the typed text. Clearing happens
     * in showError.
     */
    public void resetCode(){
        this.codeInput.startCountDown();
    }
}
