/*
 * Builds the device-info row of a settings screen for a channel, a whole device or an accessory
 * (AP). Each constructor fills the shared viewModel with a title, an icon or cover image, and the
 * extras, target activity and request code that open DeviceBaseInfoActivity. Each constructor
 * returns early on null input and leaves those values unset. After construction, onMessageEvent
 * keeps the title and cover current when a MODIFY_DEVICE_INFO message arrives with new names or a
 * new cover URL. loadData and onDestroy do nothing.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import app.api.config.ServiceProviders;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.devicemodule.devicemanager.p_deviceinfo.DeviceBaseInfoActivity;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceHelper;

public class DeviceInfoPresenter<T extends ProgressContract.View2> extends BaseSettingPresenter<T> {

    /**
     * Id of the owning device, set by every constructor that gets non-null input; onMessageEvent
     * uses it to look the device up in the cache manager.
     */
    protected String deviceId;
    /**
     * Channel id or AP id; the device constructor leaves it null.
     */
    protected String targetId;

    public DeviceInfoPresenter(T view, DHChannel item, DHDevice device, boolean isLiveView) {
        super(view);

        // A channel with no parent device is skipped entirely, because the multi-channel check
        // below needs that device.
        if(item == null || item.getDhDevice() == null) {
            return;
        }
        deviceId = item.getDeviceId();
        targetId = item.getChannelId();

        String channelName = !TextUtils.isEmpty(item.getChannelName()) ? item.getChannelName() : "";
        // Single-channel devices show the device name; multi-channel devices show the channel
        // name, or an empty string when the channel has none.
        viewModel.setTitle(!DeviceHelper.isMultiChannelDevice(item.getDhDevice()) ? device.getName() : channelName);

        Bundle extras = new Bundle();
        extras.putString("device_id", item.getDeviceId());
        extras.putString("channel_id", item.getChannelId());
        // Marks this bundle as describing a channel; the other constructors send DATA_DEVICE and
        // DATA_AP with the matching ids.
        extras.putString("DATA_TYPE", "DATA_CHANNEL");
        extras.putBoolean("IS_FROM_LIVE_PRIVIEW", isLiveView);
        viewModel.setExtras(extras);
        viewModel.setTargetActivity(DeviceBaseInfoActivity.class);
        viewModel.setRequestCode(206);

        String imageUrl = item.getPicUrl();
        // In auto cover mode, the stored picture URL is replaced by one the custom provider builds
        // from the device and channel ids; picType is compared without regard to case.
        if(DHChannel.CoverMode.auto.name().equalsIgnoreCase(item.getPicType())) {
            imageUrl = ServiceProviders.getDhDeviceCustomProvider().getChannelCoverUrl(item.getDeviceId(), item.getChannelId());
        }

        viewModel.setImageUrl(imageUrl);
    }

    public DeviceInfoPresenter(T view, DHDevice item, boolean isLiveView) {
        super(view);
        if(item == null) {
            return;
        }
        deviceId = item.getDeviceId();
        viewModel.setTitle(item.getName());

        Bundle extras = new Bundle();
        extras.putString("device_id", item.getDeviceId());
        extras.putString("DATA_TYPE", "DATA_DEVICE");
        extras.putBoolean("IS_FROM_LIVE_PRIVIEW", isLiveView);
        viewModel.setExtras(extras);
        viewModel.setTargetActivity(DeviceBaseInfoActivity.class);
        viewModel.setRequestCode(206);

        // Only models that DeviceHelper recognises get a model icon, and a resource id of 0 leaves
        // the icon unset.
        if(DeviceHelper.isAcchmModel(item.getDeviceModel())) {
            int resId = DeviceHelper.getModelResId(item.getDeviceModel());
            if(resId != 0) {
                viewModel.setIconRes(resId);
            }
        }
    }

    public DeviceInfoPresenter(T view, DHAp ap) {
        super(view);

        if(ap == null) {
            return;
        }
        deviceId = ap.getDeviceId();
        targetId = ap.getApId();

        // Falls back to the AP id when the AP has no name.
        viewModel.setTitle(!TextUtils.isEmpty(ap.getApName()) ? ap.getApName() : ap.getApId());
        Bundle extras = new Bundle();
        extras.putString("device_id", ap.getDeviceId());
        extras.putSerializable("ap_id", ap.getApId());
        extras.putString("DATA_TYPE", "DATA_AP");
        viewModel.setExtras(extras);
        viewModel.setTargetActivity(DeviceBaseInfoActivity.class);
        viewModel.setRequestCode(206);

        // Picks the icon by AP type, matched case-insensitively against enum names; repeaters and
        // EXT share one icon, and any other type gets none.
        if (DHAp.ApType.Magnetomer.name().equalsIgnoreCase(ap.getApType())) {
            viewModel.setIconRes(R.drawable.setting_icon_magnetometer);
        } else if (DHAp.ApType.Defence.name().equalsIgnoreCase(ap.getApType())) {
            viewModel.setIconRes(R.drawable.setting_icon_defence);
        } else if (DHAp.ApType.WirelessRepeater.name().equalsIgnoreCase(ap.getApType())
                || DHAp.ApType.EXT.name().equalsIgnoreCase(ap.getApType())) {
            viewModel.setIconRes(R.drawable.setting_icon_repeater);
        }
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        // The super call above still runs; only this row's own updates are skipped once the view
        // is gone or inactive.
        if(viewRef.get() == null || !viewRef.get().isViewActive()) {
            return;
        }

        if(event instanceof MessageEvent) {
            if("MODIFY_DEVICE_INFO".equalsIgnoreCase(event.getText())) {
                Bundle extras = ((MessageEvent) event).getExtras();
                if(extras == null) {
                    return;
                }

                //封面图
                if(viewModel.hasImage() && extras.containsKey("DEVICE_COVER_PICURL")) {
                    // The new cover applies only when viewModel reports an image, so a row without
                    // one does not gain one here.
                    String imageUrl = extras.getString("DEVICE_COVER_PICURL");
                    viewModel.setImageUrl(imageUrl);
                }

                //设备名称、通道名称
                if(extras.containsKey("DEVICE_NAME")) {
                    String deviceName = extras.getString("DEVICE_NAME");
                    viewModel.setTitle(deviceName);
                }

                // Checked after DEVICE_NAME, so when both keys arrive a multi-channel device ends
                // up titled with the channel name; single-channel devices ignore CHANNEL_NAME.
                if(extras.containsKey("CHANNEL_NAME") && DeviceHelper.isMultiChannelDevice(ServiceProviders.getDeviceCacheManager().getDevice(deviceId))) {
                    String channelName = extras.getString("CHANNEL_NAME");
                    viewModel.setTitle(channelName);
                }
            }
        }
    }

    /**
     * Nothing to fetch: all row data comes from the constructor.
     */
    @Override
    public void loadData() {

    }

    /**
     * Holds no callbacks or models, so there is nothing to release.
     */
    @Override
    public void onDestroy() {

    }

}
