/*
 * Shows the Wi-Fi networks a device can join and passes each user action to a
 * WifiSettingPresenter, which drives the screen back through the WifiView methods implemented
 * here. The device comes from the intent. It is either looked up by id in the device cache or
 * passed whole as a serialized extra. An isEthernet flag changes the title bar and what happens
 * after a save. Picking a network opens DevWifiPwdActivity with request code 147, and the
 * ssidPassword value it returns comes back through onActivityResult into setWifiName. A
 * WifiConfigEvent carrying CHECK_NEW_WIFI_INFO closes the screen.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.customview.LCDialog;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.adapter.WlanListAdapter;
import com.mm.android.ralbera.devices.setting.presenter.WifiSettingPresenter;
import com.mm.android.ralbera.devices.setting.view.contract.WifiView;
import com.mm.android.ralbera.share.views.CommonLoadingView;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.eventbus.event.WifiConfigEvent;

import app.device.mapper.DeviceMapper;
import app.api.config.ServiceProviders;
import app.ui.inject.BindView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Wifi列表界面
 * Activity of the SSID list
 */
@Route(path = "/app/activity/DevWifiListActivity")
public class DevWifiListActivity extends BaseActivity implements WifiView {

    /**
     * 标题栏
     * Title Bar
     */
    @BindView(R.id.device_settings_wifi_title)
    private CommonTitle titleBar;

    /**
     * 当前设备已连接的wifi信息
     * data of the connected Wifi
     */
    @BindView(R.id.device_settings_wifi_connected_area)
    private LinearLayout connectedArea;

    @BindView(R.id.device_settings_wifi_connected_title)
    private TextView connectedTitleText;

    /**
     * ssid text
     */
    @BindView(R.id.device_settings_wifi_connected_ssid)
    private TextView connectedSsidText;

    /**
     * 当前连接的wifi是否有密码
     * If the connected Wifi has a password
     */
    @BindView(R.id.device_settings_wifi_connected_mode)
    private ImageView connectedModeIcon;

    /**
     * 当前连接的wifi信号强度图标
     * The signal icon of the connected Wifi
     */
    @BindView(R.id.device_settings_wifi_connected_len)
    private ImageView connectedSignalIcon;

    /**
     * wifi列表区域:列表、加载进度
     * The area of the wifi list: list view, loading area
     */
    @BindView(R.id.device_settings_wifi_list_area)
    private LinearLayout listArea;

    /**
     * wifi列表
     * The wifi list view
     */
    @BindView(R.id.device_settings_wifi_list)
    private ListView wifiListView;
    /**
     * Built over wlanList, so updateList refreshes the view by changing that same list in place
     * and then notifying the adapter.
     */
    private WlanListAdapter wifiListAdapter;

    /**
     * loading进度条
     * The loading area
     */
    @BindView(R.id.device_settings_wifi_loading)
    private CommonLoadingView loadingLayout;

    /**
     * Wifi列表界面逻辑层
     * WiFi
     */
    private WifiSettingPresenter wifiListPresenter;

    /**
     * wifi信息列表
     * wifi list
     */
    private List<WlanInfo> wlanList;

    /**
     * Device whose networks are listed, taken from the intent in init and passed on to the
     * presenter and to DevWifiPwdActivity.
     */
    private Device device;
    /**
     * Read from the isEthernet extra, false when absent. When true, the title shows a close icon
     * on the right instead of the left button, and a saved network finishes this screen with the
     * device as its result.
     */
    private boolean isEthernet;  //是否有线

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and init, which uses the @BindView fields, runs
        // only after it.
        setContentView(R.layout.device_settings_wifi_config);
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 初始化控件
     * Initialize ui
     */
    private void init() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // A device_id extra takes priority over a serialized device extra. The id is resolved
            // through the device cache and mapped to a Device. If that yields null, init returns
            // at once, so no presenter, adapter or listeners are set up.
            if (bundle.containsKey("device_id")) {
                String devId = bundle.getString("device_id", "");
                device = DeviceMapper.toDevice(ServiceProviders.getDeviceCacheManager().getDevice(devId));
                if(device == null) return;
            } else {
                device = (Device) bundle.getSerializable("device");
            }
            // Only read when extras exist; without extras isEthernet stays false and device stays
            // null.
            isEthernet=bundle.getBoolean("isEthernet",false);
        }
        if(isEthernet) {
            titleBar.setLeftVisibility(false);
            titleBar.setRightVisibility(true);
            titleBar.setRightIcon(R.drawable.common_title_close);
            titleBar.setRightListener(wifiListPresenter);
        }
        // The presenter gets this activity both as context and as its WifiView, plus the device.
        // It then serves as the click, item, title and loading handler for every control wired
        // below.
        wifiListPresenter = new WifiSettingPresenter(this,this, device);

        // Starts empty; entries arrive only through updateList.
        wlanList = new ArrayList<>();

        wifiListAdapter = new WlanListAdapter(R.layout.device_wifi_list_item, wlanList, this);

        wifiListView.setAdapter(wifiListAdapter);
        wifiListView.setOnItemClickListener(wifiListPresenter);
        connectedArea.setOnClickListener(wifiListPresenter);

        // Set for both modes, so the right title button reaches the presenter whether or not
        // isEthernet is set.
        titleBar.setRightListener(wifiListPresenter);
        titleBar.setOnTitleClickListener(wifiListPresenter);
        loadingLayout.setLoadingHandler(wifiListPresenter);
    }

    @Override
    public void hideProDialog() {
        loadingLayout.hideAllStates();
    }

    @Override
    public String getWifiSsid() {
        // Returns the SSID currently shown in the connected area, which is the last value passed
        // to showWifiDetail, or the layout's initial text before that.
        return connectedSsidText.getText().toString();
    }

    @Override
    public void setWifiName(String wifiName) {
        // In ethernet mode the name is not shown. The screen returns RESULT_OK with the device and
        // closes. Otherwise a success toast is shown and the presenter is told which network was
        // saved.
        if (isEthernet) {
            Intent intent=new Intent();
            intent.putExtra("device", device);
            setResult(RESULT_OK, intent);
            viewFinish();
        }else {
            showToastInfo(getResources().getString(R.string.device_settings_wifi_config_save_succeed));
            wifiListPresenter.onPasswordSaved(wifiName);
        }
    }

    @Override
    public void bindWifi(Device device, WlanInfo wlanInfo) {
        Intent intent = new Intent(this, DevWifiPwdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("wlanInfo", wlanInfo);
        bundle.putSerializable("device", device);
        intent.putExtras(bundle);
        // Request code 147 is matched in onActivityResult, which reads the ssidPassword extra that
        // DevWifiPwdActivity sets before finishing.
        startActivityForResult(intent, 147);
    }

    @Override
    public void showProDialog(String msg) {
        // The message text is not used; only the loading state of loadingLayout is shown.
        loadingLayout.showLoading();
    }

    @Override
    public void updateList(List<WlanInfo> list) {
        // Makes the list area visible again after loadingView hid it, then replaces the whole
        // content rather than appending.
        listArea.setVisibility(View.VISIBLE);
        wlanList.clear();
        wlanList.addAll(list);
        wifiListAdapter.notifyDataSetChanged();
    }

    @Override
    public void showToastInfo(String info) {
        showToast(info);
    }

    @Override
    public void loadFailed() {
        loadingLayout.showLoadFailed();
    }

    @Override
    public void showWifiDetail(String title, WlanInfo wlanInfo) {
        connectedTitleText.setVisibility(View.VISIBLE);
        connectedArea.setVisibility(View.VISIBLE);

        connectedSsidText.setText(wlanInfo.getWlanSSID());
        connectedTitleText.setText(title);
        // The lock icon is hidden only when both auth mode and encryption algorithm are 0. Any
        // non-zero value in either one shows it.
        if (wlanInfo.getWlanAuthMode() == 0 && wlanInfo.getWlanEncrAlgr() == 0) {
            connectedModeIcon.setVisibility(View.INVISIBLE);
        } else {
            connectedModeIcon.setVisibility(View.VISIBLE);
        }
        // Quality below 35 picks the wifi2 icon, 35 to 74 the wifi1 icon, and 75 or more the full
        // icon. For example, 50 fails the first test and passes the second, giving wifi1.
        if (wlanInfo.getWlanQuality() < 35) {
            connectedSignalIcon.setImageResource(R.drawable.device_body_wifi_list_wifi2_n);
        } else if (wlanInfo.getWlanQuality() < 75) {
            connectedSignalIcon.setImageResource(R.drawable.device_body_wifi_list_wifi1_n);
        } else {
            connectedSignalIcon.setImageResource(R.drawable.device_body_wifi_list_wifi_n);
        }
    }

    @Override
    public void loadingView() {
        // Hides the list and the connected network while the loading view is shown; updateList and
        // showWifiDetail make them visible again.
        listArea.setVisibility(View.GONE);
        connectedArea.setVisibility(View.GONE);
        connectedTitleText.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWifiScan() {
        // The listener ignores which dialog button was pressed and finishes the activity either
        // way.
        showConfirmDialog(this, getResources().getString(R.string.add_devices_setup_continue),
                getResources().getString(R.string.add_devices_setup_quit),
                getResources().getString(R.string.add_devices_setup_quit_hint),
                new LCDialog.DialogClickListener() {
                    @Override
                    public void onDialogClick(LCDialog dialog, int button) {
                        finish();
                    }
                });
    }

    @Override
    public void onWifiConnect() {
        connectedTitleText.setVisibility(View.GONE);
        connectedArea.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusListener(WifiConfigEvent wifiConfigEvent) {
        String action = wifiConfigEvent.getText();
        // Only CHECK_NEW_WIFI_INFO is acted on; any other event text is ignored. The subscription
        // delivers on the main thread.
        if (WifiConfigEvent.CHECK_NEW_WIFI_INFO.equals(action)) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        // super.onKeyDown has already run. Back with the left title button VISIBLE asks the
        // presenter to finish with a result and consumes the key. Back with it INVISIBLE returns
        // false. Every other case is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && titleBar.getLeftVisibility() == View.VISIBLE) {
            if (wifiListPresenter != null) {
                wifiListPresenter.finishWithResult();
            }
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK && titleBar.getLeftVisibility() == View.INVISIBLE){
            return false;
        }else
        return true;
    }

    @Override
    public void viewFinish() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 147 && resultCode == RESULT_OK) {
            // Results with other request codes, non-OK results, or a missing ssidPassword extra
            // leave the screen unchanged.
            String wifiName = data.getStringExtra("ssidPassword");
            if (wifiName != null) {
                this.setWifiName(wifiName);
            }
        }
    }
}
