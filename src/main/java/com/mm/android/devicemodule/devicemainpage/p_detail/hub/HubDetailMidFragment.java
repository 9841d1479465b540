/*
 * Detail section for hub devices. Each capability maps to one ability string on the presenter's
 * device: SceneMode for gateway mode, SLAlarm for snapshot, Siren for mode change and AudioTalk
 * for talk. Extra controls are never offered, and progress hiding and camera-switch updates are
 * ignored.
 */
package com.mm.android.devicemodule.devicemainpage.p_detail.hub;

import android.os.Bundle;

import com.mm.android.devicemodule.contract.DeviceMainPageContract;
import com.mm.android.devicemodule.devicemainpage.p_detail.base.BaseDetailMidFragment;
import com.mm.android.mobilecommon.entity.device.DHDevice;

@Deprecated
public class HubDetailMidFragment<T extends DeviceMainPageContract.Presenter> extends BaseDetailMidFragment<T> {

    public static HubDetailMidFragment newHubInstance(DHDevice device) {
        HubDetailMidFragment fragment = new HubDetailMidFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DEVICE_INFO", device);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean supportsGatewayMode() {
        return presenter.getDevice().hasAbility("SceneMode");
    }

    /**
     * Snapshot depends only on SLAlarm; unlike the gateway section, a model name containing "G1"
     * does not turn it on.
     */
    @Override
    public boolean supportsSnapshot() {
        return presenter.getDevice().hasAbility("SLAlarm");
    }

    @Override
    public boolean supportsExtraControls() {
        return false;
    }

    @Override
    public boolean supportsModeChange() {
        return presenter.getDevice().hasAbility("Siren");
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public boolean supportsTalk() {
        return presenter.getDevice().hasAbility("AudioTalk");
    }

    @Override
    public void setCameraSwitchEnabled(boolean enabled, boolean hasCameraOff) {

    }
}
