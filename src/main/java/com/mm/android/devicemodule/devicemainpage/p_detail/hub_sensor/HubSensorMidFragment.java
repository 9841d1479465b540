/*
 * Detail section for sensors attached to a hub. Each action flag maps to a single ability on the
 * presenter's device: power to SceneMode, left to SLAlarm, network to Siren and record to
 * AudioTalk. Whether the action is enabled while online depends on the seniorConfigure function.
 * Content actions are never shown, and camera-switch and pull-to-refresh calls are ignored.
 */
package com.mm.android.devicemodule.devicemainpage.p_detail.hub_sensor;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract.DeviceMainPageContract;
import com.mm.android.devicemodule.devicemainpage.p_detail.base.BaseSensorMidFragment;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class HubSensorMidFragment<T extends DeviceMainPageContract.Presenter> extends BaseSensorMidFragment<T> {

    public static HubSensorMidFragment newHubSensorInstance(DHDevice device) {
        HubSensorMidFragment fragment = new HubSensorMidFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DEVICE_INFO", device);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setCameraSwitchEnabled(boolean enabled, boolean hasCameraOff) {
    }

    @Override
    public boolean hasPowerAction() {
        // 场景联动
        return presenter.getDevice().hasAbility("SceneMode");
    }

    @Override
    public boolean hasLeftAction() {
        return presenter.getDevice().hasAbility("SLAlarm");
    }

    @Override
    public boolean isActionEnabledWhenOnline() {
        // Passes the enum constant's name as a string, so the check goes through the function list
        // rather than the ability list.
        return DeviceAbilityUtils.isDeviceFunctionEnabled(presenter.getDevice(), DHDevice.Function.seniorConfigure.name());
    }

    @Override
    public boolean hasContentAction() {
        return false;
    }

    @Override
    public boolean hasNetworkAction() {
        return presenter.getDevice().hasAbility("Siren");
    }

    @Override
    public boolean hasRecordAction() {
        return presenter.getDevice().hasAbility("AudioTalk");
    }


    public void onPullToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
    }

}
