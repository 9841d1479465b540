/*
 * Shows a device's SD card summary and opens SDCardFormatFragment when the summary is tapped.
 * initData looks the device up in the device cache, and refreshStorageStatus picks a layout from
 * its SD card status. For a status other than empty, abnormal or recovering it schedules
 * loadCapacity, whose MessageCallback passes the model's getTimestampList result to
 * onCapacityLoaded. onCapacityLoaded keeps the two values, fills the StorageStatusView and posts
 * EVENT_GET_STORAGE_UPDATE. onMessageEvent re-reads the cache for StorageEvents about the same
 * device and reloads capacity after a successful recovery.
 */
package com.mm.android.devicemodule.devicemanager.p_localstorage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.api.config.ServiceProviders;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.helper.DeviceNavigator;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.devicemanager.views.StorageStatusView;
import com.mm.android.devicemodule.storage.StorageEvent;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.helper.ResProvider;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.utils.StorageUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 【模块名称】 设备管理
 *
 * @function SD卡功能列表
 * <p>
 */

public class SDCardListFragment<F extends DeviceManageModel>
        extends BaseManagerFragment
        implements CommonTitle.OnTitleClickListener,
                   View.OnClickListener {

    protected LinearLayout containerLayout;

    protected StorageStatusView storageStatusView;

    protected CommonTitle mTitle;

    protected String deviceId;

    /**
     * newInstance never stores AUTO_GO_PAGE, so this stays false unless the arguments were built
     * elsewhere with that key.
     */
    protected boolean autoGoPage;

    protected F model;

    /**
     * Holds the latest capacity callback so unInit can cancel it.
     */
    MessageHandler loadHandler;

    protected DHDevice device;

    /**
     * Empty until a capacity load succeeds, then exactly the two values from the model, with the
     * first treated as the total.
     */
    protected List<Long> capacities;

    public static SDCardListFragment newInstance(String deviceId) {
        SDCardListFragment instance = new SDCardListFragment();
       Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        instance.setArguments(bundle);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.df_device_sd_list_fragment, container, false);
    }

    @Override
    protected View initTitle(View view) {
        mTitle = (CommonTitle) view.findViewById(R.id.cm_title);
        mTitle.initView(R.drawable.common_title_return_normal, 0, R.string.df_manage_sd_card);
        mTitle.setOnTitleClickListener(this);
        mTitle.setVisibleBottom(View.GONE);
          return mTitle;
    }

    @Override
    protected void initView(View view) {
        containerLayout = (LinearLayout) view.findViewById(R.id.df_sd_set_host_lly);
        storageStatusView = (StorageStatusView) view.findViewById(R.id.df_sd_set_host_sv);
        storageStatusView.setOnClickListener(this);
        // The model is created in initView so it already exists when initData schedules
        // loadCapacity.
        model = (F) new DeviceModelImpl();
    }

    @Override
    protected void initData() {
        // Created before the arguments check, so onCapacityLoaded and goToFormatPage find a list
        // even when no arguments were supplied.
        capacities = new ArrayList<>(2);
        if(getArguments() != null) {

            deviceId = getArguments().getString("device_id", "");
            // An empty id skips the lookup, which leaves device null and the summary unfilled.
            if(!TextUtils.isEmpty(deviceId)) {
                device = ServiceProviders.getDeviceCacheManager().getDeviceById(deviceId);
            }
            if (getArguments().containsKey("AUTO_GO_PAGE")) {
                autoGoPage = getArguments().getBoolean("AUTO_GO_PAGE");
            }

            if(device != null) {
                refreshStorageStatus(true);
            }
        }
    }

    /**
     * isRefresh is true only from initData. Event-driven calls pass false so they schedule no load
     * of their own; a successful recovery calls loadCapacity directly instead.
     */
    private void refreshStorageStatus(boolean isRefresh) {
        if (DHDevice.SdcardStatus.empty.name().equalsIgnoreCase(device.getSdcardStatus())) {
            containerLayout.setVisibility(View.GONE);
            storageStatusView.setStorageStatus(device.getSdcardStatus());
            storageStatusView.setClickable(false);
        } else if (DHDevice.SdcardStatus.abnormal.name().equalsIgnoreCase(device.getSdcardStatus())) {
            // The summary can be tapped to reach the format page only when the device has no
            // shared channel.
            storageStatusView.setClickable(!DeviceHelper.hasSharedChannel(device));
            containerLayout.setVisibility(View.GONE);
            storageStatusView.setVisibility(View.VISIBLE);
            storageStatusView.setStorageStatus(device.getSdcardStatus());
            // With autoGoPage set, an abnormal card jumps straight to the format page.
            if (autoGoPage) {
                goToFormatPage();
            }
        } else if (DHDevice.SdcardStatus.recovering.name().equalsIgnoreCase(device.getSdcardStatus())) {
            storageStatusView.setClickable(!DeviceHelper.hasSharedChannel(device));
            containerLayout.setVisibility(View.GONE);
            storageStatusView.setVisibility(View.VISIBLE);
            storageStatusView.setStorageStatus(device.getSdcardStatus());
        } else {
            // Covers normal and any unrecognised status. The load is posted 100 ms later, and the
            // model check skips it if unInit has cleared the model in the meantime.
            containerLayout.setVisibility(View.GONE);
            storageStatusView.setVisibility(View.VISIBLE);
            if(isRefresh) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (model != null) {
                            loadCapacity(deviceId);
                        }
                    }
                }, 100);
            }
        }
        // Runs after every branch so the arrow rule below overrides the clickable state set above.
        updateArrowState();
    }

    private void loadCapacity(String deviceId) {

        loadHandler = new MessageCallback(new WeakReference(this)) {
            @Override
            protected void handleBusiness(Message msg) {
                switch (msg.what) {
                    case 1:
                        List<Long> result = (List<Long>) msg.obj;
                        onCapacityLoaded(result);
                        break;
                    default:
                        if (msg.obj instanceof BusinessException) {
                            // Error code 12002 falls back to showing the cached card status, and
                            // other business errors show a fixed error string. Failures whose obj
                            // is not a BusinessException change nothing.
                            if (((BusinessException) msg.obj).errorCode == 12002) {
                                storageStatusView.setStorageStatus(device.getSdcardStatus());
                            } else {
                                storageStatusView.setStorageStatus(getResources().getString(R.string.df_wan_gas_illgas_error));
                            }
                        }
                        break;
                }
            }

            @Override
            protected void onEnd() {
                cancelProgressDialog();
            }

            @Override
            public void onStart() {
                showProgressDialog();
            }
        };

        // The cast is needed because loadHandler is declared as a MessageHandler.
        model.getTimestampList(deviceId, (MessageCallback) loadHandler);
    }

    private void onCapacityLoaded(List<Long> result) {
        // A null result, or one without exactly two values, is ignored and earlier capacities are
        // kept. Example: {64000, 16000} draws the bar as (64000, 16000), fills the percent text
        // from formatUsagePercent(16000, 64000) and fills the usage text from formatGigabytes of
        // 16000 and of 64000.
        if (result == null || result.size() != 2)
            return;
        capacities.clear();
        capacities.addAll(result);
        storageStatusView.setStorageStatus(device.getSdcardStatus());
        storageStatusView.updateSpace(result.get(0), result.get(1));
        storageStatusView.showStatusMessage(
                ResProvider.INSTANCE.getString(R.string.df_sd_use_storage_tips, StorageUtils.formatUsagePercent(result.get(1), result.get(0))),
                ResProvider.INSTANCE.getString(R.string.df_sd_storage_usage, StorageUtils.formatGigabytes(result.get(1)), StorageUtils.formatGigabytes(result.get(0))));
        // Passes the first value as the total to listeners such as
        // SDCardFormatFragment.onMessageEvent, which adopts it as mTotalSpace.
        StorageEvent tempEvent = new StorageEvent(StorageEvent.EVENT_GET_STORAGE_UPDATE);
        Bundle data = new Bundle();
        data.putString("device_id", device.getDeviceId());
        data.putLong("sd_storage_total", result.get(0));
        tempEvent.setData(data);
        EventBus.getDefault().post(tempEvent);
        updateArrowState();
    }

    private void updateArrowState() {
        // For devices that isL871Device matches, the arrow is hidden and taps are disabled,
        // whatever status was shown.
        if (DeviceHelper.isL871Device(device)) {
            storageStatusView.setStorageStatusArrowVisible(false);
            storageStatusView.setClickable(false);
        }
    }


    @Override
    public void onClick(View v) {

        if (v == storageStatusView) {
            // Drops rapid repeat taps so the format page is not pushed twice.
            if (ViewUtils2.isFastDoubleClick()) {
                return;
            }
            goToFormatPage();
        }
    }

    private void goToFormatPage() {
        // When no capacities have loaded, {0, 0} is sent, and SDCardFormatFragment.initData then
        // leaves its bar unset.
        long[] ls = new long[2];
        if (capacities != null && capacities.size() == 2) {
            ls[0] = capacities.get(0);
            ls[1] = capacities.get(1);
        }
        DeviceNavigator.showSdCardFormatFragment(this, deviceId, ls, autoGoPage);
    }

    @Override
    public void onCommonTitleClick(int position) {
        switch (position) {
            case CommonTitle.ID_LEFT:
                // Pops when there is a back-stack entry; otherwise the whole activity is closed.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        // Events that arrive while the view is inactive are dropped before any view is touched.
        if(!isViewActive()) {
            return;
        }
        if(event instanceof StorageEvent) {
            StorageEvent tempEvent = (StorageEvent)event;
            String deviceId = tempEvent.getData().getString("device_id");
            if (this.deviceId != null && this.deviceId.equals(deviceId)) {
                // This local variable shadows the field. Only a non-null cache result replaces
                // this.device, and it refreshes the layout without starting a load.
                DHDevice device = ServiceProviders.getDeviceCacheManager().getDeviceById(this.deviceId);
                if(device != null) {
                    this.device = device;
                    refreshStorageStatus(false);
                }

                // Marks the card normal on this.device and, when the event's flag is true, also in
                // the cache; then capacity is reloaded. Both events SDCardFormatFragment posts set
                // that flag to true.
                if(StorageEvent.EVENT_RECOVER_SUCCESS.equalsIgnoreCase(event.getText())) {
                    this.device.setSdcardStatus(DHDevice.SdcardStatus.normal.name());
                    boolean isRecoverSuccess = tempEvent.getData().getBoolean(StorageEvent.EVENT_RECOVER_SUCCESS);
                    if(isRecoverSuccess) {
                        ServiceProviders.getDeviceCacheManager().updateSdcardStatus(this.deviceId, this.device.getSdcardStatus());
                    }
                    loadCapacity(this.deviceId);
                }

            }
        }
    }

    @Override
    public void unInit() {
        // Clearing the model also makes a still-pending delayed capacity load skip itself.
        super.unInit();
        if (model != null) {
            model.unInit();
            model = null;
        }
        if(loadHandler != null) {
            loadHandler.cancel();
            loadHandler = null;
        }
    }

}
