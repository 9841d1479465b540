/*
 * Drives the share row of a device settings screen for an access point, a channel or a whole
 * device, depending on which constructor runs. Each constructor decides visibility, picks a shared
 * or unshared title, stores a bundle with the ids and request code 40001 on the item, and fetches
 * the share count through DeviceModelImpl when the item is not shared. The handler writes that
 * result into the item's value. A click opens the share page once an "H5URL" is cached in
 * PrefsStore. Later counts come back through onActivityResult or through event-bus events matched
 * against the stored ids.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.share.DeviceShareInfo;
import com.mm.android.mobilecommon.eventbus.event.ApBeanEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.ChannelDetailEvent;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.PrefsStore;

public class ShareSettingPresenter<T extends ProgressContract.View2, F extends DeviceManageModel> extends  BaseSettingPresenter<T> {
    private String deviceId;
    private String channelId;
    private String apId;
    /**
     * When true, no share count is fetched and onMessageEvent leaves the value alone.
     */
    protected boolean shared;
    /**
     * True for the channel and device constructors; onMessageEvent uses it to accept only
     * ChannelDetailEvent in that mode and only ApBeanEvent otherwise.
     */
    protected boolean channelMode = false;
    protected F model;
    /**
     * Field initializers run right after super(view) returns, so this callback captures viewRef as
     * the base constructor left it, before any constructor body below uses the handler.
     */
    protected MessageHandler handler = new MessageCallback<T>(this.viewRef) {
        @Override
        protected void onRequestStart() {
            ShareSettingPresenter.this.viewRef.get().showProgressDialog();
        }

        @Override
        protected void handleBusiness(Message msg) {
            if (ShareSettingPresenter.this.viewRef.get().isViewActive()) {
                // A what of 1 carries a DeviceShareInfo; any other code is treated as a failed
                // request and shows the unavailable label.
                if (msg.what == 1) {
                    DeviceShareInfo deviceShareInfo = (DeviceShareInfo) msg.obj;
                    SettingItemBuilder item = ShareSettingPresenter.this.viewModel;
                    // A count of "0" becomes the shareCountNone string, while a count such as "3"
                    // is shown as is.
                    String defaultLabel = "0".equalsIgnoreCase(deviceShareInfo.getShareCount()) ? ShareSettingPresenter.this.viewRef.get().getContextInfo().getString(R.string.shareCountNone) : deviceShareInfo.getShareCount();
                    item.setValue(defaultLabel);
                } else {
                    SettingItemBuilder item = ShareSettingPresenter.this.viewModel;
                    String defaultLabel = ShareSettingPresenter.this.viewRef.get().getContextInfo().getString(R.string.shareCountUnavailable);
                    item.setValue(defaultLabel);
                }

            }
        }

        @Override
        public void onRequestEnd() {
            ShareSettingPresenter.this.viewRef.get().cancelProgressDialog();
        }
    };

    public ShareSettingPresenter(T view, DHAp ap) {
        super(view);
        // A null access point leaves the ids unset and the item untouched.
        if (ap == null) {
            return;
        }

        this.deviceId = ap.getDhDevice().getDeviceId();
        this.apId = "0";
        this.shared = ap.isShared();
        // && binds tighter than ||, so the row hides in senior mode, or when the point is unshared
        // and offline; a shared offline point in normal mode stays visible.
        boolean hide = DeviceAbilityUtils.isSeniorMode() || !this.shared && DeviceHelper.isApOffline(ap);
        this.viewModel.setVisible(!hide);
        if (!hide) {
            if (this.shared) {
                this.viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.apSharedLabel));
            } else {
                this.viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.apShareLabel));
            }

            Bundle bundle = new Bundle();
            bundle.putString("ap_id", ap.getApId());
            bundle.putString("device_id", ap.getDeviceId());
            // onActivityResult only accepts results for this request code.
            bundle.putInt("request_code", 40001);
            this.viewModel.setBundle(bundle);
            this.viewModel.setClickable(true);
            if (!this.shared) {
                // The unchecked cast to F is not verified at run time; the concrete
                // DeviceModelImpl is what makes the call below.
                this.model = (F) new DeviceModelImpl();
                ((DeviceModelImpl)this.model).updateShareStatus(ap.getDeviceId(), ap.getApId(), this.handler);
            }
        }

    }

    public ShareSettingPresenter(T view, DHChannel channel) {
        super(view);
        // Set before the null check, so even a null channel puts the presenter in channel mode.
        this.channelMode = true;
        if (channel == null) {
            return;
        }

        this.deviceId = channel.getDhDevice().getDeviceId();
        this.channelId = channel.getChannelId();
        this.shared = channel.isShared() ;
        // Hidden for IHG devices, offline channels and multi-channel devices, whatever the
        // senior-mode setting.
        boolean hide = DeviceHelper.isIhgDevice(channel.getDhDevice()) || DeviceHelper.isChannelOffline(channel) || DeviceHelper.isMultiChannelDevice(channel.getDhDevice());
        this.viewModel.setVisible(!hide);
        if (!hide) {
            if (this.shared) {
                this.viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.channelSharedLabel));
            } else {
                this.viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.channelShareLabel));
            }

            Bundle bundle = new Bundle();
            bundle.putString("channel_id", channel.getChannelId());
            bundle.putString("device_id", channel.getDeviceId());
            bundle.putInt("request_code", 40001);
            this.viewModel.setBundle(bundle);
            this.viewModel.setClickable(true);
            if (!this.shared) {
                this.model = (F) new DeviceModelImpl();
                ((DeviceModelImpl)this.model).getShareInfo(channel.getDeviceId(), channel.getChannelId(), this.handler);
            }
        }

    }

    public ShareSettingPresenter(T view, DHDevice device) {
        super(view);
        if (device == null) {
            return;
        }

        // Set after the null check here, so a null device leaves channelMode false.
        this.channelMode = true;
        this.shared = device.isShare();

        // The opposite of the access-point rule: this row shows only in senior mode, and stays
        // hidden for Acchm models or an "offline" status compared without case.
        boolean hide= !DeviceAbilityUtils.isSeniorMode() || DeviceHelper.isAcchmModel(device.getDeviceModel()) || device.getStatus().equalsIgnoreCase("offline");
        this.viewModel.setVisible(!hide);
        if (!hide) {
            if (this.shared) {
                this.viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.channelSharedLabel));
            } else {
                this.viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.channelShareLabel));
            }

            this.deviceId = device.getDeviceId();
            // The same "0" goes into the bundle and is matched against ChannelDetailEvent channel
            // ids, while the share-info request below passes an empty channel id.
            this.channelId = "0";
            Bundle bundle = new Bundle();
            bundle.putString("device_id", device.getDeviceId());
            bundle.putString("channel_id", "0");
            bundle.putInt("request_code", 40001);
            this.viewModel.setBundle(bundle);
            this.viewModel.setClickable(true);
            if (!this.shared) {
                this.model = (F) new DeviceModelImpl();
                ((DeviceModelImpl)this.model).getShareInfo(device.getDeviceId(), "", this.handler);
            }
        }

    }

    @Override
    public void loadData() {
    }

    /**
     * On success the URL is cached under "H5URL", so later clicks open the share page directly; on
     * any other result nothing is shown.
     */
    private void requestH5Url() {
        ServiceProviders.getAccountProvider().getH5Url(new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (1 == msg.what) {
                    String result = (String)msg.obj;
                    PrefsStore.getInstance(ShareSettingPresenter.this.viewRef.get().getContextInfo()).putString("H5URL", result);
                    if (shared) {
                        ServiceProviders.getAppProvider().openDeviceShare((Activity)ShareSettingPresenter.this.viewRef.get().getContextInfo(), ShareSettingPresenter.this.viewModel.getBundle());
                    } else {
                        ServiceProviders.getAppProvider().openDeviceShare((Activity)ShareSettingPresenter.this.viewRef.get().getContextInfo(), ShareSettingPresenter.this.viewModel.getBundle());
                    }
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 40002 with data is handled; a missing "share_number" extra defaults to
        // -1 and is ignored.
        if (requestCode == 40001 && resultCode == 40002 && data != null) {
            int shareNumber = data.getIntExtra("share_number", -1);
            if (shareNumber >= 0) {
                // For example 0 shows the shareCountNone string and 5 shows "5".
                this.viewModel.setValue(shareNumber == 0 ? this.viewRef.get().getContextInfo().getString(R.string.shareCountNone) : String.valueOf(shareNumber));
            }
        }
    }

    @Override
    public void onDestroy() {
        if (this.handler != null) {
            // Cancelling and clearing queued messages keeps a late response from touching a
            // destroyed view; nulling the field makes a second onDestroy a no-op.
            this.handler.cancel();
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }

        if (this.model != null) {
            // Releases the model created in a constructor; it stays null when the item was shared
            // or hidden.
            this.model.unInit();
            this.model = null;
        }

    }

    @Override
    public void onClick(View view) {
        // A null or empty cached URL sends the click through requestH5Url first.
        if (!TextUtils.isEmpty(PrefsStore.getInstance(this.viewRef.get().getContextInfo()).getString("H5URL"))) {
            if (this.shared) {
                ServiceProviders.getAppProvider().openDeviceShare((Activity)this.viewRef.get().getContextInfo(), this.viewModel.getBundle());
            } else {
                ServiceProviders.getAppProvider().openDeviceShare((Activity)this.viewRef.get().getContextInfo(), this.viewModel.getBundle());
            }
        } else {
            requestH5Url();
        }

    }

    @Override
    public void onMessageEvent(BaseEvent msg) {
        super.onMessageEvent(msg);
        // Shared items ignore these events, matching the constructors, which skip the fetch for
        // them.
        if (!this.shared) {
            String shareInfo = this.viewModel.getValue();
            if (msg instanceof ChannelDetailEvent) {
                if (!this.channelMode) {
                    return;
                }

                ChannelDetailEvent event = (ChannelDetailEvent)msg;
                // Events for another device or channel are dropped, so several presenters on one
                // screen each update only their own row.
                if (!TextUtils.equals(this.deviceId, event.channelBean.getDeviceId()) || !TextUtils.equals(this.channelId, event.channelBean.getChannelId())) {
                    return;
                }

                shareInfo = event.label;
                // A label of "0" becomes the shareCountNone string; any other label is written raw
                // below.
                if (TextUtils.equals("0", shareInfo)) {
                    this.viewModel.setValue(this.viewRef.get().getContextInfo().getString(R.string.shareCountNone));
                    return;
                }
            } else {
                if (!(msg instanceof ApBeanEvent)) {
                    return;
                }

                // Access-point events are ignored in channel mode.
                if (this.channelMode) {
                    return;
                }

                ApBeanEvent event = (ApBeanEvent)msg;
                // Matching needs both ids equal; the access-point constructor stored apId as "0".
                if (!TextUtils.equals(this.deviceId, event.apBean.getDeviceId()) || !TextUtils.equals(this.apId, event.apBean.getApId())) {
                    return;
                }

                shareInfo = event.label;
                if (TextUtils.equals("0", shareInfo)) {
                    this.viewModel.setValue(this.viewRef.get().getContextInfo().getString(R.string.shareCountNone));
                    return;
                }
            }

            // Reached only for a matching event whose label is not "0".
            this.viewModel.setValue(shareInfo);
        }
    }
}
