/*
 * Base fragment for a verification-code screen that a DeviceInfoContract presenter drives.
 * onCreateView inflates the layout, BaseManagerFragment.onViewCreated calls initTitle, and
 * initView binds the widgets and click listeners. initData passes the activity's intent to the
 * presenter and wires the code field. The presenter updates the screen through the View2 callbacks
 * (tip, hint and action visibility, countdown reset). Taps go back to it as a code submission, an
 * account-type toggle or a code request. Whatever T is, initPresenter installs an
 * AccountVerifyPresenter.
 */
package com.mm.android.devicemodule.devicemanager.base;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.presenter.AccountVerifyPresenter;
import com.mm.android.usermodule.widget.ValidEditTextView;
import com.mm.android.devicemodule.devicemanager.views.ValidCodeDialogs;
import com.mm.android.devicemodule.contract2.DeviceInfoContract;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;

public abstract class BaseValidCodeFragment<T extends DeviceInfoContract.Presenter> extends BaseManagerFragment<T>
        implements DeviceInfoContract.View2, CommonTitle.OnTitleClickListener, View.OnClickListener, ValidEditTextView.ValidCodeClickListener {
    /**
     * These views are null until initTitle and initView have run, so the setters below must not be
     * called before the view exists.
     */
    protected ValidEditTextView validCodeEdit;
    protected TextView actionText;
    protected CommonTitle titleBar;
    protected Button submitButton;
    protected TextView tipText, hintText, extraText;


    @Override
    public void setValidCodeText(int textId) {
        validCodeEdit.setValidText(textId);
    }

    @Override
    public void showImageValidCode(String path) {
        ValidCodeDialogs.showImageValidCodeDialog(getActivity(),path);
    }

    public void setValidCodeClickListener(ValidEditTextView.ValidCodeClickListener listener){
        validCodeEdit.setValidCodeOnclickListener(listener);
    }


    public void setTipText(String tip){
        tipText.setText(tip);
    }



    public void addValidCodeTextWatcher(TextWatcher textWatcher){
        validCodeEdit.addCodeTextWatcher(textWatcher);
    }

    public void setTitleText(int textId) {
        titleBar.setTitleCenter(textId);
    }

    public void resetValidCode(){
        validCodeEdit.startCountDown();
    }

    @Override
    public void setActionVisible(boolean visible){
        actionText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTipTextFormat(int format, String value) {
        // A null value leaves the current tip unchanged rather than being formatted into the
        // string.
        if(value != null) {
            setTipText(getResources().getString(format, value));
        }
    }

    @Override
    public void setHintVisible(boolean visible) {
        hintText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResetValidCode() {
        resetValidCode();
    }

    /**
     * This enables actionText. The enabled state of submitButton is set only by the watcher added
     * in initData.
     */
    @Override
    public void setSubmitEnabled(boolean enabled) {
        actionText.setEnabled(enabled);
    }

    @Override
    public void setActionText(int textRes) {
        actionText.setText(getString(textRes));
    }

    @Override
    protected boolean handsIntentOnCreate() {
        return false;
    }

    @Override
    protected void initData() {
        // The presenter reads the host activity's intent, not fragment arguments, so the fragment
        // must be attached here.
        presenter.onNewIntent(getActivity().getIntent());
        setValidCodeClickListener(this);
        validCodeEdit.addCodeTextWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Whitespace-only input counts as empty. For example, "  " trims to length 0 and
                // disables submit, while " 12 " enables it.
                if(s.toString().trim().length() > 0){
                    submitButton.setEnabled(true);
                }else submitButton.setEnabled(false);
            }
        });

    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The presenter is replaced by an AccountVerifyPresenter bound to this view; the unchecked
        // cast requires T to accept that type.
        presenter = (T) new AccountVerifyPresenter<>(this);
    }

    @Override
    protected View initTitle(View contentView) {
        titleBar = (CommonTitle) contentView.findViewById(R.id.validCodeTitle);
        titleBar.setTitleResources(R.drawable.titleBackIcon, 0, 0);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    protected void initView(View contentView) {
        tipText = (TextView)contentView.findViewById(R.id.validCodeTip);
        validCodeEdit = contentView.findViewById(R.id.validCodeEdit);
        submitButton = contentView.findViewById(R.id.validCodeSubmit);
        hintText = contentView.findViewById(R.id.validCodeHint);
        extraText = contentView.findViewById(R.id.validCodeExtra);
        actionText = (TextView)contentView.findViewById(R.id.validCodeAction);
        submitButton.setOnClickListener(this);
        actionText.setOnClickListener(this);
     }

    @Override
    public void requestValidateCode() {
        presenter.requestValidCode();
    }

    @Override
    public void viewFinish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The soft keyboard is hidden first. The code is read when the delayed runnable runs, 100
        // ms after the tap, not at tap time.
        if (v == submitButton) {
            ScreenUtils.hideSoftKeyboard(getActivity());
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.submitValidCode(validCodeEdit.getValidCode());
                }
            },100);
        } else if (v == actionText) {
            // The action text toggles the account type in the presenter instead of submitting
            // anything.
            presenter.toggleAccountType();
        }
    }


    @Override
    public void onCommonTitleClick(int position) {
        // Only the left title button is handled; any other position is ignored.
        switch (position){
            case CommonTitle.ID_LEFT:

                // With more than one back stack entry the top one is popped.
                // Otherwise the activity finishes.
                if (getFragmentManager().getBackStackEntryCount() > 1) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }

                break;
            default:break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without calling super, so it must contain every id that initTitle
        // and initView look up.
        return inflater.inflate(R.layout.fragment_valid_code, container, false);
    }

}
