/*
 * Backs a device list screen. It serves the cached device list to the view, decides whether
 * sorting can be offered, filters devices by a search keyword, and opens the settings page for a
 * chosen device, channel or access point. clearSearch is the common path that re-shows the full
 * cached list with a freshly computed sort state, and refreshDevices and deleteDevice both end in
 * it. The model is created in the constructor and released with loadTask in unInit, after which
 * methods that read the model fail.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.message.ListMessageHandler;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.device.model.DeviceListManager;
import com.mm.android.devicemodule.device.model.DeviceListModel;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.devicemodule.contract2.DeviceListContract;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHFitting;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.PrefsStore;
import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceListPresenter<T extends DeviceListContract.DeviceListView, F extends DeviceListModel> extends BasePresenter<T> implements DeviceListContract.DeviceListPresenter {
    F model;
    protected ListMessageHandler mainModel;
    protected com.mm.android.mobilecommon.base.MessageCallback loadTask = null;
    /**
     * Overwritten on every getSortState call, so this initial value holds only until the first
     * call.
     */
    DeviceMainPageHelper.ListSortState sortState = DeviceMainPageHelper.ListSortState.SORT_ENABLE;
    protected int pageIndex = 0;
    protected final int pageLimit = 3;

    public DeviceListPresenter(T view) {
        super(view);
        this.model = (F) new DeviceListManager();
    }

    @Override
    public void loadDevices() {
    }

    @Override
    public DeviceMainPageHelper.ListSortState getSortState() {
        // Zero or one device hides sorting; from two up to PAGE_SIZE devices sorting is enabled;
        // more than PAGE_SIZE shows it disabled.
        if (this.model.getDeviceLites() != null && this.model.getDeviceLites().size() > 1) {
            if (this.model.getDeviceLites().size() <= DeviceMainPageHelper.PAGE_SIZE) {
                this.sortState = DeviceMainPageHelper.ListSortState.SORT_ENABLE;
            } else {
                this.sortState = DeviceMainPageHelper.ListSortState.SORT_DISABLE;
            }
        } else {
            this.sortState = DeviceMainPageHelper.ListSortState.SORT_HIDE;
        }
        return this.sortState;
    }

    @Override
    public void selectDevice(DHDevice device) {
        // Shared devices are blocked when they are ARC with no channels, or when senior mode is
        // off and they have more than one channel; owned devices always continue.
        if (device.isShare()) {
            if (DHDevice.DeviceCatalog.ARC.name().equals(device.getCatalog()) && device.getChannelNum() == 0) {
                return;
            }
            if (!DeviceAbilityUtils.isSeniorMode() && device.getChannelNum() > 1) {
                return;
            }
        }
        // Navigation happens only when the view's context is an Activity; otherwise nothing
        // happens.
        if (this.viewRef.get().getContextInfo() instanceof Activity) {
            // A single-channel device opens channel settings for channel "0"; any other count
            // opens device settings with a null child type and child id "-1".
            ServiceProviders.getAppProvider().startDeviceSettingPage((Activity) this.viewRef.get().getContextInfo(), DeviceHelper.buildSettingBundle(device.getChannelNum() == 1 ? Constants.ChildType.CHANNEL : null, device.getDeviceId(), device.getChannelNum() == 1 ? String.valueOf(0) : "-1", Constants.DeviceSettingType.DEV_SETTING, 0));
        }
    }

    @Override
    public void handleDataInfo(DataInfo dataInfo) {
        Constants.ChildType childType;
        if (dataInfo == null) {
            return;
        }
        String deviceId = null;
        String childId = null;
        // Default for other data types; their ids stay null, so the emptiness check below returns
        // before any navigation.
        Constants.ChildType childType2 = Constants.ChildType.CHANNEL;
        if (dataInfo instanceof DHChannel) {
            deviceId = ((DHChannel) dataInfo).getDeviceId();
            childId = ((DHChannel) dataInfo).getChannelId();
            childType = Constants.ChildType.CHANNEL;
        } else if (dataInfo instanceof DHAp) {
            deviceId = ((DHAp) dataInfo).getDeviceId();
            childId = ((DHAp) dataInfo).getApId();
            childType = Constants.ChildType.AP;
        } else if (!(dataInfo instanceof DHFitting)) {
            childType = childType2;
        } else {
            String fittingUuid = ((DHFitting) dataInfo).getUuid();
            // Fittings go straight to the detail activity with their uuid instead of the settings
            // page.
            ARouter.getInstance().build("/DHDeviceModule/activity/DeviceDetailActivity").withString("FITTING_UUID", fittingUuid).navigation();
            return;
        }
        // Navigation requires both a device id and a child id.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(childId)) {
            return;
        }
        ServiceProviders.getAppProvider().startDeviceSettingPage((Activity) this.viewRef.get().getContextInfo(), DeviceHelper.buildSettingBundle(childType, deviceId, childId, Constants.DeviceSettingType.DEV_SETTING, 0));
    }

    @Override
    public void setSortAscending(boolean ascending) {
    }

    @Override
    public List<DHDevice> getDevices() {
        // Reads the app-wide device cache, while searchDevices and hasIhgDevice read the model's
        // local devices.
        return ServiceProviders.getDeviceCacheManager().getDeviceList();
    }

    @Override
    public void refreshDevices() {
        // The flag defaults to true when it has never been stored.
        boolean isNeedToRefresh = PrefsStore.getInstance(this.viewRef.get().getContextInfo()).getBooleanOrDefault("LOGIN_NEED_TO_REFRESH", true);
        if (isNeedToRefresh) {
            this.viewRef.get().showRefreshDone();
        }
        // The return value is discarded; clearSearch then re-shows the cached list.
        this.model.getDeviceLites();
        clearSearch();
    }

    public void onDeviceListLoaded(boolean isRefresh, List<DHDeviceLite> devices) {
    }

    @Override
    public void deleteDevice(String deviceId) {
        clearSearch();
    }

    public boolean hasIhgDevice() {
        // In senior mode this answers false without looking at the devices.
        if (DeviceAbilityUtils.isSeniorMode()) {
            return false;
        }
        List<DHDevice> devices = this.model.getLocalDevices();
        for (DHDevice device : devices) {
            // The catalog is compared case-insensitively with the IHG enum name.
            if (DHDevice.DeviceCatalog.IHG.name().equalsIgnoreCase(device.getCatalog())) {
                return true;
            }
        }
        return false;
    }

    public void queryIhgDevices() {
        if (!hasIhgDevice()) {
            return;
        }
        // Registered with the custom provider only when hasIhgDevice is true.
        com.mm.android.mobilecommon.base.MessageCallback handler = new com.mm.android.mobilecommon.base.MessageCallback(this.viewRef) {
            @Override
            protected void onHandleMessage(Message message) {
            }

            @Override
            protected void onFinish() {
            }

            @Override
            public void onStart() {
            }
        };
        ServiceProviders.getDhDeviceCustomProvider().addCallback(handler);
    }

    @Override
    public void unInit() {
        if (this.loadTask != null) {
            this.loadTask.cancel();
            this.loadTask = null;
        }
        if (this.model != null) {
            this.model.unInit();
            this.model = null;
        }
    }

    @Override
    public void clearSearch() {
        List<DHDevice> devices = getDevices();
        // getSortState is recomputed here from the model's device count before the list is shown.
        this.viewRef.get().showSortedDevices(devices, getSortState());
    }

    // Matches the keyword, case-insensitively, against device, channel and AP names.
    @Override
    public List<DHDevice> searchDevices(String keyword) {
        DHChannel channel;
        DHAp ap;
        List<DHDevice> devices = new ArrayList<>();
        List<DHDevice> localDevices = this.model.getLocalDevices();
        List<DHDevice> filterDevices = new ArrayList<>();
        if (localDevices == null) {
            return devices;
        }
        if (localDevices.size() > 0) {
            for (DHDevice devLite : localDevices) {
                // Null names never match, and keyword must not be null; an empty keyword matches
                // every named device, because contains("") is true.
                boolean isDeviceFind = (devLite.getName() == null || !devLite.getName().toLowerCase().contains(keyword.toLowerCase())) ? false : true;
                // Channel names are searched only for multi-channel devices whose own name did not
                // match.
                if (!isDeviceFind && DeviceHelper.isMultiChannelDevice(devLite) && devLite.getChannels() != null) {
                    Iterator<DHChannel> it = devLite.getChannels().iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        channel = it.next();
                        if (channel != null && channel.getChannelName() != null && channel.getChannelName().toLowerCase().contains(keyword.toLowerCase())) {
                            isDeviceFind = true;
                            // The device is added here and again below once isDeviceFind is true,
                            // so filterDevices can hold it twice.
                            filterDevices.add(devLite);
                            break;
                        }
                    }
                }
                // Access point names are checked only when neither the name nor a channel matched.
                if (!isDeviceFind && devLite.getAps() != null) {
                    Iterator<DHAp> apIterator = devLite.getAps().iterator();
                    while (true) {
                        if (!apIterator.hasNext()) {
                            break;
                        }
                        ap = apIterator.next();
                        if (ap != null && ap.getApName() != null && ap.getApName().toLowerCase().contains(keyword.toLowerCase())) {
                            isDeviceFind = true;
                            break;
                        }
                    }
                }
                if (isDeviceFind) {
                    filterDevices.add(devLite);
                }
            }
            // Removes the duplicates from the channel path while keeping first-seen order; a
            // device matched by a channel name appears twice in filterDevices but once in the
            // result.
            if (filterDevices.size() > 0) {
                for (DHDevice device : filterDevices) {
                    if (!devices.contains(device)) {
                        devices.add(device);
                    }
                }
            }
        }
        return devices;
    }
}
