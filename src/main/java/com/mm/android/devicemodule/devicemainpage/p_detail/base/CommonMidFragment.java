/*
 * Decides which actions a device detail section offers by checking the device that the presenter
 * holds: whether it is a cloud-feature device, its model family, its model name and its ability
 * strings. Most checks call presenter.getDevice() each time they run. isUpgradeAvailable and
 * supportsPlayback also store that device in the device field. isSlAlarmSupported,
 * supportsPowerButton and supportsTalkButton read the field for their cloud check, so their answer
 * depends on whether one of those two methods has already run.
 */
package com.mm.android.devicemodule.devicemainpage.p_detail.base;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract.DeviceMainPageContract;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceHelper;

public class CommonMidFragment<T extends DeviceMainPageContract.Presenter> extends AbstractMidFragment<T> {

    /**
     * Cached device: assigned only in isUpgradeAvailable and supportsPlayback, and null until one
     * of them runs.
     */
    private DHDevice device;

    /**
     * Builds the fragment with the device stored as a Serializable argument under the key
     * "DEVICE_INFO"; the other detail fragments use the same key.
     */
    public static CommonMidFragment newInstanceWithDevice(DHDevice device) {
        CommonMidFragment fragment = new CommonMidFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DEVICE_INFO", device);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public boolean supportsChannelActions() {
        // Channel actions are offered only when hasChildItems accepts the presenter's channel
        // items.
        return hasChildItems(presenter.getChannelItems());
    }

    @Override
    public boolean isUpgradeAvailable() {
        device = presenter.getDevice();
        // Upgrade is offered only for devices that are neither cloud-feature devices nor shared
        // ones.
        return !DeviceHelper.isCloudFeatureDevice(device) && !device.isShare();
    }

    @Override
    public boolean supportsGatewayMode() {
        return presenter.getDevice().hasAbility("SceneMode");
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

    }

    /**
     * Refreshes the cached device first, so the later cloud checks in isSlAlarmSupported test this
     * same device.
     */
    @Override
    public boolean supportsPlayback() {
        device = presenter.getDevice();
        // 如果是云设备,不支持
        if (DeviceHelper.isCloudFeatureDevice(device)) {
            return false;
        }
        // Recorder and Ax devices use the full check in isSlAlarmSupported. Base station, Ay41tr
        // and H8xx devices rely on the SLAlarm ability alone. For example, an H8xx device without
        // SLAlarm gets false here, although isSlAlarmSupported would return true for it.
        if (DeviceHelper.isRecorderDevice(device) || DeviceAbilityUtils.isAxDevice(device)) {
            return isSlAlarmSupported();
        } else if (DeviceHelper.isBaseStationDevice(device) || DeviceHelper.isAy41trDevice(device) || DeviceHelper.isH8xxDevice(device)) {
            return presenter.getDevice().hasAbility("SLAlarm");
        } else {
            return isSlAlarmSupported();
        }
    }

    /**
     * Checks run in order and the first match decides: no device gives false, a cloud device gives
     * false, an H8xx device gives true, a model name containing "G1" (such as "XG1-2") gives true,
     * and otherwise the SLAlarm ability decides.
     */
    private boolean isSlAlarmSupported() {
        if (presenter.getDevice() == null) {
            return false;
        }
        if (DeviceHelper.isCloudFeatureDevice(device)) {
            return false;
        }
        if (DeviceHelper.isH8xxDevice(device)) {
            return true;
        }
        if (presenter.getDevice().getDeviceModelName() != null && presenter.getDevice().getDeviceModelName().contains("G1")) {
            return true;
        }
        if (presenter.getDevice().hasAbility("SLAlarm")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean supportsActionView() {
        return false;
    }

    @Override
    public boolean supportsPowerButton() {
        // Needs all three conditions: the cached device is not a cloud device, the current device
        // is not H8xx, and it has the Siren ability.
        return !DeviceHelper.isCloudFeatureDevice(device) && !DeviceHelper.isH8xxDevice(presenter.getDevice()) && presenter.getDevice().hasAbility("Siren");
    }


    @Override
    public boolean supportsTalkButton() {
        // Uses the cached device field, not a fresh presenter.getDevice() call.
        if (DeviceHelper.isCloudFeatureDevice(device)) {
            return false;
        }
        return presenter.getDevice().hasAbility("AudioTalk");
    }

}
