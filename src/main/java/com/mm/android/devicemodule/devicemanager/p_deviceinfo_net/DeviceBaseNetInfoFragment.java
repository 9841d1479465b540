/*
 * Shows device network values as titled rows driven by a presenter. bindViews finds the rows and
 * sets their titles, initPresenter builds a DeviceDetailPresenter, and initData hands it the host
 * activity's intent. The presenter then pushes text, loading spinners and visibility into the rows
 * through the DataExportView callbacks. Which row a callback fills is fixed by the code below, not
 * by the field name: for example showExportPath writes to wifiNameItem, whose title is the
 * device_net_info_mac string. The refresh button asks the presenter to reload, and the left title
 * button closes the host activity.
 */
package com.mm.android.devicemodule.devicemanager.p_deviceinfo_net;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.presenter.DeviceDetailPresenter;
import com.mm.android.devicemodule.contract2.DataExportContract;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * initPresenter always builds a DeviceDetailPresenter and casts it to T without a check, so a
 * subclass choosing another T must also override initPresenter.
 */
public class DeviceBaseNetInfoFragment<T extends DataExportContract.DataExportPresenter> extends BaseManagerFragment<T> implements DataExportContract.DataExportView, CommonTitle.OnTitleClickListener, View.OnClickListener {

    protected View mRootView;
    protected CommonTitle title;
    protected ImageView refreshButton;
    protected CommonItem wifiNameItem;
    protected CommonItem wifiStatusItem;
    protected CommonItem ipItem;
    protected CommonItem macItem;
    protected CommonItem gatewayItem;
    protected RelativeLayout loadingLayout;
    protected CommonItem ssidItem;
    protected CommonItem intensityItem;
    protected CommonItem rssiItem;
    protected CommonItem channelItem;

    /**
     * Must run before any presenter callback, since every row field stays null until here and the
     * callbacks write to them directly. Only the first five rows get string resource titles and a
     * hidden sub view; the four Wi-Fi rows get literal English titles.
     */
    private void bindViews(View root) {
        mRootView = root;

        wifiNameItem = root.findViewById(R.id.item_wifi_name);
        wifiStatusItem = root.findViewById(R.id.item_wifi_status);
        ipItem = root.findViewById(R.id.item_ip);
        gatewayItem = root.findViewById(R.id.item_gateway);
        macItem = root.findViewById(R.id.item_mac);

        loadingLayout = root.findViewById(R.id.layout_loading);
        refreshButton = root.findViewById(R.id.btn_refresh);

        ssidItem = root.findViewById(R.id.item_ssid);
        intensityItem = root.findViewById(R.id.item_intensity);
        rssiItem = root.findViewById(R.id.item_rssi);
        channelItem = root.findViewById(R.id.item_channel);

        wifiNameItem.setTitle(R.string.device_net_info_mac);
        wifiStatusItem.setTitle(R.string.device_net_info_ip);
        ipItem.setTitle(R.string.device_net_info_model);
        gatewayItem.setTitle(R.string.device_net_info_storage);
        macItem.setTitle(R.string.device_net_info_sn);

        ssidItem.setTitle("SSID");
        intensityItem.setTitle("Intensity");
        rssiItem.setTitle("RSSI");
        channelItem.setTitle("Channel");


        // Clicks reach onClick, which tells the refresh button apart by object identity.
        refreshButton.setOnClickListener(this);
        wifiNameItem.setSubVisible(false);
        wifiStatusItem.setSubVisible(false);
        ipItem.setSubVisible(false);
        macItem.setSubVisible(false);
        gatewayItem.setSubVisible(false);
    }

    @Override
    public void showExportPath(String path) {
        wifiNameItem.setName(path);
    }

    @Override
    public void showExportState(String state, boolean refreshVisible) {
        // Writes into the row titled with device_net_info_sn; getExportName later reads this text
        // back.
        macItem.setName(state);
        refreshButton.setVisibility(refreshVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setExportChecked(boolean checked) {
        // Touches only the first two rows' spinners, unlike setExportEnabled.
        wifiNameItem.setLoadingVisible(checked);
        wifiStatusItem.setLoadingVisible(checked);
    }

    @Override
    public void setExportEnabled(boolean enabled) {
        // True starts the spinners on four info rows and the SSID row and hides refresh; false
        // stops them but leaves the refresh button's visibility unchanged.
        wifiNameItem.setLoadingVisible(enabled);
        wifiStatusItem.setLoadingVisible(enabled);
        ipItem.setLoadingVisible(enabled);
        macItem.setLoadingVisible(enabled);
        ssidItem.setLoadingVisible(enabled);
        if(enabled){
            refreshButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setExportSelectable(boolean selectable) {
        // The argument is ignored: all four Wi-Fi rows are always shown with spinners running
        // until showExportInfo sets their text.
        ssidItem.setVisibility(View.VISIBLE);
        intensityItem.setVisibility(View.VISIBLE);
        rssiItem.setVisibility(View.VISIBLE);
        channelItem.setVisibility(View.VISIBLE);
        channelItem.setLoadingVisible(true);
        ssidItem.setLoadingVisible(true);
        intensityItem.setLoadingVisible(true);
        rssiItem.setLoadingVisible(true);
    }

    @Override
    public void showExportName(String name) {
        gatewayItem.setName(name);
    }

    @Override
    protected boolean handsIntentOnCreate() {
        return false;
    }

    @Override
    protected void initData() {
        // getActivity() must be non-null here. The presenter reads the host's intent, whose extras
        // the activity also copied into this fragment's arguments.
        presenter.onNewIntent(getActivity().getIntent());
    }

    @Override
    public void initPresenter() {
        presenter = (T) new DeviceDetailPresenter<>(this);
    }

    @Override
    protected View initTitle(View mRootView) {
        title = (CommonTitle) mRootView.findViewById(R.id.net_info_title);
        // Zero means no right-hand resource, so only the return icon and title are set.
        title.setupTitle(R.drawable.device_detail_return, 0, R.string.device_manager_base_net_info);
        title.setOnTitleClickListener(this);
        title.setVisibleBottom(View.GONE);
        return title;
    }

    @Override
    protected void initView(View mRootView) {
        bindViews(mRootView);
    }

    @Override
    public void onClick(View v) {
        if (v == refreshButton) {
            presenter.loadExportData();
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        if(id == CommonTitle.ID_LEFT){
            getActivity().finish();
        }
    }

    @Override
    public void showExportCount(int count) {
        showExportPath(getString(count));
        showExportError(getString(count));
        showExportTitle(getString(count));
        showExportState(getString(count), false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.base_net_info_fragment_layout, container, false);
    }

    @Override
    public void showExportTitle(String title) {
        ipItem.setName(title);
    }

    @Override
    public void showExportError(String err) {
        wifiStatusItem.setName(err);
    }

    @Override
    public void setExportVisible(boolean isVisible) {
        gatewayItem.setVisibility(isVisible? View.VISIBLE:View.GONE );
    }

    @Override
    public void showExportInfo(DataInfo info) {
        // Both info types fill the four Wi-Fi rows the same way, and any other DataInfo is
        // ignored. Intensity is turned to text by concatenation (3 becomes "3"), and a null or
        // empty channel shows a fixed placeholder text.
        if(info instanceof CurWifiInfo){
            CurWifiInfo curWifiInfo= (CurWifiInfo) info;
            ssidItem.setName(curWifiInfo.getSSID());
            intensityItem.setName(curWifiInfo.getIntensity()+"");
            rssiItem.setName(curWifiInfo.getSigStrength());
            if(TextUtils.isEmpty(curWifiInfo.getChannel())){
                channelItem.setName("接口未返回");
            }else {
                channelItem.setName(curWifiInfo.getChannel());
            }
        }else if(info instanceof WifiStateInfo){
            WifiStateInfo curWifiInfo= (WifiStateInfo) info;
            ssidItem.setName(curWifiInfo.getSSID());
            intensityItem.setName(curWifiInfo.getIntensity()+"");
            rssiItem.setName(curWifiInfo.getSigStrength());
            if(TextUtils.isEmpty(curWifiInfo.getChannel())){
                channelItem.setName("接口未返回");
            }else {
                channelItem.setName(curWifiInfo.getChannel());
            }
        }
    }

    @Override
    public void setExportProgress(boolean isVisible) {
        gatewayItem.setLoadingVisible(isVisible);
    }

    @Override
    public String getExportName() {
        // Returns the state text showExportState put in macItem, with surrounding spaces removed.
        return macItem.getName().trim();
    }

    @Override
    public void hideExportProgress() {
        // Stops the same gateway row spinner that setExportProgress controls.
        gatewayItem.hideLoading();
    }
}
