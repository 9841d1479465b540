/*
 * Shows the screen after a camera has been added through a hub, and its next button chooses where
 * the flow goes. The choice depends on whether the new channel is already in the device cache,
 * keyed by the serial number and channel id held in AddDeviceCache. A cached channel with any of
 * three audio-encode abilities goes to audio recording, and any other cached channel goes to the
 * doorbell video install page. When the channel is not cached, the fragment asks the cache manager
 * to refresh the device, then looks again and continues to the install page only if the channel
 * now exists. Both destinations get the same bundle: device id, channel id and the hub pair flag.
 */
package com.mm.android.adddevices.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import app.api.config.ServiceProviders;

import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

import androidx.annotation.NonNull;

import kotlin.Pair;

public class HubAddCameraSuccessFragment extends BaseAddDeviceFragment implements View.OnClickListener {
    private TextView mNext;

    /**
     * Receives the reply to the cache refresh started by getNewDeviceInfo. handleBusiness never
     * reads msg, so any message the refresh sends leads to the second lookup.
     */
    private HandlerProvider getNewDeviceInfoHandler = new HandlerProvider() {
        @Override
        public void handleBusiness(Message msg) {
            gotoHubCameraWifiCheck();
        }
    };

    /**
     * The refresh is keyed by serial number only, so it covers the whole device and not one
     * channel.
     */
    private void getNewDeviceInfo(String deviceId) {
        ServiceProviders.getDeviceCacheManager().refreshDeviceCache(deviceId,getNewDeviceInfoHandler.getHandler());
    }

    private void gotoAudioRecordingFragment() {
        Bundle bundle = new Bundle();
        // The first element is the device serial number and the second is the channel id as text;
        // the same pair feeds nav2BatteryCameraInstallPage.
        Pair<String, String> aPair = getCurrentChannelInfo();
        bundle.putString("deviceId",aPair.getFirst());
        bundle.putString("channel_id", aPair.getSecond());
        bundle.putBoolean("hub_pair_param",true);
        AddDeviceNavigator.showAudioRecording(HubAddCameraSuccessFragment.this, bundle);
    }

    /**
     * This is the second lookup, run after the refresh. It never routes to audio recording, and if
     * the channel is still missing, nothing happens and the user stays on this screen.
     */
    private void gotoHubCameraWifiCheck() {
        // The refresh reply comes back asynchronously, so the fragment may already be detached; in
        // that case the navigator would get a null activity.
        if (getActivity() == null) {
            return;
        }
        // The cache keys channels by string, so a channel id of 2 is looked up as "2".
        DHChannel info = ServiceProviders.getDeviceCacheManager().getChannel(AddDeviceCache.instance().getDeviceInfo().getDeviceSN(), String.valueOf(AddDeviceCache.instance().getDeviceInfo().getChannelId()));
        LogUtils.debug("addDevice", "第二次 添加的通道信息获取到了？--》" + (info != null));
        if (info != null) {
            LogUtils.debug("addDevice", "第二次 添加的通道信息是否存在能力集？--》" + info.hasAbility("WIFICHECK"));
        }
        if (info != null) {
            nav2BatteryCameraInstallPage();
        }
    }

    private void init() {
        mNext.setOnClickListener(this);
    }

    @Override
    public void initTitle(@NonNull CommonTitle titleBar) {
        super.initTitle(titleBar);
        titleBar.initView(8,0, R.string.hub_add_camera_success_title);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This relies on onCreateChildView having already assigned mNext; otherwise
        // setOnClickListener would hit a null view.
        init();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_next) {
            if (getActivity() == null) {
                return;
            }
            DHChannel info = ServiceProviders.getDeviceCacheManager().getChannel(AddDeviceCache.instance().getDeviceInfo().getDeviceSN(), String.valueOf(AddDeviceCache.instance().getDeviceInfo().getChannelId()));
            LogUtils.debug("addDevice", "第一次 添加的通道信息获取到了？--》" + (info != null));
            // The channel is not cached yet, so the fragment refreshes and defers the decision to
            // getNewDeviceInfoHandler.
            if(info == null){
                getNewDeviceInfo(AddDeviceCache.instance().getDeviceInfo().getDeviceSN());
            }else{
                LogUtils.debug("addDevice", "第一次 添加的通道信息是否存在能力集？--》" + info.hasAbility("WIFICHECK"));
                // Any one of the three abilities is enough to send the flow to audio recording
                // first.
                if (info.hasAbility("AudioEncodeControl") || info.hasAbility("AudioEncodeControlV2")
                        || info.hasAbility("AECV3")) {
                    gotoAudioRecordingFragment();
                } else {
                    nav2BatteryCameraInstallPage();
                }
            }

        }
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hub_add_camera_success, container , false);
        mNext = (TextView) rootView.findViewById(R.id.tv_next);
        return rootView;
    }

    private void nav2BatteryCameraInstallPage() {
        Bundle doorbell = new Bundle();
        Pair<String, String> stringStringPair = getCurrentChannelInfo();
        doorbell.putString("deviceId", stringStringPair.getFirst());
        doorbell.putString("channel_id", stringStringPair.getSecond());
        doorbell.putBoolean("hub_pair_param",true);
        AddDeviceNavigator.showDoorbellVideoInActivity(getActivity(), doorbell);
    }

    /**
     * Reads AddDeviceCache on every call, so it reflects whatever device info is cached at that
     * moment; for example, channel 3 gives (serial, "3").
     */
    public static Pair<String, String> getCurrentChannelInfo() {
        return new Pair<>(AddDeviceCache.instance().getDeviceInfo().getDeviceSN(), String.valueOf(AddDeviceCache.instance().getDeviceInfo().getChannelId()));
    }
}
