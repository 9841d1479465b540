/*
 * Collects a Wi-Fi name and password and passes the work to a WifiPasswordPresenter, which
 * initPresenter creates. initView fills the name label from presenter.getPassword(), prefills the
 * edit field from presenter.getSsidName(), and seeds the toggle's selected state from
 * presenter.isWifiEnabled(). getSsid returns the edit field text and isWifiConnected returns the
 * toggle state, so callers of this view see those values. The next button hides the keyboard, then
 * connects and refreshes through the presenter. A TextWatcher rewrites every edit with
 * TimeFormatHelper.filterText, and showWifi closes the screen.
 */
package com.mm.android.devicemodule.devicemanager.p_networkconfig;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.WifiStatusContract;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.helper.TimeFormatHelper;
import com.mm.android.devicemodule.devicemanager.presenter.WifiPasswordPresenter;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class DeviceWifiPasswordActivity<T extends WifiStatusContract.WifiStatusPresenter>
        extends BaseManagerFragmentActivity<T>
        implements WifiStatusContract.WifiStatusView, CommonTitle.OnTitleClickListener, View.OnClickListener {

    protected TextView wifiNameText;
    protected ClearPasswordEditText passwordEdit;
    protected Button nextButton;
    private TextView showPasswordToggle;

    @Override
    public void initPresenter() {
        presenter = new WifiPasswordPresenter<>(this);
    }

    @Override
    public boolean isWifiConnected() {
        // The result comes from the toggle's selected flag, not from any network query: initView
        // seeds it and each toggle click flips it.
        return showPasswordToggle.isSelected();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wifi_password_next) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
            // The presenter work runs on the UI thread about 100 ms after the keyboard-hide
            // request, and connectWifi always runs before refreshWifi.
            passwordEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.connectWifi();
                    presenter.refreshWifi();
                }
            }, 100);
        } else if (v.getId() == R.id.wifi_password_toggle) {
            v.setSelected(!v.isSelected());
            // connectWifi is called only when a click turns the toggle from selected to
            // unselected; selecting it changes only its look.
            if (!v.isSelected()) {
                presenter.connectWifi();
            }
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        // Only id 0 closes the screen; any other title id is ignored.
        if (id == 0) {
            finish();
        }
    }

    @Override
    protected void initData() {
        presenter.onNewIntent(getIntent());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_wifi_password);
    }

    @Override
    protected void initView() {
        super.initView();
        wifiNameText = (TextView) findViewById(R.id.wifi_password_name);
        nextButton = (Button) findViewById(R.id.wifi_password_next);
        passwordEdit = (ClearPasswordEditText) findViewById(R.id.wifi_password_input);
        wifiNameText.setText(presenter.getPassword());
        nextButton.setOnClickListener(this);
        // The watcher is attached before the prefill below, so the prefilled text is also passed
        // through the filter.
        passwordEdit.addTextChangedListener(passwordWatcher);
        showPasswordToggle = (TextView) findViewById(R.id.wifi_password_toggle);
        showPasswordToggle.setOnClickListener(this);
        String ssid = presenter.getSsidName();
        boolean wifiEnabled = presenter.isWifiEnabled();

        // An empty or null name leaves the field blank; otherwise the cursor goes to the end, e.g.
        // "Home" puts the selection at 4.
        if (!TextUtils.isEmpty(ssid)) {
            passwordEdit.setText(ssid);
            passwordEdit.setSelection(ssid.length());
        }
        showPasswordToggle.setSelected(wifiEnabled);
    }

    @Override
    protected View createTitleView() {
        CommonTitle titlebar = (CommonTitle) findViewById(R.id.wifi_password_title);
        titlebar.initTitle(R.drawable.title_back, 0, R.string.wifi_password_title_text);
        titlebar.setOnTitleClickListener(this);
        return titlebar;
    }

    /**
     * When the filtered text differs, the field is replaced and the cursor moves to its end;
     * unchanged text keeps the user's cursor where it was.
     */
    private final TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Detach while rewriting the filtered text so the change does not re-enter this watcher
            passwordEdit.removeTextChangedListener(this);
            String refined = TimeFormatHelper.filterText(s.toString());
            if (!refined.equals(s.toString())) {
                passwordEdit.setText(refined);
                passwordEdit.setSelection(refined.length());
            }
            passwordEdit.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void showWifi(CurWifiInfo wifiInfo) {
        finish();
    }

    @Override
    public String getSsid() {
        return passwordEdit.getText().toString();
    }
}
