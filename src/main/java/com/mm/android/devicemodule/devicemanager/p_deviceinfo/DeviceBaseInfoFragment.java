/*
 * Builds the device detail page. initPresenter creates DeviceDetailPresenterImpl. initData hands
 * it the activity intent and, depending on online or shared state, binds a settings controller
 * into the data-bound content layout and chooses the QR icon and name editability. The presenter
 * then drives the screen through the DeviceDetailView callbacks, each of which sets the text,
 * visibility or clickability of one fixed widget. Item clicks go back to presenter actions.
 * Name-editor results (request 201) and MODIFY_DEVICE_INFO events update the displayed name and
 * cover. detailAdapter is shared by initData, setSettingsEnabled and onDestroyView under the same
 * online/shared test.
 */
package com.mm.android.devicemodule.devicemanager.p_deviceinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import app.api.config.ServiceProviders;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.binding.DeviceSettingItemBinding;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BaseSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.DeviceSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.DeviceSwitchController;
import com.mm.android.devicemodule.devicemanager.presenter.DeviceDetailPresenterImpl;
import com.mm.android.devicemodule.devicemanager.views.popwindow.PopWindowFactory;
import com.mm.android.devicemodule.devicemanager.views.popwindow.QrCodePopup;
import com.mm.android.devicemodule.contract2.DeviceDetailContract2;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class DeviceBaseInfoFragment<T extends DeviceDetailContract2.DeviceDetailPresenter> extends BaseManagerFragment<T> implements DeviceDetailContract2.DeviceDetailView, CommonTitle.OnTitleClickListener, View.OnClickListener {

    protected CommonTitle titleBar;
    protected RelativeLayout coverLayout;
    protected RelativeLayout channelLayout;
    protected LinearLayout contentLayout;
    protected CommonItem deviceImageItem;
    protected CommonItem nameItem;
    protected CommonItem channelNameItem;
    protected CommonItem remarkItem;
    protected CommonItem serialNumberItem;
    protected CommonItem versionItem;
    protected CommonItem ipItem;
    protected ImageView codeImage;
    protected CommonItem moreItem;
    protected View rootView;

    /**
     * Null unless the device is online or shared when initData runs; later users check for that.
     */
    protected BaseSettingPresenter detailAdapter;

    private PopWindowFactory popFactory;

    /**
     * Counts title taps (click id 4) made while the content layout is hidden.
     */
    protected int clickCount = 0;//连点计数

    @Override
    protected void initData() {
        // Called before the checks below, which all query the device and channel through the
        // presenter; it also needs initViews to have set rootView and codeImage.
        presenter.onNewIntent(getActivity().getIntent());
        boolean isUExtraChannel = presenter.getChannel() != null && DeviceHelper.isU471aaModel(presenter.getChannel().getChannelDevModel());
        // Online wins over shared: an offline shared device gets the switch controller, and in any
        // other state nothing is bound and detailAdapter stays null.
        if (presenter.isDeviceOnline()) {
            detailAdapter = new DeviceSettingPresenter<>(this, presenter.getDevice());
            ((DeviceSettingItemBinding) DataBindingUtil.bind(rootView.findViewById(R.id.device_base_info_content_layout))).setIncludedItem(detailAdapter);
        } else if (presenter.isShared()) {
            detailAdapter = new DeviceSwitchController<>(this, presenter.getDevice());
            ((DeviceSettingItemBinding) DataBindingUtil.bind(rootView.findViewById(R.id.device_base_info_content_layout))).setIncludedItem(detailAdapter);
        }
        if (canShowCode()) {
            codeImage.setImageResource(R.drawable.composite_qrcode_icon);
        }
        // Runs after the canShowCode branch, so when both apply, this icon replaces the composite
        // QR icon.
        if (presenter.isLocalDevice() && isUExtraChannel) {
            codeImage.setImageResource(R.drawable.code_icon_1);
        }
        //分享设备无高级配置权限时不可修改名称
        if (presenter.getDevice().isShare() && !DeviceAbilityUtils.isDeviceFunctionEnabled(presenter.getDevice(), DHDevice.Function.seniorConfigure.name())) {
            nameItem.setItemClickable(false);
            channelNameItem.setItemClickable(false);
        }
        // Device status is refreshed only for recorder devices.
        if (DeviceHelper.isRecorderDevice(presenter.getDevice())) {
            presenter.refreshDevice();
        }
    }

    //处理标题连点事件
    private void handleTitleClicks() {
        // Taps only accumulate while the content is hidden. Example: five taps with content hidden
        // give a count of 5 on the fifth tap, so the counter resets to 0 and refreshDevice runs;
        // any tap while content is shown resets it.
        if (contentLayout.isShown()) {
            clickCount = 0;
            return;
        }
        clickCount++;
        if (clickCount >= 5) {
            clickCount = 0;
            presenter.refreshDevice();
        }
    }

    private void initViews(View v) {
        rootView = v;
        coverLayout = v.findViewById(R.id.panel_cover);
        channelLayout = v.findViewById(R.id.panel_channel);
        contentLayout = v.findViewById(R.id.scroll_content);
        deviceImageItem = v.findViewById(R.id.item_device_image);
        nameItem = v.findViewById(R.id.item_device_name);
        channelNameItem = v.findViewById(R.id.item_device_channel);
        remarkItem = v.findViewById(R.id.item_device_remark);
        serialNumberItem = v.findViewById(R.id.txt_serial_num);
        versionItem = v.findViewById(R.id.txt_version);
        ipItem = v.findViewById(R.id.txt_ip_addr);
        codeImage = v.findViewById(R.id.device_code);
        moreItem = v.findViewById(R.id.item_more);

        deviceImageItem.setTitle(R.string.device_manager_item_device_image);
        nameItem.setTitle(R.string.device_manager_item_device_name);
        channelNameItem.setTitle(R.string.device_manager_item_channel_name);
        remarkItem.setTitle(R.string.common_remark);
        serialNumberItem.setTitle(R.string.device_manager_sn);
        versionItem.setTitle(R.string.devicemgr_verinfo_tip);
        ipItem.setTitle(R.string.device_common_IP);
        moreItem.setTitle(R.string.device_manager_item_more);
        deviceImageItem.setOnClickListener(this);
        nameItem.setOnClickListener(this);
        channelNameItem.setOnClickListener(this);
        versionItem.setOnClickListener(this);
        ipItem.setOnClickListener(this);
        codeImage.setOnClickListener(this);
        moreItem.setOnClickListener(this);
        remarkItem.setOnClickListener(this);

        remarkItem.setClickable(false);
        remarkItem.setSubVisible(false);
        serialNumberItem.setSubVisible(false);
    }

    /**
     * 点击二维码展示二维码弹窗
     */
    private void showCodePopWindow() {
        // Created on first use and reused for later popups.
        if (null == popFactory) {
            popFactory = new PopWindowFactory();
        }
        QrCodePopup qrCodePopup;
        // For an L871 device with a channel, the popup is built from the channel's code and model;
        // otherwise it is built from the whole device.
        if (DeviceHelper.isL871Device(presenter.getDevice()) && presenter.getChannel() != null) {
            qrCodePopup = (QrCodePopup) popFactory.showDeviceCodePopup(getActivity(),
                    presenter.getChannel().getChannelCode(),
                    presenter.getChannel().getChannelDevModel());
        } else {
            qrCodePopup = (QrCodePopup) popFactory.showPopup(getActivity(), PopWindowFactory.PopWindowType.DeviceCode, presenter.getDevice());
        }
    }

    /**
     * 判断是否允许展示二维码，除一下两种情况，否则都显示
     * 1、异地分享则不显示
     * 2、分享且该设备为U471aa则不显示
     */
    private boolean canShowCode() {
        // Evaluates not-remote-linked AND (owner OR (channel present AND channel model not
        // U471aa)). Example: a non-owner with no channel gets false even when not remote linked.
        return !presenter.isRemoteLinked() && (presenter.isOwner() || (null != presenter.getChannel() && !DeviceHelper.isU471aaModel(presenter.getChannel().getChannelDevModel())));
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        // Like the other DeviceDetailView callbacks below, this one maps a presenter signal onto a
        // single fixed widget: here, nameItem's visibility.
        nameItem.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDeviceIp(String ip) {
        nameItem.setName(ip);
    }

    @Override
    public void showDeviceModel(String deviceModel) {
        channelNameItem.setName(deviceModel);
    }

    @Override
    public String getDetailTitle() {
        return nameItem.getName();
    }

    @Override
    public String getDeviceTitle() {
        return channelNameItem.getName();
    }

    @Override
    public void showDetailState(boolean isVisible, String state) {
        ipItem.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        ipItem.setName(state);
        ipItem.setSubVisible(false);
        ipItem.setClickable(false);
    }

    @Override
    public void showDetailTab(int messageTab) {
        deviceImageItem.setSubVisible(false);
        deviceImageItem.setClickable(false);
        deviceImageItem.setImageResource(messageTab);
    }

    @Override
    public void showDeviceTitle(String title) {
        remarkItem.setName(title);
    }

    @Override
    public void showDeviceInfo(String cover, String name) {
        deviceImageItem.loadImage(cover, ServiceProviders.getDecodeProvider().getFileImageDecoder(name));
    }

    @Override
    public void setPanelVisible(boolean isVisible) {
        remarkItem.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDeviceSN(String deviceSN) {
        serialNumberItem.setName(deviceSN);
    }

    /**
     * The flag only chooses which of two title strings the serial-number row shows.
     */
    @Override
    public void setOnlineState(boolean isSerialNumber) {
        serialNumberItem.setTitle(isSerialNumber ? R.string.device_manager_sn : R.string.device_manager_sn_alternative);
    }

    @Override
    public void setRefreshEnabled(boolean isEnabled) {
        channelLayout.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTabEnabled(boolean isEnabled) {
        deviceImageItem.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDeleteVisible(boolean isVisible) {
        channelNameItem.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEditEnabled(boolean isEnabled) {
        versionItem.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setShareEnabled(boolean isEnabled) {
        coverLayout.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDeleteEnabled(boolean isClickable) {
        // One flag switches item clickability for the image, name and channel-name rows together.
        deviceImageItem.setItemClickable(isClickable);
        nameItem.setItemClickable(isClickable);
        channelNameItem.setItemClickable(isClickable);
    }

    @Override
    public void setMenuVisible(boolean isVisible) {
        deviceImageItem.setItemClickable(isVisible);
    }

    @Override
    public void setSettingsEnabled(boolean isEnabled) {
        contentLayout.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        // Data is loaded only when the section becomes visible, a controller was created in
        // initData, and the device is still online or shared; hiding it loads nothing.
        if (isEnabled && detailAdapter != null && (presenter.isDeviceOnline() || presenter.isShared())) {
            detailAdapter.loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the condition under which initData bound the content layout, so unbind targets
        // the binding created there.
        if (presenter.isDeviceOnline() || presenter.isShared()) {
            ((DeviceSettingItemBinding) DataBindingUtil.getBinding(rootView.findViewById(R.id.device_base_info_content_layout))).unbind();
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in initViews.
        if (v == deviceImageItem) {
            ServiceProviders.getStatisticsProvider().reportEvent("E19_device_deviceDetail_setImage", "E19_device_deviceDetail_setImage");
            presenter.attachFragment(this);
        } else if (v == nameItem) {
            // Passes true only when the serial equals "DATA_CHANNEL" and the device is L871; every
            // other case passes false.
            presenter.setDetailVisible(TextUtils.equals(presenter.getDeviceSerial(), "DATA_CHANNEL") && DeviceHelper.isL871Device(presenter.getDevice()));
        } else if (v == channelNameItem) {
            presenter.setDetailVisible(true);
        } else if (v == versionItem) {
            presenter.openDeviceSettings();
        } else if (v == codeImage) {
            // When the QR code may not be shown, the same tap loads device detail instead.
            if (canShowCode()) {
                showCodePopWindow();
            } else {
                presenter.loadDeviceDetail();
            }
        } else if (v == moreItem) {
            presenter.deleteDevice();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_base_info_fragment, container, false);
    }

    @Override
    protected View initTitle(View parentView) {
        titleBar = parentView.findViewById(R.id.title);
        titleBar.initView(R.drawable.common_title_back_selector, 0, R.string.common_attribute);
        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(View.GONE);
        return titleBar;
    }

    @Override
    public void onCommonTitleClick(int resid) {
        FragmentActivity fragmentActivity = getActivity();
        switch (resid) {
            case CommonTitle.ID_LEFT:
                fragmentActivity.finish();
                break;
            // Click id 4 is not one of the named CommonTitle constants used in this file; it feeds
            // the hidden-content tap counter.
            case 4:
                handleTitleClicks();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView(View v) {
        initViews(v);
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof MessageEvent) {
            // Text is matched case-insensitively. The cover image is reloaded from the URL
            // whenever a bundle is present, but updateDeviceName runs only if the cover type is
            // non-empty.
            if ("MODIFY_DEVICE_INFO".equalsIgnoreCase(event.getText())) {
                Bundle bundle = ((MessageEvent) event).getExtras();
                if (bundle != null) {
                    String type = bundle.getString("DEVICE_COVER_TYPE");
                    String url = bundle.getString("DEVICE_COVER_PICURL");
                    showDeviceInfo(url, presenter.getDeviceName());
                    if (!TextUtils.isEmpty(type)) {
                        presenter.updateDeviceName(type, url);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 201) {
            // DEVICE_NAME takes precedence over CHANNEL_NAME; an empty extra leaves name as "",
            // which is still displayed.
            String name = "";
            if (data.hasExtra("DEVICE_NAME")) {
                String deviceName = data.getStringExtra("DEVICE_NAME");
                if (!TextUtils.isEmpty(deviceName)) {
                    name = deviceName;
                }
            } else if (data.hasExtra("CHANNEL_NAME")) {
                String channelName = data.getStringExtra("CHANNEL_NAME");
                if (!TextUtils.isEmpty(channelName)) {
                    name = channelName;
                }
                // && binds tighter than ||, so this means not-L871, or L871 with serial
                // "DATA_CHANNEL". Example: CHANNEL_NAME "Front" on a non-L871 device goes to
                // channelNameItem and returns. On an L871 device with another serial, it falls
                // through to nameItem.
                if (!DeviceHelper.isL871Device(presenter.getDevice()) || TextUtils.equals(presenter.getDeviceSerial(), "DATA_CHANNEL") && DeviceHelper.isL871Device(presenter.getDevice())) {
                    showDeviceModel(name);
                    return;
                }
            } else {
                // A result carrying neither name extra changes nothing.
                return;
            }
            showDeviceIp(name);
        }
    }

    @Override
    protected boolean handsIntentOnCreate() {
        return false;
    }

    @Override
    public void unInit() {

    }

    @Override
    public void initPresenter() {
        // Unchecked cast; the presenter must exist before initData, which uses it first.
        presenter = (T) new DeviceDetailPresenterImpl<>(this);
    }
}
