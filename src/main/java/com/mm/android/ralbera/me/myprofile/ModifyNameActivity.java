/*
 * Nickname editing screen with one text field: it gives the trimmed text to its view contract and
 * handles progress, toasts, the save button's state and closing through base-class helpers.
 */
package com.mm.android.ralbera.me.myprofile;

import android.os.Bundle;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.ralbera.me.myprofile.contract.NameModifyView;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import app.ui.inject.BindView;

/**
 * 功能描述: 昵称修改界面
 */
public class ModifyNameActivity extends BaseActivity implements NameModifyView {

    @BindView(R.id.common_edit_text_title)
    private CommonTitle titleBar;
    @BindView(R.id.common_edit_text_content)
    private ClearEditText nameInput;

    private void init() {
    }

    @Override
    public void showNameError(String error) {
        // The error text is ignored; only the loading state is stopped.
        showLoading(false);
    }

    @Override
    public String getName() {
        // Leading and trailing spaces are trimmed, so a name made only of spaces comes back empty.
        return nameInput.getEditableText().toString().trim();
    }

    @Override
    public void hideProgress() {
    	hideProgressDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.common_edit_text_layout);
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void showToastInfo(String msg) {
    	showToast(msg);
    }

    @Override
    public void showToastInfo(String msg,int type) {
    	showToastWithCount(msg, type);
    }

    @Override
    public void viewFinish() {
    	finish();
    }

	@Override
	public void setSaveEnabled(boolean enable) {
        // Enables or disables the title bar's right button, the one this contract treats as save.
        titleBar.setButtonEnabled(enable, CommonTitle.ID_RIGHT);
	}
}
