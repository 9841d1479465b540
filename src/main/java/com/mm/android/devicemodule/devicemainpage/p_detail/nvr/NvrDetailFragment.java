/*
 * Detail section for NVR devices. Gateway mode, extra controls and mode change are always off.
 * Snapshot and talk depend only on the AX and AudioTalk abilities of the presenter's device.
 * Progress hiding and camera-switch updates are ignored.
 */
package com.mm.android.devicemodule.devicemainpage.p_detail.nvr;

import android.os.Bundle;

import com.mm.android.devicemodule.contract.DeviceMainPageContract;
import com.mm.android.devicemodule.devicemainpage.p_detail.base.BaseDetailMidFragment;
import com.mm.android.mobilecommon.entity.device.DHDevice;

@Deprecated
public class NvrDetailFragment<T extends DeviceMainPageContract.Presenter> extends BaseDetailMidFragment<T> {

    public static NvrDetailFragment newNvrInstance(DHDevice device) {
        NvrDetailFragment fragment = new NvrDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DEVICE_INFO", device);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean supportsGatewayMode() {
        return false;
    }

    /**
     * Snapshot here depends on the AX ability, not on SLAlarm as in the hub and gateway sections.
     */
    @Override
    public boolean supportsSnapshot() {
        if (presenter.getDevice().hasAbility("AX")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean supportsExtraControls() {
        return false;
    }

    @Override
    public boolean supportsModeChange() {
        return false;
    }

    @Override
    public boolean supportsTalk() {
        if (presenter.getDevice().hasAbility("AudioTalk")) {
            return true;
        }
        return false;
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void setCameraSwitchEnabled(boolean enabled, boolean hasCameraOff) {

    }
}
