/*
 * Screen for editing a piece of text, with a title bar and an EditText that are wired to a
 * CopyEditorPresenter. The presenter handles title clicks and text changes. The activity
 * implements CopyEditorView so the presenter can read the text, switch the save button, show
 * messages and close the screen.
 */
package com.mm.android.ralbera.me.liveshareconfig;

import android.os.Bundle;
import android.widget.EditText;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.me.liveshareconfig.presenter.CopyEditorPresenter;
import com.mm.android.ralbera.me.liveshareconfig.view.CopyEditorView;
import com.mm.android.lorex.R;
import app.ui.inject.BindView;

public class CopyEditorActivity extends BaseActivity implements CopyEditorView {

    @BindView(R.id.me_copy_editor_title)
    private CommonTitle titleBar;

    @BindView(R.id.me_copy_editor_content)
    private EditText contentEditor;

    private CopyEditorPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_live_share_copyeditor);
        init();
    }

    private void init() {
        // The presenter receives this activity as both its Context and its view. It is registered
        // for both title click kinds and as the TextWatcher, so every edit reaches its
        // afterTextChanged.
        presenter = new CopyEditorPresenter(this, this);
        titleBar.setOnTitleClickListener(presenter);
        titleBar.setRightListener(presenter);
        titleBar.setRightText(getResources().getString(R.string.common_save));
        // Save starts enabled. The presenter does not re-evaluate it until the first text change.
        titleBar.setRightEnable(true);

        contentEditor.addTextChangedListener(presenter);
    }

    @Override
    public String getContent() {
        // Reads the live editable text, so the presenter always sees the current content rather
        // than a cached copy.
        return contentEditor.getEditableText().toString();
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        titleBar.setRightEnable(enabled);
    }

    @Override
    public void showProgress() {
        showLoading(false);
    }

    @Override
    public void showToastInfo(String info) {
        showToast(info);
    }

    @Override
    public void viewFinish() {
        finish();
    }
}
