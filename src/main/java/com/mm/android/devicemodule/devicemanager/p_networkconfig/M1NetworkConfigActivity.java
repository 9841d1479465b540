/*
 * Shows a device's Wi-Fi state using a NetworkConfigPresenter and is routed under an ARouter path.
 * initData hands the launching Intent to the presenter and then calls startConfig. The presenter
 * answers through showWifiConfig, which highlights the "on" label and shows the first SSID, or
 * through showConfigSuccess, which highlights the "off" label and shows the hint. The presenter
 * also drives one reusable progress dialog. These callbacks use the label fields that initView
 * binds.
 */
package com.mm.android.devicemodule.devicemanager.p_networkconfig;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.WifiConfigContract;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.presenter.NetworkConfigPresenter;
import com.mm.android.mobilecommon.dialog.CenteredTextDialog;
import com.mm.android.mobilecommon.entity.wifi.WifiConfig;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;

@Route(path = "/DHDeviceModule/activity/M1NetworkConfigActivity")
public class M1NetworkConfigActivity<T extends WifiConfigContract.WifiConfigPresenter>
        extends BaseManagerFragmentActivity<T> implements WifiConfigContract.WifiConfigView {

    private CenteredTextDialog progressDialog;
    private TextView wifiOnLabel;
    private TextView wifiOffLabel;
    private TextView ssidText;
    private TextView wifiOffHint;

    /**
     * The Intent carries no extras, so onNewIntent receives a bare Intent when the activity is
     * started this way.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, M1NetworkConfigActivity.class));
    }

    @Override
    public void showConfigSuccess() {
        wifiOnLabel.setTextColor(getResources().getColor(R.color.label_normal));
        wifiOffLabel.setTextColor(getResources().getColor(R.color.label_selected));
        wifiOffHint.setVisibility(View.VISIBLE);
        ssidText.setVisibility(View.GONE);
    }

    @Override
    public void hideProgressDialog() {
        // The reference is cleared only when the dialog was showing, so the next show builds a
        // fresh dialog; a hidden dialog is kept for reuse.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void showProgressDialog(String msg, boolean cancelable) {
        // There are three cases: with no dialog, one is created; if a dialog is already showing,
        // the call is ignored, including its new message and cancelable flag; if one exists but is
        // hidden, it is reused with the new message.
        if (progressDialog == null) {
            progressDialog = new CenteredTextDialog(this);
            progressDialog.setMessageText(msg);
        } else if (progressDialog.isShowing()) {
            return;
        } else {
            progressDialog.setMessageText(msg);
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    @Override
    public void showWifiConfig(WifiConfig config) {
        // A null or disabled config leaves the screen as it was; it does not switch to the "off"
        // state.
        if (config == null || !config.isEnable()) {
            return;
        }
        wifiOnLabel.setTextColor(getResources().getColor(R.color.label_selected));
        // Only the first entry's SSID is used; an empty or null list keeps the previous SSID text
        // but still makes it visible.
        if (config.getWifiInfos() != null && config.getWifiInfos().size() > 0) {
            ssidText.setText(((WifiInfo) config.getWifiInfos().get(0)).getSSID());
        }
        ssidText.setVisibility(View.VISIBLE);
        wifiOffLabel.setTextColor(getResources().getColor(R.color.label_normal));
        wifiOffHint.setVisibility(View.GONE);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The cast to T is unchecked and holds only if T accepts a NetworkConfigPresenter.
        presenter = (T) new NetworkConfigPresenter<>(this);
    }

    @Override
    protected void initData() {
        // The Intent is given to the presenter before startConfig runs.
        presenter.onNewIntent(getIntent());
        presenter.startConfig();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.m1_network_config);
    }

    @Override
    protected void initView() {
        super.initView();
        wifiOnLabel = (TextView) findViewById(R.id.m1_wifi_on);
        wifiOffLabel = (TextView) findViewById(R.id.m1_wifi_off);
        ssidText = (TextView) findViewById(R.id.m1_wifi_ssid);
        wifiOffHint = (TextView) findViewById(R.id.m1_wifi_off_hint);
    }

    @Override
    protected View createTitleView() {
        CommonTitle titlebar = (CommonTitle) findViewById(R.id.m1_network_config_title);
        titlebar.initTitle(
                R.drawable.title_back,
                0,
                R.string.m1_network_config_title_text
        );
        titlebar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int id) {
                if (id == CommonTitle.ID_LEFT) {
                    finish();
                }
            }
        });
        return titlebar;
    }
}
