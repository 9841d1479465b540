/*
 * Shows the user's devices as an expandable list and lets them search it, opening a device's
 * settings or a channel's or AP's settings when a row is tapped. DeviceSearchPresenter receives
 * every click and text change and calls back into the ChannelSettingView methods here. Those
 * methods read the devices list and channelCache, which map each device id to its channel and AP
 * rows. Both list adapters draw child rows from that shared cache. The cache is rebuilt from the
 * devices on creation and after an AP pairing event. The presenter can also add entries through
 * showChannelMap.
 */
package com.mm.android.ralbera.me.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.api.config.ServiceProviders;
import app.ui.inject.BindView;

import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.baseclass.EventPayload;
import com.mm.android.common.customview.LCDialog;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.devicemodule.devicemanager.p_linkagevideo.LinkageListActivity;
import com.mm.android.ralbera.me.settings.adapter.DeviceItemList;
import com.mm.android.ralbera.me.settings.adapter.SearchResultAdapter;
import com.mm.android.ralbera.me.settings.presenter.DeviceSearchPresenter;
import com.mm.android.ralbera.me.settings.viewcontract.ChannelSettingView;
import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.ralbera.share.views.PullShowHeaderListViewLikeIOS;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.auth.LogoutEvent;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.widget.WidgetExtensionKt;
import com.mm.android.playmodule.DeviceWakeUpActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyDevicesActivity extends BaseFragmentActivity implements ChannelSettingView {
    @BindView(R.id.me_my_devices_title)
    private CommonTitle titleBar;
    @BindView(R.id.me_my_devices_show_layout)
    private View showLayout;
    @BindView(R.id.me_my_devices_show_no_device)
    private View noDeviceView;
    @BindView(R.id.tv_find_empty_result)
    private View emptyResultView;
    @BindView(R.id.me_my_devices_show_list)
    private PullShowHeaderListViewLikeIOS deviceListView;
    @BindView(R.id.me_my_devices_search_layout)
    private View searchLayout;
    @BindView(R.id.me_my_devices_search_cancel)
    private TextView searchCancel;
    @BindView(R.id.me_my_devices_search_list)
    private ExpandableListView searchList;
    @BindView(R.id.me_my_devices_search_edit)
    private EditText searchEdit;

    private DeviceItemList deviceAdapter;
    private SearchResultAdapter searchAdapter;
    private List<DHDevice> devices;
    private DeviceSearchPresenter presenter;
    private InputMethodManager inputMethodManager;
    /**
     * Maps a device id to the child rows shown under it: channels first, then APs. The same map
     * instance is handed to both the device list adapter and the search adapter, so updates here
     * reach both after they are notified.
     */
    HashMap<String, List<DeviceItemList.ChannelItem>> channelCache;

    /**
     * Passing true as the last argument matches every other settings jump made from this screen.
     */
    private void openDevice(DHDevice device) {
        CommonHelper.gotoDeviceSettingsWithMyDevice(this, device.getDeviceId(), true);
    }

    /**
     * Rebuilds each device's child rows from its current channels and APs. A cached list is kept
     * when its size still equals the new channel plus AP count, and is replaced otherwise.
     * Example: a device with 4 channels and 2 APs gives totalCount 6, so a cached list of 6 stays
     * and a list of 5 is replaced. channelCache must already exist, because new entries are put
     * into it directly.
     */
    private void refreshChannelCache() {
        for (DHDevice device : this.devices) {
            int totalCount = 0;
            List<DeviceItemList.ChannelItem> channelList = new ArrayList<>();
            // Only multi-channel and matching single-type devices get child rows. Any other device
            // is stored with an empty list and a count of 0.
            if (DeviceHelper.isMultiChannelDevice(device)
                    || DeviceHelper.isAy41trDevice(device)) {
                List<DHChannel> dhChannels = device.getChannels();
                if (dhChannels != null) {
                    for (DHChannel dhChannel : dhChannels) {
                        channelList.add(new DeviceItemList.ChannelItem(dhChannel.getChannelId(),
                                false, dhChannel.getChannelName()));
                    }
                    totalCount = dhChannels.size();
                }
                List<DHAp> dhAps = device.getAps();
                if (dhAps != null) {
                    for (DHAp dhAp : dhAps) {
                        channelList.add(new DeviceItemList.ChannelItem(dhAp.getApId(),
                                true, dhAp.getApName()));
                    }
                    totalCount += dhAps.size();
                }
            }
            // Because only the count is compared, a renamed channel or AP does not refresh a
            // cached list whose size is unchanged.
            if (hasCachedDevice(device.getDeviceId())) {
                if (totalCount == channelCache.get(device.getDeviceId()).size()) {
                    continue;
                } else {
                    channelCache.remove(device.getDeviceId());
                }
            }
            channelCache.put(device.getDeviceId(), channelList);
        }
    }

    /**
     * Loads the device list first, because initViews decides between the list and the empty view
     * from it. Every listener is the presenter, which routes events back through the view contract
     * methods.
     */
    private void bindListeners() {
        this.devices = presenter.getAllDevices();
        //add listener for search function
        this.searchCancel.setOnClickListener(presenter);
        this.searchEdit.addTextChangedListener(presenter);
        this.searchList.setOnChildClickListener(this.presenter);
        this.searchList.setOnGroupClickListener(this.presenter);
        //add listener for device list
        this.deviceListView.setOnGroupClickListener(this.presenter);
        this.deviceListView.setOnChildClickListener(presenter);
    }

    private void setupTitle() {
        this.titleBar.setRightIcon(R.drawable.common_nav_add_n);
        this.titleBar.setRightListener(this.presenter);
        this.titleBar.setOnTitleClickListener(this.presenter);
    }

    /**
     * The input method manager must be fetched before showNormalMode, which uses it to hide the
     * keyboard. The cache map is created before refreshChannelCache fills it. When there are no
     * devices, no adapter is made here and onResume creates it later.
     */
    private void initViews() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setupTitle();
        showNormalMode();
        channelCache = new HashMap<>();
        if (devices != null && devices.size() > 0) {
            noDeviceView.setVisibility(View.GONE);
            deviceAdapter = new DeviceItemList(devices, this, deviceListView);
            // The list gets a header row, which is why row positions in updateItem are shifted by
            // one for this list.
            deviceListView.addHeaderLayout(this, R.layout.me_mydevices_header);
            deviceListView.setAdapter(deviceAdapter);
            deviceListView.setOnItemClickListener(presenter);
            refreshChannelCache();
            deviceAdapter.setChannelCache(channelCache);
        } else {
            noDeviceView.setVisibility(View.VISIBLE);
        }

        deviceListView.setGroupIndicator(null);
        this.searchList.setGroupIndicator(null);

    }

    /**
     * Returns false when the cache has not been created yet, which lets callers run before
     * initViews.
     */
    private boolean hasCachedDevice(String deviceId) {
        if (channelCache == null) {
            return false;
        }
        Iterator it = channelCache.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (entry.getKey().equals(deviceId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new search adapter over all devices but starts it with an empty result list.
     * Nothing is listed until the user types.
     */
    private void showSearchMode() {
        showLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        searchEdit.setText("");
        searchAdapter = new SearchResultAdapter(devices, this, searchList);
        searchList.setAdapter(searchAdapter);
        searchAdapter.updateData(new ArrayList<DHDevice>(), channelCache);
        searchList.setOnItemClickListener(this.presenter);
    }

    private void showNormalMode() {
        showLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    /**
     * The Handler is bound to the looper of the calling thread, here the main thread.
     */
    private void registerHandler() {
        ServiceProviders.getPushConfigProvider().loadPushConfig(new Handler());
    }

    /**
     * The presenter has to exist before bindListeners and initViews register it as the listener on
     * every view.
     */
    private void init() {
        presenter = new DeviceSearchPresenter(this, this);
        bindListeners();
        initViews();
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    /**
     * Called by the presenter on each text change. An empty query clears the results. Any other
     * query is read again from the edit box, matched by the presenter, then passed with the
     * channel cache to filterDevices before the adapter is updated.
     */
    @Override
    public void setPasswordText(Editable text) {
        if (searchAdapter == null) return;
        List<DHDevice> deviceList;
        if ("".equals(text.toString())) {
            searchAdapter.updateData(new ArrayList<DHDevice>(), this.channelCache);
        } else {
            String inputText = searchEdit.getText().toString();
            if (TextUtils.isEmpty(inputText)) {
                inputText = "";
            }
            deviceList = presenter.searchDevices(inputText);
            if (this.channelCache != null) {
                this.presenter.filterDevices(inputText, deviceList, channelCache);
            }
            searchAdapter.updateData(deviceList, channelCache);
        }
        // The no-result view appears only when something was typed and no device group matched. An
        // empty box never shows it.
        boolean empty = !TextUtils.isEmpty(text.toString()) && searchAdapter.getGroupCount() <= 0;

        WidgetExtensionKt.showByFlag(emptyResultView, empty);
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void clearInput() {
        showNormalMode();
    }

    /**
     * Position 0 of the main list is the search header, so tapping it switches to search mode.
     * Other rows are shifted down by one: position 3 opens devices.get(2). Search rows have no
     * header and are used as they are.
     */
    @Override
    public void updateItem(int position, int id) {
        List<DHDevice> devs = null;
        switch (id) {
            case R.id.me_my_devices_show_list:
                if (position == 0) {
                    showSearchMode();
                    return;
                } else {
                    devs = devices;
                    position--;
                }
                break;
            case R.id.me_my_devices_search_list:
                devs = searchAdapter.getDevices();
                break;
            default:
                return;
        }
        String deviceID = devs.get(position).getDeviceId();
        CommonHelper.gotoDeviceSettingsWithMyDevice(this, deviceID, true);
    }

    @Override
    public void hideProDialog() {
        hideProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3000 returning RESULT_OK broadcasts a logout event with an empty message on
        // the default EventBus.
        if (requestCode == 3000 && resultCode == Activity.RESULT_OK) {
            EventBus.getDefault().post(new LogoutEvent(""));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and init runs only after both, so the bound
        // view fields and layout are in place when listeners are attached.
        setContentView(R.layout.me_mydevices_layout);
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onMessageEvent(EventPayload eventPayload) {
        if (eventPayload == null) {
            return;
        }
        // Handles only the AP pairing result. The payload carries the AP serial, the gateway
        // serial and whether renaming succeeded, which defaults to false when absent.
        if(eventPayload.getTag().equals(AppConstant.AP_PAIR_SUCCEED)) {
            String apSN = eventPayload.getData().getString("apSN");
            String accessoryGatewaySN = eventPayload.getData().getString("accessoryGatewaySN");
            final boolean isSucceedRename = eventPayload.getData().getBoolean("isSucceedRename", false);

            final ApInfo apInfo = ApInfoManager.getInstance().findInfo(accessoryGatewaySN, apSN);
            // A dialog is shown only for a known AP whose IO type is 0. It is an error notice if
            // the rename failed, otherwise an offer to open linkage settings. Any other case,
            // including an unknown AP, gets a toast.
            if (apInfo != null && apInfo.getIoType() == 0) {
                if(!isSucceedRename){
                    this.showMessageDialog(this, getResources().getString(R.string.settings_device_share_sure_text),
                            getResources().getString(R.string.add_device_modify_ap_name_failed), new LCDialog.DialogClickListener() {
                                @Override
                                public void onClick(LCDialog lcDialog, int i) {
                                    lcDialog.dismiss();
                                }
                    });
                } else {
                    // The confirm action opens LinkageListActivity with the AP serial as ap_id
                    // and the parent serial as device_id.
                    this.showConfirmDialog(this, getResources().getString(R.string.ap_pair_succeed_goto_linkage_no),
                            getResources().getString(R.string.ap_pair_succeed_goto_linkage_yes), getResources().getString(R.string.ap_pair_succeed_goto_linkage_tip), new LCDialog.DialogClickListener() {
                                @Override
                                public void onClick(LCDialog lcDialog, int i) {
                                    Bundle data = new Bundle();
                                    data.putString("ap_id", apInfo.getApSn());
                                    data.putString("device_id", apInfo.getParentSn());
                                    CommonHelper.startActivityWithBundle(MyDevicesActivity.this, LinkageListActivity.class, data);
                                }
                            });
                }
            } else {
                this.showToast(!isSucceedRename ? getResources().getString(R.string.add_device_modify_ap_name_failed)
                        : getResources().getString(R.string.add_device_modify_ap_name_succeed));
            }
            // The pairing may have added an AP to a device, so the child rows are rebuilt and the
            // list redrawn.
            refreshChannelCache();
            if (this.deviceAdapter != null) {
                this.deviceAdapter.setChannelCache(channelCache);
                this.deviceAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reloads devices every time the screen returns. The adapter is created here if initViews
     * skipped it because the list was empty at creation, so a device added elsewhere appears
     * without recreating the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        devices = presenter.getAllDevices();
        if (deviceAdapter == null) {
            deviceAdapter = new DeviceItemList(devices, this, deviceListView);
            deviceListView.addHeaderLayout(this, R.layout.me_mydevices_header);
            deviceListView.setAdapter(deviceAdapter);
            deviceListView.setOnItemClickListener(this.presenter);
            refreshChannelCache();
            deviceAdapter.setChannelCache(channelCache);
        }
        deviceAdapter.updateDevices(devices);
    }

    /**
     * Unlike updateItem, the position is used directly on both lists with no header offset.
     */
    @Override
    public void setTimeRange(int position, int id) {
        List<DHDevice> devs = null;
        switch (id) {
            case R.id.me_my_devices_show_list:
                devs = devices;
                break;
            case R.id.me_my_devices_search_list:
                devs = searchAdapter.getDevices();
                break;
            default:
                return;
        }
        openDevice(devs.get(position));
    }

    /**
     * Entries whose device id is already cached are skipped, so a presenter-supplied list never
     * replaces an existing one. The adapter is redrawn even when nothing was added, and it must
     * already exist.
     */
    @Override
    public void showChannelMap(HashMap<String, List<DeviceItemList.ChannelItem>> map) {
        Iterator it = map.entrySet().iterator();
        // 遍历map, 每次只更新一个设备的通道数据
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (!hasCachedDevice((String) entry.getKey())) {
                this.channelCache.put((String) entry.getKey(), (List<DeviceItemList.ChannelItem>) entry.getValue());
                break;
            }
        }
        deviceAdapter.setChannelCache(channelCache);
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the settings of one child row: a channel or an AP. groupPosition indexes the device
     * list or the search results directly, and childPosition indexes that device's cached rows.
     * Example: with 2 channels and 1 AP, childPosition 2 is the AP.
     */
    @Override
    public void setDateRange(int groupPosition, int childPosition, int id) {
        List<DeviceItemList.ChannelItem> channelItems = null;
        String deviceId = "";
        if (id == R.id.me_my_devices_show_list) {
            deviceId = devices.get(groupPosition).getDeviceId();
            channelItems = channelCache.get(deviceId);
        } else if (id == R.id.me_my_devices_search_list) {
            List<DHDevice> searchDevices = searchAdapter.getDevices();
            deviceId = searchDevices.get(groupPosition).getDeviceId();
            channelItems = channelCache.get(searchDevices.get(groupPosition).getDeviceId());
        }
        // Nothing happens when the list id is unknown or the device has no cached rows.
        if (!TextUtils.isEmpty(deviceId) && channelItems != null) {
            Constants.ChildType childType;
            if (channelItems.get(childPosition).isAp()) {
                childType = Constants.ChildType.AP;
            } else {
                childType = Constants.ChildType.CHANNEL;
            }
            DHChannel dhChannel = ServiceProviders.getDeviceCacheManager().getChannel(deviceId,
                    channelItems.get(childPosition).getId());
            // A channel with the ChStandby ability is sent to the wake-up screen first, with the
            // same settings bundle. Any other child goes straight to the settings page.
            if (dhChannel != null && dhChannel.hasAbility("ChStandby")) {
                Intent intent = new Intent(this, DeviceWakeUpActivity.class);
                intent.putExtras(DeviceHelper.buildSettingBundle(childType, deviceId,
                        channelItems.get(childPosition).getId(), Constants.DeviceSettingType.DEV_SETTING, 0));
                startActivity(intent);
            } else {
                ServiceProviders.getAppProvider().startDeviceSettingPage(this, DeviceHelper.buildSettingBundle(childType, deviceId,
                        channelItems.get(childPosition).getId(), Constants.DeviceSettingType.DEV_SETTING, 0));
            }
        }
    }
}
