/*
 * Camera variant of the common detail section. Its playback and gateway-mode answers depend on the
 * presenter's channel items rather than on the device-type checks in the parent class. Its actions
 * are enabled only while the device has at least one AP.
 */
package com.mm.android.devicemodule.devicemainpage.p_detail.base;

import android.os.Bundle;

import com.mm.android.devicemodule.contract.DeviceMainPageContract;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class HubCameraMidFragment<T extends DeviceMainPageContract.Presenter> extends CommonMidFragment<T> {

    public static HubCameraMidFragment newHubCameraInstance(DHDevice device) {
        HubCameraMidFragment fragment = new HubCameraMidFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DEVICE_INFO", device);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean canEnableAction() {
        // Counts the device's AP list, so an empty list disables actions.
        return presenter.getDevice().getAps().size() > 0;
    }

    @Override
    public boolean supportsGatewayMode() {
        // 有场景模式,而且有通道管理,才可用
        return presenter.getDevice().hasAbility("SceneMode") && hasChildItems(presenter.getChannelItems());
    }

    /**
     * Replaces the parent's device-type chain entirely and does not refresh the cached device
     * field.
     */
    @Override
    public boolean supportsPlayback() {
        return hasChildItems(presenter.getChannelItems());
    }
}
