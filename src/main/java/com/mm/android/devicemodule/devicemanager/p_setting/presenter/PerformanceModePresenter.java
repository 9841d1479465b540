/*
 * Shows a performance-mode row that opens a sub-page instead of toggling in place. The constructor
 * enables it for online channels with the "WORKM" ability that are either not shared or allow
 * configure. loadData fetches PerformanceModeInfo through DeviceModelImpl and stores it. A click
 * passes the channel and that info to CommonSubPageActivity with request code 225, and a matching
 * OK result replaces the stored info with what the sub-page returns. The row is disabled when
 * loading fails or no modes come back.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.CommonSubPageActivity;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.entity.PerformanceModeInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceHelper;

public class PerformanceModePresenter<T extends ProgressContract.View2, F extends DeviceManageModel> extends BaseSettingPresenter<T> {
    protected DHChannel channel;
    protected F model;
    protected MessageCallback performanceModeCallback;
    /**
     * The sub-page is started for result from this Activity, so that Activity must route request
     * 225 back to onActivityResult.
     */
    private Activity activity;
    /**
     * Last known mode info, set by loadData or by the sub-page result; it stays null until one of
     * them arrives, and onClick passes it along either way.
     */
    private PerformanceModeInfo performanceModeInfo;

    public PerformanceModePresenter(Activity activity, T view, DHChannel channel) {
        super(view);
        this.channel = channel;
        this.activity = activity;
        if (channel == null) {
            return;
        }
        boolean enable;
        if (DeviceHelper.isChannelOffline(channel)) {
            enable = false;
        } else {
            enable = this.channel.hasAbilityInDevice("WORKM");
        }
        viewModel.setSupported(enable);
        if (!enable) {
            return;
        }
        viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.performance_mode_title));
        // The model is created only after the support check passes, and loadData depends on it.
        model = (F) new DeviceModelImpl();
        boolean isNotEnable;
        if (this.channel.isShared() && !DeviceHelper.isChannelFunctionAllowed(this.channel, DHDevice.Function.configure.name())) {
            isNotEnable = true;
        } else {
            isNotEnable = false;
        }
        viewModel.setEnabled(!isNotEnable);
        // An empty description when permitted clears any earlier permission message.
        viewModel.setDescription(isNotEnable ? viewRef.get().getContextInfo().getString(R.string.no_configure_permission) : "");
        viewModel.setDataLoaded(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Replaces the base logic entirely: neither onActivityResultAction nor the view model's
        // request code is consulted, only the 225 that onClick uses.
        if (requestCode == 225 && resultCode == Activity.RESULT_OK && data != null) {
            performanceModeInfo = (PerformanceModeInfo) data.getSerializableExtra("PERFORMANCE_MODE_INFO");
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores the base navigation and callbacks; every click opens the performance-mode
        // sub-page with the channel and current info.
        Intent intent = new Intent(v.getContext(), CommonSubPageActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("DHCHANNEL_INFO", channel);
        mBundle.putSerializable("PERFORMANCE_MODE_INFO", performanceModeInfo);
        mBundle.putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_PERFORMANCE_MODE");
        intent.putExtras(mBundle);
        activity.startActivityForResult(intent, 225);
    }

    @Override
    public void loadData() {
        performanceModeCallback = new MessageCallback<T>(viewRef) {
            @Override
            protected void onStart() {
                PerformanceModePresenter.this.showLoading();
            }

            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) return;
                if (msg.what == 1) {
                    performanceModeInfo = (PerformanceModeInfo) msg.obj;
                    viewModel.setDataLoaded(true);
                    // A successful reply with a null or empty mode list still counts as loaded but
                    // leaves nothing to choose, so the row is disabled.
                    if (performanceModeInfo.getModes() == null || performanceModeInfo.getModes().size() == 0) {
                        viewModel.setEnabled(false);
                    }
                } else {
                    viewModel.setDescription(viewRef.get().getContextInfo().getString(R.string.setting_load_failed));
                    viewModel.setEnabled(false);
                    // On failure, the row is disabled and marked as not loaded.
                    viewModel.setDataLoaded(false);
                }
            }

            @Override
            public void onFinish() {
                PerformanceModePresenter.this.hideLoading();
            }
        };
        model.getPerformanceMode(channel.getDeviceId(), channel.getChannelId(), performanceModeCallback);
    }

    @Override
    public void onDestroy() {
        // Cancels the pending load and removes its queued messages so no reply reaches the view
        // after teardown.
        if (performanceModeCallback != null) {
            performanceModeCallback.cancel();
            performanceModeCallback.removeCallbacksAndMessages(null);
            performanceModeCallback = null;
        }
    }
}
