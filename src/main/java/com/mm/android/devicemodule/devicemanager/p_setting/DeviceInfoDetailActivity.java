/*
 * Shows a cached device's info text in a selectable TextView and scrolls it to the first match of
 * whatever is typed in the search box. The device id arrives as the "device_id" extra, and without
 * it the activity finishes at once. A fixed failure message replaces the text when the cache has
 * no such device.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Layout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.api.config.ServiceProviders;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.CustomSearchView;

public class DeviceInfoDetailActivity extends BaseFragmentActivity implements CustomSearchView.OnTextChangedListener, CustomSearchView.OnSearchFocusChangeListener {
    TextView infoTextView;
    CustomSearchView searchView;

    @Override
    public void onTextChanged(View searchView, CharSequence keyword) {
        String info = infoTextView.getText().toString();
        // Matching is case-sensitive and only the first occurrence counts. No match scrolls back
        // to the top, and an empty keyword also gives index 0.
        int index = info.indexOf(keyword.toString());
        if (index == -1) {
            index = 0;
        }
        Layout layout = infoTextView.getLayout();
        // Before the first layout pass there is no Layout, so nothing scrolls.
        if (layout == null) {
            return;
        }
        // The offset is turned into its line, and the view scrolls so that line's top edge sits at
        // the top. If character 120 falls on the fourth line, scrollY becomes that line's top.
        int line = layout.getLineForOffset(index);
        Rect lineRect = new Rect();
        layout.getLineBounds(line, lineRect);
        int y = lineRect.top;
        infoTextView.scrollTo(0, y);
    }

    @Override
    public void onSearchFocusChange(View view, boolean hasFocus) {
        // Losing focus hides the soft keyboard.
        if (!hasFocus) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info_detail);
        Bundle extras = getIntent().getExtras();
        if (extras == null || !extras.containsKey("device_id")) {
            finish();
            return;
        }
        CommonTitle titleBar = (CommonTitle) findViewById(R.id.device_info_title);
        titleBar.setupTitle(R.drawable.common_title_back, 0, R.string.device_setting);
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int id) {
                switch (id) {
                    case CommonTitle.ID_LEFT:
                        finish();
                    default:
                        break;
                }
            }
        });
        String deviceId = extras.getString("device_id");
        // The text comes from the device cache, not from a fresh query.
        DHDevice device = ServiceProviders.getDeviceCacheManager().getDeviceById(deviceId);
        infoTextView = (TextView) findViewById(R.id.device_info_text);
        infoTextView.setText(device != null ? device.deviceInfoString() : "设备信息查询失败");
        // Selectable text lets the user select and copy parts of the info.
        infoTextView.setTextIsSelectable(true);
        infoTextView.setCursorVisible(true);
        searchView = (CustomSearchView) findViewById(R.id.device_info_search);
        searchView.setOnTextChangedListener(this);
        searchView.setOnSearchFocusChangeListener(this);
    }
}
