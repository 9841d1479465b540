/*
 * Reports the cloud storage state of one channel and opens the cloud storage page on click.
 * loadData sends a one-channel request to the model, and storageCallback picks the matching entry
 * and sets the row text from its status and expiry time. An EmptyEvent delivered to
 * onCloudStorageOpened triggers loadData again. onDestroy releases both the callback and the
 * model.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import com.mm.android.mobilecommon.entity.ChannelRequest;
import com.mm.android.mobilecommon.entity.CloudStorageInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.eventbus.event.EmptyEvent;

public class CloudStoragePresenter<T extends ProgressContract.View2, F extends DeviceManageModel> extends BaseSettingPresenter<T> {

    protected DHChannel channel;

    protected MessageHandler storageCallback = new MessageCallback<T>(viewRef) {

        @Override
        public void handleMessage(Message msg) {
            if (!viewRef.get().isViewActive()) {
                return;
            }
            if (msg.what == 1) {
                // "Not opened" is set first, so an empty list, no matching entry or an unlisted
                // status all leave that text.
                List<CloudStorageInfo> list = (List<CloudStorageInfo>) msg.obj;
                viewModel.setValue(viewRef.get().getContextInfo().getString(R.string.cloudStorageNotOpened));
                if (list == null || list.isEmpty()) {
                    return;
                }
                for (CloudStorageInfo storageInfo : list) {
                    // Only the first entry whose device and channel ids match, ignoring case, is
                    // used, and the loop then stops.
                    if (storageInfo.getDeviceId().equalsIgnoreCase(channel.getDeviceId())
                            && storageInfo.getChannelId().equalsIgnoreCase(channel.getChannelId())) {
                        // Status 1 shows "expiring soon" when isNearExpiry holds and "in use"
                        // otherwise. Status 0 shows "unused" and status 2 shows "expired".
                        if (storageInfo.getStatus() == 1) {
                            if (isNearExpiry(storageInfo.getExpireTime())) {
                                viewModel.setValue(viewRef.get().getContextInfo().getString(R.string.cloudStorageExpiringSoon));
                            } else {
                                viewModel.setValue(viewRef.get().getContextInfo().getString(R.string.cloudStorageInUse));
                            }
                        } else if (storageInfo.getStatus() == 0) {
                            viewModel.setValue(viewRef.get().getContextInfo().getString(R.string.cloudStorageUnused));
                        } else if (storageInfo.getStatus() == 2) {
                            viewModel.setValue(viewRef.get().getContextInfo().getString(R.string.cloudStorageExpired));
                        }
                        break;
                    }
                }
            } else {
                // A failed request shows unknown.
                viewModel.setValue(viewRef.get().getContextInfo().getString(R.string.valueUnknown));
            }
        }

        @Override
        protected void onStart() {
            CloudStoragePresenter.this.showLoading();
        }

        @Override
        public void onFinish() {
            CloudStoragePresenter.this.hideLoading();
        }
    };

    protected F storageModel;

    public CloudStoragePresenter(T view, DHChannel channel) {
        super(view);
        this.channel = channel;
        if (this.channel == null) {
            return;
        }
        // The model exists only when a channel was given, which matches the null-channel guard in
        // loadData.
        this.storageModel = (F) new DeviceModelImpl();

        if (!DeviceAbilityUtils.isSeniorMode() || !this.channel.isShared()) {
            this.channel.hasAbilityInDevice("CloudStorage");
        }

        // The row is always set hidden here.
        viewModel.setVisible(false);
    }

    /**
     * True only when the expiry lies strictly in the future and less than 3 days away (259,200,000
     * ms). An expiry 2 days ahead (172,800,000 ms) gives true, while one already past gives a
     * negative difference and false.
     */
    private boolean isNearExpiry(long time) {
        return time - System.currentTimeMillis() < 3 * 24 * 60 * 60 * 1000L && time - System.currentTimeMillis() > 0;
    }

    @Override
    public void onClick(View v) {
        ServiceProviders.getStatisticsProvider().reportEvent("device_deviceDetail_storageStrategy", "device_deviceDetail_storageStrategy");
        // The context is cast to Activity, so the view's context must be an Activity.
        ServiceProviders.getAppProvider().openCloudStorage((Activity) viewRef.get().getContextInfo(), this.channel.getDeviceId(), channel.getChannelId());
    }

    /**
     * Runs on the main thread whenever an EmptyEvent is delivered and reloads the state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudStorageOpened(EmptyEvent event) {
        loadData();
    }

    @Override
    public void loadData() {
        if (this.channel == null) {
            return;
        }
        ChannelRequest request = new ChannelRequest();
        ArrayList<ChannelRequest.ChannelBean> channelBeanArrayList = new ArrayList<ChannelRequest.ChannelBean>();
        ChannelRequest.ChannelBean channelBean = new ChannelRequest.ChannelBean();
        channelBean.setChannelId(this.channel.getChannelId());
        channelBean.setDeviceId(this.channel.getDeviceId());
        channelBeanArrayList.add(channelBean);
        request.setChannels(channelBeanArrayList);
        this.storageModel.getCloudStorageList(request, this.storageCallback);
    }

    @Override
    public void onDestroy() {
        // The callback is cancelled before the model is uninitialised, and both are nulled so a
        // second call does nothing.
        if (this.storageCallback != null) {
            this.storageCallback.cancel();
            this.storageCallback.removeCallbacksAndMessages(null);
            this.storageCallback = null;
        }

        if (this.storageModel != null) {
            this.storageModel.unInit();
            this.storageModel = null;
        }
    }
}
