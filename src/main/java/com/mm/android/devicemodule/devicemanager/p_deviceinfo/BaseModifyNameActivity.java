/*
 * A single-field name editor that subclasses turn into concrete screens by implementing saveName.
 * The title bar's right button starts disabled. Once a subclass seeds the field through fillName,
 * this activity also acts as the field's TextWatcher, and the button is enabled only while the
 * trimmed text is non-empty. Tapping the enabled button hands the trimmed text to saveName. The
 * left button goes back.
 */
package com.mm.android.devicemodule.devicemanager.p_deviceinfo;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerActivity;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;

public abstract class BaseModifyNameActivity<T extends PresenterContract> extends BaseManagerActivity<T> implements CommonTitle.OnTitleClickListener, TextWatcher {

    protected CommonTitle titleBar;
    protected ClearEditText nameEdit;

    /**
     * Upper bound applied by the LengthFilter below, counted in UTF-16 chars.
     */
    private final int maxLength = 20;

    @Override
    protected void initData() {
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.base_activity_name_modify);
    }

    @Override
    protected void initView() {
        super.initView();
        nameEdit = findViewById(R.id.base_activity_name_edit);
        // The regex is a negated class matching any character outside ASCII letters, digits, '-',
        // '_', '@', whitespace and U+4E00–U+9FA5; RegexInputFilter decides what happens to such
        // characters.
        nameEdit.setFilters(new InputFilter[]{new RegexInputFilter("[^a-zA-Z0-9\\-\\_\\@\\s\\u4e00-\\u9fa5]"), new InputFilter.LengthFilter(maxLength)});
    }

    @Override
    protected View createTitleView() {
        titleBar = findViewById(R.id.title);
        titleBar.initView(R.drawable.common_title_back_selector, R.string.device_manager_camera, R.string.device_manager_item_device_name);
        titleBar.setOnTitleClickListener(this);
        // Stays disabled until onTextChanged runs, which needs fillName to have attached the
        // watcher.
        titleBar.setTitleEnabled(false, CommonTitle.ID_RIGHT);
        titleBar.setVisibleBottom(View.GONE);
        return titleBar;
    }

    public abstract void saveName(String name);

    public void fillName(String name) {
        nameEdit.setText(name == null ? "" : name);
        if (!TextUtils.isEmpty(nameEdit.getText().toString()))
            nameEdit.setSelection(nameEdit.getText().toString().length());
        // The watcher is attached after setText, so seeding the field does not fire onTextChanged,
        // and the save button stays off until the user edits.
        nameEdit.addTextChangedListener(this);
    }

    public void setHintText(int hintText) {
        nameEdit.setHint(getResources().getString(hintText));
    }

    public String getName() {
        // Trimmed here and in the save path alike, e.g. "  cam 1 " becomes "cam 1".
        return nameEdit.getText().toString().trim();
    }

    @Override
    public void onCommonTitleClick(int resid) {
        switch (resid) {
            case CommonTitle.ID_LEFT:
                onBackPressed();
                break;
            case CommonTitle.ID_RIGHT:
                saveName(nameEdit.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only input counts as empty, so "   " keeps the save button disabled.
        titleBar.setTitleEnabled(nameEdit.getText().toString().trim().length() > 0, CommonTitle.ID_RIGHT);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
