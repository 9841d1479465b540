/*
 * Screen where the user types the account to share a device with. ShareAccountPresenter is created
 * in init with the intent's devSN. It watches the text, the keyboard action and the title clicks,
 * then calls back through AccountLoginView. setRememberAccount toggles Save, and setLoginStatus
 * shows a share confirmation pop-up whose confirm action goes back to the presenter.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.os.Bundle;
import android.text.InputFilter;

import app.ui.inject.BindView;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.ralbera.devices.setting.presenter.ShareAccountPresenter;
import com.mm.android.ralbera.devices.setting.view.contract.AccountLoginView;
import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.ralbera.share.views.popwindow.PopWindowFactory;
import com.mm.android.ralbera.share.views.popwindow.ShareConfirmPopWindow;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 *Screen for entering the account to share the device with
 */
public class AddShareActivity extends BaseActivity implements AccountLoginView {

    @BindView(R.id.common_edit_text_title)
    private CommonTitle titleBar;
    @BindView(R.id.common_edit_text_content)
    private ClearEditText accountEdit;

    private ShareAccountPresenter sharePresenter;

    private ShareConfirmPopWindow sharePopWindow;

    private PopWindowFactory popWindowFactory;

    private void init() {
        sharePresenter = new ShareAccountPresenter(this, this, getIntent().getStringExtra("devSN"));
        titleBar.initView(R.drawable.common_title_back, R.string.common_save, R.string.device_settings_share_add);
        titleBar.setOnTitleClickListener(sharePresenter);
        // Save starts disabled; the presenter turns it on or off through setRememberAccount.
        titleBar.setTitleEnabled(false, CommonTitle.ID_RIGHT);
        // Input is capped at 64 characters; getAccount trims surrounding spaces when it reads the
        // text.
        accountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
        accountEdit.setHint(getResources().getString(R.string.device_settings_share_add_account));
        accountEdit.addTextChangedListener(sharePresenter);
        accountEdit.setOnEditorActionListener(sharePresenter);
    }

    @Override
    public void setLoginStatus(int result) {

        // The factory is created on first use and then reused; the result argument is not read.
        if(popWindowFactory==null){
            popWindowFactory=new PopWindowFactory();
        }
        // The cast expects a ShareConfirmPopWindow for DeviceSharePop; when the factory returns
        // null, no listener is set.
        sharePopWindow= (ShareConfirmPopWindow) popWindowFactory.createPopWindow(this,false, AppConstant.PopWindowType.DeviceSharePop,null);
        if(sharePopWindow!=null){
            // Confirming forwards to the presenter's dialog handler with no dialog and position
            // -1.
            sharePopWindow.setConfirmListener(() -> sharePresenter.onDialogClick(null,-1));
        }
    }


    @Override
    public void showErrorInfo(String error) {
        // Only turns the loading indicator off; the error text is not displayed here.
        showLoading(false);
    }


    @Override
    public String getAccount() {
        return accountEdit.getEditableText().toString().trim();
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    public void showToastInfo(String info, int requestCode) {
        showToastWithCount(info, requestCode);
    }

    @Override
    public void setRememberAccount(boolean isRemember) {
        titleBar.setTitleEnabled(isRemember, CommonTitle.ID_RIGHT);
    }

    @Override
    public void showToastInfo(String info) {
        showToast(info);
    }

    @Override
    public void viewFinish() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.common_edit_text_layout);
        super.onCreate(savedInstanceState);
        // init runs last, after the layout and the base setup, because it configures the title and
        // edit views.
        init();
    }

    @Override
    public void onLoginSuccess() {
        hideSoftKeyboard();
    }

}
