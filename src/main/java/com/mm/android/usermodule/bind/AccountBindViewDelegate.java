/*
 * Wraps the widgets of the account-binding layout behind small setters and getters, so a presenter
 * can drive the screen without touching views. The views are looked up by id in onDestroyView,
 * which then seeds the toggle through updateToggleState. Every other method reads or writes those
 * fields, so each must run only after that lookup. The toggle keeps its on/off state as a Boolean
 * in its view tag rather than in a field. One account field is switched between email rules and
 * phone rules by the two input-binding methods.
 */
package com.mm.android.usermodule.bind;

import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;
import app.usermodule.base.BaseViewController;

public class AccountBindViewDelegate extends BaseViewController {
    private CommonTitle titleBar;
    private ImageView iconView;
    private TextView hintText;
    private ClearEditText accountInput;
    private TextView submitButton;
    private LinearLayout tipLayout;
    /**
     * Its tag holds the checked state as a Boolean, and isToggleChecked reads that tag back.
     */
    private TextView typeToggle;
    private TextView agreementText;
    private TextView resendButton;

    /**
     * Seeds the toggle from the app type. Type 1 starts unchecked with the toggleOff icon, and any
     * other type starts checked with toggleOn. Icon and tag are always set together so they cannot
     * disagree.
     */
    private void updateToggleState() {
        boolean ralbera = ServiceProviders.getAppProvider().getAppType() == 1;
        if (ralbera) {
            this.typeToggle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.toggleOff, 0, 0, 0);
            this.typeToggle.setTag(Boolean.FALSE);
        } else {
            this.typeToggle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.toggleOn, 0, 0, 0);
            this.typeToggle.setTag(Boolean.TRUE);
        }
    }

    public void setHintVisible(boolean visible) {
        this.hintText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTipVisible(boolean visible) {
        this.tipLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Flips the toggle. When it is checked (tag TRUE), it shows toggleOff and stores FALSE, and
     * the reverse when unchecked. This matches the pairing used by updateToggleState.
     */
    public void refreshToggleIcon() {
        boolean checked = isToggleChecked();
        int icon = checked ? R.drawable.toggleOff : R.drawable.toggleOn;
        this.typeToggle.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        this.typeToggle.setTag(!checked);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Binds every field to its view. All public methods dereference these fields, so calling
        // them before this runs fails with a NullPointerException.
        titleBar = (CommonTitle) getViewById(R.id.title);
        iconView = (ImageView) getViewById(R.id.icon);
        hintText = (TextView) getViewById(R.id.hint);
        accountInput = (ClearEditText) getViewById(R.id.accountInput);
        submitButton = (TextView) getViewById(R.id.submit);
        tipLayout = (LinearLayout) getViewById(R.id.tipLayout);
        typeToggle = (TextView) getViewById(R.id.typeToggle);
        agreementText = (TextView) getViewById(R.id.agreement);
        resendButton = (TextView) getViewById(R.id.resend);
        // Must come after the lookup above, because it writes to typeToggle.
        updateToggleState();
        titleBar.initView(R.drawable.titleBack, 0, 0);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.accountBind;
    }

    public String getInputText() {
        // Leading and trailing spaces are dropped, so an input of only spaces returns an empty
        // string.
        return this.accountInput.getText().toString().trim();
    }

    /**
     * The watcher is added rather than replacing earlier ones, so calling both bind methods leaves
     * two watchers attached. setFilters replaces the whole filter list, so the last bind call
     * decides which rules apply.
     */
    public void bindEmailInput(SimpleTextWatcher textWatcher) {
        this.accountInput.addTextChangedListener(textWatcher);
        // The pattern matches any character other than letters, digits, -, _, @ and ., and the
        // length filter caps the field at 40 characters.
        this.accountInput.setFilters(new InputFilter[]{new RegexInputFilter("[^a-zA-Z0-9\\-\\_\\@\\.]"), new InputFilter.LengthFilter(40)});
    }

    public void bindPhoneInput(SimpleTextWatcher textWatcher) {
        this.accountInput.addTextChangedListener(textWatcher);
        // The pattern matches any non-digit, and the length filter caps the field at 11
        // characters; the phone input type then selects a phone keypad.
        this.accountInput.setFilters(new InputFilter[]{new RegexInputFilter("[^0-9]"), new InputFilter.LengthFilter(11)});
        this.accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public boolean isTipVisible() {
        return this.tipLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Unboxes the tag directly, so the tag must already hold a Boolean set by updateToggleState or
     * refreshToggleIcon. A null tag throws here.
     */
    public boolean isToggleChecked() {
        return (Boolean) this.typeToggle.getTag();
    }

    public void setResendVisible(boolean visible) {
        this.resendButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setIcon(int res) {
        this.iconView.setImageResource(res);
    }

    public void setInputHint(int res) {
        this.accountInput.setHint(res);
    }

    /**
     * Both strings are used with length() and concatenated, so they are expected to be non-null.
     * An empty part gets no span.
     */
    public void setAgreementSpans(String left, String fileText, ClickableSpan clickableSpan, ClickableSpan clickableSpan2) {
        SpannableString spannableString = new SpannableString(left + fileText);
        if (!TextUtils.isEmpty(left)) {
            spannableString.setSpan(clickableSpan, 0, left.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(fileText)) {
            // The second span starts where the first ends. For example, left "Agree " (6 chars)
            // and fileText "Terms" (5 chars) give spans [0,6) and [6,11).
            spannableString.setSpan(clickableSpan2, left.length(), left.length() + fileText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        this.agreementText.setText(spannableString);
        // LinkMovementMethod is what lets the ClickableSpans receive taps. Without it the text
        // shows but clicks do nothing.
        this.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // A highlight colour of 0 is fully transparent, so tapping a link leaves no coloured
        // background behind.
        this.agreementText.setHighlightColor(0);
    }

    public void setSubmitEnabled(boolean enabled) {
        this.submitButton.setEnabled(enabled);
    }

    public void setSubmitText(int res) {
        // Resolves the resource through the activity's base context, so an activity must be
        // attached when this is called.
        this.submitButton.setText(getActivity().getBaseContext().getString(res));
    }

    public void setTitleCenter(int res) {
        this.titleBar.setTitleCenter(res);
    }

    public void setTitleClickListener(CommonTitle.OnTitleClickListener listener) {
        this.titleBar.setOnTitleClickListener(listener);
    }
}
